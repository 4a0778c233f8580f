// Stand-in of the PLM server's API (stubs/): a condition of a query or a batch update.
package wt.query;

import java.util.List;

public interface WhereExpression {

   /** The condition as SQL; its values are added to the list, one for each parameter. */
   String toSql(List values);
}
