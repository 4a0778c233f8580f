// Stand-in of the PLM server's API (stubs/): the family table service.
package wt.epm.familytable;

import java.util.Iterator;

import wt.fc.PersistenceHelper;
import wt.fc.collections.WTCollection;
import wt.pom.Transaction;
import wt.util.WTException;

public class EPMFamilyTableHelper {

   public static final EPMFamilyTableHelper manager = new EPMFamilyTableHelper();

   /** Takes the instances out of their family tables. */
   public void makeStandalone(WTCollection instances) throws WTException {
      for (Iterator iter = instances.iterator(); iter.hasNext();)
         Transaction.run("delete from EPMContainedIn where aid = ?", PersistenceHelper.getObjectIdentifier(iter.next()).getId());
   }
}
