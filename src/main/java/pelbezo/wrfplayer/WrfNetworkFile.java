/*
 * Reads a network file through a WrfNetFileCache while keeping its own read cursor, which seek
 * sets and read advances. The cache must be attached with setLocalFileInterface first; until then
 * seek returns false and read returns 0. The typed readers each request a fixed byte count through
 * read and set bOk[0] to false on a short read.
 */
package pelbezo.wrfplayer;

import pelbezo.common.FormatTransfer;

public class WrfNetworkFile implements IWrfMediaFile
{
	private WrfNetFileCache m_pNetFileCache = null;
	/**
	 * Read cursor. seek stores it even when it then returns false, and read moves it by the bytes
	 * actually delivered.
	 */
	private long 		m_nPosition  	= 0;	
	
	public WrfNetworkFile() {}
	
	@Override
	public boolean open()
	{
		// Fails unless the player manager is in network-file mode; otherwise it succeeds only if
		// position 0 passes seek's availability check.
		if(!WrfPlayerCtrlMgr.getInstance().isNetworkFile())
			return false;
		
		return seek(0);
	}
	
	@Override
	public void close() {}
	
	@Override
	public boolean seek(long nPos)
	{
		// Stored before the availability check, so a false return still leaves the cursor at nPos
		// for a later read.
		m_nPosition = nPos;
		if(m_pNetFileCache == null)
		{
			return false;
		}
		else
		{
			int nBlockIndex = m_pNetFileCache.getPosBlock(nPos);
			if(nBlockIndex == 0)							//first block: no need to check whether it is downloaded
				return true;
			if(m_pNetFileCache.checkAllBlockOK(nBlockIndex, nBlockIndex) == 0)	//the block is downloaded, data is available
				return true;
			
			return false;									//data not yet available, wait for the download and read again
		}
	}
	
	@Override
	public long getPosition()
	{
		return m_nPosition;
	}	
	
	@Override
	public int read(byte[] pData, int nMaxSize)
	{
		if(m_pNetFileCache == null)
			return 0;
		
		// The one-element array carries the requested size in and the byte count the cache
		// actually copied back out.
		int[] nBytes = new int[1];
		nBytes[0] = nMaxSize;
		m_pNetFileCache.read(m_nPosition, pData, nBytes);
		m_nPosition += nBytes[0];
		
		return nBytes[0];
	}
	
	@Override
	public int readInt(boolean[] bOk)
	{
		bOk[0] = true;
		byte[] pData = new byte[4];
		// A short read still advances the cursor, so if 3 of 4 bytes arrive, bOk[0] is false and
		// the position has moved by 3.
		int nBytes = read(pData,4);
		if(nBytes != 4) 
		{
			bOk[0] = false;
			return 0;
		}

		// The int built by hBytesToInt is passed through reverseInt; readLongLong below has no
		// such step.
		return FormatTransfer.reverseInt(FormatTransfer.hBytesToInt(pData));
	}
	
	@Override
	public long readUInt(boolean[] bOk)
	{
		bOk[0] = true;
		byte[] pData = new byte[4];
		int nBytes = read(pData,4);
		if(nBytes != 4) 
		{
			bOk[0] = false;
			return 0;
		}

		return FormatTransfer.reverseUInt(FormatTransfer.hBytesToInt(pData));
	}
	
	@Override
	public short readShort(boolean[] bOk)
	{
		bOk[0] = true;
		byte[] pData = new byte[2];
		int nBytes = read(pData,2);
		if(nBytes != 2) 
		{
			bOk[0] = false;
			return 0;
		}

		return FormatTransfer.reverseShort(FormatTransfer.hBytesToShort(pData));
	}
	
	@Override
	public long readLongLong(boolean[] bOk)
	{
		bOk[0] = true;
		byte[] pData = new byte[8];
		int nBytes = read(pData,8);
		if(nBytes != 8) 
		{
			bOk[0] = false;
			return 0;
		}

		return FormatTransfer.hBytesToLongLong(pData);
	}
	
	@Override
	public byte readByte(boolean[] bOk)
	{
		bOk[0] = true;
		byte[] pData = new byte[1];
		int nBytes = read(pData,1);
		if(nBytes != 1) 
		{
			bOk[0] = false;
			return 0;
		}

		return pData[0];
	}	
	
	@Override
	public void setLocalFileInterface(WrfNetFileCache pNetFileCache)
	{
		m_pNetFileCache = pNetFileCache;
	}

	@Override
	public void setMediaFileType(MediaFileType fileType) {}
}
