// Stand-in of the PLM server's API (stubs/): an update of the rows of a table that meet a condition.
package wt.fc.batch;

import java.util.List;

import wt.query.ClassTableExpression;
import wt.query.WhereExpression;

public class UpdateBatchSpec {

   private ClassTableExpression table;
   private WhereExpression where;
   private UpdateColumnExpression[] columns;

   public UpdateBatchSpec(ClassTableExpression table, WhereExpression where, UpdateColumnExpression[] columns) {
      this.table = table;
      this.where = where;
      this.columns = columns;
   }

   /** The update as SQL; its values are added to the list, one for each parameter. */
   public String toSql(List values) {
      StringBuffer sb = new StringBuffer("update ").append(table.toSql()).append(" set ");
      for (int i = 0; i < columns.length; i++)
         sb.append(i == 0 ? "" : ", ").append(columns[i].toSql(values));
      return sb.append(" where ").append(where.toSql(values)).toString();
   }
}
