/*
 * Carries one chat message or chat-control signal in both directions. After the shared header it
 * holds source and target user ids, a one-byte message type, a string-to-string property map and a
 * list of ChatInfo entries, written and read in that order. Most metadata lives as string values
 * under short keys in PropMap: sender, times, indexes, end-of-transfer markers, and delete or
 * recall marks. The accessors parse those values on demand and return 0, "" or false when a key is
 * missing. Per-entry properties such as voice flags sit in each ChatInfo's own map, and the
 * display helpers also consult the app, user and setting singletons.
 */
package pelbezo.mtmgr.PDU;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import pelbezo.common.TfxStr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;

public class ChatPDU extends IPDU {
    /**
     * These keys index PropMap. Their values are stored as strings and parsed by the getters
     * below.
     */
    public static  String   WRFCHATID             	= "wrfcid";	    //录制聊天ID
    public static  String	TIMESTAMP             	= "tms";			//时间戳
    public static  String	TIME                  	= "tme";			//视频录制时间
    public static  String	SENDERTYPE            	= "sdt";			//发送者类型
    /**
     * MSG_TYPE_RECALL and MSG_TYPE_DELETE are bMessageType values, not PropMap keys, and isChat
     * rejects both.
     */
    public static  byte	MSG_TYPE_RECALL         = 98;				//消息撤回
    public static  byte	MSG_TYPE_DELETE       	= 99;				//消息被删除

    //--<<::特征Key值,Value为字符串形式;如有需要在此必须转换>>::
    public static  String	CHATINDEX         		= "cin";			//消息流水号
    public static  String	CHATOLDINDEX         	= "coi";			//老版特别版本消息流水号
    public static  String	CHATCLEAR             	= "clr";			//清屏指令
    public static  String	CHATMINSERIALNUM      	= "min";			//离线录制文件第一条消息流水号
    public static  String	CHATONCECOUNT         	= "coc";		    	//当前片段消息条数
    public static  String	CHATMSGEND            	= "ofe";			//消息传输结束标记
    public static  String	CHATMSGTYPE           	= "ofm";			//消息类型标记
    public static  String	CHATDELETED           	= "chatdel";    //消息删除标记
    public static  String	CHATDELETED_V         	= "1";
    public static  String	CHATCANTDELETE        	= "candel";     //是否可删除消息:1->允许管理员删除此信息
    public static  String	CHATCANTDELETE_V      	= "1";
    public static  String	CHATRECALLED          	= "chatrecall";     //消息撤回标记
    public static  String	CHATRECALLED_V        	= "1";
    public static  String	CHATRECALLTIMESTAMP   	= "rcltms";         //消息撤回时的时间戳
    public static  String	VIDEO_RECON_TOK       	= "vr";         //视频片段的唯一标识符
    public static  String	AUDIO_RECON_TOK       	= "ar";         //音频片段的唯一标识符

    /**
     * These are the values of the CHATMSGEND key. isServerNoData tests "1" and isHaveDataSend
     * tests "3", while isEnd accepts any non-empty value, including "2".
     */
    public static  String	CHATMSGEND_NODATA     	= "1";          //本次服务端已无数据待发送
    public static  String	CHATMSGEND_DATAEND    	= "2";          //本次结束消息传输结束标记
    public static  String	CHATMSGEND_HAVEDATASEND = "3";          //服务端还有数据待发送

    /**
     * Written and read as the first two ints after the header, before the message type byte.
     */
    public int ReqSourceUserID  = 0;
    public int ReqTargetUserID  = 0;

    public static  String DESTID 	= "did";       //目标用户id
    public static  String DESTUSERNAME  = "dnm";       //目标用户名
    public static  String DESTWEBID     = "dwd";       //目的客户端id
    public static  String SENDERID  	    = "sid";         //发送人id
    public static  String NICKNAME  	    = "nme";         //发送人的昵称
    public static  String UNITNAME      = "ume";    //单位名
    public static  String DEPTNAME      = "dme";    //部门名
    public static  String SENDERWEBID   = "swd";  //发送人的webid


