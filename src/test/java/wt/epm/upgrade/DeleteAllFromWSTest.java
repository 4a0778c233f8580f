/*
 * Runs DeleteAllFromWS as a child process against an H2 database freshly loaded from
 * workspaces.sql. It then checks the console output, the UndoCheckedOut.log written to the same
 * folder, and row counts read back with plain SQL. The fixture holds two workspaces. Workspace 10,
 * owned by jdoe, has one checked-out document, one new document and one new part. Workspace 20,
 * owned by admin, has one checked-out part and one new document. Check modes must leave the counts
 * unchanged, and clean modes must bring them down.
 */
package wt.epm.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each mode of DeleteAllFromWS on workspaces.sql: ws-one (10) and ws-two (20). */
class DeleteAllFromWSTest {

   static final String LOG = "UndoCheckedOut.log";
   /**
    * Adds checked-out documents and checked-out parts together; the fixture starts at 2, one in
    * each workspace.
    */
   static final String CHECKED_OUT = "select (select count(*) from EPMDocument where checkoutInfo_state = 'wrk')"
         + " + (select count(*) from WTPart where checkoutInfo_state = 'wrk')";
   /**
    * Counts the three new objects by id: documents 32 and 42 and part 35. The fixture starts at 3.
    */
   static final String NEW = "select (select count(*) from EPMDocument where id in (32, 42)) + (select count(*) from WTPart where id = 35)";

   @TempDir
   Path dir;
   ToolRun run;

   /**
    * A new temp folder for each test means a new database, so a clean in one test never carries
    * over into another.
    */
   @BeforeEach
   void load() throws Exception {
      run = new ToolRun(dir, "workspaces.sql");
   }

   @Test
   void checkAllReportsEachWorkspaceWithItsCounts() throws Exception {
      assertTrue(run.main(DeleteAllFromWS.class, "admin/secret", "-check", "all").contains("DONE..."));
      String log = run.log(LOG);
      assertTrue(log.contains("John Doe\t\tjdoe@example.com\tWS ID: 10\tName:ws-one"), log);
      // Count lines in the log end in carriage returns, not newlines, so the expected strings use
      // \r.
      assertTrue(log.contains("Checked Out EPMDocuments: 1\r\t\tNew EPMDocuments: 1\r\t\tNew WTParts: 1\r"), log);
      assertTrue(log.contains("admin\t\t\t\tWS ID: 20\tName:ws-two\t\t\r\t\tChecked Out WTParts: 1\r\t\tNew EPMDocuments: 1\r"), log);
      // A second check, with the flag in capitals, must still leave both counts at their starting
      // values.
      run.main(DeleteAllFromWS.class, "admin/secret", "-CHECK", "all");
      assertEquals(2L, run.sql(CHECKED_OUT));
      assertEquals(3L, run.sql(NEW));
   }

   @Test
   void queryThatFailsEndsInToolFailed() throws Exception {
      // Dropping a column the tool reads makes its query fail. Both the all and the ft check modes
      // must then report failure instead of finishing.
      run.sql("ALTER TABLE EPMInitialCheckinData DROP COLUMN newObjectReference_key_id");
      assertTrue(run.main(DeleteAllFromWS.class, "admin/secret", "-check", "all").contains("Tool failed..."));
      assertTrue(run.main(DeleteAllFromWS.class, "admin/secret", "-check", "ft").contains("Tool failed..."));
   }

   @Test
   void cleanAllDeletesNewObjectsAndChecksInTheRest() throws Exception {
      assertTrue(run.main(DeleteAllFromWS.class, "admin/secret", "-clean", "all").contains("DONE..."));
      assertEquals(0L, run.sql(NEW));
      // The association links of the deleted new objects must be gone as well.
      assertEquals(0L, run.sql("select count(*) from AssociationLink"));
      assertEquals(0L, run.sql(CHECKED_OUT));
      assertEquals(0L, run.sql("select count(*) from EPMSepFamilyTable where checkedOut"));

      // A check run after the clean must find no workspaces and no checked-out family tables left
      // over.
      run.main(DeleteAllFromWS.class, "admin/secret", "-check", "all");
      String log = run.log(LOG);
      assertTrue(log.endsWith(" No workspaces  with checked out objects found.\n------------------------------------\n\n"
            + "Check for Checked Out Family Tables without checked out or new objects.\n... not found\n"
            + "Checking for remaining checked out objects ...finished."), log);
   }

