package standin;

/**
 * Starts the stand-in backend (stubs/standin/BackendServer) once per JVM on a free loopback port and points
 * the app's settings at it. Call from @BeforeClass, before Robolectric creates the Application.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            BackendServer s = new BackendServer(0);
            s.start();
            server = s;
        }
        pointAt(server.getPort());
        return server;
    }

    /** points the three settings at a stand-in server on this port */
    public static void pointAt(int port) {
        String base = "http://127.0.0.1:" + port;
        System.setProperty("consumerczb.apiUrl", base);
        System.setProperty("consumerczb.httpDnsUrl", base + "/d?dn=");
        System.setProperty("consumerczb.versionUrl", base + "/checker/");
    }
}
