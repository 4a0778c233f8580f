// Stand-in of the PLM server's API (stubs/): the check-out state of an object.
package wt.vc.wip;

public class WorkInProgressState {

   /** The state of a checked-out working copy. */
   public static final WorkInProgressState WORKING = new WorkInProgressState("wrk");

   private String state;

   private WorkInProgressState(String state) {
      this.state = state;
   }

   public String toString() {
      return state;
   }
}
