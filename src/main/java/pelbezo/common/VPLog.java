package pelbezo.common;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: printf 风格的参数, 写到 logcat, 能写时也写到 VPLocalDir/log/vplog.txt.
 * 每行带上调用者的类名和方法名.
 */
public class VPLog {
    private static final String TAG = "VPLog";
    private static FileOutputStream s_LogFile = null;
    private static boolean s_bFileTried = false;

    public static void log(String fmt, Object... args) {
        write(Log.DEBUG, fmt, args);
    }

    public static void logI(String fmt, Object... args) {
        write(Log.INFO, fmt, args);
    }

    public static void logW(String fmt, Object... args) {
        write(Log.WARN, fmt, args);
    }

    public static void logE(String fmt, Object... args) {
        write(Log.ERROR, fmt, args);
    }

    // 存储权限变化后重新打开日志文件
    public static synchronized void reset() {
        try {
            if (s_LogFile != null)
                s_LogFile.close();
        } catch (Exception e) {
        }
        s_LogFile = null;
        s_bFileTried = false;
    }

    private static void write(int level, String fmt, Object... args) {
        String text;
        try {
            text = (args == null || args.length == 0) ? fmt : String.format(fmt, args);
        } catch (Exception e) {
            text = fmt;
        }
        StackTraceElement[] st = new Throwable().getStackTrace();
        String caller = "";
        if (st.length > 2) {
            String cls = st[2].getClassName();
            caller = cls.substring(cls.lastIndexOf('.') + 1) + "." + st[2].getMethodName() + " ";
        }
        String line = caller + text;
        Log.println(level, TAG, line);
        writeFile(line);
    }

    private static synchronized void writeFile(String line) {
        if (s_LogFile == null && !s_bFileTried) {
            s_bFileTried = true;
            try {
                File dir = new File(VPUtils.getVPLocalDir("log"));
                dir.mkdirs();
                s_LogFile = new FileOutputStream(new File(dir, "vplog.txt"), true);
            } catch (Throwable e) {
                s_LogFile = null;
            }
        }
        if (s_LogFile == null)
            return;
        try {
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            s_LogFile.write((time + " " + line + "\n").getBytes("UTF-8"));
        } catch (Exception e) {
        }
    }
}
