/*
 * Result codes kept as short constants: 0 means success, 37 marks an informational notice rather
 * than an error, and every other value names a failure. VP_ErrorDesc holds text at the same index
 * for codes 0 to 43 and 51, while 52 and 53 fall past the end of its array.
 */
package pelbezo.mtmgr.PDU;

/**
 * Declares constants only, so any class can implement it to use the names without qualification.
 */
public interface VP_ErrorCode
{
    /**
     * Zero is the success value; VP_ErrorDesc maps it to the text OK.
     */
    public final static short VP_OK = 0;
    public final static short VP_ERR_INVALID_VERSION = 1;
    public final static short VP_ERR_DATA_CONNECTION_FAILED = 2;
    public final static short VP_ERR_CMD_CONNECTION_FAILED = 3;
    public final static short VP_ERR_LOGIN_CONNECTION_FAILED = 4;
    public final static short VP_ERR_AUDIO_CODEC_UNMATCH = 5;
    public final static short VP_ERR_WEBID_DUPLICATE_LOGIN = 6;
    public final static short VP_ERR_RES_TIME_OUT_ROOMSERVER = 7;
    public final static short VP_ERR_RES_TIME_OUT_LOGINSERVER = 8;
    public final static short VP_ERR_DF_FAILED = 9;
    public final static short VP_ERR_MF_FAILED = 10;
    public final static short VP_ERR_DS_CONNECTION_FAILED = 11;
    public final static short VP_ERR_ROOMSERVER_FAILED = 12;
    public final static short VP_ERR_MEMORY_ALLOCATE_FAILED = 13;
    public final static short VP_ERR_NULL_POINTER = 14;
    public final static short VP_ERR_NONE_SERVER = 15;		// 没有服务器可以使用
    public final static short VP_ERR_EXCEED_MAX_USER_COUNT = 16;    // 超过最大用户数量
    public final static short VP_ERR_PACKET_PATTERN_UNMATCH = 17;	// 包大小不匹配
    public final static short VP_ERR_NEW_MEETING_FAILED = 18;	// 实例化CMeeting失败
    public final static short VP_ERR_SHOULD_DATA_DOCVIEW_CONN = 19;	// 应该是data-docview连接
    public final static short VP_ERR_MEETING_CMD_NOT_JOIN = 20;	// CMD连接没有JoinMeeting
    public final static short VP_ERR_SHOULD_NO_USER_IN_USERMAP = 21;	// 应该是没有用户在usermap
    public final static short VP_ERR_UNKNOWN_CONN_NAME = 22;		// 未知的连接名
    public final static short VP_ERR_REQUESTVIDEO = 23;			// 视频订阅失败
    public final static short VP_ERR_SEND_LOGINDATA_FAILED = 24;	// 发送LoginData数据失败
    public final static short VP_ERR_BIG_VIDOE_CONNECTION_FAILED = 25;	// 大视频连接失败
    public final static short VP_ERR_ROOMSERVER_RESTART = 26;	// RoomServer已经被重启, 用于代理服务器
    public final static short VP_ERR_NONE_SYNC_OBJ = 27;	// 取不到同步对象
    public final static short VP_ERR_PROXY_EXISTS_USERID = 28;	// 代理已经存在此用户ID
    public final static short VP_ERR_PROXY_RECONNECT = 29;	// RoomServer请求代理Rejoin
    public final static short VP_ERR_INVALID_COMMAND_ID = 30;	// 不可识别的命令ID号
    public final static short VP_ERR_PROXY_NOT_READY = 31;		// 代理服务器未准备好，请稍后再试
    public final static short VP_ERR_ROOMSVR_NOT_READY = 32;	// 交互服务器未准备好，请稍后再试
    public final static short VP_ERR_PROXY_EXCEED_MAX_USER_COUNT = 33;	// 代理服务器人数超过最大值

    // 请求服务器连接超时
    public final static short VP_ERR_RES_TIME_OUT_PROXYSERVER = 34;

    public final static short VP_ERR_RES_DOG_VERIFY_FAILED = 35;	// 加密狗验证失败

    // 请求服务器错误返回码
    public final static short VP_ERR_RES_MEETING_TYPE_MISMATCH = 36;	// 会议类型和服务器类型不匹配（海量会议连到交互/代理 或者普通会议连到海量服务器）
    public final static short VP_INF_RES_MEETING_INFO_INSIDE = 37;	// 服务器间通信时，PDU包含数据的通知，不是错误

    public final static short VP_ERR_RES_IP_NOT_CONFIG = 38;			// 服务器IP地址没有配置
    public final static short VP_ERR_RES_NO_MATCH_ISP = 39;			// 代理服务器与交互服务器没有相同的ISP
    public final static short VP_ERR_SWITCH_LOGINSERVER = 40;			// 需要用户切换登录服务器
    public final static short VP_ERR_ALREADY_HAVE_BACKUPLOGIN = 41;		// 已经有一个连上的备登录
    public final static short VP_ERR_ALREADY_HAVE_RECORD = 42;		// 已经存在录制
    public final static short VP_ERR_TIMERSID_CHANGED = 43;			// 房间timerSid改变
    /**
     * Numbering jumps from 43 to 51 here, so 44 to 50 name nothing, and VP_ErrorDesc leaves those
     * slots null.
     */
    public final static short VP_ERR_ALREADY_KICKOUT = 51;			// 用户被请出课堂
    public final static short VP_ERR_MEET_CHANGESERVER = 52;		// 转换服务器
    /**
     * Highest code defined; it lies past the end of VP_ErrorDesc's table, so its description comes
     * from the unknown-error fallback.
     */
    public final static short VP_ERR_SWITCH_TO_SMALL_CLASSROOM = 53;	// 切换到小课堂
}
