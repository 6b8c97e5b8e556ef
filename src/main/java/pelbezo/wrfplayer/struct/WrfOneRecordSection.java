/*
 * Holds one timeline section: either a page entry copied from another section, or a mark parsed
 * from JSON. Parsing converts the creation time to display time and derives a local picture path,
 * and compareTo orders sections by that time.
 */
package pelbezo.wrfplayer.struct;

import org.json.JSONException;
import org.json.JSONObject;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.wrfplayer.WrfPlayerCtrlMgr;

public class WrfOneRecordSection implements Comparable<WrfOneRecordSection> 
{
	
    public int m_uIndex = 0;
    public long m_uTime = 0;
    public String m_strDesc = "";
    public int m_dwDocAttribute;
    public String m_strDocGUID = "";
    public String m_strPageGUID = "";
    public String m_strDocName = "";
    public int m_uPageNo = 0;
    public int m_uPageStayTime = 0;
    public byte[] m_PageObjData;
    public long m_uDisplayTime = 0;
    public long m_PageObjDataLength = 0;
    	
	//follows are mark section infos related fields
	public String m_strMarkID = "";
	public String m_strMarkType = "";   // 2：没听懂；3：很重要
    public String m_strMarkText = "";   // from markText, or fixed text for mark types 2 and 3
	public String m_strPicURL = "";
	public String m_strSavePicPath = "";
	public String m_strPicType = "";
	public boolean m_bDownloadFailed = false;
	public boolean m_bMark = false;
	
	
	public WrfOneRecordSection(){
	      
    }
	
	public WrfOneRecordSection( WrfOneRecordSection  item )
	{
		this.copy(item);
	}
	
	public WrfOneRecordSection(JSONObject item)
	{
		try 
		{
			// m_bMark is set first, so if markID, createTime, markType, picURL or picType is
			// missing, the JSONException is only logged and unread fields keep their defaults.
			m_bMark = true;
			m_strMarkID = item.getString("markID");
			long tm = Long.parseLong(item.getString("createTime")) ;
			m_uDisplayTime = WrfPlayerCtrlMgr.getInstance().changeGMTTimeToDisplayTime(tm);
			m_strMarkType = item.getString("markType");
			if( item.has("markText"))
				m_strMarkText = item.getString("markText");
			
			if (m_strMarkType.equals("2"))
			{
				m_strMarkText = "没听懂";
			}
			if (m_strMarkType.equals("3"))
			{
				m_strMarkText = "很重要";
			}
			
			m_strPicURL = item.getString("picURL");
			m_strPicType = item.getString("picType");		
			// The picture is saved in the sectionImg directory as markID.picType, for example
			// "17.png". A name rejected by isPlainFileName leaves m_strSavePicPath empty.
			String strPicFileName = m_strMarkID + "." + m_strPicType;
			if (isPlainFileName(strPicFileName))
			{
				m_strSavePicPath = VPUtils.getVPLocalDir("sectionImg") + strPicFileName;
			}
			else
			{
				VPLog.logW("invalid mark pic file name=%s", strPicFileName);
			}
		} 
		catch (JSONException e) 
		{
			VPLog.logW("parse mark item failed msg=%s", e.getMessage());
		}
	}
	
	private static boolean isPlainFileName(String name)
	{
		// An empty markID and picType give ".", which is rejected.
		return name.length() > 0
				&& name.indexOf('/') < 0
				&& name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0
				&& !name.equals(".")
				&& !name.equals("..");
	}
	
	/**
	 * Leaves m_uIndex and the mark fields as they are. The page data is copied into a new array,
	 * so the source array must hold at least m_PageObjDataLength bytes.
	 */
	public void copy( WrfOneRecordSection  item )
	{
		m_uTime = item.m_uTime;
		m_strDesc = item.m_strDesc;
		m_dwDocAttribute = item.m_dwDocAttribute;
		m_strDocGUID = item.m_strDocGUID;
		m_strPageGUID = item.m_strPageGUID;
		m_strDocName = item.m_strDocName;
		m_uPageNo = item.m_uPageNo;
		m_uPageStayTime = item.m_uPageStayTime;
		m_uDisplayTime = item.m_uDisplayTime;
		m_PageObjDataLength = item.m_PageObjDataLength;
		m_PageObjData = new byte[(int)m_PageObjDataLength];
		System.arraycopy(item.m_PageObjData, 0, m_PageObjData, 0, (int)m_PageObjDataLength);
	}

	@Override
	public int compareTo(WrfOneRecordSection o) {
		// Sorts in ascending order: 1000 against 2500 gives -1500, so the earlier section comes
		// first.
		return  (int)(this.m_uDisplayTime - o.m_uDisplayTime);
	}

}
