// Stand-in of the PLM server's API (stubs/): a link associating a CAD document (aid) with a part (bid).
package com.ptc.windchill.uwgm.common.autoassociate;

import wt.fc.Persistable;

public class AssociationLink extends Persistable {
}
