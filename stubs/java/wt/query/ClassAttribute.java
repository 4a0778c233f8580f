// Stand-in of the PLM server's API (stubs/): an attribute of a class, the column of its table.
package wt.query;

public class ClassAttribute {

   private String attribute;

   public ClassAttribute(Class classObject, String attribute) {
      this.attribute = attribute;
   }

   /** The object's id is column id; a dotted attribute is a column with _ for the dots. */
   public String toSql() {
      return attribute.equals("thePersistInfo.theObjectIdentifier.id") ? "id" : attribute.replace('.', '_');
   }
}
