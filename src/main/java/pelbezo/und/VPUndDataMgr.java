/*
 * Singleton holding the offline-reading parameters (file path, finish address and source) and a
 * reference to the reading screen. VPUndMainActivity sets that reference when created and clears
 * it when destroyed, so updateProcessBar() refreshes the screen only while one is registered. The
 * parameters can be filled from a text file for testing.
 */
package pelbezo.und;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.RemoteDocument;

/**
 * 离线阅读(UND)的参数: 要打开的文件, 结束地址和来源. 阅读界面注册后, 翻页时刷新其进度.
 */
public class VPUndDataMgr {
    public interface VPUndDataCallBack {
        void onUndDataOK(RemoteDocument doc);

        void onUndDataFailed(int nReason);
    }

    private static VPUndDataMgr s_Instance = null;

    public String m_strUndFilePath = "";
    public String m_strUndFinishURL = "";
    public String m_strUndFrom = "";
    private VPUndMainActivity m_Activity = null;

    public static synchronized VPUndDataMgr getInstance() {
        if (s_Instance == null)
            s_Instance = new VPUndDataMgr();
        return s_Instance;
    }

    void setActivity(VPUndMainActivity activity) {
        m_Activity = activity;
    }

    // 调试: 从 VPLocalDir/undlogin.txt 读取 文件路径, 结束地址, 来源(各一行)
    public void loadUndLoginInfoFromSDFile() {
        // If the file is missing, the current fields stay unchanged; a shorter file sets each
        // missing line's field to "".
        File file = new File(VPUtils.getVPLocalDir("") + "undlogin.txt");
        if (!file.exists())
            return;
        try {
            // Fields read before an exception keep their new values; the exception is only logged.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            m_strUndFilePath = line == null ? "" : line.trim();
            line = reader.readLine();
            m_strUndFinishURL = line == null ? "" : line.trim();
            line = reader.readLine();
            m_strUndFrom = line == null ? "" : line.trim();
            reader.close();
        } catch (Exception e) {
            VPLog.logW("%s", e.toString());
        }
    }

    /**
     * Does nothing when no screen is registered.
     */
    public void updateProcessBar() {
        if (m_Activity != null)
            m_Activity.updateProcessBar();
    }
}
