// Stand-in for an outside device-name lookup (see the class comment).
package l.c;

import java.net.InetAddress;

/**
 * Stand-in for an outside device-name lookup by LAN address, which cannot be had here. It asks the
 * system's resolver for the address's host name (reverse lookup); getName() gives "null", which the
 * caller reads as "no name", when none is known.
 */
public class DeviceNameLookup {
    private final String ip;
    private String name;

    private DeviceNameLookup(String ip) {
        this.ip = ip;
    }

    public static DeviceNameLookup forAddress(String ip) {
        return new DeviceNameLookup(ip);
    }

    /** The lookup; without a name the resolver hands back the address itself. */
    public void lookUp() {
        try {
            String host = InetAddress.getByName(ip).getCanonicalHostName();
            if (!host.equals(ip)) {
                name = host;
            }
        } catch (Exception ignored) {
        }
    }

    public String getName() {
        return String.valueOf(name);
    }
}
