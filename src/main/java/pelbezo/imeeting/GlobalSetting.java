/*
 * Holds one process-wide set of client settings as public mutable fields on a single instance that
 * is created eagerly and reached through getInstance. Callers read and write the fields directly.
 * myInit puts every field back to the value its own declaration gives. isRemoteEducationMode is
 * the only derived query, and it compares m_clientType against a constant. The int constants
 * declared next to m_clientType and m_nUIType are the values named for those two fields.
 */
package pelbezo.imeeting;

/**
 * GlobalSetting Class
 */

public class GlobalSetting {

    /**
     * Defaults to ClientType_RemoteEducation. That is the one value for which
     * isRemoteEducationMode answers true; ClientType_Meeting or any other number makes it false.
     */
    public int m_clientType = ClientType_RemoteEducation;
    public static final int ClientType_RemoteEducation = 1;
    public static final int ClientType_Meeting = 2;
    public boolean m_bUseMultiServer = false;
    public String m_strUnitInfo = "";           //单位
    public String m_strClassInfo = "";          //班级
    public String m_strClassInfo2 = "";         //备用信息项
    public int m_nChatClass = 0;          //聊天权限
    public boolean m_bH5PPTUseServer = false;
    public String m_strContactInfo = "";        //联系方式
    public String m_strMeetingName = "测试课堂";
    public boolean m_bHasLoginDotTXTFile = false;
    public boolean m_bHasUrlLoginDotTXTFile = false;
    public String m_strProjectName = "SelmeLia";

    /**
     * Despite its b prefix this is an int, not a boolean, so callers compare it with numbers; it
     * starts at 0 and myInit resets it to 0.
     */
    public int m_bShowUserCount = 0;            //是否显示参会人数

    public String m_strSnapUploadURL = "";      //快照Url
    public String m_strEvaluateURL = "";        //点评Url
    public String m_strSMSTempletURL = "";      //SMS TempURl

    public int m_dwClassAutoLock = 0;           //自动锁定

    public int m_dwShowUserCount = 0;           //用户列表显示用户数量

    /**
     * Starts as UIType_KeHou (1). The constants below run 1 to 5 in declaration order, and
     * UIType_End is the value after UIType_TongBu.
     */
    public int m_nUIType = UIType_KeHou;
    public static final int UIType_KeHou = 1;
    public static final int UIType_ZeroBook = 2;//零本逻辑
    public static final int UIType_LanDing = 3;
    public static final int UIType_TongBu = 4;
    public static final int UIType_End = 5;
    public int m_nTVUIMode = 1;                 //0 但条模式,1 多条模式

    public String m_strClassMarkURL = "";       //随堂标记
    public String m_strDocURL = "";             //文档入口
    /**
     * Starts at -1 rather than 0, and myInit restores -1, so a freshly reset instance can be told
     * apart from one holding a student number of 0.
     */
    public int m_dwStudentNumber = -1;          //学号
    public String m_strUserRosterURL = "";      //花名册URL

    public String m_strGiftURL = "";            //礼物URL
    public String m_strGiftToken = "";          //礼物Token

    public int m_nProxyAllocType = 0;          //获取代理分配方式
    public boolean m_bDisableLowFlow = false;        //取消低流量
    public boolean m_bShowUserList = false;        //显示用户列表
    public boolean m_bRandomLogin = false;       //随机登录
    public boolean m_bDocHighSpeed = false;      //开启文档高速传输显示
    public String m_strSensitiveWordsURL = "";  //敏感词路径

    public String m_strSTick = "";              //sTick(增强)
    public String m_strSKey = "";               //sKey  (增强)

