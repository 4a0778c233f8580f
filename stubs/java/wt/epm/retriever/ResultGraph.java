// Stand-in of the PLM server's API (stubs/): the links that a search found.
package wt.epm.retriever;

import wt.fc.Persistable;

public class ResultGraph {

   private Link[] links;

   public ResultGraph(Link[] links) {
      this.links = links;
   }

   public Link[] getLinks() {
      return links;
   }

   public static class Link {

      private Persistable linkObject;

      public Link(Persistable linkObject) {
         this.linkObject = linkObject;
      }

      public Persistable getLinkObject() {
         return linkObject;
      }
   }
}
