/*
 * Central table of 16-bit command codes that PDU classes such as ChatPDU and EndMeetingPDU assign
 * to m_Cmd in init, plus two subscription type bytes. Every constant is implicitly public static
 * final, and each command value here is distinct. The codes cluster by high byte: 0x80xx for
 * server and VPAgent traffic, 0x82xx for meeting, chat, naming and test actions, 0x84xx for
 * streamed data and 0x85xx for forwarded messages.
 */
package pelbezo.mtmgr.PDU;

public interface CMD_PDU_Value {
	/**
	 * Each literal above 0x7FFF is an int in Java, so the (short) cast is required, and it wraps
	 * to a negative value. For example, 0x8000 is 32768 as an int and -32768 as a short, and
	 * 0x8201 is 33281 versus -32255. Compare these codes only against short values or mask both
	 * sides with 0xFFFF, or the match fails.
	 */
	public static final short CMD_BASE												    = (short) 0x8000;
	public static final short CMD_LogFile											    = (short) 0x8511;
	public static final short CMD_MultiCamera											= (short) 0x8512;
	public static final short CMD_Call_Presenter										= (short) 0x850e;
	public static final short CMD_Call_Host											    = (short) 0x850d;
	/**
	 * Base of the 0x84xx group. CMD_SendBulkData, CMD_DS and CMD_Notify_DS take the next values,
	 * 0x8401 to 0x8403.
	 */
	public static final short	CMD_StreamHead_PDU_DEFAULT				    = 	(short) 0x8400;
	/**
	 * Base of the 0x85xx forwarded group. The forwarded message, user message and two computer
	 * status codes follow at 0x8501 to 0x8504, and the rest of the group reaches up to 0x851a.
	 */
	public static final short CMD_ForwardHead_DEFAULT   					= (short) 0x8500;		// 转发PDU消息包
	public static final short CMD_ForwardMessage											    = (short) 0x8501;	//转发的消息
	public static final short CMD_SendUserMessage										= (short) 0x8502;	//在某个用户中弹出消息
	public static final short CMD_GetUserComputerStatues								= (short) 0x8503;	//请求获取电脑状态信息
	public static final short CMD_Notify_GetUserComputerStatues						= (short) 0x8504;	// 通知客户端发送系统信息
	public static final short CMD_HelperClient										= (short) 0x8514;	//辅助客户端
	public static final short CMD_Notify_PrivilegeResist								= (short) 0x850c;	//禁止某个特权
	public static final short CMD_GiftAction											      = (short) 0x8515;	//点亮礼物
	public static final short CMD_DS								    							= (short) 0x8402;	//发送DataStream
	public static final short CMD_Notify_DS								    					= (short) 0x8403;	//通知客户端的DataStream
	public static final short CMD_UPLOADINFO_PDU				= (short) 0x8263;	//上传文件到服务器PDU命令
	public static final short CMD_STOPWATCH_PDU			                = (short) 0x8262;	//计时器PDU命令
	public static final short CMD_FASTTEST_STANDARD_ANSWER			    = (short) 0x825e;	//公开标准答案
	public static final short CMD_ScreenMonitorAdv_PDU			                = (short) 0x825d;	//监屏
	public static final short CMD_NOTIFY_MEETING_ACTION_PDU			                = (short) 0x825b;  // 会议动作通知
	public static final short 	CMD_SELECT_ATTENDEE_PDU								= (short) 0x8258;	// 请求查询参会者信息的PDU
	/**
	 * Requests and their responses sit on adjacent codes: convert operator 0x8251 is answered by
	 * 0x8252, and status query 0x8253 by 0x8254.
	 */
	public static final short 	CMD_SERVERDOC_QUERY_STATUS_PDU					= (short) 0x8253;	// 空间转换状态查询
	public static final short 	CMD_SERVERDOC_QUERY_STATUS_RES_PDU			        = (short) 0x8254;	// 空间转换状态查询返回
	public static final short 	CMD_SERVERDOC_CONVERT_OPERATOR_PDU				            = (short) 0x8251;	// 空间转换操作请求
	public static final short 	CMD_SERVERDOC_CONVERT_OPERATOR_RES_PDU		= (short) 0x8252;	// 转换请求返回
	public static final short 	CMD_REQUEST_NAMINGINFO					                    = (short) 0x8249;	// 获取用于编号的用户信息
	/**
	 * The WebDAV trio is not in request order. The request is 0x804f and its response 0x8050,
	 * while the unsolicited notify has the lower value 0x804e.
	 */
	public static final short 	CMD_GETWEBDAVSERVER_PDU								= (short) 0x804f;	// 请求获取webdav服务器信息
	public static final short 	CMD_GETWEBDAVSERVERRES_PDU						        = (short) 0x8050;	// 获取webdav服务器信息返回
	public static final short 	CMD_WEBDAVSERVER_NOTIFY_PDU						= (short) 0x804e;	// 通知客户端webdav服务器信息
	public static final short 	CMD_USERCOUNTS_NOTIFY_PDU								    = (short) 0x8028;	// 通知客户端参会人数
	public static final short 	CMD_GETSERVERINFORESEX_PDU                    			= (short) 0x8025;	// 获取服务器扩展信息返回
	public static final short 	CMD_GETSERVERINFOEX2_PDU                               = (short) 0x802b;	// 获取服务器扩展信息
	public static final short 	CMD_GETSNAPSHOOT_NOTIFY_PDU                   		= (short) 0x8054;  // 快照通知
	public static final short 	CMD_LOGIN2CLIENT_NOTIFY_PDU							= (short) 0x8066;      // 登录通知客户端
	public static final short 	CMD_CLIENT_BEHAVIOR_NOTIFY_PDU						= (short) 0x8255;      // 客户端行为通知消息
	public static final short 	CMD_CLASSTEST_NOTIFY_TESTRESULT						= (short) 0x8242;      // 通知测试结果统计信息
	public static final short 	CMD_QUESTION_TEXTANSWER_PDU								= (short) 0x823e;      // 文字答疑的PDU命令字
    public static final short 	CMD_SERVER_NOTIFY_PDU                                               	= (short) 0x8069;	// 服务器通知客户端PDU
    public static final short 	CMD_SERVER_NOTIFY_CLIENT_PDU                                            = (short) 0x801f;	// 服务器通知客户端
    /**
     * The VPAgent base 0x8010 is followed directly by its login request and response at 0x8011 and
     * 0x8012.
     */
    public static final short 	CMD_VPAGENT_PDU_BASE					          	      	= (short) 0x8010;	// VPAgent命令基值
    public static final short 	CMD_WXB_LOGINTOVPAGENT        			            		= (short) 0x8011;	// 微信宝登录VPAgent服务器
    public static final short 	CMD_WXB_LOGINTOVPAGENT_RES			         					= (short) 0x8012;	// 微信宝登录VPAgent服务器返回
	public static final	short CMD_EndMeeting																	= (short) 0x8216;	// 结束会议
	public static final	short CMD_Notify_EndMeeting														= (short) 0x8217;	// 通知结束会议
	public static final short	CMD_LeaveMeeting																= (short) 0x8206;	// 离开会议
	public static final short	CMD_Notify_LeaveMeeting													= (short) 0x8207;	// 有用户离开会议
	public static final short	CMD_Notify_LeaveAWhile													= (short) 0x8208;	// 暂时离开
	public static final short	CMD_ScreenMonitor																= (short) 0x850b;	// 监控当前屏幕
    public static final short	CMD_Operation_Request								= (short) 0x851a;	//请求操作
    public static final short	CMD_AccountInfo										= (short) 0x850f;	//用户帐号信息
	public static final short	CMD_ChangeMeetingMode														= (short) 0x822a;	//切换会议模式
    /**
     * The class test set spans 0x823f to 0x8242: end test 0x823f, submit 0x8240, get result
     * 0x8241, and the result notification 0x8242 declared further up.
     */
    public static final short 	CMD_CLASSTEST_GET_TESTRESULT						= (short) 0x8241;      // 请求举手测试统计信息
    public static final short 	CMD_CLASSTEST_SUBMIT_TESTSCORE					= (short) 0x8240;      // 提交举手测试信息
    public static final short 	CMD_CLASSTEST_NOTIFY_ENDTEST							= (short) 0x823f;      // 通知结束测试
    public static final short 	CMD_SearchUser	                  				   						= (short) 0x8223;	// 搜索用户
    public static final short 	CMD_UserRoleChange						             			= (short) 0x8224;	// 角色改变通知
    public static final short 	CMD_Notify_UserStatusInfo									= (short) 0x8225;  // 网络状态通知
	public static final short 	CMD_Notify_UserStatusInfoEX							= (short) 0x8226;  // 网络状态扩展通知
	public static final short 	CMD_Notify_UserStatusInfoMass					= (short) 0x824c;  // 网络状态通知放大版本
    public static final short 	CMD_Notify_UserJoinExOrder						= (short) 0x8227;  //用户进入会议扩充版，带顺序号
    public static final short 	CMD_Notify_WebID_Duplicate							= (short) 0x8228; // WEBID重复通知
	public static final short 	CMD_StatComputeInfo								        		= (short) 0x8230;  // 统计机器信息通知
	public static final short 	CMD_Notify_SyncObjectByCMD							  = (short) 0x822e;  // 离线录制版本，同步对象通知
	public static final short 	CMD_Notify_SyncControlByCMD						= (short) 0x822f;  // 离线录制版本，同步控制点通知
	public static final short 	CMD_Notify_RequestAllStudentsInfoForClass= (short) 0x822d;  // 离线录制版本，通知所有学生信息
	public static final short 	CMD_RequestAllStudentsInfoForClass				= (short) 0x822c;  // 离线录制版本，获得所有学生信息
	public static final short 	CMD_SubmitStudentInfoForClass  							 = (short) 0x822b;  // 离线录制版本，每个学生提交学生信息
	public static final short 	CMD_FASTTEST_SUBSCRIB_SOMEONE								          = (short) 0x824e;      // 订阅/反订阅设备
	public static final short 	CMD_FASTTEST_VOTEDEV_INFO										         = (short) 0x824f;      // 投票器信息通知
    public static final short 	CMD_Notify_MeetingPrivilegeInfo	       = (short) 0x821d;   //通知会议特权信息
    public static final short 	CMD_Notify_PrivilegeInfo	                                    = (short) 0x821b;   //通知特权信息修改
    public static final short 	CMD_Notify_PrivilegeInfoEX								= (short) 0x821c;   //通知特权信息修改扩展
    public static final short 	CMD_RequestPrivilege						                = (short) 0x821a;   //请求特权
    public static final short 	CMD_Notify_UserJoin										   = (short) 0x8205;   // 有用户进入会议
    public static final short 	CMD_Notify_UserJoinEX									   = (short) 0x8220;   // 有用户进入会议，扩展版本
    public static final short 	CMD_RequestEndNaming					                = (short) 0x8234;   // 会议命名结束
    public static final short 	CMD_Notify_Connect_Data						    = (short) 0x8204;   //通知客户端的Connect_DataStream
    public static final short 	CMD_Connect_Data									       		= (short) 0x8203;   //发送Connect_DataStream
    public static final short 	CMD_RequestNamingRes									        = (short) 0x8235;   // 会议命名结果返回
    /**
     * The naming flow runs in sequence: request 0x8231, reply 0x8232, info notify 0x8233, end
     * 0x8234 and result 0x8235. The reply result sits out of sequence at 0x825f.
     */
    public static final short 	CMD_RequestNaming								               = (short) 0x8231;   // 会议命名PDU
    public static final short 	CMD_ReplyNaming								               = (short) 0x8232;   // 会议命名应答
    public static final short 	CMD_NOTIFY_KeepAliveData							= (short) 0x8212;   //通知心跳应答PDU
    public static final short 	CMD_ReplyNamingRes							               = (short) 0x825f;   // 命名应答结果
    /**
     * Join request 0x8201 is followed by its notify on the next value, 0x8202. The same
     * request-then-notify step holds for leave (0x8206/0x8207), speak (0x8209/0x820a and
     * 0x820b/0x820c), video (0x820d through 0x8210), keepalive (0x8211/0x8212) and end meeting
     * (0x8216/0x8217).
     */
    public static final short 	CMD_JoinMeeting										   = (short) 0x8201;   //请求加入会议
    public static final short 	CMD_Notify_JoinMeeting										   = (short) 0x8202;   //通知加入会议
    public static final short 	CMD_KeepAliveData                           	= (short) 0x8211;   //客户端向服务器发送心跳数据PDU
    public static final short 	CMD_AllowSpeak										   = (short) 0x8209;   //请求说话
    public static final short 	CMD_Notify_AllowSpeak								   = (short) 0x820a;   //广播允许说话
    public static final short 	CMD_DenySpeak										   = (short) 0x820b;   //取消说话
    public static final short 	CMD_Notify_DenySpeak							   = (short) 0x820c;   //广播取消说话
    public static final short 	CMD_AllowVideo										   = (short) 0x820d;   //请求视频
    public static final short 	CMD_Notify_AllowVideo				   	   			           = (short) 0x820e;   //广播容许该用户进行视频的PDU
    public static final short 	CMD_DenyVideo									   		        = (short) 0x820f;   //拒绝某用户视频的PDU
    public static final short 	CMD_Notify_DenyVideo							 = (short) 0x8210;   //广播拒绝某用户视频的PDU
    public static final short 	CMD_SendBulkData							                = (short) 0x8401;   // 发送很多的数据
    public static final short 	CMD_NotifyNamingInfo						     		        = (short) 0x8233;   // 会议命名情况通知
    /**
     * Question and chat share the 0x823x block. ChatPDU uses CMD_Chat_New 0x823a, next to
     * CMD_ASK_QUESTION 0x8239, while the text answer code is 0x823e.
     */
    public static final short 	CMD_ASK_QUESTION						     		        = (short) 0x8239;   // 提问
    public static final short 	CMD_Chat_New						     		        = (short) 0x823a;   // 聊天消息
    /**
     * Fast test codes are spread out: create/close, answer and result notify at 0x8243 to 0x8245,
     * subscription and vote device info at 0x824e and 0x824f, and the standard answer at 0x825e.
     */
    public static final short 	CMD_FASTTEST_CREATE_CLOSE												 = (short) 0x8243;      // 开启/关闭快速自由测验
    public static final short 	CMD_FASTTEST_ANSWER												             = (short) 0x8244;      // 快速测验答题
    public static final short 	CMD_FASTTEST_NOTIFY_RESULT										     = (short) 0x8245;      //通知测试结果

    /**
     * These are byte values, not command codes. Per their comments they select subscribe or
     * unsubscribe for CMD_FASTTEST_SUBSCRIB_SOMEONE.
     */
    public static final	byte FS_TYPE_SUBSCRIB = 0x01;																			// 订阅设备
    public static final	byte FS_TYPE_UNSUBSCRIB = 0x02;																		// 反订阅设备
}
