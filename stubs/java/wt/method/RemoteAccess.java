// Stand-in of the PLM server's API (stubs/): marks a class whose static methods a client may call.
package wt.method;

public interface RemoteAccess {
}
