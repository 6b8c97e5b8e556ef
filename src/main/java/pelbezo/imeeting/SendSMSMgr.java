/*
 * Coordinates the SMS reminders a manager or assistant can send to meeting users who have not
 * arrived or who went offline. statisticsSMSSendSets sorts roster and screen-monitor users into
 * two ID sets. doDownloadTemplet fetches the message template on a background thread.
 * checkShowSMSTemplet raises m_bShowTemplet once both of those steps have finished, or once either
 * has failed. doSendSMS submits the chosen set, and checkSendResult raises m_bShowResult. Retries
 * on both paths share m_TryTimes and call back into the same method until it exceeds
 * m_MaxTryTimes; every outcome is reported to the attached activity through setInterfaceResult.
 */
package pelbezo.imeeting;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import pelbezo.common.MD5;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.viewcontroller.StudentManagerActivityHD;

public class SendSMSMgr {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same sets and flags.
     */
    private static SendSMSMgr _instance = new SendSMSMgr();
    public static SendSMSMgr getInstance()
    {
        return _instance;
    }

    /**
     * Optional view; every use is null-checked. Without it, the SMS type falls back to
     * SMS_DOWNLOAD_TEMPLET, so template parsing yields an empty template and doSendSMS builds a
     * template query.
     */
    private StudentManagerActivityHD m_Act = null;

    public void setAct(StudentManagerActivityHD act)
    {
        m_Act = act;
    }

    private String          m_strSmsURL = "";                                       // 短信接口地址
    /**
     * One counter shared by template download and SMS submit; it is reset to 0 by every terminal
     * branch of checkShowSMSTemplet and checkSendResult.
     */
    private int             m_TryTimes = 0;                                         // 重试次数
    /**
     * A path reports failure only once the counter exceeds this value, so with 5 there are six
     * attempts, counts 0 through 5.
     */
    private int             m_MaxTryTimes = 5;                                      // 最大重试次数
    private String          m_csSMSTemplet = "";                                    // 短信模板内容
    /**
     * Filled by statisticsSMSSendSets with non-roster users whose monitor entry has dwUserID 0;
     * sent as the userIdList for SMS_SUBMIT_OFFLINE.
     */
    private Set<Long>       m_OfflineWebIDSet = new HashSet<Long>();                // 未在线用户id
    /**
     * Filled with users marked bRosterUser during statistics; sent as the userIdList for
     * SMS_SUBMIT_NOTARRIVE.
     */
    private Set<Long>       m_NotArriveWebIDSet = new HashSet<Long>();              // 尚未到场用户id
    /**
     * Set by statisticsSMSSendSets and m_bGetTemplet by the download thread; checkShowSMSTemplet
     * needs both before it reports success.
     */
    private boolean         m_bCalcUserComplete = false;                            // 统计用户信息完毕
    private boolean         m_bGetTemplet = false;                                  // 获取短信模板成功
    private boolean         m_bSendSMSSuccess = false;                              // 发送短信请求成功
    private boolean         m_bShowTemplet = false;                                 // 需要显示模板
    private boolean         m_bShowResult = false;                                  // 需要显示结果
    private boolean         m_bFrequently = false;                                  // 发送短信过于频繁
    private boolean         m_bEnableModule = true;                                 // 模块是否启用

    public static final String VPUR_ERROR                                           = "errcode";                // 错误码
    public static final String VPUR_TEMPLET_NOTARRIVE                               = "smstempletnotarrive";    // 尚未到场短信模板
    public static final String VPUR_TEMPLET_OFFLINE                                 = "smstempletoffline";      // 离开会议短信模板

    /**
     * Error code compared against errCode[0] after a failed request: requestToHttp then skips the
     * HttpDNS retry, and doSendSMS stops retrying and raises m_bFrequently.
     */
    public static final int OPERATOR_FREQUENTLY                                     = 402;                      // 访问过于频繁

