-- Two workspaces with documents and parts in each state, and family tables; load it with RunScript.
RUNSCRIPT FROM 'classpath:/schema.sql';
INSERT INTO WTUser(id, name, fullName, eMail) VALUES (1, 'admin', '', NULL), (2, 'jdoe', 'John Doe', 'jdoe@example.com');
INSERT INTO WTGroup VALUES (3, 'Administrators');
INSERT INTO MembershipLink VALUES (4, 3, 1);
INSERT INTO EPMWorkspace VALUES (10, 'ws-one', 100, 2), (20, 'ws-two', 200, 1);
INSERT INTO EPMCheckpoint VALUES (11), (21);
INSERT INTO WorkspaceCheckpoint VALUES (12, 10, 11), (22, 20, 21);
-- ws-one: a checked-out document, a new document and a new part, associated
INSERT INTO EPMDocument(id, checkoutInfo_state) VALUES (30, 'wrk');
INSERT INTO EPMDocument(id, familyTableStatus) VALUES (32, 2);
INSERT INTO WTPart(id) VALUES (35);
INSERT INTO EPMInitialCheckinData VALUES (33, 32), (36, 35);
INSERT INTO AssociationLink VALUES (38, 32, 35);
INSERT INTO BaselineMember VALUES (31, 11, 30), (34, 11, 32), (37, 11, 35);
-- ws-two: a checked-out part and a new document
INSERT INTO WTPart(id, checkoutInfo_state) VALUES (40, 'wrk');
INSERT INTO EPMDocument(id) VALUES (42);
INSERT INTO EPMInitialCheckinData VALUES (43, 42);
INSERT INTO BaselineMember VALUES (41, 21, 40), (44, 21, 42);
-- checked-out family tables: 52 in ws-one, held by the checked-out document 30; 50 and 55 in ws-two, orphans
INSERT INTO EPMSepFamilyTable VALUES (50, 'ft-a', TRUE, 150), (52, 'ft-held', TRUE, 152), (55, 'ft-b', TRUE, 155);
INSERT INTO EPMContainedIn VALUES (54, 30, 52);
INSERT INTO EPMFamilyTableBaselineMember VALUES (51, 21, 50), (53, 11, 52), (56, 21, 55);
