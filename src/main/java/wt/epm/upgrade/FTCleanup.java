/*
 * Finds EPMSepFamilyTable records that have no contained-in link, reports them, and on request
 * deletes them, logging to FTCleanup.log in the wt.logs.dir directory. main runs on the client and
 * uses LightweightServiceHelper to call Server.checkCorruptFT when there are no arguments, or
 * Server.FTCleanup for a lone "-clean"; any other arguments print usage. checkCorruptFT only
 * reports tables lacking a contained-in link to an EPMDocument whose familyTableStatus is 2.
 * FTCleanup selects tables with no contained-in link at all, clears checkedOut on the flagged
 * ones, deletes them in one transaction, then re-queries and commits only if no table still lacks
 * a status-2 link. Both methods open the log without append, so each run replaces the previous
 * log.
 */
package wt.epm.upgrade;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import wt.epm.familytable.EPMSepFamilyTable;
import wt.epm.query.Query;
import wt.epm.util.EPMQueryHelper;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.batch.UpdateBatchSpec;
import wt.fc.batch.UpdateColumnExpression;
import wt.fc.collections.CollectionsHelper;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTSet;
import wt.method.RemoteAccess;
import wt.pom.Transaction;
import wt.query.ClassAttribute;
import wt.query.ClassTableExpression;
import wt.query.ConstantExpression;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.query.WhereExpression;
import wt.services.LightweightServiceHelper;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;

public class FTCleanup {

   public static void main(String[] args) throws WTException {

      // Resolves the current session principal before either server call is made.
      SessionHelper.manager.getPrincipal();
      if (args.length == 0) {
         // The empty args array supplies zero arguments to match the empty Class[] signature; a
         // true result means at least one table matched the report query.
         if (((Boolean)LightweightServiceHelper.invoke("checkCorruptFT","wt.epm.upgrade.FTCleanup$Server", new Class[] {}, args)).booleanValue())
            System.out.println("There are problem with family tables!  Please check the FTCleanup log in the logs directory. Please run FTCleanUp -clean to correct the problems.");
         else
            System.out.println("No corrupt family tables founds.  Please check details in the FTCleanup log in the logs directory");
         
      } else {
         // Extra arguments, or a single argument other than "-clean", fall through to the usage
         // text.
         if(args.length == 1 && args[0].equals("-clean")){
            // The single "-clean" element of args is passed as the one String argument of
            // Server.FTCleanup.
            if (((Boolean) LightweightServiceHelper.invoke("FTCleanup","wt.epm.upgrade.FTCleanup$Server", new Class[] { String.class }, args)).booleanValue())
               System.out.println("The cleanup script ran successfully.  Please see FTCleanup.log for details.");
            else
               System.out.println("The cleanup script failed.  Please see FTCleanup.log for details.");
         }else{
            printUsage();
         }
      }
      // The exit status is 0 whatever the outcome, unless the server call throws, so callers must
      // read the console output or the log.
      System.exit(0);
   }

   private static void printUsage() {
      System.out.println("\n   USAGE: FTCleanup <-clean>");
      System.out.println("      A report will be printed when no arguments are given");
      System.out.println("      The data will be corrected when -clean is used");
   }

   public static class Server implements RemoteAccess {
      /**
       * Returns an EXISTS subquery that matches a contained-in link whose bid is the outer row's
       * id and whose aid is a document with familyTableStatus 2. vid is spliced in verbatim and
       * must be an alias of the enclosing query: "ft" yields "ci.bid = ft.id".
       */
      private static String getFamilyTablesWithGenerics(String vid) {
         StringBuffer sb = new StringBuffer();
         sb.append("select 'x' from wt.epm.structure.EPMContainedIn ci, wt.epm.EPMDocument d ");
         sb.append("                    where ci.bid = ");
         sb.append(vid);
         sb.append(".id ");
         sb.append("                    and ci.aid = d.id ");
         sb.append("                    and d.familyTableStatus = 2");
         return sb.toString();
      }

      /**
       * Same correlated subquery without the document join, so any contained-in link pointing at
       * the table makes it match.
       */
      private static String getFamilyTables(String vid) {
         StringBuffer sb = new StringBuffer();
         sb.append("select 'x' from wt.epm.structure.EPMContainedIn ci ");
         sb.append("                    where ci.bid = ");
         sb.append(vid);
         sb.append(".id ");
         return sb.toString();
      }