    /**
     * Values passed to the activity's setInterfaceResult.
     */
    public static final int INTERFACE_RESULT_UNKNOWN                                = 0;                        // 接口返回未知
    public static final int INTERFACE_RESULT_ERROR                                  = 1;                        // 接口返回错误
    public static final int INTERFACE_RESULT_SUCCESS                                = 2;                        // 接口返回成功

    /**
     * Values returned by the activity's getSMSType; doSendSMS maps them to the SMS_SUBMIT_*
     * operations and loadJsonInternal uses them to pick the template key.
     */
    public static final int SMS_TYPE_NOTARRIVE                                      = 1;                        // 尚未到场短信
    public static final int SMS_TYPE_OFFLINE                                        = 2;                        // 离开会议短信

    public static final String WND_SMS_NOTARRIVE                                    = "SmsNotArrive";           // 尚未到场短信请求接口
    public static final String WND_SMS_OFFLINE                                      = "SmsOffline";             // 离开会议短信请求接口

    /**
     * Operation codes accepted by getURL; any other value produces only the base URL followed by
     * "&".
     */
    public static final int SMS_DOWNLOAD_TEMPLET                                    = 0;                        // 请求短信模板
    public static final int SMS_SUBMIT_NOTARRIVE                                    = 1;                        // 提交尚未到场短信请求
    public static final int SMS_SUBMIT_OFFLINE                                      = 2;                        // 提交离开会议短信请求

    public static final String VERIFYKEY                                            = "YOUR_VERIFY_KEY";      // 校验密钥

    public void setEnableModule(boolean bEnable)
    {
        m_bEnableModule = bEnable;
    }

    /**
     * Only fills the URL when it is empty, so a URL already set survives; the retry limit and
     * counter are reset every time.
     */
    public void myInit()
    {
        if(m_strSmsURL.isEmpty())
        {
            m_strSmsURL = GlobalSetting.getInstance().m_strSMSTempletURL;
        }

        m_MaxTryTimes = 5;
        m_TryTimes = 0;
    }

    public void startInital()
    {
        if(!m_bEnableModule)
            return;

        VPLog.log("startInital");
        myInit();
    }

    /**
     * myInit runs before clearAllInfo, which empties m_strSmsURL again, so isSmsUsable stays false
     * until startInital reloads the URL.
     */
    public void leaveMeeting()
    {
        myInit();
        clearAllInfo();
    }

    /**
     * Usable only when an SMS URL is configured and the local user is a manager or assistant.
     */
    public boolean isSmsUsable()
    {
        if(m_strSmsURL.isEmpty() || !UserMgr.getInstance().isManagerOrAssister())
            return false;
        else
            return true;
    }

    // md5(参数串+校验密钥)，结果转小写
    private String getVerifyKey(String strVerify)
    {
        return MD5.stringMD5(strVerify + VERIFYKEY).toLowerCase();
    }

