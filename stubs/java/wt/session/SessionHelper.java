// Stand-in of the PLM server's API (stubs/): the session: its user is the one signed in, else the
// operating system's account.
package wt.session;

import wt.epm.query.Query;
import wt.method.RemoteMethodServer;
import wt.org.WTPrincipal;
import wt.util.WTException;

public class SessionHelper {

   public static final SessionHelper manager = new SessionHelper();

   /** The user of the session's name, or null where no user has it. */
   public WTPrincipal getPrincipal() throws WTException {
      String name = RemoteMethodServer.getDefault().getUserName();
      Query query = new Query("select u from wt.org.WTUser u where u.name = :name");
      query.setParam("name", name != null ? name : System.getProperty("user.name"));
      return (WTPrincipal)query.findFirstObject();
   }
}
