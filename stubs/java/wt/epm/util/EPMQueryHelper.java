// Stand-in of the PLM server's API (stubs/): query building.
package wt.epm.util;

import wt.query.SearchCondition;
import wt.query.WhereExpression;

public class EPMQueryHelper {

   /** The condition that the attribute is one of the ids. */
   public static WhereExpression buildExpression(Class classObject, String attribute, long[] ids) {
      return new SearchCondition(classObject, attribute, ids);
   }
}
