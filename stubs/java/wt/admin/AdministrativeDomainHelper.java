// Stand-in of the PLM server's API (stubs/): administrative domains.
package wt.admin;

public class AdministrativeDomainHelper {

   /** The name of the administrators' group. */
   public static final String ADMIN_GROUP_NAME = "Administrators";
}
