// Stand-in of the PLM server's API (stubs/): a hash map keyed by persistent objects, which are equal
// when their identifiers are.
package wt.fc.collections;

import java.util.HashMap;

public class WTKeyedHashMap extends HashMap implements WTKeyedMap {
}
