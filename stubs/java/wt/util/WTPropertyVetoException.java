// Stand-in of the PLM server's API (stubs/): the exception of a refused attribute value.
package wt.util;

public class WTPropertyVetoException extends Exception {
}
