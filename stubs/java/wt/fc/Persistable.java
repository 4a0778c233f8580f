// Stand-in of the PLM server's API (stubs/): a persistent object, kept thin as its identifier. Its
// row is in the table named after its class; its getters read the row when called.
package wt.fc;

import wt.pom.Transaction;
import wt.util.WTException;

public abstract class Persistable {

   private PersistInfo persistInfo;

   public PersistInfo getPersistInfo() {
      return persistInfo;
   }

   public static Persistable of(ObjectIdentifier oid) {
      try {
         Persistable object = (Persistable)oid.getClassObject().getConstructor().newInstance();
         object.persistInfo = new PersistInfo(oid);
         return object;
      } catch (ReflectiveOperationException ex) {
         throw new IllegalArgumentException(ex);
      }
   }

   protected Object read(String column) throws WTException {
      Object[] row = (Object[])Transaction.run("select " + column + " from " + getClass().getSimpleName() + " where id = ?", persistInfo.getObjectIdentifier().getId()).get(0);
      return row[0];
   }

   /** The object of the given class whose id the column holds. */
   protected Persistable reference(Class classObject, String column) throws WTException {
      return of(ObjectIdentifier.newObjectIdentifier(classObject, ((Number)read(column)).longValue()));
   }

   public boolean equals(Object object) {
      return object instanceof Persistable && persistInfo.getObjectIdentifier().equals(((Persistable)object).persistInfo.getObjectIdentifier());
   }

   public int hashCode() {
      return persistInfo.getObjectIdentifier().hashCode();
   }
}
