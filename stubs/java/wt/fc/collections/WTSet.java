// Stand-in of the PLM server's API (stubs/): a set of persistent objects.
package wt.fc.collections;

import java.util.Set;

public interface WTSet extends WTCollection, Set {
}
