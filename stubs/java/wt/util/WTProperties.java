// Stand-in of the PLM server's API (stubs/): the settings of stubs/resources/wt.properties, each
// overridden by a JVM system property of the same name (-Dkey=value).
package wt.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class WTProperties {

   public static Properties getLocalProperties() {
      Properties properties = new Properties();
      try (InputStream in = WTProperties.class.getResourceAsStream("/wt.properties")) {
         properties.load(in);
      } catch (IOException ex) {
         throw new UncheckedIOException(ex);
      }
      properties.putAll(System.getProperties());
      return properties;
   }
}
