/*
 * Process-wide uncaught exception handler, kept as a lazily created singleton. init installs it
 * and keeps the previous default handler. Each crash is written to a timestamped file in the crash
 * directory, with the web URL, user ID, app version and stack trace, and is also logged before the
 * previous handler runs. sendLogMailWithCrashInfo saves such a report too and, when a server URL
 * is set, uploads a log from a new thread.
 */
package pelbezo.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 未捕获异常处理: 把崩溃信息写入 VPLocalDir/crash/, 并可把日志上传到课堂服务器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler s_Instance = null;
    private Thread.UncaughtExceptionHandler m_DefaultHandler = null;
    private Context m_Context = null;
    public String m_strWebURL = "";
    public String m_strUserID = "";
    // 日志上传地址(课堂服务器), 为空时只保存在本地
    public String m_strServerURL = "";

    public static synchronized CrashHandler getInstance() {
        if (s_Instance == null)
            s_Instance = new CrashHandler();
        return s_Instance;
    }

    public void init(Context context) {
        // Only the first call installs the handler; later calls return, so it is never chained to
        // itself.
        if (m_Context != null)
            return;
        m_Context = context.getApplicationContext();
        m_DefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // Passes the crash on, so the platform's default handling still takes place after the file
        // is written.
        if (m_DefaultHandler != null)
            m_DefaultHandler.uncaughtException(thread, ex);
    }

    private String saveCrashInfo(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Header line of the report; the version is empty if init was never called.
        pw.printf("WebURL=%s UserID=%s Version=%s%n", m_strWebURL, m_strUserID,
                m_Context == null ? "" : VPUtils.getAppVersionName(m_Context));
        if (ex != null)
            ex.printStackTrace(pw);
        pw.close();
        // The file name uses the local clock to the second, under the "crash" local directory.
        String path = VPUtils.getVPLocalDir("crash") + "crash-"
                + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
        VPUtils.saveBufferToFile(sw.toString().getBytes(), path);
        VPLog.logE("%s", sw.toString());
        return path;
    }

    /**
     * 上传日志文件(和崩溃信息)到 m_strServerURL; 在后台线程中执行.
     */
    public void sendLogMailWithCrashInfo(final Throwable ex) {
        final String strURL = m_strServerURL;
        // The report is saved even when no URL is set; the URL is read once, before the thread
        // starts.
        final String strCrash = saveCrashInfo(ex);
        if (strURL == null || strURL.isEmpty())
            return;
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", m_strUserID);
                params.put("weburl", m_strWebURL);
                File log = new File(VPUtils.getVPLocalDir("log"), "vplog.txt");
                // Uploads the whole vplog.txt if it exists, otherwise only this crash report; the
                // response goes into a stream that is then discarded.
                String file = log.exists() ? log.getAbsolutePath() : strCrash;
                boolean ok = VPUtils.doUploadByURL(strURL, "", params, file, "UTF-8", new java.io.ByteArrayOutputStream());
                VPLog.logI("upload log %s ok=%b", file, ok);
            }
        }).start();
    }
}