    //--<<::特征Key值>>::
    public static  String SENDERROLENAME    = "srn";    //发送人角色名
    //--<<::对于PC聊天特征Key值,Value为字符串形式;如有需要在此必须转换>>::
    public static  String	 CONFORMAT			= "fmt";   //聊天信息格式
    public static  String	 CONEMOTION				= "emo";   //聊天表情
    public static  String	 CONCOLOR			= "col";   //聊天字体颜色
    public static  String	 CONSIZE			= "siz";   //聊天字体大小
    public static  String	 CONBOLD			= "bld";   //聊天字体粗体
    public static  String	 CONIMAGE			= "img";   //聊天图片
    public static  String	 CONITALIC			= "itc";   //聊天字体斜体
    public static  String	 CONUNDERLINE		= "udl";   //聊天字体下划线
    public static  String	 CONDELETELINE		= "dtl";   //聊天字体删除线
    public static  String	 CONQUOTE			= "qot";   //引用内容开始标记
    public static  String	 CONQUOTEFROM		    = "qtf";   //被引用消息来源开始标记
    public static  String	 CONQUOTEDELORRECALL	= "qtdr";   //被引用消息删除或撤回标记
    public static  String	 CONQUOTEDELORRECALL_DEL    = "D";   //被引用消息删除标记
    public static  String	 CONQUOTEDELORRECALL_RECALL = "R";   //被引用消息撤回标记
    public static  String	 CONQUOTE_CONTENT	= "2";   //被引用消息内容 Key标记
    public static  String	 CONQUOTE_NICKNAME	= "1";   //被引用消息昵称 Key标记
    public static  String	 CONGIFT			= "gift";    //礼品开始标记
    public static  String	 CONGIFT_GUID		= "gfgd";    //礼品gif GUID标记
    public static  String	 CONVOICEMSG		= "vmg";     //是否语音消息
    public static  String	 CONVOICEMSGLEN		= "vln";     //语音消息时长

    //--<<::系统命令标记>>::
    public static  String	 CMDKICKOUT			= "ko";      //踢人命令
    public static  String	 CMDASSIST_OPT	    = "ao";      //停止共享云台(cps:),翻上一页(prev), 翻页下一页(next),转为白板命令(swtdoc)
    public static  String	 CMDASSIST_RESPONSE	= "arsp";    //停止共享云台响应消息标记
    public static  String	 CMDYUNTAI_QUERY	= "ytq";     //访问拍摄台
    public static  String	 CMDYUNTAI_SET		= "yts";     //拍摄台设置命令
    public static  String	 CMDYUNTAI_ACTION	= "yta";     //拍摄台控制命令
    public static  String	 CMDYUNTAI_RESPONSE	= "ytr";     //拍摄台控制命令结果返回

    //--<<::系统命令内容标记,对应上面的标记>>::
    public static  String	ASSIST_OPT_CPS		= "cps:";    //关闭共享屏幕命令消息
    public static  String	ASSIST_OPT_PREV	    = "prev";    //翻上一页
    public static  String	ASSIST_OPT_NEXT	    = "next";    //翻下一页
    public static  String	ASSIST_OPT_UPPIC	= "uppic:";  //上传图片到服务端消息
    public static  String	ASSIST_OPT_SWTDOC	= "swtdoc";  //转为白板命令
    public static  String	ASSIST_RESPONSE_UPPIC= "uppic:";  //上传图片结果
    public static  String	ASSIST_RESPONSE_DLPIC= "dlpic:";  //下载图片结果
    public static  String	ASSIST_RESPONSE_PICERR= "picerr:";  //图片上传或下载失败

    public static  String	ENDTAG				= "rtn";    //消息体,消息结束标记

    //--<<::Gift专用常量定义>>::
    public static String GIFTMSG	= "gift";

    //--<<::Gift专用常量定义>>::
    public static String GIFTMSG_V	= "1";    //礼物标记 =1 表示礼物

    /**
     * These values share the single bMessageType byte with 98 and 99 above.
     */
    public static byte MSG_TYPE_SYSYTEM_NOTIFY   = 0;    //系统通知
    public static byte MSG_TYPE_PUBLIC  = 1;    //公聊
    public static byte MSG_TYPE_TO_THE_ONE  =2; //私聊
    public static byte MSG_TYPE_TO_ASK_TEACHER  = 3;    //留给回复老师 除了老师的人看不到聊天内容
    public static byte MSG_TYPE_TO_TEACHER_ANSWER    = 4;    //老师答疑
    public byte bMessageType = 0;
    public ArrayList<ChatInfo> ChatList = new ArrayList<>();
    /**
     * TreeMap iterates its keys in sorted order, so walking PropMap yields the keys alphabetically
     * regardless of insertion order.
     */
    public Map<String,String> PropMap = new TreeMap<String,String>();

    public enum SystemNotifyType
    {
        SystemNotifyNone,
        SystemNotifyWelcome,
        SystemNotifyDenyChat,
        SystemNotifyDenyChatCancel,
        SystemNotifyRecallMsg
    };

    public SystemNotifyType enumSystemNotifyType = SystemNotifyType.SystemNotifyNone;   //系统通知类型

    public boolean bSeekTo = false;

