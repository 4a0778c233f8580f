// Stand-in of the PLM server's API (stubs/): a CAD document.
package wt.epm;

import wt.fc.Persistable;

public class EPMDocument extends Persistable {
}
