/*
 * Finds Windchill EPMDocuments and WTParts that are checked out (state WORKING) or new (they have
 * initial check-in data), grouped by the workspace that holds them. It then either reports them or
 * undoes the check-outs and deletes the new objects, and it can do the same for checked-out
 * separate family tables. main runs on the client: it parses arguments, logs in, checks that the
 * log file can be written and that the user belongs to the admin group. It then calls the nested
 * Server methods by name through LightweightServiceHelper. On the server, CheckedOutObjects runs
 * the queries and holds the per-workspace maps, while Server works through them one transaction
 * per workspace and writes to the shared log. State is shared through static fields (the_result,
 * allWsFlag, isOnlyFT, AllWSDeleted) and through the ALL_INITIAL_ITERATIONS set kept in the
 * Transaction global map.
 */
package wt.epm.upgrade;

import com.ptc.windchill.uwgm.common.autoassociate.AssociationUtilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wt.admin.AdministrativeDomainHelper;
import wt.epm.EPMDocument;
import wt.epm.familytable.EPMFamilyTableHelper;
import wt.epm.familytable.EPMStandardFamilyTableManager;
import wt.epm.query.Query;
import wt.epm.retriever.ResultGraph;
import wt.epm.util.EPMDebug;
import wt.epm.workspaces.EPMWorkspace;
import wt.epm.workspaces.EPMWorkspaceHelper;
import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.collections.CollectionsHelper;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTKeyedHashMap;
import wt.fc.collections.WTKeyedMap;
import wt.fc.collections.WTSet;
import wt.inf.container.WTContainerHelper;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.pom.Transaction;
import wt.services.LightweightServiceHelper;
import wt.session.SessionHelper;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;
import wt.vc.wip.WorkInProgressState;
import wt.vc.wip.Workable;

/**
 * 
 * This tool check checked out Objects in workspaces or without workspace and perform process 'undoCheckout'
 * Tool has two main functions:
 * check the whole database and make report about objects using Workspaces or Family Tables without workspaces 
 * clean all objects, which are in workspaces
 */

public class DeleteAllFromWS
{
    /**
     * Name of the log file that getFileWriter opens in append mode inside the wt.logs.dir
     * directory, on both the client side and the server side.
     */
    private static String UNDO_CHECK_OUT_LOG = "UndoCheckedOut.log";
    /**
     * CHECK and CLEAN are compared against lower-cased arguments, so they must stay lower-case for
     * any option to match.
     */
    private static String CHECK = "-check";
    private static String CLEAN = "-clean";
    /**
     * Binary name with '$' for the nested Server class; LightweightServiceHelper.invoke looks up
     * the method by this name, so renaming or moving Server requires changing this string.
     */
    private static String SERVER_CLASS = "wt.epm.upgrade.DeleteAllFromWS$Server";

    /**
     * Result codes returned as Integer by the Server methods and decoded in main; ACCESS_LOG_ERROR
     * is 0, which is also the starting value of the_result.
     */
    private static int ACCESS_LOG_ERROR = 0;   
    private static int SUCCESS = 1;   
    private static int FAILED  = 2;   

	/**
	 * Key under which putInTXMapForNONCheckOwner stores a WTHashSet in Transaction.getGlobalMap()
	 * and under which existsInTxMap reads it.
	 */
	private final static String ALL_INITIAL_ITERATIONS = "ALL_INITIAL_ITERATIONS";
	/**
	 * Shared by all Server methods. doProcessFT overwrites it, so a caller that invokes
	 * doProcessFT and does not assign it again returns doProcessFT's outcome. A path that never
	 * assigns it returns whatever an earlier call left, starting at 0.
	 */
	private static int the_result = 0;

    /**
     * static variable for debug
     */
    public static boolean log;
    static
    {
        // The per-class debug flag only sets the initial value; main then forces it to true, so
        // trace output always appears on the client.
        log = EPMDebug.getLogFlag(DeleteAllFromWS.class);
    }

	public static void main (String[] args) throws java.io.IOException, WTException
	{
		 log = true;
		 // Placeholder only; it is replaced by the Integer that the remote call returns.
		 Integer success = new Integer(0);

		 debug ("---------------- DELETE ALL FROM WS ---------------");

        trace("Checking arguments...");
        // Returns three slots: the option (-check/-clean), the scope ("all", "ft" or "-ws") and
        // the workspace id, which is null unless -ws was given. It exits with status 1 on bad
        // input.
        args = checkArguments(args);
        trace("OK");
        debug("--------" + args[0]+ "  " + args[1] + "-------");       
        debug("--------" + args[2] + "-------");  

        trace("Checking Log File Access...");
        // Opened only to prove the log is writable before any server work; the Server methods open
        // their own writers.
        PrintWriter pw_check = getFileWriter();
        if(pw_check == null)
        {
        	trace("FAILED");
            System.out.println(
                "Can not access " + UNDO_CHECK_OUT_LOG
                + " Please check file properties or your permission");
            System.exit(0);
        }
        trace("OK");

         trace("Checking User Permissions...");
         // The context must be initialised before the session and organisation services are called
         // below.
         WTContext.init(new String[0]);
         WTPrincipal currentPrincipal = SessionHelper.manager.getPrincipal();
         // Looks up the administrators group in the exchange container's context, the site-level
         // organisation.
         WTGroup adminGroup = 
            OrganizationServicesHelper.manager.getGroup(
                AdministrativeDomainHelper.ADMIN_GROUP_NAME,
                WTContainerHelper.getExchangeRef().getContainer().getContextProvider());
        // Non-administrators stop here with exit status 0, before any server call is made.
        if(!OrganizationServicesHelper.manager.isMember(adminGroup, currentPrincipal)) 
        {
            debug("User does not have necessary rights. Please login as administrator.");
            System.exit(0);
        }
        else
            debug("OK");

        Object[] param = null;
        // No workspace id means the scope was "all" or "ft". doProcessAll receives that scope
        // word, while the -ws case passes the id and drops the literal "-ws" held in args[1].
        if (args[2] == null)
        {
           param = new Object []{args[0],args[1]};
           success = (Integer)LightweightServiceHelper.invoke("doProcessAll", SERVER_CLASS,new Class[]{String.class, String.class},param);
         }
         else
         {
           param = new Object []{args[0], args[2]};
           success = (Integer)LightweightServiceHelper.invoke("doProcessWS", SERVER_CLASS,new Class[]{String.class, String.class},param);
         }

        // Only ACCESS_LOG_ERROR and FAILED get their own message; SUCCESS and any other value
        // print DONE.
        if(success.intValue()== ACCESS_LOG_ERROR)
        	debug("Can not access " + UNDO_CHECK_OUT_LOG + " Please check file properties or your permission");
        else if(success.intValue() == FAILED)
        	debug("Tool failed...");
        else
        	debug("DONE...");
        debug("Please check details in the  " + UNDO_CHECK_OUT_LOG
      		+ " in the $WT_HOME\\logs directory");
        
        // The process exits with 0 whatever the result, so scripts must read the log rather than
        // the exit status.
        System.exit(0);
    }

