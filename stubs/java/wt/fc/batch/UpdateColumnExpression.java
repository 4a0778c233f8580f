// Stand-in of the PLM server's API (stubs/): a column that a batch update sets to a value.
package wt.fc.batch;

import java.util.List;

import wt.query.ClassAttribute;
import wt.query.ConstantExpression;

public class UpdateColumnExpression {

   private ClassAttribute column;
   private ConstantExpression value;

   public UpdateColumnExpression(ClassAttribute column, ConstantExpression value) {
      this.column = column;
      this.value = value;
   }

   public String toSql(List values) {
      return column.toSql() + " = " + value.toSql(values);
   }
}