   @Test
   void checkOneWorkspaceReportsItAlone() throws Exception {
      run.main(DeleteAllFromWS.class, "admin/secret", "-check", "-ws", "20");
      String log = run.log(LOG);
      assertTrue(log.contains("WS ID: 20\tName:ws-two"), log);
      assertFalse(log.contains("WS ID: 10"), log);

      // A workspace id that matches no workspace is logged as an error.
      run.main(DeleteAllFromWS.class, "admin/secret", "-check", "-ws", "99");
      assertTrue(run.log(LOG).contains("ERROR: NO Workspace found"));
   }

   @Test
   void cleanOneWorkspaceLeavesTheOthers() throws Exception {
      run.main(DeleteAllFromWS.class, "admin/secret", "-clean", "-ws", "10");
      // In workspace 10, document 30 is checked in and the two new objects are deleted, leaving
      // NEW at 1. Part 40 in workspace 20 stays checked out.
      assertEquals("c/i", run.sql("select checkoutInfo_state from EPMDocument where id = 30"));
      assertEquals(1L, run.sql(NEW));
      assertEquals("wrk", run.sql("select checkoutInfo_state from WTPart where id = 40"));
   }

   @Test
   void checkFtReportsOrphanFamilyTables() throws Exception {
      run.main(DeleteAllFromWS.class, "admin/secret", "-check", "ft");
      // The ft check only reports; all 3 checked-out family tables remain.
      assertTrue(run.log(LOG).contains("2 Family Tables in 1 workspaces FOUND"));
      assertEquals(3L, run.sql("select count(*) from EPMSepFamilyTable where checkedOut"));
   }

   @Test
   void cleanFtChecksInOrphanFamilyTablesOnly() throws Exception {
      run.main(DeleteAllFromWS.class, "admin/secret", "-clean", "ft");
      // Only the two reported tables are checked in; table 52 stays checked out.
      assertEquals("52", run.sql("select listagg(id) from EPMSepFamilyTable where checkedOut"));
   }

   @Test
   void noModeOrAWorkspaceIdThatIsNoNumberPrintsUsage() throws Exception {
      assertTrue(run.main(DeleteAllFromWS.class, "admin/secret").contains("USAGE: DeleteAllFromWS [user/password]"));
      assertEquals(1, run.exitCode);
      // This call also leaves out user/password. Either way, usage is printed and the exit code is
      // 1.
      assertTrue(run.main(DeleteAllFromWS.class, "-check", "-ws", "ten").contains("USAGE"));
      assertEquals(1, run.exitCode);
   }

   @Test
   void userOutsideTheAdministratorsChangesNothing() throws Exception {
      // jdoe is not in the Administrators group, so the clean is refused and no row changes.
      assertTrue(run.main(DeleteAllFromWS.class, "jdoe/secret", "-clean", "all")
            .contains("User does not have necessary rights. Please login as administrator."));
      assertEquals(2L, run.sql(CHECKED_OUT));
      assertEquals(3L, run.sql(NEW));
   }

   @Test
   void logThatCanNotBeWrittenChangesNothing() throws Exception {
      // The logs folder does not exist, so the log cannot be opened and the clean stops before it
      // touches the database.
      assertTrue(run.main(dir.resolve("missing"), DeleteAllFromWS.class, "admin/secret", "-clean", "all")
            .contains("Can not access UndoCheckedOut.log"));
      assertEquals(2L, run.sql(CHECKED_OUT));
      assertEquals(3L, run.sql(NEW));
   }
}
