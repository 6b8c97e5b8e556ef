/*
 * Carries a selection round, either a race to answer or a random pick among attendees, marked by a
 * type byte from the SA_TYPE constants. After the base header it sends the type, the requested
 * count, the time and the start time. Then comes a byte-counted list of attendees, each a nickname
 * and a 64-bit web ID, and last a string map written with WriteMap. decode mirrors that order and
 * hands each attendee to AttendeeInfo.decode with this PDU, so the PDU's ReadString is used.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SelectAttendeePDU extends IPDU{
    public static final byte SA_TYPE_UNKNOWN = 0;

    public static final byte SA_TYPE_RACE_START = 1;
    public static final byte SA_TYPE_RACE_END = 2;

    public static final byte SA_TYPE_RACE_ATTENDEE_ANSWER = 3;
    public static final byte SA_TYPE_RACE_ANSWER_RESULT = 4;
    public static final byte SA_TYPE_RACE_STOP = 5;

    public static final byte SA_TYPE_RACE_ATTENDEE_SELECTED = 6;


    public static final byte SA_TYPE_RACE_GOOD_ANSWER = 7;


    /**
     * The value stored in m_Info for yes/no flags such as SA_INFO_SHOW_NOTIFY.
     */
    public static final String SA_INFO_VALUE_YES = "1";
    public static final String SA_INFO_SHOW_NOTIFY = "sn";	    //是否前端弹出提示信息，"0"/"1"
	
	
	/**
	 * The random-pick types start at 50, which keeps them apart from the race types 1 to 7.
	 */
	public static final byte SA_TYPE_RANDOM_START = 50;  ///随机抽查开始
	public static final byte SA_TYPE_RANDOM_START_FAILED = 51;  ///抽查发起失败
	public static final byte SA_TYPE_RANDOM_END = 52; 		///抽查结束
	public static final byte SA_TYPE_RANDOM_USER_LIST = 53;  ///抽查用户名单
	public static final byte SA_TYPE_RANDOM_STOP = 54;   ///停止抽查通知
	public static final byte SA_TYPE_RANDOM_USER_RESULT = 55;  //抽查结果
	public static final byte SA_TYPE_RANDOM_GOOD_ANSWER = 56; //抽查优秀回答
	public static final byte SA_TYPE_RANDOM_NO_SELECT = 57; //不允许选择
	public static final byte SA_TYPE_RANDOM_ALLOW_SELECT = 58; ///允许选择
    public static final String SA_INFO_GUID = "guid";
    public static final String SA_INFO_WEBUSERID = "webid";
	
    public byte m_bType = SA_TYPE_UNKNOWN;
    public byte m_bCount = 0;              //选择多少个人
    public byte m_bTime = 0;
    public int m_dwStartTime = 0;
    public ArrayList<AttendeeInfo> m_Attendee_List = new ArrayList<AttendeeInfo>();
    public Map<String,String> m_Info = new TreeMap<String,String>();


    /**
     * Per-attendee record. Its encode and decode take the owning PDU only to reach the string
     * helpers, and both keep the order nickname, then ID.
     */
    public static class AttendeeInfo
    {
        public String strNickName = new String();      //抢答者昵称
        public long ullWebID = 0;                      //webid
		
        public void encode(IPDU ipdu, ByteBuffer bb)
        {
            ipdu.WriteString(bb,strNickName);
			bb.putLong(ullWebID);
        }

        public void decode(IPDU ipdu, ByteBuffer bb)
        {
            strNickName = ipdu.ReadString(bb);
			ullWebID = bb.getLong();
        }
    }

    public SelectAttendeePDU() {

	}

	@Override
	public void init()
	{
		m_Cmd = CMD_PDU_Value.CMD_SELECT_ATTENDEE_PDU;
	}


	@Override
	public boolean encode(ByteBuffer bb)
	{
		if (!BaseEncode(bb))
			return false;
		
		bb.put(m_bType);
		bb.put(m_bCount);
		bb.put(m_bTime);
		bb.putInt(m_dwStartTime);

		// The list size is cast to a signed byte, and that same byte bounds the loop, so the count
		// and the entries stay in step. For example, 130 attendees become -126 and none are
		// written, while 300 become 44 and 44 are written.
		byte count = (byte)m_Attendee_List.size();
        bb.put(count);
        for (int i = 0; i < count; i++)
			m_Attendee_List.get(i).encode(this, bb);

		this.WriteMap(bb, m_Info, String.class, String.class);
		
		return true;
	}

	@Override
	public boolean decode(ByteBuffer bb)
	{
		if (!BaseDecode(bb))
			return false;
		
		m_bType = bb.get();
		m_bCount = bb.get();
		m_bTime = bb.get();
		m_dwStartTime = bb.getInt();

		// Decoded attendees are added after any already in m_Attendee_List, which this method does
		// not clear.
		byte count = bb.get();
        for (int i = 0; i < count; i++)
        {
            AttendeeInfo info = new AttendeeInfo();
            info.decode(this, bb);
            m_Attendee_List.add(info);
        }
		this.ReadMap(bb, m_Info, String.class, String.class);
		
		return true;
	}



}