    // 根据类型获取url
    private String getURL(int type)
    {
        // Besides yielding no request, this guards the substring call below, which would throw on
        // an empty base URL.
        if(m_strSmsURL.isEmpty())
            return "";

        int dwMeeting = MeetingMgr.getInstance().meetingID();
        short sw = MeetingMgr.getInstance().timesID();
        long ullWebUserID = MeetingMgr.getInstance().myWebUserID();
        String strURL = "";

        switch (type)
        {
            case SMS_DOWNLOAD_TEMPLET:
            {
                // The signed string is the query values joined with no separators, in the same
                // order as in the query, so the server can rebuild it. "%2C" is the
                // percent-encoded comma that separates the two template keys.
                String strVerify = getVerifyKey(String.format("%d%d%d%s%s", SMS_TYPE_NOTARRIVE, dwMeeting, sw, ullWebUserID, VPUR_TEMPLET_NOTARRIVE + "%2C" + VPUR_TEMPLET_OFFLINE));
                strURL = String.format("type=%d&cid=%d&timesid=%d&userid=%d&key=%s&templet=%s", SMS_TYPE_NOTARRIVE, dwMeeting, sw, ullWebUserID, strVerify, VPUR_TEMPLET_NOTARRIVE + "%2C" + VPUR_TEMPLET_OFFLINE);
            }break;
            case SMS_SUBMIT_NOTARRIVE:
            {
                // HashSet iteration order is unspecified, so the ID order in the list can vary
                // between runs; it is the same string that is signed and sent.
                Iterator it = m_NotArriveWebIDSet.iterator();
                String userIdList = "";
                while (it.hasNext())
                {
                    // "%%2C" makes format emit a literal "%2C", so each ID is followed by an
                    // encoded comma. For example, IDs 7 and 9 give "7%2C9%2C", trailing separator
                    // included; an empty set gives "".
                    userIdList += String.format("%d%%2C", it.next());
                }

                String strVerify = getVerifyKey(String.format("%d%d%d%d%s", SMS_TYPE_OFFLINE, dwMeeting, sw, ullWebUserID, userIdList));
                strURL = String.format("type=%d&cid=%d&timesid=%d&senderuserid=%d&key=%s&userIdList=%s", SMS_TYPE_OFFLINE, dwMeeting, sw, ullWebUserID, strVerify, userIdList);
            }break;
            case SMS_SUBMIT_OFFLINE:
            {
                Iterator it = m_OfflineWebIDSet.iterator();
                String userIdList = "";
                while (it.hasNext())
                {
                    userIdList += String.format("%d%%2C", it.next());
                }

                // This request type is the literal 3, written directly into both the signed string
                // and the query.
                String strVerify = getVerifyKey(String.format("3%d%d%d%s", dwMeeting, sw, ullWebUserID, userIdList));
                strURL = String.format("type=3&cid=%d&timesid=%d&senderuserid=%d&key=%s&userIdList=%s", dwMeeting, sw, ullWebUserID, strVerify, userIdList);
            }break;
            default:break;
        }

        // If the base URL already ends in "?", the query is appended directly; otherwise it is
        // joined with "&", which assumes the base already has a query part.
        String strLastWord = m_strSmsURL.substring(m_strSmsURL.length()-1);
        return (strLastWord.compareTo("?") == 0) ? String.format("%s%s", m_strSmsURL, strURL) : String.format("%s&%s", m_strSmsURL, strURL);
    }

    // 统计离开会议和尚未到场的用户集合
    public void statisticsSMSSendSets()
    {
        // Both sets are rebuilt from scratch on every call, so a user who has since arrived or
        // come back online drops out.
        m_NotArriveWebIDSet.clear();
        m_OfflineWebIDSet.clear();

        Set<Long> webIDSet = new HashSet<Long>();
        UserRosterMgr.getInstance().getAllUser(webIDSet);
        // This is ScreenMonitorMgr's own map, not a copy, so the placeholder entries added below
        // stay in that manager's state after this call.
        Map<Long, ScreenMonitorMgr.UserStatInfo> allUserStatInfos = ScreenMonitorMgr.getInstance().m_AllUserStatInfoMap;

        // 查找花名册中没有开额外开启屏幕监控的用户，并加入数组中
        Iterator webit = webIDSet.iterator();
        while (webit.hasNext())
        {
            long ullWebUserID = (long)webit.next();
            // Roster users with no monitoring statistics get a zeroed placeholder flagged
            // bRosterUser, which later places them in the not-arrived set.
            if(!allUserStatInfos.containsKey(ullWebUserID))
            {
                ScreenMonitorMgr.UserStatInfo userStatInf = new ScreenMonitorMgr.UserStatInfo();
                userStatInf.csNickName = UserMgr.getInstance().getUserNickNameByWebUserID(ullWebUserID);
                // Roster users whose nickname is unknown are skipped entirely, so they land in
                // neither set.
                if(userStatInf.csNickName.isEmpty())
                    continue;

                userStatInf.ullWebUserID = ullWebUserID;
                userStatInf.wAllCount = 0;
                userStatInf.wNoUsingCount = 0;
                userStatInf.wUserRollCallAttendTimes = 0;
                userStatInf.wUserRollCallSucessTimes = 0;
                userStatInf.bRosterUser = true;
                allUserStatInfos.put(ullWebUserID, userStatInf);
            }
        }

        Iterator it = allUserStatInfos.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<Long,ScreenMonitorMgr.UserStatInfo> entry = (Map.Entry<Long,ScreenMonitorMgr.UserStatInfo>)it.next();
            ScreenMonitorMgr.UserStatInfo stat = entry.getValue();

            ScreenMonitorMgr.MONITORQUICKINFO quickInf = ScreenMonitorMgr.getInstance().getScreenMonitorInfo(stat.ullWebUserID);
            // Roster placeholders count as not arrived. Other users count as offline only when
            // their monitor info has dwUserID 0; everyone else is in neither set.
            if(stat.bRosterUser)
                m_NotArriveWebIDSet.add(stat.ullWebUserID);
            else if (quickInf.dwUserID == 0)
                m_OfflineWebIDSet.add(stat.ullWebUserID);
        }

