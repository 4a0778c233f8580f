// Stand-in of the PLM server's API (stubs/): a user.
package wt.org;

import wt.util.WTException;

public class WTUser extends WTPrincipal {

   public String getName() throws WTException {
      return (String)read("name");
   }

   public String getFullName() throws WTException {
      return (String)read("fullName");
   }

   public String getEMail() throws WTException {
      return (String)read("eMail");
   }
}