    /**
     * Opens the log in append mode and writes two blank lines and a timestamp as a run header. An
     * IOException prints its stack trace and returns null, which callers treat as a log access
     * error. If wt.logs.dir is unset, the File constructor throws NullPointerException, which is
     * not caught here.
     */
    private static PrintWriter getFileWriter() throws java.io.IOException
    {
        FileWriter fw = null;
    	PrintWriter pw = null;       
        try
        {
            File logsDir = new File(
            	WTProperties.getLocalProperties().getProperty("wt.logs.dir"));
            File log = new File(logsDir, UNDO_CHECK_OUT_LOG);
            fw = new FileWriter(log,true);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTimeInMillis(System.currentTimeMillis());
            pw = new PrintWriter(fw);
            pw.println();
            pw.println();
            pw.println(rightNow.getTime().toString());
        }catch (IOException ioe)
        {ioe.printStackTrace();}
        return pw;
    }
    
    
    /**
     * Scans the tokens in any order, matching case-insensitively but storing each token as typed.
     * For example, ["admin/secret", "-CLEAN", "-ws", "42"] logs in as admin and yields {"-CLEAN",
     * "-ws", "42"}. Any token that is not a known option is taken as user[/password].
     */
    private static String[] checkArguments(String[] args)
    {
        String[] new_args = new String[3];

        for(int i = 0; i < args.length;)
        {
            String s = args[i];
            if (s.toLowerCase().equals(CHECK) || s.toLowerCase().equals(CLEAN)) 
            {
                // getOption is called with the current index and then i moves past it, so this
                // stores the option token itself.
                new_args[0] = getOption(args, i++);
            } 
            else if (s.toLowerCase().equals("all") || s.toLowerCase().equals("ft")  ) 
            {                
                new_args[1] = getOption(args, i++);
            }
            else if(s.toLowerCase().equals("-ws"))
            {
            	// The first call stores "-ws" as the scope and the second reads the following
            	// token as the id; if that token is missing, getOption prints usage and exits.
            	new_args[1] = getOption(args, i++);
            	new_args[2] = getOption(args, i++);
            	try
            	{
            		// The id must parse as an int: "42" passes, while "42a" or a value outside the
            		// int range prints usage and exits with 1. The string itself is kept for the
            		// query.
            		Integer.parseInt(new_args[2]);
            	}
            	catch(NumberFormatException nfe)
            	{
                    usage();
                    System.exit(1);
            	}
            }            
            else 
            {
                // The index advances before parsing so that the credential token is consumed
                // exactly once.
                i++;
                String user = null;
                String password = null;
                // Splits at the first '/': "admin/p/w" gives user "admin" and password "p/w",
                // while "admin" alone leaves the password null so that login does nothing.
                int index = s.indexOf("/");
                if(index < 0)
                    user = s;
                else
                {
                    user = s.substring(0, index);
                    password = s.substring(index + 1);
                }
                login(user, password);
            }
        }

        // The option and the scope are both required; the workspace id is optional.
        if (new_args[0] == null || (new_args[1] == null )) 
        {
            usage();
            System.exit(1);
        }
       return new_args;
    }

    /**
     * Returns args[index] when it is in range; otherwise it prints usage and exits, so the return
     * after that branch is never reached with null.
     */
    private static String getOption(String[] args, int index)
    {
        String s = null;
        if (index < args.length) 
            s = args[index];
        else 
        {
            usage();
            System.exit(1);
        }
        return s;
    }

    protected static void login(String user, String password)
    {
        // Credentials are set on the default RemoteMethodServer only when both user and password
        // are present.
        if (user != null && password != null)
        {
            WTContext.init(new String[0]);
            RemoteMethodServer server = RemoteMethodServer.getDefault();
            server.setUserName(user);
            server.setPassword(password);
        }
    }

    private static void usage()
    {
		debug("\n   USAGE: DeleteAllFromWS [user/password] ");
		debug("\n      " + CHECK + " all: Print report for Checked Out Objects in all workspaces");		
		debug("\n      " + CLEAN + " all: Perform Delete objects from all workspaces");		
		debug("\n      " + CHECK + " -ws [workspace_id]: Print report Checked Out Objects in one workspace");
		debug("\n      " + CLEAN + " -ws [workspace_id]: Perform Delete objects from one workspace");
		debug("\n      " + CHECK + " ft: Print report for Checked Out Family Tables without any Checked In objects");		
		debug("\n      " + CLEAN + " ft: Perform Delete Checked Out Family Tables without any Checked In objects from all workspaces");	
    }

	/**
	 * Always prints with a fixed prefix; trace below prints the same way only when log is true.
	 */
	private static void debug(String msg)
	{
		System.out.println("[DeleteAllFromWs] " + msg);
	}

	private static void trace(String msg)
	{
		if (log) 
			debug(msg);
	}



	/** 
	 * Server is static class for processing objects
	 *                                                                                         
	 */
    public static class Server implements RemoteAccess
    {
		/**
		 * Any scope other than "ft", compared case-insensitively, is treated as all workspaces.
		 * The result is also kept in the static the_result and returned boxed.
		 */
		public static Integer doProcessAll(String whatToDo, String isFT) 
		throws java.io.IOException, WTPropertyVetoException, WTException, ClassNotFoundException
		{
			if(isFT.toLowerCase().equals("ft"))
			{
				debug("Do processAll(): FT");
				// allWsFlag is static and outlives earlier calls in the same server JVM, so it is
				// reset here so that findObjects does not restrict the family table query to one
				// workspace.
				CheckedOutObjects.allWsFlag = true;
				the_result = doProcessFT(whatToDo, true, null);
			}
			else
			{
				debug("Do processAll(): All ");
				the_result =  doProcessWS(whatToDo, null);
			}
			return new Integer(the_result);
        }


