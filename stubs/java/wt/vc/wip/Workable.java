// Stand-in of the PLM server's API (stubs/): an object that can be checked out.
package wt.vc.wip;

public interface Workable {
}
