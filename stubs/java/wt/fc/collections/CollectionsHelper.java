// Stand-in of the PLM server's API (stubs/): the collections service, which reads objects afresh:
// those whose rows are gone are dropped.
package wt.fc.collections;

import java.util.Iterator;

import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.pom.Transaction;
import wt.util.WTException;

public class CollectionsHelper {

   public static final CollectionsHelper manager = new CollectionsHelper();

   public WTCollection refresh(WTCollection objects) throws WTException {
      WTCollection fresh = new WTHashSet();
      for (Iterator iter = objects.iterator(); iter.hasNext();) {
         Object object = iter.next();
         if (exists(object))
            fresh.add(object);
      }
      return fresh;
   }

   public WTKeyedMap refresh(WTKeyedMap objects) throws WTException {
      WTKeyedMap fresh = new WTKeyedHashMap();
      for (Iterator iter = objects.keySet().iterator(); iter.hasNext();) {
         Object key = iter.next();
         if (exists(key))
            fresh.put(key, objects.get(key));
      }
      return fresh;
   }

   private static boolean exists(Object object) throws WTException {
      ObjectIdentifier oid = PersistenceHelper.getObjectIdentifier(object);
      return !Transaction.run("select id from " + oid.getClassObject().getSimpleName() + " where id = ?", oid.getId()).isEmpty();
   }
}
