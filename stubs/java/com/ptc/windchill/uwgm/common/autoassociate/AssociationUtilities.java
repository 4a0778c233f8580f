// Stand-in of the PLM server's API (stubs/): finds the association links of documents and parts.
package com.ptc.windchill.uwgm.common.autoassociate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wt.epm.retriever.ResultGraph;
import wt.epm.workspaces.EPMWorkspace;
import wt.fc.ObjectIdentifier;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.pom.Transaction;
import wt.util.WTException;

public class AssociationUtilities {

   /** The association links that touch the objects, each once. */
   public static ResultGraph getAssociatedResultGraph(WTCollection objects, boolean documents, EPMWorkspace ws, boolean parts, boolean links)
         throws WTException {
      WTCollection found = new WTHashSet();
      for (Iterator iter = objects.iterator(); iter.hasNext();) {
         long id = PersistenceHelper.getObjectIdentifier(iter.next()).getId();
         for (Iterator rows = Transaction.run("select id from AssociationLink where aid = ? or bid = ?", id, id).iterator(); rows.hasNext();)
            found.add(ObjectIdentifier.newObjectIdentifier(AssociationLink.class, ((Number)((Object[])rows.next())[0]).longValue()));
      }
      List result = new ArrayList();
      for (Iterator iter = found.persistableIterator(); iter.hasNext();)
         result.add(new ResultGraph.Link((Persistable)iter.next()));
      return new ResultGraph((ResultGraph.Link[])result.toArray(new ResultGraph.Link[0]));
   }
}
