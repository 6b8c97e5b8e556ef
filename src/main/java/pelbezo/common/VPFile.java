/*
 * Read-only file access over RandomAccessFile with its own position: every read first seeks the
 * file to m_nPosition, so seek only records a value. open must succeed before reads. The typed
 * reads report success in bRet[0] and convert the bytes through FormatTransfer.
 */
package pelbezo.common;

import java.io.IOException;
import java.io.RandomAccessFile;

public class VPFile {

	private RandomAccessFile m_rafFile = null;
	private long m_nPosition = 0;
	
	/**
	 * Always returns true and checks no bounds; a position past the end makes the next read return
	 * 0.
	 */
	public boolean seek( long nPos )
	{
		m_nPosition = nPos;
		return true;
	}
	
	/**
	 * Returns the count RandomAccessFile.read delivered (0 at end of file) and advances the position
	 * by it.
	 */
	public int read( byte[] buf, int bytes_to_read )
	{
		int nRead = 0;
		try {
			m_rafFile.seek(m_nPosition);
			
			// If any exception occurs, including a read before open, the trace is printed, 0 is
			// returned and the position is left unchanged.
			nRead = Math.max(m_rafFile.read(buf, 0, bytes_to_read), 0);
			m_nPosition += nRead;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return nRead;
	}
	
	/**
	 * bRet needs at least one element. On a short read, for example with only 2 bytes left, the
	 * result is 0 with bRet[0] false, and the position still advances by 2.
	 */
	public int readInt( boolean[] bRet )
	{
		byte[] bInt = new byte[4];
		int nRead = read( bInt, 4 );
		bRet[0] = (nRead == 4);
		if(!bRet[0])
			return 0;
		
		
		return FormatTransfer.reverseInt( FormatTransfer.hBytesToInt(bInt) );
	}
	
	public short readShort( boolean[] bRet )
	{
		byte[] bShort = new byte[2];
		int nRead = read( bShort, 2 );
		bRet[0] = (nRead == 2);
		if(!bRet[0])
			return 0;
		
		return FormatTransfer.reverseShort( FormatTransfer.hBytesToShort( bShort ) );
	}
	
	public byte readByte( boolean[] bRet )
	{
		byte[] bRead = new byte[1];
		int nRead = read( bRead, 1 );
		bRet[0] = (nRead == 1);
		if(!bRet[0])
			return 0;
		
		return bRead[0];
	}
	
	public void close()
	{
		try {
			if(m_rafFile!=null)
				m_rafFile.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		m_rafFile = null;
	}
	
	/**
	 * Closes any previous file first and returns false on any failure. The position is kept across
	 * open, so a second file is read from where the first left off unless seek is called.
	 */
	public boolean open( String strPath )
	{
		try {
			
			if(m_rafFile != null)
			{
				m_rafFile.close();
				m_rafFile=null;
			}
			m_rafFile = new RandomAccessFile(strPath, "r");
			return true;
		} catch (Exception e) {
			return false;
		} 
		
	}
	
	public long getPosition()
	{
		return m_nPosition;
	}
	
	/**
	 * Returns 0 both when no file is open and when the length cannot be read.
	 */
	public long getLength()
	{
		try {
			if( m_rafFile != null )
				return m_rafFile.length();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} 
		return 0;
	}
	
}
