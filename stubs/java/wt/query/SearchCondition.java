// Stand-in of the PLM server's API (stubs/): a condition on an attribute of a class: that it is
// TRUE, or that it is one of a set of ids.
package wt.query;

import java.util.List;

public class SearchCondition implements WhereExpression {

   private ClassAttribute attribute;
   private String operator;
   private long[] ids;

   public SearchCondition(Class classObject, String attribute, String operator) {
      this.attribute = new ClassAttribute(classObject, attribute);
      this.operator = operator;
   }

   public SearchCondition(Class classObject, String attribute, long[] ids) {
      this.attribute = new ClassAttribute(classObject, attribute);
      this.ids = ids;
   }

   public String toSql(List values) {
      if (ids == null)
         return attribute.toSql() + " = " + operator;
      StringBuffer sb = new StringBuffer(attribute.toSql()).append(" in (");
      for (int i = 0; i < ids.length; i++) {
         sb.append(i == 0 ? "?" : ", ?");
         values.add(ids[i]);
      }
      return sb.append(")").toString();
   }
}
