// Stand-in of the PLM server's API (stubs/): the persistence service, on the stand-in's H2 database.
package wt.fc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wt.fc.collections.WTCollection;
import wt.fc.collections.WTSet;
import wt.pom.Transaction;
import wt.query.QuerySpec;
import wt.util.WTException;

public class PersistenceHelper {

   public static final PersistenceHelper manager = new PersistenceHelper();

   /** The identifier of an object, or the identifier itself. */
   public static ObjectIdentifier getObjectIdentifier(Object object) {
      return object instanceof ObjectIdentifier ? (ObjectIdentifier)object : ((Persistable)object).getPersistInfo().getObjectIdentifier();
   }

   public void delete(WTCollection objects) throws WTException {
      for (Iterator iter = objects.iterator(); iter.hasNext();) {
         ObjectIdentifier oid = getObjectIdentifier(iter.next());
         Transaction.run("delete from " + oid.getClassObject().getSimpleName() + " where id = ?", oid.getId());
      }
   }

   public WTSet find(QuerySpec querySpec, WTSet result) throws WTException {
      List values = new ArrayList();
      List rows = Transaction.run(querySpec.toSql(values), values.toArray());
      for (Iterator iter = rows.iterator(); iter.hasNext();)
         result.add(ObjectIdentifier.newObjectIdentifier(querySpec.getTargetClass(), ((Number)((Object[])iter.next())[0]).longValue()));
      return result;
   }

   /** The stand-in's objects hold no changed state to write. */
   public WTCollection modify(WTCollection objects) {
      return objects;
   }
}