        /**
         * Opens its own log writer and closes it at the end. Every doProcessFT call made from here
         * passes that writer with onlyFT false, so doProcessFT leaves it open.
         */
        public static Integer doProcessWS(String whatToDo, String ws_id) throws java.io.IOException, WTPropertyVetoException, WTException, ClassNotFoundException
        {
        	PrintWriter pw = getFileWriter();
	        if(pw == null) return new Integer(ACCESS_LOG_ERROR);

         try
         {
         	
			CheckedOutObjects Co_object = new CheckedOutObjects();
			// The static failure flag is reset, because a previous run in the same server JVM may
			// have left it false.
			CheckedOutObjects.AllWSDeleted = true;
			String strMsg = "---------------- DELETE ALL FROM WS ---------------";
			strMsg += "\n--------------" + whatToDo + " ";
			strMsg += ws_id == null ? " all " : " ws: " + ws_id;
			strMsg += "--------------";
			pw.println(strMsg);
			debug(strMsg);
        	// A null id scans all workspaces. An id restricts every query to that one workspace
        	// and leaves the maps empty when the id matches nothing.
        	Co_object.setAllObjects(ws_id);            
            // False when the requested workspace was not found or nothing checked out or new was
            // found. The orphan family table step still runs then, with the original check or
            // clean request.
            if(!Co_object.isWSFound(pw))
            {
            	if(doProcessFT(whatToDo, false, pw).intValue() == FAILED)
            		Co_object.AllWSDeleted = false;
            }
            else if (whatToDo.toLowerCase().equals(CHECK))
            {
            	debug("START PRINTING");
        	    Co_object.printAllWorkspacesInfo(pw);
            	debug("END PRINTING");
            	the_result = SUCCESS;
            }
            else
            {
				pw.println("Starting...");
				// New family tables are handled before any deletion; the returned collection is
				// not used.
				makeInstancesStandAlone(Co_object.getnewFTtoMakeStandAlone());
                // The new-object maps are refreshed before UndoCheckOutFromAllWS reads them, and
                // all four maps are refreshed afterwards.
                Co_object.refreshNewObjects();
                UndoCheckOutFromAllWS(Co_object,pw);
                Co_object.refreshObjects();


                if(Co_object.AllWSDeleted)
                {
                	if(doProcessFT(CLEAN, false, pw).intValue() == FAILED)
                		Co_object.AllWSDeleted = false;
                } 
				the_result = SUCCESS;
            }
            debug("Co_object.AllWSDeleted:" +Co_object.AllWSDeleted);
            // && binds tighter than ||, so the remaining-object count runs when cleaning all
            // workspaces with no failures, or when checking all workspaces and finding nothing.
            if(whatToDo.toLowerCase().equals(CLEAN) &&  Co_object.AllWSDeleted  && Co_object.allWsFlag || whatToDo.toLowerCase().equals(CHECK) && Co_object.allWsFlag && Co_object.isEmpty() )
				getRemainingCOObjectsInPersonalFolders(pw);
          } 
          catch (IOException ioe)
		  {
			ioe.printStackTrace();
			pw.println(ioe.getLocalizedMessage());
			the_result = FAILED;
		  }
		  catch (WTException wte)
		  {
			// A WTException is only printed to the console, not to the log, before FAILED is
			// returned.
			wte.printStackTrace();
			the_result = FAILED;
		  }
         pw.flush();
         pw.close();
			return new Integer(the_result);
		}

      /**
        * Removes links to Checked Out or new objects in workspaces
        * @param coObject object containing all Workspaces with Checked Out or New Objects
        */
        private static void UndoCheckOutFromAllWS(CheckedOutObjects coObject,PrintWriter pw )
        throws java.io.IOException, WTException
        {
        	String strDocs = "EPMDocs";
        	String strParts = "WTParts";
        	
        	// Copies the workspace set so that the iteration does not depend on the
        	// CheckedOutObjects collection.
        	WTCollection wses = new WTHashSet();
        	wses.addAll(coObject.getWS());
    	
            String strInfo = "UndoCheckOut From WS Total: " + wses.size();
            debug(strInfo);
            pw.println(strInfo);

            if(!wses.isEmpty())	
            {
                    try
                    {
                    	EPMWorkspace ws;
                    	 for (Iterator iter = wses.persistableIterator(); iter.hasNext();)
                    	 {
                         WTCollection oldEPMDocs= new WTHashSet();
 						 // ws is assigned inside this condition, and the later lookups for this
 						 // iteration depend on that assignment.
 						 if(coObject.getOldObjects(1).get(ws = (EPMWorkspace)iter.next()) != null)
		              		oldEPMDocs.addAll( (WTCollection)coObject.getOldObjects(1).get(ws));
 						 WTCollection oldWTParts= new WTHashSet();
						 if(coObject.getOldObjects(2).get(ws) != null)
		              		oldWTParts.addAll( (WTCollection)coObject.getOldObjects(2).get(ws));
						 WTCollection newObjects= new WTHashSet();
						 if(coObject.getNewObjects(1).get(ws) != null)
		              		newObjects.addAll( (WTCollection)coObject.getNewObjects(1).get(ws));
						 if(coObject.getNewObjects(2).get(ws) != null)
		              		newObjects.addAll( (WTCollection)coObject.getNewObjects(2).get(ws));

						   strInfo = "\n\nWS NAME: " + ws.getName() + "\nOld " + strDocs + ": "  + oldEPMDocs.size()
			               			+ "\nOld " + strParts + ": " + oldWTParts.size() 
			               			+ "\nNew Objects: " + newObjects.size();

	                    	System.out.println(strInfo);
	                    	pw.println(strInfo);
                     	// Each workspace runs in its own transaction. When all workspaces are
                     	// processed, a failure is logged and the loop moves on; for a single
                     	// workspace the exception propagates and is wrapped again below.
                     	UndoCheckOutFromWS(ws ,oldEPMDocs, oldWTParts, newObjects, pw);
                     	 }
                    }
                    catch (WTException wte){throw new WTException(wte);}
            }
        }

      /**
        * Removes links to Checked Out or new objects in a workspace
        */
        private static void UndoCheckOutFromWS(EPMWorkspace ws,WTCollection oldEPMDocs,WTCollection oldWTParts,WTCollection newObjects, PrintWriter pw)
        throws java.io.IOException, WTException
        {
        	if(ws == null) return;

 			Transaction trx = new Transaction();
			trx.start();
			try
			{

				if(!newObjects.isEmpty())	
				{
					// The new objects are added to the ALL_INITIAL_ITERATIONS set in the
					// Transaction global map before they are deleted.
					CheckedOutObjects.putInTXMapForNONCheckOwner(newObjects);
					// The cast holds because the caller always builds newObjects as a WTHashSet.
					deleteNewObjects(ws, (WTSet)newObjects, pw);
				}				
				if(!oldWTParts.isEmpty())
				{
			    	debug("UndoCheckOut for old WTPartsL: " + oldWTParts.size());
					EPMWorkspaceHelper.manager.undoCheckout(ws,oldWTParts);
			    	debug("...OK");
				}
				if(!oldEPMDocs.isEmpty())
				{
                 	debug("UndoCheckOut for old EPMDocs: "+ oldEPMDocs.size());
                 	EPMWorkspaceHelper.manager.undoCheckout(ws,oldEPMDocs);
                 	debug("...OK");
				}
				trx.commit();
				trx = null;
 			}
 			catch(WTException wte)
			{
				debug(wte + " .......FAILED" );
				pw.println(wte + " .......FAILED" );
				CheckedOutObjects.AllWSDeleted = false;
 				// The error is swallowed in all-workspace mode so that the other workspaces are
 				// still processed; in single-workspace mode it is rethrown after the finally block
 				// has rolled back.
 				if(!CheckedOutObjects.allWsFlag) throw wte;
			}
			finally
			{
				String temp = null;
                if (trx != null) { trx.rollback();
                 temp = "Trancsaction : FAILED"; 
				CheckedOutObjects.AllWSDeleted = false;
                 }
                else temp = "\t.....Undo Check Out done";           			
           		pw.println(temp);
           		debug(temp);
			}
				}

