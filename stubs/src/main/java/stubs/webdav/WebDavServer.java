package stubs.webdav;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The classroom's file server (WebDAV: courseware, chat pictures, the assistant's photos, logs) is
 * Debian's lighttpd with mod_webdav (served packages lighttpd, lighttpd-mod-webdav; .ci/run
 * installs them), started here on 127.0.0.1 at a free port over a temporary folder, with basic
 * authentication for one user. The class's folders (DocConvert, Helper, ChatPicture, VoiceMsg,
 * log) exist under the root, as on the class server. {@link #getWebDAVParam} is the
 * NetDiskParam the meeting server hands to the app (WebDAVServerMgr.setWebDAVPara).
 */
public class WebDavServer {
    public static final String USER = "classdav";
    public static final String PASSWORD = "dav-pass";
    public static final String ROOT = "/dav/";

    public final File root;
    private final int m_nPort;
    private final Process m_Process;

    public WebDavServer() throws IOException {
        File dir = Files.createTempDirectory("webdav").toFile();
        root = new File(dir, "root");
        for (String folder : new String[] {"DocConvert", "Helper", "ChatPicture", "VoiceMsg", "log"})
            new File(root, ROOT + folder).mkdirs();
        try (ServerSocket s = new ServerSocket(0)) {
            m_nPort = s.getLocalPort();
        }
        File users = new File(dir, "users");
        Files.write(users.toPath(), (USER + ":" + PASSWORD + "\n").getBytes(StandardCharsets.UTF_8));
        File conf = new File(dir, "lighttpd.conf");
        String config = "server.document-root = \"" + root.getAbsolutePath() + "\"\n"
                + "server.bind = \"127.0.0.1\"\n"
                + "server.port = " + m_nPort + "\n"
                + "server.errorlog = \"" + new File(dir, "error.log").getAbsolutePath() + "\"\n"
                // the class server takes an encoded '/' in a path as a folder separator (courseware names come encoded)
                + "server.http-parseopts = ( \"url-path-2f-decode\" => \"enable\" )\n"
                + "server.modules = (\"mod_webdav\", \"mod_auth\", \"mod_authn_file\")\n"
                + "webdav.activate = \"enable\"\n"
                + "webdav.is-readonly = \"disable\"\n"
                + "auth.backend = \"plain\"\n"
                + "auth.backend.plain.userfile = \"" + users.getAbsolutePath() + "\"\n"
                + "auth.require = ( \"\" => (\"method\" => \"basic\", \"realm\" => \"class\", \"require\" => \"valid-user\") )\n";
        Files.write(conf.toPath(), config.getBytes(StandardCharsets.UTF_8));
        m_Process = new ProcessBuilder("lighttpd", "-D", "-f", conf.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", m_nPort)) {
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
        stop();
        throw new IOException("lighttpd did not start");
    }

    public int getPort() {
        return m_nPort;
    }

    public String getWebDAVParam() {
        return "sid=1;ip=127.0.0.1;port=" + m_nPort + ";root=" + ROOT + ";user=" + USER + ";pwd=" + PASSWORD;
    }

    /** A file the server holds, by its path under the class root (e.g. "Helper/x.png"). */
    public File file(String path) {
        return new File(root, ROOT + path);
    }

    public void stop() {
        m_Process.destroy();
    }
}
