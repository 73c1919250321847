// Stand-in for an outside device-name lookup (see the class comment).
package l.c;

import java.net.InetAddress;

/**
 * Stand-in for an outside device-name lookup by LAN address, which cannot be had here. It asks the
 * system's resolver for the address's host name (reverse lookup); r() gives "null", which the caller
 * reads as "no name", when none is known.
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

    /** The lookup; without a name the resolver hands back the address itself. */
    public void e() {
        try {
            String host = InetAddress.getByName(ip).getCanonicalHostName();
            if (!host.equals(ip)) {
                name = host;
            }
        } catch (Exception ignored) {
        }
    }

    public String r() {
        return String.valueOf(name);
    }
}
