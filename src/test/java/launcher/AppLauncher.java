package launcher;

import java.io.File;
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
            System.out.println("server " + server.url());
            AppHost host = new AppHost(System.out);
            System.out.println("application " + host.app.getClass().getName());
            host.run(host.launchIntent(), 1000L * Integer.getInteger("launch.seconds", 20));
        } finally {
            server.stop();
        }
    }
}
