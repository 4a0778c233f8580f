// Stand-in of the PLM server's API (stubs/): the persistence data of an object, its identifier.
package wt.fc;

public class PersistInfo {

   private ObjectIdentifier objectIdentifier;

   PersistInfo(ObjectIdentifier objectIdentifier) {
      this.objectIdentifier = objectIdentifier;
   }

   public ObjectIdentifier getObjectIdentifier() {
      return objectIdentifier;
   }
}