      /**
      * Make Instances of new family tables standalone to allow deleting generic parts
      * @param newObjects new family tables in checked out state
      * @return new family tables
      */

	  
	    private static WTCollection makeInstancesStandAlone(WTCollection newObjects)
            throws WTException
        {
            // Empty input returns at once without opening a transaction; otherwise the argument is
            // returned unchanged after the transaction ends.
            if(newObjects.isEmpty()) return newObjects;
			Transaction trx = null;
			try
			{
				trx = new Transaction();
				trx.start();
				WTCollection instances = new WTHashSet();
				Collection innerGenerics = new HashSet();
	            debug("makeInstanceStandAlone: New FT Members " + newObjects.size());
				
				debug("Nested generics " + innerGenerics.size());

				debug("Pure instances " + instances.size());

                if (!innerGenerics.isEmpty())
                    instances.addAll(EPMStandardFamilyTableManager.clearGenericFlag(innerGenerics, false));
                if (!instances.isEmpty())
                {
                    instances = PersistenceHelper.manager.modify(instances);
                    debug("All instances: " +instances.size());
                	System.out.print("Making standalone instances: " + instances.size());
                    EPMFamilyTableHelper.manager.makeStandalone(instances);
	                System.out.println("...OK ");
 				}
				// Clearing trx after commit keeps the finally block from rolling back a committed
				// transaction; any WTException is wrapped and rethrown after rollback.
				trx.commit();
				trx = null;
			}
 			catch(WTException wte)
			{throw new WTException(wte);}
			finally
			{ if (trx != null) trx.rollback(); }

            return newObjects;
		}


        /**
          * Removes links to orphan new family tables in workspaces
          * @param coObject object containing all Workspaces with and without new family tables
          * @return Integer SUCCESS or FAILED
          */
          private static Integer UndoCheckOutFT(CheckedOutObjects coObject, PrintWriter pw)
          throws java.io.IOException, WTException
          {
          	int result = SUCCESS;
              WTCollection wses = new WTHashSet();
              wses.addAll(coObject.getWS());

              String strInfo = "UndoCheckOut Orphan Family Tables from: " + wses.size() + " WSes";
              System.out.println(strInfo);
              pw.println(strInfo);

              if(!wses.isEmpty())
              {
 			Transaction trx = null;
			trx = new Transaction();
			String temp;
			try
			{
				EPMWorkspace ws;
				for (Iterator iter = wses.persistableIterator(); iter.hasNext();)
                {
                        WTCollection orphanFT= new WTHashSet();
 						// As in UndoCheckOutFromAllWS, ws is assigned inside the condition, and a
 						// workspace with no orphan entry gets an empty set.
 						if(coObject.getOrphanFT().get(ws = (EPMWorkspace)iter.next()) != null)
		              		orphanFT.addAll( (WTCollection)coObject.getOrphanFT().get(ws));

							strInfo = "\n\nWS NAME: " + ws.getName()
                 	              			   + "\nOrphan FT: " + orphanFT.size();
	                    	debug(strInfo);
	                    	pw.println(strInfo);
 			// one transaction per workspace
 			trx = new Transaction();
 			trx.start();

				if(!orphanFT.isEmpty())
				{
					// The family tables join the ALL_INITIAL_ITERATIONS set in the transaction
					// global map before the undo call.
					CheckedOutObjects.putInTXMapForNONCheckOwner(orphanFT);

					EPMWorkspaceHelper.manager.undoCheckout(ws,orphanFT);
				}
				// After a commit trx is null, so if the last workspace commits the finally block
				// reports success.
				trx.commit();
				trx = null;
				}
				}
 			catch(WTException wte)
			{
				debug(wte + " .......FAILED" );
				pw.println(wte + " .......FAILED" );
				CheckedOutObjects.AllWSDeleted = false;
				result = FAILED;
			}
			finally
			{
				if (trx != null) 
				{	
					trx.rollback();
					CheckedOutObjects.AllWSDeleted = false;
					result = FAILED;
				}
                	else
                	{
                 	temp = "\t.....Undo Check Out done";           			
                 	result = SUCCESS;
           			pw.println(temp);
           			debug(temp);
           		}
			}
              }
              return ( new Integer(result));
		}

        /**
          * Deletes new objects and their associated links from workspace
          * @param ws workspace
          * @param newObjects set of new objects
          */
       private static void deleteNewObjects(EPMWorkspace ws,
            WTSet newObjects, PrintWriter pw)
            throws WTException
        {
			try
			{
				WTHashSet removed_links = new WTHashSet();
				ResultGraph.Link associated_links[] = AssociationUtilities.getAssociatedResultGraph(newObjects, true, ws, true, true).getLinks();
			    // removeFromWorkspace returns the workspace, which replaces the local reference.
			    ws = EPMWorkspaceHelper.manager.removeFromWorkspace(ws,newObjects);
				if(associated_links.length > 0)
				{
					pw.println("Associated links to delete: " +  associated_links.length);
					System.out.println("Associated links to delete: " +  associated_links.length);
					for(int i = 0; i < associated_links.length; i++)
			    		removed_links.add(associated_links[i].getLinkObject());
					// The link objects join the same ALL_INITIAL_ITERATIONS set before their
					// deletion.
					CheckedOutObjects.putInTXMapForNONCheckOwner(removed_links);
					PersistenceHelper.manager.delete(removed_links);
				}
				PersistenceHelper.manager.delete(newObjects);              
 	        }
			catch(WTException wte)
			{
              throw new WTException(wte);
			}
}

