// Stand-in of the PLM server's API (stubs/): containers. The stand-in has one site, which is its own
// reference, container and context.
package wt.inf.container;

public class WTContainerHelper {

   private static final WTContainerHelper site = new WTContainerHelper();

   public static WTContainerHelper getExchangeRef() {
      return site;
   }

   public WTContainerHelper getContainer() {
      return this;
   }

   public WTContainerHelper getContextProvider() {
      return this;
   }
}
