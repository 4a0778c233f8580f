// Stand-in of the PLM server's API (stubs/): the master of a family table, known by its id alone.
package wt.epm.familytable;

import wt.fc.Persistable;

public class EPMSepFamilyTableMaster extends Persistable {
}
