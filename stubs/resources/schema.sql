-- The PLM-server stand-in's schema, run on the H2 database on first use: a table for each class,
-- named after it; a dotted attribute is a column with _ for the dots; a link's role A is aid and
-- its role B bid; all ids share one id space.
CREATE TABLE IF NOT EXISTS WTUser(id BIGINT PRIMARY KEY, name VARCHAR, fullName VARCHAR DEFAULT '', eMail VARCHAR);
CREATE TABLE IF NOT EXISTS WTGroup(id BIGINT PRIMARY KEY, name VARCHAR);
CREATE TABLE IF NOT EXISTS MembershipLink(id BIGINT PRIMARY KEY, aid BIGINT, bid BIGINT);
CREATE TABLE IF NOT EXISTS EPMWorkspace(id BIGINT PRIMARY KEY, name VARCHAR, folderReference_key_id BIGINT, principalReference_key_id BIGINT);
CREATE TABLE IF NOT EXISTS EPMCheckpoint(id BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS WorkspaceCheckpoint(id BIGINT PRIMARY KEY, aid BIGINT, bid BIGINT);
CREATE TABLE IF NOT EXISTS BaselineMember(id BIGINT PRIMARY KEY, aid BIGINT, bid BIGINT);
CREATE TABLE IF NOT EXISTS EPMFamilyTableBaselineMember(id BIGINT PRIMARY KEY, aid BIGINT, bid BIGINT);
CREATE TABLE IF NOT EXISTS EPMDocument(id BIGINT PRIMARY KEY, checkoutInfo_state VARCHAR DEFAULT 'c/i', familyTableStatus INT DEFAULT 0,
  iterationInfo_branchId BIGINT, iterationInfo_latest INT DEFAULT 1);
CREATE TABLE IF NOT EXISTS WTPart(id BIGINT PRIMARY KEY, checkoutInfo_state VARCHAR DEFAULT 'c/i', iterationInfo_branchId BIGINT,
  iterationInfo_latest INT DEFAULT 1);
CREATE TABLE IF NOT EXISTS EPMSepFamilyTable(id BIGINT PRIMARY KEY, name VARCHAR, checkedOut BOOLEAN DEFAULT FALSE, familyTableMaster_id BIGINT);
CREATE TABLE IF NOT EXISTS EPMContainedIn(id BIGINT PRIMARY KEY, aid BIGINT, bid BIGINT);
CREATE TABLE IF NOT EXISTS EPMInitialCheckinData(id BIGINT PRIMARY KEY, newObjectReference_key_id BIGINT);
CREATE TABLE IF NOT EXISTS IteratedFolderMemberLink(id BIGINT PRIMARY KEY, roleAObjectRef_key_id BIGINT, roleBObjectRef_key_branchId BIGINT);
CREATE TABLE IF NOT EXISTS AssociationLink(id BIGINT PRIMARY KEY, aid BIGINT, bid BIGINT);
