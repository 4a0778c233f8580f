// Stand-in of the PLM server's API (stubs/): the server-side persistence service, for batch updates.
package wt.fc;

import java.util.ArrayList;
import java.util.List;

import wt.fc.batch.UpdateBatchSpec;
import wt.pom.Transaction;
import wt.util.WTException;

public class PersistenceServerHelper {

   public static final PersistenceServerHelper manager = new PersistenceServerHelper();

   public void execute(UpdateBatchSpec spec) throws WTException {
      List values = new ArrayList();
      Transaction.run(spec.toSql(values), values.toArray());
   }
}
