// Replacement for the MEAP gateway's login service (c.n.m.login.ILogin.login), part of the gateway replacement:
// users and their passwords come from users.properties in the data directory, or are added by a run.
package meapserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public final class LoginServices {
    public static final String ILOGIN = "c.n.m.login.ILogin";
    /** user name -> password */
    public final Properties users = new Properties();

    public LoginServices(MeapServer s) {
        File f = new File(s.dataDir, "users.properties");
        if (f.isFile()) try (InputStream in = new FileInputStream(f)) {
            users.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.register(ILOGIN, "login", this::login);
    }

    private void login(MeapServer.Call c, MeapServer.Reply r) throws Exception {
        String user = c.require("userName");
        if (!c.require("password").equals(users.getProperty(user))) {
            throw new MeapServer.Fault(120, "wrong user name or password");
        }
        r.body.put("userName", user).put("token", UUID.randomUUID().toString());
    }
}
