// Stand-in of the PLM server's API (stubs/): debug switches, a boolean setting named after the class.
package wt.epm.util;

import wt.util.WTProperties;

public class EPMDebug {

   public static boolean getLogFlag(Class classObject) {
      return Boolean.parseBoolean(WTProperties.getLocalProperties().getProperty(classObject.getName()));
   }
}
