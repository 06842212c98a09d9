package net.minecraft;

/**
 * Stand-in for Minecraft's IntegratedServer (class_1132): the server a singleplayer world runs
 * in. Here only whether it is open to LAN, which the host sets.
 */
public class class_1132 {
    private boolean published;
    private boolean running = true;
    private class_32.class_5143 session;

    /** isRemote: true once the world is opened to LAN (other players can join). */
    public boolean method_3860() { return published; }

    /** Host: stops the server (leaving the world does this), closing the world's folder. */
    public void hostStop() {
        running = false;
        if (session != null) {
            try { session.close(); } catch (java.io.IOException ignored) {}
            session = null;
        }
    }

    /** Host: the open world folder this server runs (closed when it stops). */
    public void hostSetSession(class_32.class_5143 session) { this.session = session; }
}
