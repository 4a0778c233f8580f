/*
 * Runs FTCleanup in a child JVM on a database loaded from familytables.sql for each test. Each
 * test checks the console output, FTCleanup.log and the EPMSepFamilyTable rows that are left. With
 * no arguments the tool only reports family tables that lack a generic. With -clean it deletes
 * them, then either succeeds or rolls back the whole run.
 */
package wt.epm.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FTCleanup on familytables.sql: table 1 has a generic, 3 (checked out) and 5 have no link. */
class FTCleanupTest {

   static final String LOG = "FTCleanup.log";

   @TempDir
   Path dir;
   ToolRun run;

   @BeforeEach
   void load() throws Exception {
      run = new ToolRun(dir, "familytables.sql");
   }

   @Test
   void reportListsTablesWithNoGeneric() throws Exception {
      assertTrue(run.main(FTCleanup.class).contains("There are problem with family tables!"));
      String log = run.log(LOG);
      // Tables 3 and 5 are reported with master ids 103 and 105. Table 1 has a generic and is not
      // listed.
      assertTrue(log.contains("----- 2 corrupt EPMSepFamilyTable objects found. -----\n"
            + "Corrupt EPMSepFamilyTable: ft-lost, wt.epm.familytable.EPMSepFamilyTable:3, wt.epm.familytable.EPMSepFamilyTableMaster:103\n"
            + "Corrupt EPMSepFamilyTable: ft-empty, wt.epm.familytable.EPMSepFamilyTable:5, wt.epm.familytable.EPMSepFamilyTableMaster:105\n"), log);
   }

   @Test
   void cleanDeletesTablesWithNoLink() throws Exception {
      assertTrue(run.main(FTCleanup.class, "-clean").contains("The cleanup script ran successfully."));
      // Of the two deleted tables only table 3 was checked out, so the size is 1.
      assertTrue(run.log(LOG).contains("Size of checkedout FTs:: 1\n"));
      assertTrue(run.log(LOG).endsWith("FTCleanup result: SUCCESSFUL.  No more corrupt EPMSepFamilyTable objects found.\n"));
      assertEquals("1", run.sql("select listagg(id) from EPMSepFamilyTable"));

      // A report run after the clean finds nothing left.
      assertTrue(run.main(FTCleanup.class).contains("No corrupt family tables founds."));
      assertTrue(run.log(LOG).contains("No corrupt EPMSepFamilyTable objects found."));
   }

   @Test
   void cleanRollsBackWhenATableWithNoGenericRemains() throws Exception {
      // Adds table 7, whose only link is from document 8, so a table without a generic is still
      // there after the clean.
      run.sql("INSERT INTO EPMDocument(id, familyTableStatus) VALUES (8, 1); INSERT INTO EPMSepFamilyTable VALUES (7, 'ft-instances', FALSE, 107);"
            + "INSERT INTO EPMContainedIn VALUES (9, 8, 7)");
      assertTrue(run.main(FTCleanup.class, "-clean").contains("The cleanup script failed."));
      assertTrue(run.log(LOG).contains("FTCleanup result: FAILED."));
      // The failure rolls back everything: tables 3 and 5 are not deleted, and table 3 stays
      // checked out.
      assertEquals("1,3,5,7", run.sql("select listagg(id) within group (order by id) from EPMSepFamilyTable"));
      assertEquals(true, run.sql("select checkedOut from EPMSepFamilyTable where id = 3"));
   }

   @Test
   void otherArgumentsPrintUsage() throws Exception {
      // An extra argument after -clean gets the usage text.
      assertTrue(run.main(FTCleanup.class, "-clean", "all").contains("USAGE: FTCleanup <-clean>"));
   }
}
