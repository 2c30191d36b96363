package launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import meapserver.MeapServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host part: starts the server replacement on the port the manifest's MEAP_SERVER_HOST names, then
 * the application (MyApplication, from the manifest) and its LAUNCHER activity, runs it for -Dlaunch.seconds (20) and
 * prints each screen reached with its texts. Run: mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        MeapServer server = MeapServer.withSdkServices(new File(System.getProperty("launch.data", "target/meap-server"))).start(8080);
        try {
            if (System.getProperty("launch.data") == null) holdAppVersion(server);
            System.out.println("server " + server.url());
            AppHost host = new AppHost(System.out);
            System.out.println("application " + host.app.getClass().getName());
            host.run(host.launchIntent(), 1000L * Integer.getInteger("launch.seconds", 20));
        } finally {
            server.stop();
        }
    }

    /** The start's own data: the app's current version (stubs/server/versions.properties), so its check finds no newer one. */
    public static void holdAppVersion(MeapServer server) throws IOException {
        try (InputStream in = new FileInputStream("stubs/server/versions.properties")) {
            server.state.versions.load(in);
        }
    }
}