    public boolean m_bHighVideoQuality = true;     //高清视频质量
    public int m_dwVideoVerifyInterval = 0;     //视频校验间隔
    public String m_strIntegrationEventInfoURL = ""; //云因子 接口url
    public String m_strClassBeginOverEnable = "";//是否开启上下课签到
    public String m_strClassTestPublishRank = "";//课堂考试安排是否生成排名
    public String m_strGreenScreenURL = "";     // 虚拟背景图路径
    /**
     * Only 0, 1 and 2 are described in the comment; the default 2 is restored by myInit.
     */
    public int m_nStuVirtualBKG = 2;            // 虚拟背景编辑限制，0表示不可用，1表示可编辑，2表示不可编辑(默认为2)
    public int m_nCCStudyMode = 0;              // CC学习模式
    public int m_nMaxSpeakerMan = 12;           // 发言人数
    public int m_nMaxOpenSendVideoNum = 9; //最大可以开启的人数
    public int m_dwAllowOpenSelfAV = 0;         // 允许打开自身音视频或画笔(0 不允许 1 允许发言状态都可以 2 必须是发言状态才可以操作 ...),用户列表和聊天提示语是否需要展示“只有授予发言才可以操作”
    public boolean m_bAutoOpenMic = false;      // 随堂学管理员恢复定时少主窗口，自动开麦
    public int m_nVCtrl = 0;                    // 视频控制
    public int m_dwAllowHLS = 0;                // 文档多终端自动演示时，允许切换文档
    public int m_dwVideoNeedPermit = 0;         // 设置视频是否需要发言权限
    public boolean m_bH264Only = false;                 // 只使用H264视频编码

    public int m_nDenyChatRecall = 0;           // 是否允许聊天记录撤回 0允许   1不允许


    /**
     * Built during class initialisation, and the private constructor blocks any second instance.
     * Values written here stay for the life of the class unless myInit is called.
     */
    private static GlobalSetting _instance = new GlobalSetting();
    private GlobalSetting()
    {
    }
    public static GlobalSetting getInstance()
    {
        return _instance;
    }

    /**
     * Resets each field to the same value as its initializer, including m_bHighVideoQuality back
     * to true and m_nMaxSpeakerMan back to 12. Any new field must be added here as well, or a
     * reset will leave its old value behind.
     */
    public void myInit()
    {
        m_clientType = ClientType_RemoteEducation;
        m_bH5PPTUseServer = false;
        m_bAutoOpenMic = false;
        m_nMaxSpeakerMan = 12;
        m_nMaxOpenSendVideoNum = 9;
        m_bHasLoginDotTXTFile = false;
        m_bHasUrlLoginDotTXTFile = false;
        m_bUseMultiServer = false;
        m_strUnitInfo = "";
        m_strClassInfo = "";
        m_strClassInfo2 = "";
        m_nChatClass = 0;
        m_strContactInfo = "";
        m_strMeetingName = "测试课堂";
        m_strProjectName = "SelmeLia";
        m_bShowUserCount = 0;
        m_strSnapUploadURL = "";
        m_strEvaluateURL = "";
        m_dwClassAutoLock = 0;
        m_dwShowUserCount = 0;
        m_nUIType = UIType_KeHou;
        m_nTVUIMode = 1;
        m_strClassMarkURL = "";
        m_strDocURL = "";
        m_dwStudentNumber = -1;
        m_strUserRosterURL = "";
        m_strSMSTempletURL = "";
        m_strGiftURL = "";
        m_strGiftToken = "";
        m_nProxyAllocType = 0;
        m_bDisableLowFlow = false;
        m_bShowUserList = false;
        m_bRandomLogin = false;
        m_bDocHighSpeed = false;
        m_strSensitiveWordsURL="";
        m_strSTick = "";
        m_strSKey = "";
        m_bHighVideoQuality = true;
        m_dwVideoVerifyInterval = 0;
        m_strIntegrationEventInfoURL = "";
        m_strClassBeginOverEnable = "";
        m_strClassTestPublishRank = "";
        m_strGreenScreenURL = "";
        m_nStuVirtualBKG = 2;
        m_nCCStudyMode = 0;
        m_dwAllowOpenSelfAV = 0;
        m_nVCtrl = 0;
        m_dwAllowHLS = 0;
        m_dwVideoNeedPermit = 0;
        m_bH264Only = false;
        m_nDenyChatRecall = 0;
    }

    public boolean isRemoteEducationMode()
    {
        // Example: after m_clientType = ClientType_Meeting (2) this returns false; after myInit it
        // returns true again.
        return m_clientType == ClientType_RemoteEducation;
    }
}
