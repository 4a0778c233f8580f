// Stand-in of the PLM server's API (stubs/): a part.
package wt.part;

import wt.fc.Persistable;

public class WTPart extends Persistable {
}
