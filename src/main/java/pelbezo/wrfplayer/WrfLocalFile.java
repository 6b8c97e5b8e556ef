/*
 * Reads a media file from local storage through a RandomAccessFile and keeps its own read offset
 * in m_nPosition. seek only records the offset. Each read moves the file pointer to that offset,
 * reads, and advances the offset by the count read, so open must succeed before any read. The
 * typed readers read a fixed byte count through read, report success in pRetcode[0], and return 0
 * on a short read.
 */
package pelbezo.wrfplayer;

import java.io.IOException;
import java.io.RandomAccessFile;

import pelbezo.common.FormatTransfer;

public class WrfLocalFile implements IWrfMediaFile {

	
	/**
	 * Offset for the next read, kept apart from the file pointer so seek never touches the file;
	 * open leaves it unchanged.
	 */
	private long m_nPosition = 0;
	private RandomAccessFile m_rafFile = null;
	
	@Override
	public void setLocalFileInterface(WrfNetFileCache m_pInterface) {}

	@Override
	public void setMediaFileType(MediaFileType eType) {}

	@Override
	public boolean seek(long nPosInFile) {
		m_nPosition = nPosInFile;
		return true;
	}

	@Override
	public int read(byte[] pBuf, int nBufSize) {
		int nRead = 0;
		try {
			m_rafFile.seek(m_nPosition);
			// RandomAccessFile.read returns -1 at end of file, and clamping that to 0 keeps the
			// offset from moving backwards. Any exception, including a read with no file open,
			// also yields 0.
			nRead = Math.max(m_rafFile.read(pBuf, 0, nBufSize), 0);
			m_nPosition += nRead;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nRead;
	}

	@Override
	public int readInt(boolean[] pRetcode) {
		byte[] pBuf = new byte[4];
		// A short read, such as 2 of 4 bytes near the end of the file, still advances the position
		// by the bytes it got while reporting failure.
		pRetcode[0] = read(pBuf, 4) == 4 ? true : false;
		if (pRetcode[0]) {
			return FormatTransfer.reverseInt(FormatTransfer
					.hBytesToInt(pBuf));
		}

		return 0;
	}

	@Override
	public long readUInt(boolean[] pRetcode) {
		byte[] pBuf = new byte[4];
		pRetcode[0] = read(pBuf, 4) == 4 ? true : false;
		if (pRetcode[0]) {
			return FormatTransfer.reverseUInt(FormatTransfer
					.hBytesToInt(pBuf));
		}

		return 0;
	}

	@Override
	public short readShort(boolean[] pRetcode) {
		byte[] pBuf = new byte[2];
		pRetcode[0] = read(pBuf, 2) == 2 ? true : false;
		if (pRetcode[0]) {
			return FormatTransfer.reverseShort(FormatTransfer
					.hBytesToShort(pBuf));
		}

		return 0;
	}

	@Override
	public long readLongLong(boolean[] pRetcode) {
		byte[] pBuf = new byte[8];
		pRetcode[0] = read(pBuf, 8) == 8 ? true : false;
		if (pRetcode[0]) {
			return FormatTransfer.hBytesToLongLong(pBuf);
		}

		return 0;
	}

	@Override
	public byte readByte(boolean[] pRetcode) {
		byte[] pBuf = new byte[1];
		pRetcode[0] = read(pBuf, 1) == 1 ? true : false;
		if (pRetcode[0]) {
			return pBuf[0];
		}

		return 0;
	}

	/**
	 * Opens the path held in WrfPlayerCtrlMgr's m_strMediaFile after closing any earlier handle;
	 * any exception, such as a missing file, gives false.
	 */
	public boolean open() {
		try {
			if(m_rafFile != null) {
				m_rafFile.close();
				m_rafFile = null;
			}
			m_rafFile = new RandomAccessFile(WrfPlayerCtrlMgr.getInstance().m_strMediaFile,"r");
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public boolean open(String szFile) {
		
		try {
			if(m_rafFile != null) {
				m_rafFile.close();
				m_rafFile = null;
			}
			m_rafFile = new RandomAccessFile(szFile,"r");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public void close() {

		try {
			if(m_rafFile != null) {
				m_rafFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared even when close throws, so the next open starts from a null handle.
		m_rafFile = null;
	}

	@Override
	public long getPosition() {
		return m_nPosition;
	}
	
}
