// Stand-in of the PLM server's API (stubs/): the table of a class, named after it.
package wt.query;

public class ClassTableExpression {

   private Class classObject;

   public ClassTableExpression(Class classObject) {
      this.classObject = classObject;
   }

   public String toSql() {
      return classObject.getSimpleName();
   }
}
