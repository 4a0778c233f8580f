// Stand-in of the PLM server's API (stubs/): the rows a query found.
package wt.fc;

import java.util.List;

public class QueryResult {

   private List rows;

   public QueryResult(List rows) {
      this.rows = rows;
   }

   public int size() {
      return rows.size();
   }
}
