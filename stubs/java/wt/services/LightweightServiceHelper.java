// Stand-in of the PLM server's API (stubs/): calls a static method of a server class, here in this
// process by reflection.
package wt.services;

import java.lang.reflect.InvocationTargetException;

import wt.util.WTException;

public class LightweightServiceHelper {

   public static Object invoke(String method, String className, Class[] types, Object[] args) throws WTException {
      try {
         return Class.forName(className).getMethod(method, types).invoke(null, args);
      } catch (InvocationTargetException ex) {
         throw new WTException(ex.getCause());
      } catch (ReflectiveOperationException ex) {
         throw new WTException(ex);
      }
   }
}
