package net.minecraft;

/**
 * Stand-in for Minecraft's ServerAddress (class_639): a host and port parsed from what the player
 * typed ("play.example.net", "host:25570", "[::1]:25565"). The default port is 25565.
 */
public final class class_639 {
    private static final class_639 INVALID = new class_639("server.invalid", 25565);

    private final String host;
    private final int port;

    public class_639(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** parse: "host" or "host:port"; anything unreadable becomes server.invalid. */
    public static class_639 method_2950(String address) {
        if (address == null) return INVALID;
        String s = address.trim();
        if (s.isEmpty()) return INVALID;
        try {
            String host;
            int port = 25565;
            if (s.startsWith("[")) {
                int end = s.indexOf(']');
                if (end < 0) return INVALID;
                host = s.substring(1, end);
                String rest = s.substring(end + 1);
                if (rest.startsWith(":")) port = Integer.parseInt(rest.substring(1));
                else if (!rest.isEmpty()) return INVALID;
            } else {
                int colon = s.lastIndexOf(':');
                if (colon >= 0 && s.indexOf(':') == colon) {
                    host = s.substring(0, colon);
                    port = Integer.parseInt(s.substring(colon + 1));
                } else if (colon >= 0) {
                    host = s;                  // a bare IPv6 address
                } else {
                    host = s;
                }
            }
            if (host.isEmpty() || port < 1 || port > 65535) return INVALID;
            return new class_639(host, port);
        } catch (NumberFormatException e) {
            return INVALID;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_639 a && a.host.equals(host) && a.port == port;
    }

    @Override
    public int hashCode() { return host.hashCode() * 31 + port; }

    /**
     * Port 25565 is dropped here, so "host:25565" prints "host", and IPv6 hosts lose their
     * brackets; the game's ServerAddress prints Guava's HostAndPort form, port always included.
     */
    @Override
    public String toString() { return port == 25565 ? host : host + ":" + port; }
}
