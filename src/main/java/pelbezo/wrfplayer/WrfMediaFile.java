/*
 * Chooses, at open time, between a network reader and a local-file reader based on
 * WrfPlayerCtrlMgr.isNetworkFile, then forwards every read, seek and position call to it. Every
 * call other than open, close and setLocalFileInterface dereferences m_pMediaFile, so open must
 * come first.
 */
package pelbezo.wrfplayer;

public class WrfMediaFile implements IWrfMediaFile {

	/**
	 * Held until open, which hands it to a new network reader; the local reader never receives it.
	 */
	private WrfNetFileCache m_pInterface = null;
	private IWrfMediaFile m_pMediaFile = null;

	@Override
	public boolean seek(long nPosInFile) {
		return m_pMediaFile.seek(nPosInFile);
	}

	@Override
	public int read(byte[] pBuf, int nBufSize) {
		return m_pMediaFile.read(pBuf,nBufSize);
	}


	@Override
	public int readInt(boolean[] pRetcode) {
		return m_pMediaFile.readInt(pRetcode);
	}

	@Override
	public long readUInt(boolean[] pRetcode) {
		return m_pMediaFile.readUInt(pRetcode);
	}

	@Override
	public short readShort(boolean[] pRetcode) {
		return m_pMediaFile.readShort(pRetcode);
	}

	@Override
	public long readLongLong(boolean[] pRetcode) {
		return m_pMediaFile.readLongLong(pRetcode);
	}

	@Override
	public byte readByte(boolean[] pRetcode) {
		return m_pMediaFile.readByte(pRetcode);
	}

	@Override
	public void setLocalFileInterface(WrfNetFileCache m_pInterface) {
		this.m_pInterface = m_pInterface;
	}

	@Override
	public void setMediaFileType(MediaFileType eType) {
		m_pMediaFile.setMediaFileType(eType);
	}

	@Override
	public boolean open() {
		// Closes and drops any earlier reader so a reopen picks its source again.
		close();
		if( WrfPlayerCtrlMgr.getInstance().isNetworkFile() ) {
			m_pMediaFile = new WrfNetworkFile();
			m_pMediaFile.setLocalFileInterface(m_pInterface);
		}else {
			m_pMediaFile = new WrfLocalFile();
		}
		return m_pMediaFile.open();
	}

	@Override
	public void close() {
		if(m_pMediaFile != null) {
			m_pMediaFile.close();
			m_pMediaFile = null;
		}
	}

	@Override
	public long getPosition() {
		return m_pMediaFile.getPosition();
	}
}
