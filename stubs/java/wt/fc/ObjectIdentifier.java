// Stand-in of the PLM server's API (stubs/): the identity of a persistent object, its class and id.
package wt.fc;

public class ObjectIdentifier {

   private Class classObject;
   private long id;

   public static ObjectIdentifier newObjectIdentifier(Class classObject, long id) {
      ObjectIdentifier oid = new ObjectIdentifier();
      oid.classObject = classObject;
      oid.id = id;
      return oid;
   }

   public Class getClassObject() {
      return classObject;
   }

   public long getId() {
      return id;
   }

   public boolean equals(Object object) {
      return object instanceof ObjectIdentifier && ((ObjectIdentifier)object).classObject == classObject && ((ObjectIdentifier)object).id == id;
   }

   public int hashCode() {
      return Long.hashCode(id);
   }

   public String toString() {
      return classObject.getName() + ":" + id;
   }
}