      /**
        * Checks for Checked Out orphan Family Tables and undoes their check out on CLEAN
        * @param whatToDo CHECK or CLEAN
        * @param pw log writer, opened if null
        */
    public static Integer doProcessFT(String whatToDo, boolean onlyFT, PrintWriter pw)
	throws java.io.IOException, WTPropertyVetoException, WTException, ClassNotFoundException
	{
   		CheckedOutObjects Co_object = new CheckedOutObjects();
   		if(pw == null)
   		{
			pw = getFileWriter();
			if(pw == null) return new Integer(ACCESS_LOG_ERROR);
		}
		// the_result is reset here and later replaced by UndoCheckOutFT's result, unboxed from its
		// Integer.
		the_result = SUCCESS;
		try
		{
   		String strMsg = "------------------------------------";
   		pw.println(strMsg);
   		debug(strMsg);

		strMsg = "\nCheck for Checked Out Family Tables without checked out or new objects.";
		pw.println(strMsg);
		debug(strMsg);
		   			
    	// Sets the static isOnlyFT before querying, because findObjects reads it to add the
    	// exclusion clause.
    	int ftCount = Co_object.setOrhanFT(onlyFT);
		// Checks the number of workspaces in the map rather than the row count; both are zero
		// exactly when the query returned no rows.
		if(Co_object.getOrphanFT().size() > 0)
		{
    		strMsg =  ftCount + " Family Tables in " + Co_object.getWS().size()+ " workspaces FOUND\n";
			pw.println(strMsg);
			debug(strMsg);   			

            if(whatToDo.toLowerCase().equals(CLEAN))
            {
				pw.println("Trying to undo check out.");
    				the_result = UndoCheckOutFT(Co_object, pw);           			
           		pw.println("...done");
            }
    	}
      else
      {
    		strMsg = "... not found";
			pw.println(strMsg);
			debug(strMsg);   			
      }

		} 
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			pw.println(ioe.getLocalizedMessage());
			the_result = FAILED;
		}
		catch (WTException wte)
		{
			wte.printStackTrace();
			the_result = FAILED;
		}
	if(onlyFT)
	{
	 	pw.flush();
		pw.close();
	}
 		return new Integer(the_result);
		}



    /**
     * Returns true only when the ALL_INITIAL_ITERATIONS set exists in the transaction global map
     * and contains the object; a null object returns false.
     */
    private static boolean existsInTxMap(Workable object) throws WTException
	{
		if (object != null)
		{
			Map map = Transaction.getGlobalMap();
		
			WTHashSet iterationsSet = (WTHashSet)map.get(ALL_INITIAL_ITERATIONS);
			if (iterationsSet != null)
			{
				if (iterationsSet.contains(object))
					return true;
			}
		}
		return false;
	}


      /**
        * gets Checked Out Objects, which are not in workspace
        * @param pw log writer
        */
   private static void getRemainingCOObjectsInPersonalFolders(PrintWriter pw)
   throws  WTException 
   {
        try
        {
   			String strMsg = null;
   			// The surrounding spaces are needed because these names are spliced directly into the
   			// query text.
   			String  strEPMDoc  = " wt.epm.EPMDocument ";
			String  strWTPart  = " wt.part.WTPart ";

        debug("------------------------------------");
        debug(" get Checked Out Objects that are not in Workspace...\n");
        debug(" EPMDocuments...");
        				int docSize = getRemainingCOObjectsQuery(strEPMDoc);
	                debug(docSize  +" done");
 	                	debug(" WTParts...");
 	              			int partSize = getRemainingCOObjectsQuery(strWTPart);
	                debug(partSize  + " done");
 	                	 debug(" Family Tables...");

 	                    int ftSize = getRemainingCOFamilyTables();
	                debug(ftSize  + " done");

        				if((partSize + docSize + ftSize) > 0)
        				{
        					strMsg = "----------WARNING MESSAGE----------";
		 					strMsg += "\n There are \n";
		 					if(docSize >0)
		 					strMsg += docSize  +" checked out EPMDocument(s)\n";
		 				  if(partSize >0)
		 					strMsg += partSize  +" checked out WTParts(s) \n";
		 				  if(ftSize >0)
		 					strMsg += ftSize  +" checked out Family Table(s) \n";

		 	          strMsg += " still in the database. \n This tool can not perform undo check out for these objects " 
		 			          + " \n because they are NOT in a workspace. \n Please FIX corrupted data before running Upgrade.\n";

		 					}

        				else
		 					strMsg = "Checking for remaining checked out objects ...finished.";
					debug(strMsg);
		 			// write adds no line break; the next run's header starts with println calls.
		 			pw.write(strMsg);
		 	   } catch (WTException wte) {throw new WTException(wte);}
 		}

      /**
        * run query to get Checked Out Objects, which are not in workspace
        * @param strObj class name of the objects
        * @return size of found objects
        */
        public static int getRemainingCOObjectsQuery(String strObj) throws WTException
        {
			try
			{
					String strQ = " select doc.id "
								+ " from wt.epm.workspaces.EPMWorkspace w,wt.folder.IteratedFolderMemberLink l," + strObj + " doc "
		   				 	    + " where w.folderReference.key.id = l.roleAObjectRef.key.id "
		      					+ " and l.roleBObjectRef.key.branchId = doc.iterationInfo.branchId "
		      				    + " and doc.iterationInfo.latest = 1"; 

					Query q = new Query(strQ);
					q.setUseAuthorization(false);		
					QueryResult qr = q.execute();
				  	return qr.size();
			}
			catch(WTException wte){throw new WTException(wte);}
       }
      /**
        * run query to count Checked Out Family Tables
        * @return size of found object
        */
        public static int getRemainingCOFamilyTables() throws WTException
        {
			try
			{
					String strQ = "select  ft.id from "
								+ " wt.epm.familytable.EPMSepFamilyTable ft "
							    + " where  ft.checkedOut= true";
					Query q = new Query(strQ);
					q.setUseAuthorization(false);		
					QueryResult qr = q.execute();
				  	return qr.size();
			}
			catch(WTException wte){throw new WTException(wte);}
       }

   
   /**
    * Holds one scan: each map goes from EPMWorkspace to a WTSet of ObjectIdentifiers, and
    * workspaces collects every workspace seen in any query row. The static flags are shared with
    * every other instance and with Server, so a new instance inherits the last run's settings.
    */
   public static class CheckedOutObjects
   {
          /**
           * Keyed maps filled by getMap: old means checkout state WORKING, new means initial
           * check-in data exists, and orphanFT holds checked-out separate family tables.
           */
          private WTKeyedMap oldEPMDocs = new WTKeyedHashMap();
          private WTKeyedMap newEPMDocs = new WTKeyedHashMap();
          private WTKeyedMap oldWTParts = new WTKeyedHashMap();
          private WTKeyedMap newWTParts = new WTKeyedHashMap();
          private WTKeyedMap orphanFT = new WTKeyedHashMap();
          /**
           * ObjectIdentifiers of new EPMDocuments whose familyTableStatus is non-zero, filled
           * while the NEW_EPMDOCS rows are loaded.
           */
          private WTCollection newFTtoMakeStandAlone = new WTHashSet();
          
