// Stand-in for an outside device-name lookup (see the class comment).
package l.c;

/**
 * Stand-in for an outside device-name lookup (by LAN address) that cannot be had here. It sends
 * nothing and finds no name: r() gives "null", which the caller reads as "no name".
 */
public class g_2 {
    private final String ip;
    private String name;

    private g_2(String ip) {
        this.ip = ip;
    }

    public static g_2 f(String ip) {
        return new g_2(ip);
    }

    /** The lookup: nothing is asked on the network. */
    public void e() {
    }

    public String r() {
        return String.valueOf(name);
    }
}
