package server;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the test classes that talk to the stand-in server: it is started before the class, so it is up when
 * Robolectric creates the application, and stopped after it.
 */
public abstract class StubServerTest {
    private static StubServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServerProcess.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }
}
