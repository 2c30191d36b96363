// Replacement for the MEAP gateway's login (c.n.m.login.ILogin.login) and captcha (c.n.m.captcha.ICaptcha.get)
// services, part of the gateway replacement: users and their passwords come from users.properties in the data
// directory, or are added by a run; a captcha is a fresh random 4-digit code drawn as a JPEG, kept per device.
package meapserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class PluginServices {
    public static final String ILOGIN = "c.n.m.login.ILogin", ICAPTCHA = "c.n.m.captcha.ICaptcha";
    /** Segments a-g of each digit, as on a 7-segment display. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
    /** user name -> password */
    public final Properties users = new Properties();
    /** deviceId -> the last captcha code sent to it */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public PluginServices(MeapServer s) {
        File f = new File(s.dataDir, "users.properties");
        if (f.isFile()) try (InputStream in = new FileInputStream(f)) {
            users.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.register(ILOGIN, "login", this::login).register(ICAPTCHA, "get", this::captcha);
    }

    private void login(MeapServer.Call c, MeapServer.Reply r) throws Exception {
        String user = c.require("userName");
        if (!c.require("password").equals(users.getProperty(user))) {
            throw new MeapServer.Fault(120, "wrong user name or password");
        }
        r.body.put("userName", user).put("token", UUID.randomUUID().toString());
    }

    private void captcha(MeapServer.Call c, MeapServer.Reply r) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(String.valueOf(c.deviceId()), code);
        BufferedImage img = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < 4; i++) {
            int seg = SEGMENTS[code.charAt(i) - '0'], x = 8 + i * 22, w = 14, h = 13, t = 3;
            int[][] rects = {{x, 6, w, t}, {x + w - t, 6, t, h}, {x + w - t, 6 + h, t, h}, {x, 6 + 2 * h - t, w, t},
                    {x, 6 + h, t, h}, {x, 6, t, h}, {x, 5 + h, w, t}};
            for (int k = 0; k < 7; k++) if ((seg >> k & 1) != 0) g.fillRect(rects[k][0], rects[k][1], rects[k][2], rects[k][3]);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        r.body.put("captcha", new Bean.FileValue("captcha.jpg", "image/jpeg", out.toByteArray()));
    }
}