    @Override public void init( ) {
        m_Cmd = CMD_PDU_Value.CMD_Chat_New;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if ( !BaseEncode(pStream) )
            return false;
        pStream.putInt(ReqSourceUserID);
        pStream.putInt(ReqTargetUserID);
        pStream.put(bMessageType);
        WriteMap( pStream,PropMap,String.class,String.class );

        // The entry count is a single byte. For lists of up to 127 entries the count byte equals
        // the size, and the loop writes every entry.
        byte count = (byte)ChatList.size();
        pStream.put(count);
        for (int i=0;i<count;i++)
            ChatList.get(i).encode( this,pStream );
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if ( !BaseDecode(pStream) )
            return false;
        ReqSourceUserID = pStream.getInt();
        ReqTargetUserID = pStream.getInt();
        bMessageType = pStream.get();
        ReadMap(pStream,PropMap,String.class,String.class );
        // get() returns a signed byte widened to int, so a count byte from 0 to 127 yields that
        // many entries. Entries are appended, so decoding into a reused object keeps the earlier
        // ones.
        int count = pStream.get();
        for (int i=0;i<count;i++ ) {
            ChatInfo pInfo = new ChatInfo();
            pInfo.decode( this,pStream );
            ChatList.add( pInfo );
        }
        return true;
    }

    //--<<::标记该信息已删除,在消息解析成ChatMsgItem后会添加到界面,需要标记该消息为不显示>>::
    public void markDeleted(){
        // This only changes PropMap. It reaches the wire only if the PDU is encoded afterwards.
        PropMap.put(CHATDELETED,CHATDELETED_V);
    }

    public boolean isDeleted(){
        String	value = PropMap.get(CHATDELETED);
        boolean bDeleted = (value != null)&&(value.equals(CHATDELETED_V));
        return bDeleted;
    }

    public void markRecalled(){
        PropMap.put(CHATRECALLED,CHATRECALLED_V);
    }

    public boolean isRecalled(){
        String	value = PropMap.get(CHATRECALLED);
        boolean bRecalled = (value != null)&&(value.equals(CHATRECALLED_V));
        return bRecalled;
    }

    //--<<::consider if this msg is a chat info>>::
    public boolean isChat( ){
        // Checks run in this order. A clear-screen signal, delete type 99 or recall type 98 is
        // never a chat. Otherwise the PDU is a chat when no end marker is present or the marker is
        // "3" (more data follows), and not when the marker is "1", "2" or any other value.
        String	strCeflag = PropMap.get( CHATMSGEND );
        //--<<::如果发现是清屏指令返回false>>::
        if ( isClearFlag() ) {
            return false;
        }
        if ( MSG_TYPE_DELETE == bMessageType ) {
            return false;
        }

        if ( MSG_TYPE_RECALL == bMessageType ) {
            return false;
        }

        if ( (strCeflag == null) || (strCeflag == null)||
                (strCeflag != null) && (strCeflag.equals(CHATMSGEND_HAVEDATASEND)) ) {
            return true;
        }
        return ( false );
    }

    //--<<::<是否是清屏指令>>::--
    public boolean isClearFlag( ){
        String	strCeflag = PropMap.get( CHATCLEAR );//--<<::<判断是否是清屏指令>>::--
        // Any non-empty value counts; the content of the value is not inspected.
        if ( (strCeflag !=null) && (!strCeflag.isEmpty())  ) {
            return true;
        }
        return ( false );
    }

    //--<<::消息传输判断,是否本次结束后服务器还有消息待传输>>::
    public boolean isHaveDataSend( ){
        String	strCeflag = PropMap.get( CHATMSGEND );
        if ( (strCeflag !=null) && (strCeflag.equals(CHATMSGEND_HAVEDATASEND)) ){
            return true;
        }
        return ( false );
    }

    //--<<::只判断服务器是否顺利返回,已无数据待传输>>::
    public boolean isServerNoData( ){
        String	strCeflag = PropMap.get( CHATMSGEND );
        if ( (strCeflag !=null) && (strCeflag.equals(CHATMSGEND_NODATA)) ){
            return true;
        }
        return ( false );
    }

    //--<<::消息传输结束(结束标记存在即为结束)>>::
    public boolean isEnd( ){
        String	strCeflag = PropMap.get( CHATMSGEND );
        if ( (strCeflag !=null) && (!strCeflag.isEmpty()) ) {
            return true;
        }
        return ( false );
    }

    public int getChatIndex(){
        String	value = PropMap.get(CHATINDEX);
        int rt = 0;
        if ( (value != null) && (!value.isEmpty()) ){
            // Integer.valueOf throws NumberFormatException on non-numeric text, while an absent or
            // empty value gives 0.
            rt = Integer.valueOf(value);
        }
        return rt;
    }

