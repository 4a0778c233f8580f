// Stand-in of the PLM server's API (stubs/): the connection to the server, which keeps the user
// name and password of the sign-in. Sign-in is not rebuilt: no password is checked.
package wt.method;

public class RemoteMethodServer {

   private static RemoteMethodServer server = new RemoteMethodServer();

   private String userName;
   private String password;

   public static RemoteMethodServer getDefault() {
      return server;
   }

   public String getUserName() {
      return userName;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   public void setPassword(String password) {
      this.password = password;
   }
}
