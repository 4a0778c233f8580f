// Stand-in of the PLM server's API (stubs/): the organization service: groups and their members.
package wt.org;

import wt.epm.query.Query;
import wt.pom.Transaction;
import wt.util.WTException;

public class OrganizationServicesHelper {

   public static final OrganizationServicesHelper manager = new OrganizationServicesHelper();

   /** The group of that name, or null; the stand-in has the one site's context. */
   public WTGroup getGroup(String name, Object context) throws WTException {
      Query query = new Query("select g from wt.org.WTGroup g where g.name = :name");
      query.setParam("name", name);
      return (WTGroup)query.findFirstObject();
   }

   public boolean isMember(WTGroup group, WTPrincipal principal) throws WTException {
      return group != null && principal != null && !Transaction.run("select id from MembershipLink where aid = ? and bid = ?",
            group.getPersistInfo().getObjectIdentifier().getId(), principal.getPersistInfo().getObjectIdentifier().getId()).isEmpty();
   }
}
