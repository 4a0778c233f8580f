// Stand-in of the PLM server's API (stubs/): finds the association links of documents and parts.
package com.ptc.windchill.uwgm.common.autoassociate;

import java.util.List;

import wt.epm.query.Query;
import wt.epm.retriever.ResultGraph;
import wt.epm.workspaces.EPMWorkspace;
import wt.fc.Persistable;
import wt.fc.collections.WTCollection;
import wt.util.WTException;

public class AssociationUtilities {

   /** The association links that touch the objects, each once; the flags change nothing in the stand-in. */
   public static ResultGraph getAssociatedResultGraph(WTCollection objects, boolean flag1, EPMWorkspace ws, boolean flag2, boolean flag3)
         throws WTException {
      Query query = new Query("select l from " + AssociationLink.class.getName() + " l where l.aid in (:objects) or l.bid in (:objects)");
      query.setParam("objects", objects);
      List links = query.executeList("l");
      ResultGraph.Link[] result = new ResultGraph.Link[links.size()];
      for (int i = 0; i < result.length; i++)
         result[i] = new ResultGraph.Link((Persistable)links.get(i));
      return new ResultGraph(result);
   }
}
