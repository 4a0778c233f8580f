// Stand-in of the PLM server's API (stubs/): the client context, which in the stand-in's one
// process needs no set-up.
package wt.util;

public class WTContext {

   public static void init(String[] args) {
   }
}