          private WTCollection workspaces = new WTHashSet();


	      /**
	       * Query type codes passed to findObjects and setObjects; getOldObjects and getNewObjects
	       * reuse 1 and 2 as switch labels.
	       */
	      private final static int OLD_EPMDOCS = 1;
	      private final static int NEW_EPMDOCS = 2;
	      private final static int OLD_WTPARTS = 3;
	      private final static int NEW_WTPARTS = 4;
	      private final static int ORPHAN_FT   = 5;

		  private final static String NEW_OBJECTS = "New Objects: ";
		  private final static String OLD_OBJECTS = "Old Objects: ";
		  
		 /**
		  * When true the queries cover all workspaces; when false they are restricted to the
		  * workspaces collection through the :ws parameter.
		  */
		 public static boolean allWsFlag = true;
		 public static boolean isOnlyFT = false;
		 
		 /**
		  * Any failed or rolled-back workspace transaction clears this; doProcessWS resets it at
		  * the start of each run.
		  */
		 public static boolean AllWSDeleted = true;

	      public CheckedOutObjects()
	      throws WTException
	      {}

		public CheckedOutObjects(WTCollection wses)
		throws WTException
		{
			// An empty collection ends the running JVM through System.exit instead of throwing.
			if(wses.isEmpty()) 
			{
				System.out.println("\n no workspaces");
				System.exit(0);
			}
			else
				workspaces.addAll(wses);
		}
       public  CheckedOutObjects(EPMWorkspace ws)
       throws WTException
       {
            if(ws == null) 
            {
                System.out.println("\n  no workspace");
                System.exit(0);
			}
            else
                workspaces.add(ws);
          new CheckedOutObjects();
   }

      /**
       * Null, empty, "all" or "ft" selects all workspaces. Any other value is treated as a
       * workspace id; if no workspace matches, the method returns with empty maps.
       */
      public void setAllObjects(String ws_id)
      throws WTPropertyVetoException, WTException,java.io.IOException, ClassNotFoundException
      {
      		if(ws_id == null || ws_id.length() == 0 || ws_id.toLowerCase().equals("all") || ws_id.toLowerCase().equals("ft"))
       			allWsFlag = true;
       		else
       		{
       			allWsFlag = false;
       			workspaces.addAll(findWorkspaces(ws_id));
       			if(workspaces == null || workspaces.isEmpty()) return;
       		}
       		setAllObjects();
       }   	

    /**
     * The NEW_EPMDOCS load also fills newFTtoMakeStandAlone, so step 5 must follow step 2 to
     * report a real count.
     */
    public void setAllObjects()
       throws WTPropertyVetoException, WTException,java.io.IOException, ClassNotFoundException
       {
       	try
        {int size = 0;
        size = setObjects(oldEPMDocs, OLD_EPMDOCS);  	
 	    debug("1. " + size+ " Old EPMDocs in " + oldEPMDocs.size() + " ws");
        size = setObjects(newEPMDocs, NEW_EPMDOCS);  		
  	    debug("2. " + size+ " New EPMDocs  in " + newEPMDocs.size() + " ws");
        size = setObjects(oldWTParts, OLD_WTPARTS);
		debug("3. " + size + " Old WTParts in " + oldWTParts.size() + " ws");
        size = setObjects(newWTParts, NEW_WTPARTS);
		debug("4.  " + size + " NEW WTParts in " + newWTParts.size() + " ws");

        debug("5.  " + newFTtoMakeStandAlone.size() + " NEW Family Tables to Make STL; ");

		debug("6. Number of Workspaces with CO objectst: " + workspaces.size());

		}catch (WTException wte){throw new WTException(wte);}
		}

    /**
     * getMap changes the passed map in place, so the caller's field is filled. The returned count
     * is in query rows, so a document in two workspaces counts twice.
     */
    private int setObjects(WTKeyedMap DocsParts, int type)
		throws WTPropertyVetoException, WTException,ClassNotFoundException
	{
		Collection q_result = findObjects(type);
		if(!q_result.isEmpty())
		{
			DocsParts = getMap(q_result, DocsParts, type); 	
            if(type == NEW_EPMDOCS)
            	setNewFTtoMakeStandAlone(q_result); 	
		}
		return q_result.size();	
 	}

    private int setOrhanFT(boolean onlyFT)
		throws WTPropertyVetoException, WTException,ClassNotFoundException
	{
		isOnlyFT = onlyFT;
		Collection q_result = findObjects(ORPHAN_FT);
		if(!q_result.isEmpty())
			orphanFT = getMap(q_result, orphanFT, ORPHAN_FT); 	
		return q_result.size();	
 	}

    /**
     * Each row is {ws, id, class, familyTableStatus}; only the EPMDocument queries add the fourth
     * column, so this must only see NEW_EPMDOCS rows.
     */
    private void setNewFTtoMakeStandAlone(Collection qr)
			throws WTException
	{
    	Iterator iter1 = qr.iterator();
		while (iter1.hasNext())
		{
			Object row[] = (Object[])iter1.next();	
			Number id = (Number)row[1];
			Number status = (Number)row[3];
     	    // Status 0 is skipped; any non-zero status records the document as an EPMDocument
     	    // identifier.
     	    if(status.intValue() != 0)
     	    {
    	      ObjectIdentifier docIdentifier = ObjectIdentifier.newObjectIdentifier(EPMDocument.class, id.longValue());
    	      newFTtoMakeStandAlone.add(docIdentifier);
    	  }
		}
	}

	/**
	 * Reloads the objects in the new-object maps; a WTException is printed and swallowed despite
	 * the throws clause.
	 */
	public void refreshNewObjects()
			throws WTException
	{
		try
		{	
			CollectionsHelper.manager.refresh(newEPMDocs);
			CollectionsHelper.manager.refresh(newWTParts);
		}
		catch (WTException wte){wte.printStackTrace();}
 	}

 	public void refreshObjects()
			throws WTException
	{
		try
		{
			CollectionsHelper.manager.refresh(newEPMDocs);
			CollectionsHelper.manager.refresh(oldEPMDocs);
			
			CollectionsHelper.manager.refresh(newWTParts);
			CollectionsHelper.manager.refresh(oldWTParts);
		}
		catch (WTException wte){wte.printStackTrace();}
 	}