      /**
       * Read-only report: it logs every table with no contained-in link to a status-2 document and
       * returns whether any exist. The early return inside the try still runs the finally block,
       * so the log is flushed and closed on every path.
       */
      public static boolean checkCorruptFT() throws WTException {
         Query query;
         FileWriter fileWriter = null;
         try {
            File logDir = new File(WTProperties.getLocalProperties().getProperty("wt.logs.dir"));
            File cleanupOutputFile = new File(logDir, "FTCleanup.log");
            fileWriter = new FileWriter(cleanupOutputFile);
            fileWriter.write("----- Checking for FT with no Generics -----\n");
            fileWriter.write("Searching for corrupt EPMSepFamilyTable objects\n");
            StringBuffer sb = new StringBuffer();
            sb.append("select ft from wt.epm.familytable.EPMSepFamilyTable ft ");
            sb.append(" where not exists ( ").append(getFamilyTablesWithGenerics("ft"))
            .append(" )");
            String cs = sb.toString();
            query = new Query(cs);
            // With authorization off, the query covers every family table regardless of what the
            // calling user may read.
            query.setUseAuthorization(false);
            List queryResults = query.executeList("ft");
            WTSet resultSet = new WTHashSet();
            // Copying into a WTHashSet drops duplicate rows and gives print the persistable
            // iterator it needs.
            resultSet.addAll(queryResults);
            print(fileWriter, resultSet);
            if (resultSet.size() > 0)
               return true;
         } catch (IOException ex) {
            throw new WTException(ex);
         } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
     }

     /**
      * hasGenerics picks the subquery: true finds tables lacking a link to a status-2 document,
      * false finds tables lacking any link. A table with no link at all also has no status-2 link,
      * so the false set is always contained in the true set.
      */
     private static WTSet getCorruptFT(boolean hasGenerics) throws WTException {
       StringBuffer sb = new StringBuffer();
       sb.append("select ft from wt.epm.familytable.EPMSepFamilyTable ft ");
       sb.append(" where not exists ( ");
       if (hasGenerics) {
 		sb.append(getFamilyTablesWithGenerics("ft")).append(" )");
       } else {
         sb.append (getFamilyTables("ft")).append(" )");
       }
       String cs = sb.toString();
       Query query = new Query(cs);
       query.setUseAuthorization(false);
       List queryResults = query.executeList("ft");
       WTSet resultSet = new WTHashSet();
       resultSet.addAll(queryResults);
       return resultSet;
     }
    
    /**
     * The "----- " prefix is written before the branch, so both the count header and the "No
     * corrupt" line start with it. A null or empty set takes the "No corrupt" branch. Each found
     * table gives one line holding its name, its own object identifier and its master's
     * identifier.
     */
    private static void print(FileWriter fileWriter, WTSet result)
    throws IOException, WTException {
   	 fileWriter.write("----- ");
      if (result != null && result.size() != 0) {
         fileWriter.write(result.size()+"");
         fileWriter.write(" corrupt EPMSepFamilyTable objects found. -----\n");
         Iterator iterator = result.persistableIterator();
         while (iterator.hasNext()) {
           EPMSepFamilyTable ft = (EPMSepFamilyTable) iterator.next();
           fileWriter.write("Corrupt EPMSepFamilyTable: ");
           fileWriter.write(ft.getName());
           fileWriter.write(", ");
           fileWriter.write(PersistenceHelper.getObjectIdentifier(ft).toString());
           fileWriter.write(", ");
           fileWriter.write(PersistenceHelper.getObjectIdentifier(ft.getFamilyTableMaster()).toString());
           fileWriter.write("\n");
        }
      } else {
         fileWriter.write("No corrupt EPMSepFamilyTable objects found. -----\n");
      }
      fileWriter.write("\n");
    }

    /**
     * Runs inside the cleanup transaction after the delete, so both queries see the uncommitted
     * deletions. Only the second query decides the result; the first is informational. If, say, 2
     * tables still lack a status-2 link, FAILED is logged, those 2 are listed and false is
     * returned.
     */
    private static boolean validateFT(FileWriter fileWriter)
    throws IOException, WTException {
   	 fileWriter.write("----- Validating FT -----\n");
      WTSet validate = getCorruptFT(false);
      if (validate.size() == 0) {
         fileWriter.write("EPMSepFamilyTable objects with no contained in link have been removed.\n");
      } else {
         fileWriter.write(validate.size()+"");
         fileWriter.write(" EPMSepFamilyTable objects with no contained in link still in the database.\n");
      }
      fileWriter.write("----- Searching for FT with no Generics -----\n");
      validate = getCorruptFT(true);
      boolean success = (validate.size() == 0);
      if (success) {
         fileWriter.write("\nFTCleanup result: SUCCESSFUL.  No more corrupt EPMSepFamilyTable objects found.\n");
      } else {
         fileWriter.write("\nFTCleanup result: FAILED.  EPMSepFamilyTable with no generics found.\nThis script does not clean up such family table objects.\n");
         print(fileWriter, validate);
      }
      return success;
    }

