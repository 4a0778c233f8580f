-- Family tables: 1 has a generic, 3 (checked out) and 5 have no contained-in link; load it with RunScript.
RUNSCRIPT FROM 'classpath:/schema.sql';
INSERT INTO EPMDocument(id, familyTableStatus) VALUES (2, 2);
INSERT INTO EPMSepFamilyTable VALUES (1, 'ft-generic', FALSE, 101), (3, 'ft-lost', TRUE, 103), (5, 'ft-empty', FALSE, 105);
INSERT INTO EPMContainedIn VALUES (4, 2, 1);
