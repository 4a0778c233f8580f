// Stand-in of the PLM server's API (stubs/): a collection of persistent objects, kept as their
// identifiers; iterator() gives the identifiers, persistableIterator() the objects.
package wt.fc.collections;

import java.util.Collection;
import java.util.Iterator;

public interface WTCollection extends Collection {

   Iterator persistableIterator();

   long[] toIdArray();

   void deflate();
}