    public int getWRFChatID() {
        String	value = PropMap.get(WRFCHATID);
        int rt = 0;
        if ( (value != null) && (!value.isEmpty()) ){
            rt = Integer.valueOf(value);
        }
        return rt;
    }

    //--<<::录制聊天记录,返回响应04:50字符串>>::
    public String getChatRecordTimeRaw(){
        String	time = PropMap.get(TIME);
        if ( time == null )
            time = "";
        return time;
    }

    //--<<::录制聊天记录,返回08:50 上午或者下午>>::
    public String getChatRecordTime(){
        String	time = PropMap.get(TIME);
        // The method keeps the first five characters and reads the hour from the first two.
        // "08:50" gives 上午 08:50, and "14:30:05" is cut to "14:30" and gives 下午 14:30. A present
        // value needs at least five characters, and an absent or empty value returns null.
        if ( (time != null) && (!time.isEmpty()) ) {
            if ( (time != null) && (!time.isEmpty()) ){
                time = time.substring(0,5);
            }
            if (Integer.valueOf(time.substring(0,2)) < 12){
                return (String.format("上午 %s",time));
            }
        }
        else {
            return null;
        }
        return (String.format("下午 %s",time));
    }

    //--<<::录制聊天记录,返回分:秒换算后的秒数>>::
    public int getChatRecordTime2(){
        String	time = PropMap.get(TIME);
        int timeSec = 0;
        if ( (time != null) && (!time.isEmpty()) ) {
            if ( (time != null) && (!time.isEmpty()) ){
                time = time.substring(0,5);
            }
            // The result is minutes times 60 plus seconds, so "04:50" gives 4*60+50 = 290. If
            // either part is empty, the result stays 0.
            String minTime = TfxStr.tfxGetParm(time,":",1);
            String secTime = TfxStr.tfxGetParm(time,":",2);
            if ( !minTime.isEmpty() && !secTime.isEmpty() ) {
                timeSec = Integer.valueOf(minTime) * 60 + Integer.valueOf(secTime);
            }
        }
        return timeSec;
    }

    //--<<::录制聊天记录,返回时间戳>>::
    public int getChatRecordTime3(){
        String	time = PropMap.get(TIMESTAMP);
        int timeInt = 0;
        if ( (time != null) && (!time.isEmpty()) ) {
            timeInt = Integer.valueOf(time);
        }
        return timeInt;
    }

