// Stand-in of the PLM server's API (stubs/): the family table manager.
package wt.epm.familytable;

import java.util.Collection;
import java.util.Iterator;

import wt.fc.PersistenceHelper;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.pom.Transaction;
import wt.util.WTException;

public class EPMStandardFamilyTableManager {

   /** The documents are no longer generics (familyTableStatus 0); returns them. */
   public static WTCollection clearGenericFlag(Collection documents, boolean flag) throws WTException {
      WTCollection cleared = new WTHashSet();
      for (Iterator iter = documents.iterator(); iter.hasNext();) {
         Object document = iter.next();
         Transaction.run("update EPMDocument set familyTableStatus = ? where id = ?", 0, PersistenceHelper.getObjectIdentifier(document).getId());
         cleared.add(document);
      }
      return cleared;
   }
}
