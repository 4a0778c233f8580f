// Stand-in of the PLM server's API (stubs/): a set of persistent objects, kept by their identifiers.
package wt.fc.collections;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import wt.fc.ObjectIdentifier;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;

public class WTHashSet extends AbstractSet implements WTSet {

   private Set identifiers = new LinkedHashSet();

   /** Adds an object, or an object's identifier. */
   public boolean add(Object object) {
      return identifiers.add(PersistenceHelper.getObjectIdentifier(object));
   }

   public boolean contains(Object object) {
      return identifiers.contains(PersistenceHelper.getObjectIdentifier(object));
   }

   public Iterator iterator() {
      return identifiers.iterator();
   }

   public int size() {
      return identifiers.size();
   }

   public Iterator persistableIterator() {
      List objects = new ArrayList();
      for (Iterator iter = identifiers.iterator(); iter.hasNext();)
         objects.add(Persistable.of((ObjectIdentifier)iter.next()));
      return objects.iterator();
   }

   public long[] toIdArray() {
      long[] ids = new long[identifiers.size()];
      int i = 0;
      for (Iterator iter = identifiers.iterator(); iter.hasNext();)
         ids[i++] = ((ObjectIdentifier)iter.next()).getId();
      return ids;
   }

   /** The set holds identifiers only already. */
   public void deflate() {
   }
}
