// Stand-in of the PLM server's API (stubs/): a group of users.
package wt.org;

public class WTGroup extends WTPrincipal {
}
