package com.selmelia.android.powersdk.component.log;

import android.app.Application;
import android.util.Log;

import com.selmelia.android.powersdk.component.log.core.clean.PWRLogCleanner;
import com.selmelia.android.powersdk.component.log.core.write.file.PWRIFileWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：level 0输出全部，1不输出debug。需要时写入应用目录下的log文件夹，保留7天
 */
public class PWRLog {
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    private static String logDir;
    private final int level;
    private final PWRIFileWriter fileWriter = new DayFileWriter();

    public PWRLog(int level, Application application) {
        this.level = level;
        logDir = new File(application.getFilesDir(), "log").getAbsolutePath();
    }

    public static String getLogDir() {
        return logDir;
    }

    //清理7天前的日志
    public void cleanLog() {
        new PWRLogCleanner().clearOverTimeLog(fileWriter);
    }

    void print(int priority, String tag, String msg, boolean writeFile) {
        if (priority == Log.DEBUG && level > DEBUG) {
            return;
        }
        Log.println(priority, tag, msg == null ? "null" : msg);
        if (writeFile) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            fileWriter.write(logDir, time + " " + tag + ": " + msg);
        }
    }

    private static class DayFileWriter implements PWRIFileWriter {
        @Override
        public File getFile(String dir) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }

        @Override
        public synchronized void write(String dir, String line) {
            String name = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log";
            try (FileWriter writer = new FileWriter(new File(getFile(dir), name), true)) {
                writer.write(line);
                writer.write('\n');
            } catch (IOException e) {
                Log.e("PWRLog", "write log failed", e);
            }
        }
    }
}
