package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Reply to a document conversion request. m_dwResponse carries one of the DOC_ status codes.
 */
public class ServerDocConvertOperatorResPDU extends IPDU{

	public static final int DOC_STATUS_UNDEF = 0;
	public static final int DOC_CONVERT_ADD_OK = 1;//添加转换队列成功
	public static final int DOC_CONVERT_CANCEL_OK = 2;//取消转换队列成功
	public static final int DOC_CONVERT_OK = 3;//转换成功
	public static final int DOC_CONVERT_NOSERVER = 4;//无文档转换服务器
	public static final int DOC_DOWNLOAD_FAILED = 5;//文档下载失败

	public static final int DOC_CONVERT_FAILED = 6;//文档转换失败
	public static final int DOC_CONVERT_UNKNOWN = 7;//文档转换状态未知
	public static final int DOC_CONVERT_START = 8;//开始转换文档
	public static final int DOC_STATUS_UNKNOWN = 9;///未知状态

	public int m_dwResponse = 0;
	public String m_strDocDBID = new String();
	public String m_strDocGUID = new String();
	public ServerDocConvertOperatorResPDU() {
	
	}
	public void init()
	{
		m_Cmd = CMD_PDU_Value.CMD_SERVERDOC_CONVERT_OPERATOR_RES_PDU;
	}
	@Override
	public boolean encode(ByteBuffer bb)
	{
		// Only decoded on this side: encode writes nothing and returns false.
		return false;
	}
	@Override 
    public boolean decode(ByteBuffer bb) 
    {
    	if (!BaseDecode(bb))
            return false;

        m_dwResponse = bb.getInt();
		m_strDocDBID = ReadString(bb);
		m_strDocGUID = ReadString(bb);
		return true;
    }
	public String getResultDetailString()
	{
		String ret="";
			
		// DOC_CONVERT_ADD_OK reads as sent, and the failure and unknown statuses as not sent. Every
		// other code, including DOC_CONVERT_OK and DOC_CONVERT_START, yields an empty string.
		switch(m_dwResponse)
		{
			case DOC_CONVERT_ADD_OK:
				ret ="文档发送成功";
				break;
			case DOC_CONVERT_NOSERVER:
			case DOC_DOWNLOAD_FAILED:
			case DOC_CONVERT_FAILED:
			case DOC_CONVERT_UNKNOWN:
				ret ="文档发送失败";
				break;
			default:
				ret ="";
				break;

		}
		return ret;
	}
}
