// Stand-in of the PLM server's API (stubs/): a family table.
package wt.epm.familytable;

import wt.fc.Persistable;
import wt.util.WTException;

public class EPMSepFamilyTable extends Persistable {

   public String getName() throws WTException {
      return (String)read("name");
   }

   public EPMSepFamilyTableMaster getFamilyTableMaster() throws WTException {
      return (EPMSepFamilyTableMaster)reference(EPMSepFamilyTableMaster.class, "familyTableMaster_id");
   }
}