    /**
     * Builds and runs one query and returns raw rows. ORPHAN_FT gives {ws, id, class} for
     * checked-out separate family tables reached from a workspace through its checkpoint and
     * baseline member. Other types give the same columns for EPMDocuments, plus familyTableStatus,
     * or for WTParts. Old types filter on state WORKING and new types on an EPMInitialCheckinData
     * row that references the object.
     */
    private Collection findObjects(int i)
        throws WTException
    {
        Collection q_result = new ArrayList();
        String strQuery = "";

        if(i == ORPHAN_FT)
        {
        strQuery =  "select ws , ft.id, ft.class from "
                + " wt.epm.familytable.EPMSepFamilyTable ft, "
                + "  wt.epm.workspaces.EPMWorkspace ws, "
                + "(wt.epm.workspaces.EPMCheckpoint ch, "
                + "wt.epm.workspaces.EPMFamilyTableBaselineMember bm, "
                + "ft ), "
                + " (ws, "
                + "wt.epm.workspaces.WorkspaceCheckpoint wsCh, "
                + "ch) "
                + " where  ft.checkedOut= true ";
           // The orphan family table query appends the workspace filter after the checkedOut
           // condition.
           if(!allWsFlag )
            	strQuery += " and ws in (:ws) ";
			 // With isOnlyFT, a family table is dropped when a document contained in it is WORKING
			 // or has initial check-in data.
			 if(isOnlyFT )
       		strQuery +=  " and not exists( "
       		         + "select 'dummy' "
                     + " from "
                    + " wt.epm.familytable.EPMSepFamilyTable ft1, "
                + "   (wt.epm.EPMDocument doc, wt.epm.structure.EPMContainedIn l, ft1) "
                + " where  ft.id = ft1.id and "
			    + "  (doc.checkoutInfo.state = '"+ WorkInProgressState.WORKING + "' "
                + " or exists (select 'dummy' "
 				+ " from wt.epm.workspaces.EPMInitialCheckinData init  "
                + " where doc.id=init.newObjectReference.key.id)))";    
        }
        else
        {
            String selectStr = " select  ws, a0.id, a0.class ";
        	// For example, NEW_WTPARTS selects ws, a0.id and a0.class from WTPart and keeps rows
        	// for which initial check-in data exists.
        	selectStr += (i == OLD_EPMDOCS || i == NEW_EPMDOCS) ? ", a0.familyTableStatus " : " ";
        	String fromStr = (i == OLD_EPMDOCS || i == NEW_EPMDOCS) ? "  wt.epm.EPMDocument a0 " : " wt.part.WTPart a0 ";
        	String old_newStr = ( i == OLD_EPMDOCS || i == OLD_WTPARTS) 
        	                     ?  "a0.checkoutInfo.state = '"+ WorkInProgressState.WORKING+ "'" 
        	                     : " "
        	                     + " exists( select init.id "
       	                         + "  from wt.epm.workspaces.EPMInitialCheckinData init "
                                  + "  where a0.id=init.newObjectReference.key.id  "
                                 + ")";

                strQuery = selectStr + " from "
                           + "  (wt.epm.workspaces.EPMCheckpoint ch, "
						   + "wt.vc.baseline.BaselineMember memLink, "
                           + fromStr + " ), "
                           + "  (wt.epm.workspaces.EPMWorkspace ws, "
                           + "wt.epm.workspaces.WorkspaceCheckpoint wsCh, "
                           + "ch)  "
                           + "where  ";
             // The workspace filter precedes the old or new condition, so the "and" joins them
             // correctly.
             if(!allWsFlag )
            	strQuery += " ws in (:ws) and ";
             strQuery += old_newStr;
        }

		try
		{
			Query q = new Query(strQuery);
			q.setUseAuthorization(false);   
			// The :ws parameter is bound only when the query text contains it, and it is bound to
			// the whole workspaces collection.
			if(!allWsFlag )
				q.setParam("ws",workspaces);
			q_result = q.executeList();
		}
		catch(WTException wte)
		{throw new WTException(wte);}
		return q_result;
	}

	/**
	 * Looks up a workspace by its id string with authorization off; it returns an empty set, never
	 * null, when nothing matches.
	 */
	private static WTCollection  findWorkspaces(String ws_id )
	 throws WTException
	{   
		EPMWorkspace ws = null;
		WTCollection wss = null;
		System.out.println("Trying to find workspace N " +  ws_id  + " with checked out or new documents");
		
		try
		{
			String q_str =  " select ws from "
                            + " wt.epm.workspaces.EPMWorkspace ws " 
                            + "where ws.id = (:ws_id)";
         
            Query q = new Query(q_str);
            System.out.println(q_str);            
		  	q.setParam("ws_id", ws_id);
		  	q.setUseAuthorization(false);	
		  	ws = (EPMWorkspace)(q.findFirstObject());  	
		  	wss = new WTHashSet();
		  	if(ws == null)
		  		debug("findWorkspaces: NO WS");
		  	else
		  	{
		  		debug("findWorkspaces: FOUND WS");
		  		wss.add(ws);
  	   
		  	}
 	    }
  	    catch (WTException wte){throw new WTException(wte);}
	  	return wss;
    }

    /**
     * Groups query rows by workspace: row[0] is the workspace, row[1] the id and row[2] a class
     * name resolved with Class.forName. Each row adds an ObjectIdentifier to that workspace's set,
     * re-registers the set in the transaction global map and records the workspace in workspaces.
     */
    private WTKeyedMap getMap(Collection qr, WTKeyedMap sortDocs, int type)
            throws WTException, ClassNotFoundException
    {
        Iterator iter1 = qr.iterator();
        while (iter1.hasNext())
        {
            WTSet docs = null;
            Object row[] = (Object[])iter1.next();
            Number id = (Number)row[1];
   		 	Class  objClass = Class.forName((String)row[2]);
  			EPMWorkspace ws = (EPMWorkspace)row[0];
            // The first row for a workspace creates its set; later rows add to the same set, and
            // duplicates are absorbed by the set.
            docs = (WTSet)sortDocs.get(ws);
            if (docs == null)
                docs = new WTHashSet();

       	    docs.add(ObjectIdentifier.newObjectIdentifier(objClass, id.longValue()));
            docs.deflate();
            putInTXMapForNONCheckOwner(docs);

            sortDocs.put(ws, docs);
            workspaces.add(ws);
            }

    	return sortDocs;
     }

    /**
     * Argument 1 returns newEPMDocs and 2 returns newWTParts. Any other value returns a merged
     * copy, in which a workspace found in both maps keeps the WTParts set, because the second
     * putAll replaces it.
     */
    public WTKeyedMap getNewObjects(int arg)
        throws WTException
    {
        switch(arg)
        {
        case OLD_EPMDOCS :
            return newEPMDocs;
        case NEW_EPMDOCS :
            return newWTParts;
        default :
            WTKeyedMap newObjects = new WTKeyedHashMap();
            newObjects.putAll(newEPMDocs);
            newObjects.putAll(newWTParts);
            return newObjects;
        }
    }

