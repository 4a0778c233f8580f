// Stand-in of the PLM server's API (stubs/): the workspace service.
package wt.epm.workspaces;

import java.util.Iterator;

import wt.epm.familytable.EPMSepFamilyTable;
import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTCollection;
import wt.pom.Transaction;
import wt.util.WTException;

public class EPMWorkspaceHelper {

   public static final EPMWorkspaceHelper manager = new EPMWorkspaceHelper();

   /** Checks the objects in: documents and parts get the state c/i, family tables are no longer checked out. */
   public void undoCheckout(EPMWorkspace ws, WTCollection objects) throws WTException {
      for (Iterator iter = objects.iterator(); iter.hasNext();) {
         ObjectIdentifier oid = PersistenceHelper.getObjectIdentifier(iter.next());
         if (oid.getClassObject() == EPMSepFamilyTable.class)
            Transaction.run("update EPMSepFamilyTable set checkedOut = ? where id = ?", false, oid.getId());
         else
            Transaction.run("update " + oid.getClassObject().getSimpleName() + " set checkoutInfo_state = ? where id = ?", "c/i", oid.getId());
      }
   }

   /** Takes the objects out of the baselines of the workspace's checkpoints. */
   public EPMWorkspace removeFromWorkspace(EPMWorkspace ws, WTCollection objects) throws WTException {
      for (Iterator iter = objects.iterator(); iter.hasNext();)
         Transaction.run("delete from BaselineMember where bid = ? and aid in (select bid from WorkspaceCheckpoint where aid = ?)",
               PersistenceHelper.getObjectIdentifier(iter.next()).getId(), ws.getPersistInfo().getObjectIdentifier().getId());
      return ws;
   }
}
