// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the web pages' file upload
// (SysClientJs.uploadFile), a MEAP request of method "upload" whose "file" value carries the file.
package meapserver;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import meapserver.MeapServer.Call;
import meapserver.MeapServer.Fault;
import meapserver.MeapServer.Reply;

public final class UploadServices {
    private static final Map<MeapServer, UploadServices> BY_SERVER = new ConcurrentHashMap<>();
    private final UserServices users;
    /** Where the files go: uploads/&lt;userId&gt;/&lt;fileId&gt;-&lt;name&gt;. */
    public final File dir;

    public UploadServices(MeapServer s) {
        users = UserServices.of(s);
        dir = new File(s.dataDir, "uploads");
        s.register(null, "upload", this::upload);
        BY_SERVER.put(s, this);
    }

    public static UploadServices of(MeapServer s) { return BY_SERVER.get(s); }

    /** Stores the logged-in user's file; data {respCode, respMsg, fileId, fileName, fileSize}. */
    private void upload(Call c, Reply r) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        String user = users.sessions.get(c.deviceId() == null ? "-" : c.deviceId());
        if (!(c.body.get("file") instanceof Map)) throw new Fault(113, "missing parameter file");
        Map<?, ?> v = (Map<?, ?>) c.body.get("file"); // a file value as the client writes it: name, type, content (Base64)
        String name = String.valueOf(v.get("name"));
        byte[] content = Crypto.unb64(String.valueOf(v.get("content")));
        if (user == null) {
            out.put("respCode", "EBUI000001");
            out.put("respMsg", "请先登录");
        } else {
            String id = UUID.randomUUID().toString().replace("-", "");
            File to = new File(dir, user + "/" + id + "-" + new File(name).getName());
            to.getParentFile().mkdirs();
            Files.write(to.toPath(), content);
            out.put("respCode", AppServices.OK);
            out.put("respMsg", "上传成功");
            out.put("fileId", id);
            out.put("fileName", name);
            out.put("fileSize", content.length);
        }
        r.body.put("data", AppServices.json(out));
    }
}
