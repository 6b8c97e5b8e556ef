/*
 * Manages the meeting's virtual background through one process-wide instance: it holds the current
 * background path and type and the GPU flag, and pushes them into MeetingMgr's AV engine. Settings
 * are saved in SharedPreferences under a key that includes the user's web ID, and loadConfig
 * restores them while dropping any choice the attendee permission or green-screen setting no
 * longer allows. A worker thread downloads a JSON list of scene URLs and then each image, posting
 * messages to a Handler so the view controller, when one is set, can add and refresh items. Human
 * segmentation resources are prepared on a separate thread for the CPU or GPU variant in use.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.cjump.jni.DeviceUtils;

import pelbezo.common.MD5;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.viewcontroller.VirtualBackgroundController;

public class VirtualBackgroundMgr {
    private static VirtualBackgroundMgr _instance = new VirtualBackgroundMgr();

    /**
     * Background kinds stored with the path; loadConfig uses VBG_LOCALED and VBG_DOWNLOADED to
     * decide what a permission level or missing green-screen URL must clear.
     */
    public static final int VBG_NONE = 0;
    public static final int VBG_CUSTOMIZED = 1;
    public static final int VBG_LOCALED = 2;
    public static final int VBG_BLURRED = 3;
    public static final int VBG_DOWNLOADED = 4;
    /**
     * Sentinel path values, not files: setVirtualBackground turns BLURRED_URL into engine blur and
     * ignores CUSTOMIZED_URL.
     */
    public static final String CUSTOMIZED_URL = "URL:Customize";
    public static final String BLURRED_URL = "URL:Blurred";
    private final String VBKey = "VirtualBackground";
    private final String VBPathKey = "Path";
    private final String VBUseGPUKey = "UseGPU";
    private final String VBTypeKey = "BgType";
    /**
     * Results of getVirtualBgPermission, ordered from no access to full access.
     */
    public static final int PERMISSION_NONE = 0;
    public static final int PERMISSION_NOLOCAL = 1;
    public static final int PERMISSION_ALL = 2;
    
    private final String VBDir = "VirtualBackground";
    private final String VBCfgName = "wxbapp_virtual_background_config.json";
    private final String VBCustomizedDir = "VirtualBgCustomized";
    private boolean m_configLoaded = false;
    private boolean m_activityStarted = false;
    private Activity m_parentActivity = null;

    /**
     * Scene URLs from the downloaded config; filled and read only inside the download thread while
     * it holds this list's lock.
     */
    private List<String> m_urls = new ArrayList<String>();
    private boolean m_bDownLoading = false;
    /**
     * The thread that downloadSence compares against, so an older download loop stops once a newer
     * thread is recorded here.
     */
    private volatile Thread m_downloadThread = null;
    private VirtualBackgroundController m_vc = null;
    private String m_currentBgPath = new String("");
    private boolean m_bUsingGPU = true;
    private int m_currentBgType = VBG_NONE;
    HumansegHelper m_hsHelper = new HumansegHelper(false);
    HumansegHelper m_hsHelperGPU = new HumansegHelper(true);
    
    public static VirtualBackgroundMgr getInstance() {
        return VirtualBackgroundMgr._instance;
    }
    
    private final static int MSG_LOAD_ITEM = 1;
    private final static int MSG_UPDATE_ITEM = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this instance, so
     * view-controller calls run on that thread and not on the download thread.
     */
    private Handler m_DownloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_ITEM:
                {
                    // Receives a copy of the URL list, so the controller never sees the list the
                    // download thread keeps changing.
                    List<String> swapping = (List<String>)msg.obj;
                    if (msg.obj != null && null != m_vc) {
                        m_vc.loadItem(swapping);
                    }
                }
                break;

                case MSG_UPDATE_ITEM:
                {
                    String strPath = (String)msg.obj;
                    if (strPath != null && null != m_vc) {
                        m_vc.updateItem(strPath);
                    }
                }
                break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }; 
    
    public VirtualBackgroundMgr() {
        super();
    }
    
    /**
     * True only on API 24 or later with an ARM 32- or 64-bit ABI; HumansegHelper.init does nothing
     * when this is false.
     */
    public static boolean isSupport() {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            if (DeviceUtils.supportABI("armeabi-v7a") || DeviceUtils.supportABI("arm64-v8a")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Clearing m_configLoaded makes needLoadConfig return true, so the next user's saved settings
     * get loaded; the background is cleared meanwhile.
     */
    public void initByLogin() {
        m_configLoaded = false;
        setVirtualBackground("", VBG_NONE);        
    }
    
    public void setViewController(VirtualBackgroundController vc) {
        m_vc = vc;
    }
    
    public SurfaceView getSurfaceView() {
        if (null != m_vc) {
            return m_vc.getSurfaceView();
        }
        return null;
    }
    
    public SurfaceHolder getSurfaceHolder() {
        if (null != m_vc) {
            return m_vc.getSurfaceHolder();
        }
        return null;
    }
    
    public void checkCameraViewSize(int cameraWidth, int cameraHeight) {
        if (null != m_vc) {
            m_vc.checkCameraViewSize(cameraWidth, cameraHeight);
        }
    }
    
    public boolean isInVirtualBackgroundActivity() {
        return (null != m_vc);
    }
    
    /**
     * A blurred background counts as in use, because its path is BLURRED_URL and so not empty.
     */
    public boolean isUsingVirtualBackground() {
        if (getVirtualBgPermission() != PERMISSION_NONE) 
            return !m_currentBgPath.isEmpty();
        else 
            return false;
    }
    
    public String getDownloadBgFilePath(String strURL) {
        if (strURL.isEmpty()) {
            return "";
        }

        int nIndex = strURL.lastIndexOf(".");
        if (nIndex == -1 || nIndex == strURL.length() - 1 || nIndex < strURL.lastIndexOf("/")) {
            return "";
        }
        
        String strPath = VPUtils.getVPLocalDir(VBDir);
        strPath += MD5.stringMD5(strURL).toLowerCase();
        strPath += strURL.substring(nIndex, strURL.length());
        return strPath;
    }
    
    public String getVirtualBackgroundPath() {
        return m_currentBgPath;
    }
    
    /**
     * An empty path or no permission clears both blur and image in the engine, while
     * CUSTOMIZED_URL returns without changing anything. Any other path is decoded as ARGB_8888 and
     * its raw pixels passed on; for example a 1280x720 image gives 1280*720*4 = 3,686,400 bytes.
     */
    public void setVirtualBackground(String strPath, int bgType) {
        if (strPath.isEmpty() || (getVirtualBgPermission() == PERMISSION_NONE)) {
            m_currentBgPath = "";
            m_currentBgType = VBG_NONE;
            MeetingMgr.getInstance().m_avEngine.SetVirtualBackgroundBlurred(false);
            MeetingMgr.getInstance().m_avEngine.SetVirtualBackground(null, 0, 0, 0);
        } else if (strPath.equals(BLURRED_URL)) { 
            m_currentBgPath = strPath;
            m_currentBgType = VBG_BLURRED;
            MeetingMgr.getInstance().m_avEngine.SetVirtualBackgroundBlurred(true);
            MeetingMgr.getInstance().m_avEngine.SetVirtualBackground(null, 0, 0, 0);
        } else if (strPath.equals(CUSTOMIZED_URL)) {
            return;
        } else {
            try {
                // Path and type are set before decoding so that a failure below can reset them
                // through the recursive clear.
                m_currentBgPath = strPath;
                m_currentBgType = bgType;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeFile returns null for a missing or unreadable file; the call on the next
                // line then throws, and the catch below clears the background.
                Bitmap bitmap = BitmapFactory.decodeFile(strPath, options);
                int dataBytes= bitmap.getByteCount();
                ByteBuffer buffer = ByteBuffer.allocate(dataBytes);
                bitmap.copyPixelsToBuffer(buffer);
                byte[] data = buffer.array();
                
                MeetingMgr.getInstance().m_avEngine.SetVirtualBackgroundBlurred(false);
                MeetingMgr.getInstance().m_avEngine.SetVirtualBackground(data, dataBytes, bitmap.getWidth(), bitmap.getHeight());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();   
                setVirtualBackground("", VBG_NONE);
            }catch (Exception e) {
               e.printStackTrace();
               setVirtualBackground("", VBG_NONE);
            }
        }
    }
    
    public boolean getUseGPU() {
        return m_bUsingGPU;
    }
    
    /**
     * Besides returning the saved path, this loads the saved GPU flag and type into the fields;
     * with no main activity it returns "" and leaves them unchanged.
     */
    public String queryVirtualBackgroundPathConfig() {
        Activity mainActivity = iMeetingApp.getInstance().getMainActivity();
        if (null == mainActivity) {
            return "";
        }
        
        String path = getVirtualBgKey();
        SharedPreferences cfg = mainActivity.getSharedPreferences(path, Context.MODE_PRIVATE);
        m_bUsingGPU = cfg.getBoolean(VBUseGPUKey, true);
        m_currentBgType = cfg.getInt(VBTypeKey, VBG_NONE);
        return mainActivity.getSharedPreferences(path, Context.MODE_PRIVATE).getString(VBPathKey, "");
    }
    
    /**
     * Defaults to GPU when nothing is saved; with no main activity the current in-memory flag is
     * returned.
     */
    public boolean queryVirtualBackgroundGPUConfig() {
        Activity mainActivity = iMeetingApp.getInstance().getMainActivity();
        if (null == mainActivity) {
            return m_bUsingGPU;
        }
        
        String path = getVirtualBgKey();
        SharedPreferences cfg = mainActivity.getSharedPreferences(path, Context.MODE_PRIVATE);
        return cfg.getBoolean(VBUseGPUKey, true);
    }
    
    public int queryVirtualBackgroundTypeConfig() {
        Activity mainActivity = iMeetingApp.getInstance().getMainActivity();
        if (null == mainActivity) {
            return VBG_NONE;
        }
        
        String path = getVirtualBgKey();
        SharedPreferences cfg = mainActivity.getSharedPreferences(path, Context.MODE_PRIVATE);
        return cfg.getInt(VBTypeKey, VBG_NONE);
    }
    
    /**
     * Writes path, GPU flag and type together with commit, which writes synchronously before
     * returning.
     */
    public void saveVirtualBackgroundConfig() {
        Activity mainActivity = iMeetingApp.getInstance().getMainActivity();
        if (null == mainActivity) {
            return;
        }
        
        SharedPreferences cfg = mainActivity.getSharedPreferences(getVirtualBgKey(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cfg.edit();
        editor.putString(VBPathKey, m_currentBgPath);
        editor.putBoolean(VBUseGPUKey, m_bUsingGPU);
        editor.putInt(VBTypeKey, m_currentBgType);
        editor.commit();
    }
    
    public boolean needLoadConfig() {
        return !m_configLoaded;
    }

    /**
     * Cleared choices include a downloaded background when no green-screen URL is configured and a
     * local image for an attendee with PERMISSION_NOLOCAL. With PERMISSION_NONE nothing is read
     * and the empty path clears the engine.
     */
    public void loadConfig() {
        String currentPath = "";
        int bgType = VBG_NONE;
        int permission = getVirtualBgPermission();
        if (permission != PERMISSION_NONE) {
            currentPath = queryVirtualBackgroundPathConfig();
            // Runs before setVirtualBackground so the segmentation variant is initialized and
            // chosen in the engine before a background is applied.
            setUseGPU(queryVirtualBackgroundGPUConfig());
            bgType = queryVirtualBackgroundTypeConfig();
            if (GlobalSetting.getInstance().m_strGreenScreenURL.isEmpty() && bgType == VBG_DOWNLOADED) {
                currentPath = "";
                bgType = VBG_NONE;
            } else if (permission == PERMISSION_NOLOCAL && bgType == VBG_LOCALED){
                currentPath = "";
                bgType = VBG_NONE;
            }
        }
        
        setVirtualBackground(currentPath, bgType);            
        m_configLoaded = true;
    }
    
    public void setActivityStarted(boolean status) {
        m_activityStarted = status;
    }
    
    public boolean getActivityStarted() {
        return m_activityStarted;
    }
    
    public void setParentActivity(Activity activity) {
        m_parentActivity = activity;
    }
    
    /**
     * Finishes the background screen and then its parent, unless the parent is already finishing
     * or is an IMainActivity.
     */
    public void endVBActivity(Activity vbActivity) {
        Activity mainActivity = m_parentActivity;
        vbActivity.finish();
        if (null != mainActivity && !mainActivity.isFinishing() 
                && !(mainActivity instanceof IMainActivity)) {
            mainActivity.finish();
        }
    }

    /**
     * Starts resource setup for the chosen variant before telling the engine which one to use.
     */
    public void setUseGPU(boolean useGPU) {
        m_bUsingGPU = useGPU;
        initHumansegRes();
        MeetingMgr.getInstance().m_avEngine.SetHumansegUseGPU(m_bUsingGPU);
    }
    
    public void initHumansegRes() {
        HumansegHelper hsHelper = (m_bUsingGPU ? m_hsHelperGPU : m_hsHelper);
        hsHelper.init();
    }
    
    /**
     * Does nothing if a download is already running, because downloadConfig checks m_bDownLoading.
     */
    public void stratDownload() {
        downloadConfig();
    }
    
    /**
     * Only clears the flag: config retries and the scene loop check it between steps, so a
     * transfer already in progress runs to its end.
     */
    public void stopDownload() {
        m_bDownLoading = false;
    }
    
    /**
     * Decodes each png, jpg or jpeg file in the user's custom folder and compares it with
     * Bitmap.sameAs, which checks size, config and pixel data, not the file name.
     */
    public boolean isBitmapExists(Bitmap bitmap) {
        if (null == bitmap) {
            return false;
        }
        String dirPath = getCustomizedBgDirPath();
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) {
                String path = dirPath + file.getName();
                if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap savedBitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap.sameAs(savedBitmap)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Each user gets a separate folder: VirtualBackground/VirtualBgCustomized/<web user id>/ under
     * the app's local directory.
     */
    public String getCustomizedBgDirPath() {
        String strCustomizedDir = VPUtils.getVPLocalDir(VBDir + File.separator 
                + VBCustomizedDir + File.separator + String.format("%d", MeetingMgr.myWebUserID()) + File.separator);
        VPLog.logI("strCustomizedDir = %s", strCustomizedDir);
        return strCustomizedDir;
    }
    
    public void deleteLocalImg(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
    
    /**
     * Only attendees are limited: m_nStuVirtualBKG 1 gives PERMISSION_NOLOCAL, 2 gives
     * PERMISSION_ALL, and 0 or any other value gives PERMISSION_NONE. Every other user gets
     * PERMISSION_ALL.
     */
    public int getVirtualBgPermission() {
        int permission = PERMISSION_ALL;
        if (UserMgr.getInstance().isAttendee()) {
            int type = GlobalSetting.getInstance().m_nStuVirtualBKG;
            switch (type) {
                case 0:
                default: {
                    permission = PERMISSION_NONE;
                }
                break;      
                    
                case 1: {
                    permission = PERMISSION_NOLOCAL;
                }
                break;     
                
                case 2: {
                    permission = PERMISSION_ALL;
                }
                break;                
            }
        }
        
        return permission;
    }
    
    private void downloadConfig() {
        // Only one download runs at a time; downloadSence clears the flag when the list is done.
        if (m_bDownLoading) {
            return;
        }

        m_bDownLoading = true;
        Thread thread = new Thread() {
            public void run() {
                // Holding the list's lock keeps a second download thread from clearing or filling
                // m_urls while this one uses it.
                synchronized (m_urls) {
                    String strPath = VPUtils.getVPLocalDir(VBDir);
                    String strConfigPath = strPath + VBCfgName;

                    // The old config is deleted first, so the parse below reads only this run's
                    // download.
                    if (VPUtils.isFilePathExists(strConfigPath)) {
                        VPUtils.deleteFolderFile(strConfigPath, true);
                    }

                    String strURL = GlobalSetting.getInstance().m_strGreenScreenURL;
                    boolean bSuccess = false;
                    // Up to three attempts, with an early stop if stopDownload clears the flag.
                    for (int i = 0; i < 3 && m_bDownLoading; ++i) {
                        if (VPUtils.downloadURL(strURL, strConfigPath, "")) {
                            bSuccess = true;
                            break;
                        }
                    }

                    if (bSuccess) {
                        loadSenceConfig(strConfigPath, m_urls);
                        List<String> obj = new ArrayList<String>(m_urls);
                        Message msg_loaditem = m_DownloadHandler.obtainMessage(MSG_LOAD_ITEM, obj);
                        m_DownloadHandler.sendMessage(msg_loaditem);
                        // Scene images are fetched on this same thread after the URL list has been
                        // posted to the UI.
                        downloadSence(m_urls);
                    } else {
                        VPLog.logE("download config faild. url=%s", strURL);
                    }
                }
            }
        };

        // Recorded before start so that downloadSence on this thread already matches
        // m_downloadThread.
        m_downloadThread = thread;
        thread.start();
    }
    
    /**
     * Walks the URLs in order and posts MSG_UPDATE_ITEM for each, even when its download failed.
     * The loop ends when the list is used up, the flag is cleared, or a newer thread replaces this
     * one.
     */
    private void downloadSence(final List<String> urls) {
        int nCount = 0;
        while (m_bDownLoading && Thread.currentThread() == m_downloadThread) {
            if (nCount >= urls.size()) {
                m_bDownLoading = false;
                break;
            }
            
            String strURL = urls.get(nCount);
            String strPath = getDownloadBgFilePath(strURL);
            // An invalid URL is still reported unless empty, so its item can be refreshed, and
            // then skipped.
            if (strPath.isEmpty()) {
                if (!strURL.isEmpty()) {
                    Message msg_update = m_DownloadHandler.obtainMessage(MSG_UPDATE_ITEM, strURL);
                    m_DownloadHandler.sendMessage(msg_update);
                }
                ++nCount;
                VPLog.logE("invalid url. url=%s", strURL);
                continue;
            }

            boolean bSuccess = false;
            // Files are named by URL hash, so an existing file is treated as cached and not
            // downloaded again.
            if (VPUtils.isFilePathExists(strPath)) {
                bSuccess = true;
            } else {
                for (int i = 0; i < 3; ++i) {
                    if (VPUtils.downloadURL(strURL, strPath, "")) {
                        bSuccess = true;
                        break;
                    }
                }
            }
            
            if (!bSuccess) {
                VPLog.logI("download faild. url=%s", strURL);
            }
            
            ++nCount;
            Message msg_update = m_DownloadHandler.obtainMessage(MSG_UPDATE_ITEM, strURL);
            m_DownloadHandler.sendMessage(msg_update);
        }
    }
    
    /**
     * Expects {"scene": ["url", ...]}. The list is cleared first, so a missing file, bad JSON or a
     * missing "scene" array leaves it empty; a non-string entry throws and keeps only the entries
     * read before it.
     */
    private void loadSenceConfig(String strConfigPath, List<String> urls) {
        try {    
            urls.clear();
            
            String strConfig = "";   
            File file = new File(strConfigPath);
            if (file.exists()) {
                FileInputStream input = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(input, "UTF-8");
                // The buffer is sized from the stream's available byte count and filled by a
                // single read.
                char[] inputBuffer=new char[input.available()];  
                reader.read(inputBuffer);
                reader.close();  
                input.close();
                strConfig = new String(inputBuffer);
            }
            
             JSONObject json = new JSONObject(strConfig);
             JSONArray array = json.getJSONArray("scene");
             for (int i = 0; i < array.length(); ++i) {
                 urls.add((String)array.get(i));
             }
          } catch (Exception e ) {
             e.printStackTrace();
          }
    }
    
    /**
     * For web user ID 42 this gives "VirtualBackground42", so each user's settings live in a
     * separate preferences file.
     */
    private String getVirtualBgKey() {
        return VBKey + String.format("%d", MeetingMgr.myWebUserID());
    }

    /**
     * Runs the engine's one-time segmentation setup for one variant; m_bIniting blocks a second
     * start while the thread runs.
     */
    class HumansegHelper {
        private boolean m_bIniting = false;
        private boolean m_bInited = false;
        private boolean m_bUseGPU = true;
        
        HumansegHelper(boolean bUseGPU) {
            m_bUseGPU = bUseGPU;
        }
        
        public void init() {
            // m_bInited comes from the engine's result, so a failed setup leaves it false and a
            // later init call tries again.
            if (m_bIniting || m_bInited) {
                return;
            }
            
            if (!isSupport()) {
                return;
            }
            
            if (null == iMeetingApp.getInstance().getMainActivity()) {
                return;
            }

            m_bIniting = true;
            new Thread(){
                public void run() {
                    int nStart = VPUtils.timeGetTime();
                    VPLog.logI("begin humanseg init.");
                    
                    // The main activity is looked up again inside the thread to get the
                    // AssetManager the engine loads its resources from.
                    AssetManager mgr = iMeetingApp.getInstance().getMainActivity().getAssets();
                    m_bInited = MeetingMgr.getInstance().m_avEngine.InitHumanSegRes(mgr, m_bUseGPU);

                    int nEnd = VPUtils.timeGetTime();
                    VPLog.logI("end humanseg init. cost=%d", nEnd - nStart);
                    
                    m_bIniting = false;
                }
            }.start();
            
            VPLog.logI("Start humanseg init thread.");
        }
    };
}
