// Stand-in of the PLM server's API (stubs/): a value in a query, passed as a parameter.
package wt.query;

import java.util.List;

public class ConstantExpression {

   private Object value;

   public ConstantExpression(Object value) {
      this.value = value;
   }

   public String toSql(List values) {
      values.add(value);
      return "?";
   }
}
