/*
 * Holds one question and, optionally, its answer, and moves it to and from a ByteBuffer. decode
 * and encode walk the same field order. Both consult the process-wide PDU version, so the two
 * sides must share that version for the byte layout to line up.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

public class AskQuestionInfo
{
    public int					m_dwQuesID;
    public int					m_iAboutTimes;
    public long					m_QuesWebID;
    public String				m_szNickName;
    public String				m_content;
    public byte					m_bState;
    public int					m_uStartTime;
    public int					m_uEndTime;
    public byte					m_bTextState;

    //--<<::答疑人信息>>::
    public long					m_AnswerWebID;
    public String				m_szAnswerNickName;
    public String				m_szAnswer;

    //--<<::构造函数>>::
    public AskQuestionInfo( )
    {
        m_dwQuesID	= 0;
        m_iAboutTimes	= 0;
        m_QuesWebID = 0;		//::提问
        m_szNickName = "";
        m_content	= "";
        m_bState	= 0;
        m_uStartTime= 0;
        m_uEndTime	= 0;
        m_bTextState= 0;

        //--<<::答疑信息>>::
        m_AnswerWebID = 0;
        m_szAnswerNickName = "";
        m_szAnswer	= "";
    }

    //--<<::协议处理>>::
    public void decode( IPDU pReq, ByteBuffer pStream ){
        // The read order must stay in step with encode: two ints, a long, two strings, the state
        // byte, then the version-dependent times and the text-state byte.
        m_dwQuesID					= pStream.getInt();
        m_iAboutTimes				= pStream.getInt();
        m_QuesWebID					= pStream.getLong();
        m_szNickName				= pReq.ReadString( pStream );
        m_content					= pReq.ReadString( pStream );
        m_bState					= pStream.get();

        //::问题开始时间和结束时间
        if ( IPDU.getPDUVersion() >= IPDU.PDU_VERSION_NEW )
        {
            m_uStartTime			= pStream.getInt();
            m_uEndTime				= pStream.getInt();
        }
        else
        {
            m_uStartTime = 0;
            m_uEndTime   = 0;
        }

        m_bTextState				= pStream.get();

        //--<<::解析答疑消息>>::
        if ( 2 == m_bTextState )
        {
            m_AnswerWebID = pStream.getLong();
            m_szAnswerNickName = pReq.ReadString( pStream );
            m_szAnswer = pReq.ReadString( pStream );
        }
    }

    //--<<::协议处理>>::
    public void encode( IPDU pReq, ByteBuffer pStream ){
        pStream.putInt(m_dwQuesID);
        pStream.putInt(m_iAboutTimes);
        pStream.putLong(m_QuesWebID);
        pReq.WriteString(pStream,m_szNickName);
        pReq.WriteString(pStream,m_content);
        pStream.put(m_bState);

        //::问题开始时间和结束时间
        if ( IPDU.getPDUVersion() >= IPDU.PDU_VERSION_NEW )
        {
            pStream.putInt(m_uStartTime);
            pStream.putInt(m_uEndTime);
        }

        pStream.put(m_bTextState);
        if ( 2 == m_bTextState )
        {
            pStream.putLong(m_AnswerWebID);
            pReq.WriteString(pStream,m_szAnswerNickName);
            pReq.WriteString(pStream,m_szAnswer);
        }
    }
};
