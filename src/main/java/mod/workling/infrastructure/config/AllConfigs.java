/*
 * Static holder for the client and server config objects, null until register runs.
 */
package mod.workling.infrastructure.config;

/**
 * The mod's configs: the client's and the server's, made by the start.
 */
public class AllConfigs {

    private static CClient client;
    private static CServer server;

    public static CClient client() {
        return client;
    }

    public static CServer server() {
        return server;
    }

    /**
     * Called by the start; every value begins at its default.
     */
    public static void register() {
        // Calling it again replaces both objects, and with them every value already set.
        client = new CClient();
        server = new CServer();
    }
}
