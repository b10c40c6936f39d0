package backend;

import java.io.File;

/**
 * The one backend stand-in of a test run. Tests reach it from every Robolectric sandbox: the runner
 * (AppTest.Runner) leaves this package and Gson to the JVM's own class loader.
 */
public class TestServer {

    private static Backend backend;

    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = new Backend(0, new File("stubs/backend/seed.json"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }
}