        // Marks statistics as done, then lets checkShowSMSTemplet report success if the template
        // has already arrived.
        m_bCalcUserComplete = true;
        checkShowSMSTemplet();
    }

    // 获取未在线用户个数
    public int getOfflineUser()
    {
        return m_OfflineWebIDSet.size();
    }

    // 获取尚未到达用户个数
    public int getNotArriveUser()
    {
        return m_NotArriveWebIDSet.size();
    }

    // 请求短信接口
    private boolean requestToHttp(String strURL, Integer[] errCode, ByteBuffer[] content)
    {
        boolean bResult = false;
        bResult = VPUtils.doGetHTTPContent(strURL, "", errCode, content);
        if(!bResult)
        {
            // A rate-limit error ends the request immediately with no HttpDNS retry, so doSendSMS
            // can see 402 in errCode.
            if(errCode[0] == OPERATOR_FREQUENTLY)
                return false;

            // The returned map holds the rewritten URL under key 1 and a second argument under key
            // 2; when it is empty, the first failure stands.
            Map<Integer, String> request = VPUtils.getNewRequestURLForHttpDNS(strURL);
            if(request.isEmpty())
                return bResult;

            bResult = VPUtils.doGetHTTPContent(request.get(1), request.get(2), errCode, content);
        }

        return bResult;
    }

    // 下载短信模板
    public void doDownloadTemplet()
    {
        // A first attempt resets m_bCalcUserComplete; retries keep it. statisticsSMSSendSets must
        // therefore complete after a download starts, or the finished count is lost.
        m_csSMSTemplet = "";
        m_bShowTemplet = false;
        if (m_TryTimes == 0)
            m_bCalcUserComplete = false;
        m_bGetTemplet = false;
        // Once the counter has passed the limit, no request is made; checkShowSMSTemplet then sees
        // m_bGetTemplet false and reports INTERFACE_RESULT_ERROR.
        if (m_TryTimes > m_MaxTryTimes)
        {
            checkShowSMSTemplet();
            return;
        }

        final String strURL = getURL(SMS_DOWNLOAD_TEMPLET);
        // An empty URL returns without reporting any result, so no show flag is raised and the
        // flags cleared above stay cleared.
        if(strURL.isEmpty())
        {
            VPLog.logI("strURL.empty so STA_NULL");
            return;
        }

        VPLog.logI("strURL=%s", strURL);
        // The request runs off the calling thread. Each retry calls doDownloadTemplet again from
        // inside this thread, which starts a new thread.
        new Thread()
        {
            public void run()
            {
                Integer[] errCode = new Integer[]{0};
                ByteBuffer[] buffer = new ByteBuffer[1];
                boolean bGetHTTP = VPUtils.getHTTPContent(strURL, errCode, buffer);
                if (bGetHTTP)
                {
                    // The response body is decoded as GBK before it is parsed as JSON.
                    String strResult = new String(buffer[0].array(), Charset.forName("GBK"));
                    boolean bLoadSuccess = loadJsonInternal(strResult);

                    // A server errcode other than "0" still parses successfully but leaves the
                    // template empty, so it is retried the same way as a network failure.
                    if(!bLoadSuccess || m_csSMSTemplet.isEmpty())
                    {
                        ++m_TryTimes;
                        VPLog.logI("STA_DOWNLOADING m_TryTimes=%d", m_TryTimes);
                        doDownloadTemplet();
                    }
                    else
                    {
                        m_bGetTemplet = true;
                        checkShowSMSTemplet();
                    }
                }
                else
                {
                    ++m_TryTimes;
                    VPLog.logI("STA_DOWNLOADING m_TryTimes=%d", m_TryTimes);
                    doDownloadTemplet();
                }
            }
        }.start();
    }

    // 提交短信请求
    public void doSendSMS()
    {
        m_bShowResult = false;
        m_bSendSMSSuccess = false;
        m_bFrequently = false;
        // Defaults to the template operation when no activity is attached.
        int nType = SMS_DOWNLOAD_TEMPLET;
        if (m_Act != null)
        {
            nType = m_Act.getSMSType();
        }

        switch (nType)
        {
            case SMS_TYPE_NOTARRIVE:
                nType = SMS_SUBMIT_NOTARRIVE;
                break;
            case SMS_TYPE_OFFLINE:
                nType = SMS_SUBMIT_OFFLINE;
                break;
            default:
                nType = SMS_DOWNLOAD_TEMPLET;
                break;
        }

        // After the sixth failed attempt (count 6 > 5), checkSendResult takes its retry-limit
        // branch and reports INTERFACE_RESULT_ERROR.
        if (m_TryTimes > m_MaxTryTimes)
        {
            checkSendResult();
            return;
        }

        final String strURL = getURL(nType);
        if(strURL.isEmpty())
        {
            VPLog.logI("strURL.empty so STA_NULL");
            return;
        }

        VPLog.logI("strURL=%s", strURL);
        new Thread()
        {
            public void run()
            {
                Integer[] errCode = new Integer[]{0};
                ByteBuffer[] buffer = new ByteBuffer[1];
                // Unlike the template download, this goes through requestToHttp, which may make a
                // second request via HttpDNS.
                boolean bSendRequest = requestToHttp(strURL, errCode, buffer);
                if (bSendRequest)
                {
                    m_bSendSMSSuccess = true;
                    checkSendResult();
                }
                else
                {
                    // A rate-limit response is reported at once instead of being retried; any
                    // other failure increments the counter and resubmits.
                    if(errCode[0] == OPERATOR_FREQUENTLY)
                    {
                        m_bFrequently = true;
                        checkSendResult();
                    }
                    else
                    {
                        ++m_TryTimes;
                        VPLog.logI("STA_DOWNLOADING m_TryTimes=%d", m_TryTimes);
                        doSendSMS();
                    }
                }
            }
        }.start();
    }

    private void checkShowSMSTemplet()
    {
        // If the user statistics failed, the dialog is shown with an error result right away, no
        // matter what state the download or statistics are in.
        if(ScreenMonitorMgr.getInstance().isGetUserStatFailed())
        {
            if(m_Act != null)
                m_Act.setInterfaceResult(INTERFACE_RESULT_ERROR);
            m_bShowTemplet = true;
            m_bCalcUserComplete = false;
            m_bGetTemplet = false;
            m_TryTimes = 0;
            return;
        }

        // Waits while neither step has finished and the counter is below the limit. When the
        // counter equals the limit, execution continues, but neither branch below changes
        // anything.
        if(!m_bCalcUserComplete && !m_bGetTemplet && m_TryTimes < m_MaxTryTimes)
            return;

        // Success needs both the template and the statistics; whichever finishes first returns
        // here and does nothing, and the later one completes it.
        if(m_bGetTemplet)
        {
            if (m_bCalcUserComplete)
            {
                if(m_Act != null)
                    m_Act.setInterfaceResult(INTERFACE_RESULT_SUCCESS);
                m_bShowTemplet = true;
                m_bCalcUserComplete = false;
                m_bGetTemplet = false;
                m_TryTimes = 0;
            }
        }
        else
        {
            // Download failure is reported only past the limit, and only when the template was not
            // obtained.
            if (m_TryTimes > m_MaxTryTimes)
            {
                if(m_Act != null)
                    m_Act.setInterfaceResult(INTERFACE_RESULT_ERROR);
                m_bShowTemplet = true;
                m_bCalcUserComplete = false;
                m_bGetTemplet = false;
                m_TryTimes = 0;
            }
        }
    }

    /**
     * Checks success first, then rate limiting, then retry exhaustion; if none applies, the call
     * does nothing and the retry already in progress continues.
     */
    private void checkSendResult()
    {
        if(m_bSendSMSSuccess)
        {
            if(m_Act != null)
                m_Act.setInterfaceResult(INTERFACE_RESULT_SUCCESS);
            m_bShowResult = true;
            m_bSendSMSSuccess = false;
            m_TryTimes = 0;
        }
        else if (m_bFrequently)
        {
            if(m_Act != null)
                m_Act.setInterfaceResult(INTERFACE_RESULT_ERROR);
            m_bShowResult = true;
            m_bSendSMSSuccess = false;
            m_TryTimes = 0;
        }
        else if (m_TryTimes > m_MaxTryTimes)
        {
            if(m_Act != null)
                m_Act.setInterfaceResult(INTERFACE_RESULT_ERROR);
            m_bShowResult = true;
            m_bSendSMSSuccess = false;
            m_TryTimes = 0;
        }
    }

    /**
     * Lets callers reset the shared counter. A value of 0 also makes the next doDownloadTemplet
     * clear m_bCalcUserComplete.
     */
    public void setTryTimes(int tryTimes)
    {
        m_TryTimes = tryTimes;
    }

    // 解析返回内容
    private boolean loadJsonInternal(String strResult)
    {
        // An empty response, or one that is not valid JSON, returns false; any parsed object
        // returns true, even when its errcode is not "0".
        if(strResult.isEmpty())
            return false;

        try
        {
            JSONObject root = new JSONObject(strResult);

            String err = root.optString(VPUR_ERROR);
            // The template is read only when errcode is the string "0"; optString yields "" when
            // the key is missing, which the caller treats as a failed download.
            if (err.compareTo("0") == 0)
            {
                int wType = SMS_DOWNLOAD_TEMPLET;
                if (m_Act != null)
                {
                    wType = m_Act.getSMSType();
                }
                switch (wType)
                {
                    case SMS_TYPE_NOTARRIVE:
                        m_csSMSTemplet = root.optString(VPUR_TEMPLET_NOTARRIVE);
                        break;
                    case SMS_TYPE_OFFLINE:
                        m_csSMSTemplet = root.optString(VPUR_TEMPLET_OFFLINE);
                        break;
                    default:
                        m_csSMSTemplet = "";
                        break;
                }
            }
            else
            {
                VPLog.logI("errcode=%s", err);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    // 获取短信模板
    public String getSMSTemplet()
    {
        return m_csSMSTemplet;
    }

    public boolean isShowTemplet()
    {
        return m_bShowTemplet;
    }

    public boolean isShowResult()
    {
        return m_bShowResult;
    }

    public boolean isFrequently()
    {
        return m_bFrequently;
    }

    // 清空所有信息
    public void clearAllInfo()
    {
        // Also clears m_strSmsURL, so getURL returns "" and isSmsUsable is false until myInit
        // reloads the URL.
        m_bCalcUserComplete = false;
        m_bGetTemplet = false;
        m_bSendSMSSuccess = false;
        m_bFrequently = false;
        m_bShowTemplet = false;
        m_bShowResult = false;
        m_strSmsURL = "";
        m_csSMSTemplet = "";
        m_NotArriveWebIDSet.clear();
        m_OfflineWebIDSet.clear();
    }
}
