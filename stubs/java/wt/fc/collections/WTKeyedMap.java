// Stand-in of the PLM server's API (stubs/): a map keyed by persistent objects.
package wt.fc.collections;

import java.util.Map;

public interface WTKeyedMap extends Map {
}