     private static void deleteCorruptFT(FileWriter writer, WTSet results)
     throws IOException, WTPropertyVetoException, WTException {
    	 QuerySpec qs = new QuerySpec(EPMSepFamilyTable.class);
        qs.setAdvancedQueryEnabled(true);
		// The index 0 refers to EPMSepFamilyTable, the only class in this QuerySpec's from clause;
		// the two conditions combine so that only checked-out tables among the ids in results are
		// found.
		qs.appendWhere(new SearchCondition(EPMSepFamilyTable.class, "checkedOut", "TRUE"), 0);
		qs.appendAnd();
		qs.appendWhere(new SearchCondition(EPMSepFamilyTable.class, "thePersistInfo.theObjectIdentifier.id", results.toIdArray()), 0);
		WTHashSet hs = new WTHashSet();
		WTHashSet checkedOutResults = (WTHashSet)PersistenceHelper.manager.find(qs, hs);
 		if(!checkedOutResults.isEmpty()){
 			writer.write("Size of checkedout FTs:: "+checkedOutResults.size()+"\n"); 
 			// reset the checked-out flag in batch so the family tables can be deleted
 			ClassTableExpression ctExp = new ClassTableExpression(EPMSepFamilyTable.class);

 			// Restricts the batch update to the ids of the checked-out tables found above, leaving
 			// every other row untouched.
 			WhereExpression whereExp = EPMQueryHelper.buildExpression(EPMSepFamilyTable.class, "thePersistInfo.theObjectIdentifier.id", checkedOutResults.toIdArray());
  
 			// Writes 0 into the checkedOut column for each matched row.
 			UpdateColumnExpression uce = new UpdateColumnExpression(new ClassAttribute(EPMSepFamilyTable.class, "checkedOut"),new ConstantExpression(new Integer(0)));

 			UpdateBatchSpec ubs = new UpdateBatchSpec(ctExp,whereExp,new UpdateColumnExpression[]{uce});
  	      	PersistenceServerHelper.manager.execute(ubs);
      	  	
 			// The batch update changes rows without touching the objects already held in results,
 			// so they are reloaded and the delete below works on copies that carry the updated
 			// flag.
 			results = (WTSet)CollectionsHelper.manager.refresh(results);
   	      	
         }
         writer.write("Deleting Corrupt Family Tables...\n");
         // Deletes every table in results in one call, whether or not it had been checked out.
         PersistenceHelper.manager.delete(results);
         writer.write("Done\n");
     }

     /**
      * Returns false instead of throwing when a checked exception occurs; the stack trace goes to
      * standard error and the finally block rolls back any open transaction. When nothing is
      * found, no transaction is started and the result stays true.
      */
     public static Boolean FTCleanup(String userId) {
        boolean success = true;
        Transaction trx = null;
        FileWriter fileWriter = null;
        try {
           File logDir = new File(WTProperties.getLocalProperties().getProperty("wt.logs.dir"));
           File cleanupOutputFile = new File(logDir, "FTCleanup.log");
           fileWriter = new FileWriter(cleanupOutputFile);
           fileWriter.write("Searching for corrupt EPMSepFamilyTable objects\n");
           WTSet result = getCorruptFT(false);
           print(fileWriter, result);
           // A transaction opens only when there is something to delete; with 5 matches, the
           // reset, deletion and validation all run inside it.
           if (result.size() > 0) {
              trx = new Transaction();
              trx.start();
              deleteCorruptFT(fileWriter, result);            	    	
              success = validateFT(fileWriter);
              if (success) {
                 trx.commit();
                 // Clearing trx after commit keeps the finally block from rolling back the
                 // committed work; a failed validation leaves trx set, so the deletions are
                 // undone.
                 trx = null;
              }
           }
       } catch (WTPropertyVetoException ex) {
         ex.printStackTrace();
         success = false;
       } catch (WTException ex) {
         ex.printStackTrace();
         success = false;
       } catch (IOException ex) {
    		 ex.printStackTrace();
    		 success = false;
       } finally {
           if (trx != null) {
             // Rolls back on a failed validation and on any exception, unchecked ones included,
             // since finally runs before those propagate.
             trx.rollback();
           }
           if (fileWriter != null) {
                try {
                  fileWriter.flush();
                  fileWriter.close();
                } catch (IOException ex) {
                  ex.printStackTrace();
                }
           }
       }
       return  new Boolean(success);
     }  
  }
}
