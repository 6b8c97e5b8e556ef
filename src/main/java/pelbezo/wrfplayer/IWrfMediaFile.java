package pelbezo.wrfplayer;

/**
 * One reader of the record file (local file or the network cache). Multi-byte values are
 * little-endian; every read advances the position by the bytes it got.
 */
public interface IWrfMediaFile {

	/** The file region a reader walks through. */
	enum MediaFileType {
		MT_Element,
		MT_BKImage,
		MT_Chat,
		MT_SeekChat,
		MT_ChatImage,
		MT_ChatVmg,
		MT_Describ
	}

	boolean seek(long nPosInFile);

	int read(byte[] pBuf, int nBufSize);

	int readInt(boolean[] pRetcode);

	long readUInt(boolean[] pRetcode);

	short readShort(boolean[] pRetcode);

	long readLongLong(boolean[] pRetcode);

	byte readByte(boolean[] pRetcode);

	void setLocalFileInterface(WrfNetFileCache m_pInterface);

	void setMediaFileType(MediaFileType eType);

	boolean open();

	void close();

	long getPosition();
}