    //--<<::录制聊天记录,返回yyyy-MM-dd HH:mm:ss格式时间>>::
    public String getChatRecordTime4(){
        // The stored value is in seconds. Multiplying by 1000L in long arithmetic keeps the result
        // from overflowing: 3,000,000 seconds times 1000 already exceeds Integer.MAX_VALUE. Zero
        // or a missing value yields an empty string, and the output is always formatted in GMT+8
        // whatever the device zone.
        long lMilis = getChatRecordTime3()*1000L;
        String strTime = "";
        if ( lMilis > 0 ) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            strTime = sdf.format(new Date(lMilis));
        }
        return strTime;
    }


    //--<<::撤回的时间戳>>::
    public int getChatRecallTime(){
        String	value = PropMap.get(CHATRECALLTIMESTAMP);
        int rt = 0;
        if ( (value != null) && (!value.isEmpty()) ){
            rt = Integer.valueOf(value);
        }
        return rt;
    }

    public String getSenderNameWithRole(){
        String	roleName = PropMap.get( SENDERROLENAME );
        if ( roleName == null )
            roleName = "";
        String	nickName = PropMap.get(NICKNAME);

        // Returns "nick(role)" when both exist and just the nickname when the role is empty. It
        // returns "" when the nickname is missing, even if a role is present.
        if ( (nickName != null) && (!nickName.isEmpty()) ){
            if ( roleName.isEmpty() )
                return ( nickName );
            return ( String.format("%s(%s)",nickName,roleName) );
        }
        return ( "" );
    }

    public String getSenderName(){
        String	value = PropMap.get(NICKNAME);
        if ( (value != null) && (!value.isEmpty()) ){
            return ( value );
        }
        return ( "" );
    }
    public String getSenderNameNew(){
        String	value = PropMap.get(NICKNAME);
        if ( value == null )
            value = "";

        // When isWrfPlayerMode is true, the bare nickname is returned. Otherwise, for managers or
        // assistants, m_nChatClass 1 appends "-" and the department, and 2 appends "-" and then
        // unit and department run together. With nickname "Nick", unit "U" and dept "D", that
        // gives "Nick-D" or "Nick-UD", and other class values leave the nickname unchanged.
        if ( iMeetingApp.getInstance().isWrfPlayerMode() )
        {
            return ( value );
        }

        String	unitName = PropMap.get(UNITNAME);
        if ( unitName == null )
            unitName = "";

        String	deptName = PropMap.get(DEPTNAME);
        if ( deptName == null )
            deptName = "";
        boolean bManager = UserMgr.getInstance().isManagerOrAssister();
        if (bManager  && (GlobalSetting.getInstance().m_nChatClass != 0) ) {
            if ( GlobalSetting.getInstance().m_nChatClass == 1 ) {
                if ( !deptName.isEmpty() ) {
                    value += "-";
                    value += deptName;
                }
            }else if ( GlobalSetting.getInstance().m_nChatClass == 2 ) {
                if ( !unitName.isEmpty() || !deptName.isEmpty() ) {
                    value += "-";
                }
                if ( !unitName.isEmpty() ) {
                    value += unitName;
                }
                if ( !deptName.isEmpty() ) {
                    value += deptName;
                }
            }
        }
        return ( value );
    }

    public String getSenderRoleName(){
        String	value = PropMap.get(SENDERROLENAME);
        if ( value == null )
            value = "";

        // The three known role keys map to Chinese labels; any other string, including empty,
        // passes through unchanged.
        if ( value.equals("assistant") ) {
            value = "助教";
        }
        else if ( value.equals("teacher") ) {
            value = "主讲";
        }
        else if ( value.equals("answer") ) {
            value = "答疑";
        }
        return ( value );
    }

    public long getSenderWebID(){
        String	value = PropMap.get(SENDERWEBID);
        long lWebID = 0;
        if ( (value != null) && (value.isEmpty() == false) ) {
            // BigInteger accepts values beyond Long.MAX_VALUE, and longValue keeps the low 64
            // bits, so "18446744073709551615" becomes -1. Text that is not a decimal number throws
            // NumberFormatException.
            BigInteger sender_int = new BigInteger(value);
            lWebID = sender_int.longValue();
        }
        return lWebID;
    }

    public long getSendToWebID( ){
        String	value = PropMap.get(DESTWEBID);
        long lWebID = 0;
        if ( (value != null) && (value.isEmpty() == false) ) {
            BigInteger sender_int = new BigInteger(value);
            lWebID = sender_int.longValue();
        }
        return lWebID;
    }

    public String getChatContent( ) {
        String content = "";
        // Joins m_content of every non-null entry in list order, with no separator; an empty list
        // gives "".
        for ( int i=0;i<ChatList.size();i++){
            ChatInfo chatInfo = ChatList.get(i);
            if ( chatInfo != null ) {
                content += chatInfo.m_content;
            }
        }
        return content;
    }

    public boolean isTeacher( )
    {
        String	value = PropMap.get(SENDERTYPE);
        // The comparison ignores case, and a missing key counts as not a teacher.
        boolean bTeacher = (value != null)&&(value.equalsIgnoreCase("1"));
        return bTeacher;
    }


    public boolean isVoiceMsg( ) {
        String voiceMsgValue = null;
        for ( int i=0;i<ChatList.size();i++){
            ChatInfo chatInfo = ChatList.get(i);
            if ( chatInfo != null ) {
                // This reads each entry's own map, not the PDU's PropMap, and returns true at the
                // first entry flagged "1".
                voiceMsgValue = chatInfo.PropMap.get( ChatPDU.CONVOICEMSG );
                if ( (voiceMsgValue != null) && voiceMsgValue.equalsIgnoreCase("1") ) {
                    return true;
                }
            }
        }
        return false;
    }

    //--<<::返回语音消息长度>>::
    public int getVoiceMsgLength( ) {
        String voiceMsgValue = null,voiceMsgLen = null;
        for ( int i=0;i<ChatList.size();i++){
            ChatInfo chatInfo = ChatList.get(i);
            if ( chatInfo != null ) {
                voiceMsgValue = chatInfo.PropMap.get( ChatPDU.CONVOICEMSG );
                if ( (voiceMsgValue != null) && voiceMsgValue.equalsIgnoreCase("1") ) {
                    // Returns the length from the first flagged entry that carries one. A flagged
                    // entry without a length is skipped and scanning continues, and a non-numeric
                    // length throws NumberFormatException.
                    voiceMsgLen = chatInfo.PropMap.get( ChatPDU.CONVOICEMSGLEN );
                    if ( voiceMsgLen != null ) {
                        return Integer.valueOf(voiceMsgLen);
                    }
                }
            }
        }
        return 0;
    }
};
