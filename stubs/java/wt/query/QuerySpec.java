// Stand-in of the PLM server's API (stubs/): a query for the objects of one class whose conditions
// are appended to it.
package wt.query;

import java.util.ArrayList;
import java.util.List;

public class QuerySpec {

   private Class targetClass;
   private StringBuffer where = new StringBuffer();
   private List values = new ArrayList();

   public QuerySpec(Class targetClass) {
      this.targetClass = targetClass;
   }

   public Class getTargetClass() {
      return targetClass;
   }

   /** The stand-in's queries need no switch for advanced features. */
   public void setAdvancedQueryEnabled(boolean enabled) {
   }

   public void appendWhere(WhereExpression condition, int classIndex) {
      where.append(condition.toSql(values));
   }

   public void appendAnd() {
      where.append(" and ");
   }

   /** The query as SQL for the ids of the objects; its values are added to the list. */
   public String toSql(List values) {
      values.addAll(this.values);
      return "select id from " + new ClassTableExpression(targetClass).toSql() + " where " + where;
   }
}
