// Stand-in of the PLM server's API (stubs/): a user or a group.
package wt.org;

import wt.fc.Persistable;

public abstract class WTPrincipal extends Persistable {
}
