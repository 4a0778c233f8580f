// Stand-in of the PLM server's API (stubs/): the server's checked exception.
package wt.util;

public class WTException extends Exception {

   public WTException(Throwable cause) {
      super(cause);
   }
}
