// Stand-in of the PLM server's API (stubs/): a user's CAD workspace.
package wt.epm.workspaces;

import wt.fc.Persistable;
import wt.org.WTUser;
import wt.util.WTException;

public class EPMWorkspace extends Persistable {

   public String getName() throws WTException {
      return (String)read("name");
   }

   /** The workspace's owner. */
   public WTUser getPrincipalReference() throws WTException {
      return (WTUser)reference(WTUser.class, "principalReference_key_id");
   }
}