	/**
	 * Same mapping for checked-out objects: 1 returns oldEPMDocs, 2 returns oldWTParts, and other
	 * values return a merged copy in which WTParts win on shared keys.
	 */
	public WTKeyedMap getOldObjects(int arg)
	    throws WTException
	{
	    switch(arg)
	    {
	    case OLD_EPMDOCS :
	        return oldEPMDocs;
	    case NEW_EPMDOCS :
	        return oldWTParts;
	    default :
            WTKeyedMap oldObjects = new WTKeyedHashMap();
	        oldObjects.putAll(oldEPMDocs);
	        oldObjects.putAll(oldWTParts);
	        return oldObjects;
	    }
	}
	public WTKeyedMap getOrphanFT()
        throws WTException
    {
        return orphanFT;
    }
    public WTCollection getWS()
        throws WTException
    {
		return workspaces;
    }

    public WTCollection getnewFTtoMakeStandAlone()
        throws WTException
    {
		return newFTtoMakeStandAlone;
    }

	
 
    /**
     * Also counts orphan family tables, so a scan that found only those is not empty.
     */
    public boolean isEmpty()
    {
        if(oldEPMDocs.isEmpty() && oldWTParts.isEmpty() && newEPMDocs.isEmpty() && newWTParts.isEmpty() && orphanFT.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * In single-workspace mode exactly one workspace must have been found; separately, an empty
     * scan in any mode gives false. Both false cases set the static the_result to SUCCESS as a
     * side effect.
     */
    public boolean isWSFound( PrintWriter fw )
		   throws WTException
	{
		boolean result = true;	   

		if(!allWsFlag )
		{
		 	if(getWS() != null && getWS().size() == 1)
		    {
		        fw.println(" Workspace is found");
		        result = true;
		    }
		    else
		    {
        		fw.println("ERROR: NO Workspace found, please check workspace ID");
        		the_result = SUCCESS;
		        result = false;
		    }
		}
		if(isEmpty())
		{
	        debug(" No workspaces  with checked out objects found.");
            fw.println(" No workspaces  with checked out objects found.");
        	the_result = SUCCESS;
	        result = false;
       }
       return result;
	}

    
    /**
     * Builds one text block per workspace and skips workspaces with no counts. It sorts the blocks
     * as strings; each block starts with "\r" and the owner's name, so the report is ordered by
     * owner name.
     */
    public void printAllWorkspacesInfo(PrintWriter pw)
    				throws IOException,WTException
    {
    	if(workspaces.isEmpty()) { pw.println(" There is not workspaces"); return; }
    	
    	pw.println(" Found workspaces containing new and/or check out objects.");
    	Collection sortToPrint = new ArrayList();          
		String strRow;

        for (Iterator iter = workspaces.persistableIterator(); iter.hasNext();) 
        {
            strRow = printWorkspaceStr((EPMWorkspace)iter.next());
            if(strRow.length() > 0)
               sortToPrint.add(strRow);            
                
        }
        if(sortToPrint.size() > 0)
        {
        	Collections.sort((List)sortToPrint);
        	for (Iterator iter = sortToPrint.iterator(); iter.hasNext(); )
        	{
        		pw.println(iter.next());
		        pw.flush();   
        	}
        }
	}

	/**
	 * Prints the same per-workspace blocks to the console; an IOException is printed and the loop
	 * stops.
	 */
	public void printAllInfo()
		throws WTException
	{
		String strTemp;
		try
        {
            for (Iterator iter = workspaces.persistableIterator(); iter.hasNext();) 
            {            	
    	        strTemp = printWorkspaceStr((EPMWorkspace)iter.next());	    
         		System.out.println(strTemp);
 	        }
 	   } catch (IOException e){e.printStackTrace();}
     }

	/**
	 * Returns "" when the workspace has none of the four kinds. Otherwise it returns a header with
	 * owner, email, id and name followed by count lines, for example "\rJo\t\tjo@x\tWS ID:
	 * 42\tName:w1\t\t\r\t\tChecked Out EPMDocuments: 2\r".
	 */
	public String printWorkspaceStr(EPMWorkspace ws)
    	throws IOException,WTException
    {
	    String strRow = printObjectStr((WTCollection)oldEPMDocs.get(ws), "\t\tChecked Out EPMDocuments: ");
        strRow += printObjectStr((WTCollection)oldWTParts.get(ws), "\t\tChecked Out WTParts: ");
        strRow += printObjectStr((WTCollection)newEPMDocs.get(ws), "\t\tNew EPMDocuments: ");
        strRow += printObjectStr((WTCollection)newWTParts.get(ws), "\t\tNew WTParts: ");

         if(strRow.length() > 0)
         {
            // Uses the owner's full name when it is non-empty, otherwise the login name; a missing
            // email is replaced by a tab so the columns stay aligned.
            String u_name = ws.getPrincipalReference().getFullName().length() > 0 ? ws.getPrincipalReference().getFullName() : ws.getPrincipalReference().getName();
            String u_email = (ws.getPrincipalReference().getEMail()!=null && ws.getPrincipalReference().getEMail().length()>0) ? ws.getPrincipalReference().getEMail() : "\t";
            String strWs = u_name + "\t\t" + u_email	+ "\tWS ID: " + ws.getPersistInfo().getObjectIdentifier().getId() 
                                + "\tName:" + ws.getName() + "\t\t";
         	strRow = "\r"+ strWs + "\r" + strRow; 

	      }

       return strRow;           
    }    

    /**
     * A null or empty collection gives an empty string, which is how printWorkspaceStr detects a
     * workspace with nothing to report.
     */
    public static String printObjectStr(WTCollection docs, String Msg)
		throws IOException,WTException
	{
		String strTemp = new String();

		if(docs != null && !docs.isEmpty())
		strTemp =  ( Msg + docs.size() + "\r");
 	    return strTemp;
	}

	    /**
	     * Adds c to the set stored under ALL_INITIAL_ITERATIONS in the transaction global map,
	     * creating the set on first use. Repeated calls accumulate a union rather than replacing
	     * the set.
	     */
	    public static void putInTXMapForNONCheckOwner(WTCollection c)
    			throws WTException
		{
			Map map = Transaction.getGlobalMap();
			WTHashSet iterationsSet = (WTHashSet)map.get(ALL_INITIAL_ITERATIONS);
			if (iterationsSet == null) 
				iterationsSet = new WTHashSet();
			iterationsSet.addAll(c);
			map.put(ALL_INITIAL_ITERATIONS, iterationsSet);
		}   	   
    }   
    
	}
}
