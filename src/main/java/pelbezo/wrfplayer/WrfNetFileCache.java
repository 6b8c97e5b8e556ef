/*
 * Caches a remote media file on local storage in 10240-byte blocks so playback can read it as if
 * it were local. open names two cache files after the MD5 of the URL: a data file sized to the
 * whole file and an info file with one flag byte per block. It then downloads block 0 into memory
 * and maps both files. onDownLoadProcess turns a received byte range into flags for the blocks it
 * fully covers, and checkAllBlockOK reads those flags to find the first missing block, from which
 * downloadData and startAutoDownload fetch. read serves block 0 from memory and later blocks from
 * the data file, but only once their flags are set.
 */
package pelbezo.wrfplayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import pelbezo.common.MD5;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.iMeetingApp;

public class WrfNetFileCache {

	/**
	 * Block size in bytes; it is the unit for the info file flags, the header buffer and every
	 * download range.
	 */
	public static final int g_nBlockSize = 10 * 1024;

	// network file url
	private String m_strFileURL = null;
	
	/**
	 * Set only after both the core download and the mapping succeed; open returns early while it
	 * is set, and close does nothing unless it is set.
	 */
	private Boolean m_bOpen = false;
	
	private String m_strLocalDataFileCache = null;
	private String m_strLocalInfoFileCache = null;
	
	/**
	 * The normal downloader serves blocking requests (the header, downloadData); the element
	 * downloader fetches ahead-of-play ranges from startAutoDownload.
	 */
	private WrfDownloader m_NormalDataDownloader = null;
	private WrfDownloader m_ElementDownloader = null;
	
	/**
	 * Holds block 0; read serves every byte below g_nBlockSize from here, never from the data
	 * file.
	 */
	private ByteBuffer m_FileHeaderPtr = ByteBuffer.allocate(g_nBlockSize);
	/**
	 * Set only in onDownLoadProcess; until then checkAllBlockOK returns 0 and downloadDataOnce
	 * refuses to download.
	 */
	private boolean m_bFileHeaderDownloaded = false;
	private long m_nFileTotalLength = 0;
	/**
	 * Index of the last block rather than a count, used to clip flag lookups.
	 */
	private int m_nTotalBlockNumber = 0;
	
	private int m_nElementAutoDownloadBlock = 0;
	private int m_nElementEndBlock =0;
	
	/**
	 * One byte per block, with 1 meaning cached; each seek and read or write pair is synchronized
	 * on this object so the two steps stay together.
	 */
	private RandomAccessFile m_rafLocalInfoFile = null;
	private RandomAccessFile m_rafLocalDataFile = null;
	
	/**
	 * Both downloaders are replaced before anything else, so a repeated open starts with new
	 * downloaders; if a later step fails, exitDownloaders stops them again.
	 */
	public boolean open() {
		if (m_bOpen) {
			return true;
		}

		VPLog.logI("start");
		
		WrfDownloader.clearResultURLFailed();

		if(m_NormalDataDownloader != null){
			m_NormalDataDownloader.exit();
			m_NormalDataDownloader = null;
		}
		
		m_NormalDataDownloader = new WrfDownloader();
		m_NormalDataDownloader.start();

		if(m_ElementDownloader != null){
			m_ElementDownloader.exit();
			m_ElementDownloader = null;
		}
		
		m_ElementDownloader = new WrfDownloader();
		m_ElementDownloader.start();

		if (!WrfPlayerCtrlMgr.getInstance().isNetworkFile()) {
			VPLog.logI("Open failed ,PlayCtrlMgr.getInstance().isNetworkFile() is false");
			return false;
		}
		
		m_strFileURL = WrfPlayerCtrlMgr.getInstance().m_strMediaFile;
		
		// Naming the cache files by the lowercase MD5 of the URL lets the same URL find its
		// earlier cache; other temporary files under WPLocalCache are removed, except these two.
		String strMd5WrfName = MD5.stringMD5(m_strFileURL).toLowerCase();
		WrfPlayerCtrlMgr.getInstance().setLocalFileCache(strMd5WrfName);
		
		m_strLocalDataFileCache = WrfPlayerCtrlMgr.getWPLocalCacheDir();
		m_strLocalDataFileCache += strMd5WrfName;
		m_strLocalDataFileCache += ".wtf";
		
		m_strLocalInfoFileCache = WrfPlayerCtrlMgr.getWPLocalCacheDir();
		m_strLocalInfoFileCache += strMd5WrfName;
		m_strLocalInfoFileCache += ".wif";
		
		if (VPUtils.isTVDevice()) {
			iMeetingApp.getInstance().cleanTmpFilesOnTV();
		}
		
		Set<String> keptFiles = new HashSet<String>();
		keptFiles.add(m_strLocalDataFileCache);
		keptFiles.add(m_strLocalInfoFileCache);
		iMeetingApp.getInstance().cleanTmpFilesExcept("WPLocalCache", keptFiles);

		// Order matters: createMapping sizes the files from m_nFileTotalLength, which
		// downloadCoreData sets.
		if (!downloadCoreData()) {
			exitDownloaders();
			return false;
		}

		if(!createMapping()) {
			exitDownloaders();
			return false;
		}

		m_bOpen = true;
		VPLog.logI("done");

		return true;
	}

	private void exitDownloaders() {
		if (m_NormalDataDownloader != null) {
			m_NormalDataDownloader.stopDownload();
			m_NormalDataDownloader.exit();
			m_NormalDataDownloader = null;
		}
		if (m_ElementDownloader != null) {
			m_ElementDownloader.stopDownload();
			m_ElementDownloader.exit();
			m_ElementDownloader = null;
		}
	}

	/**
	 * Fetches block 0 into m_FileHeaderPtr and learns the total length, making up to five
	 * attempts.
	 */
	private boolean downloadCoreData() {
		VPLog.logI("start");
		
		if (m_NormalDataDownloader == null) {
			VPLog.logW("m_NormalDataDownloader == null");
			return false;
		}
		m_NormalDataDownloader.setStartParams(m_strFileURL, this, m_FileHeaderPtr, g_nBlockSize);
		int nTryTime = 0;
		boolean bDownloadDone = false;
		for (nTryTime = 0; nTryTime < 5; ++nTryTime) {
			m_NormalDataDownloader.startDownload(0, g_nBlockSize);
			while (true) {
				// The timeout flag is raised before each wait of up to 5000 ms, and finding it
				// cleared afterwards means the event fired. If it is still set but m_bDownloadFlag
				// shows progress, the wait repeats; otherwise this attempt ends.
				m_NormalDataDownloader.m_bDownloadEventTimeOut = true;
				VPUtils.doWaitFor(m_NormalDataDownloader.m_downloadEvent, 5000);
				if (!m_NormalDataDownloader.getRunning()) {
					// downloader has exit already
					return false;
				}
				if (!m_NormalDataDownloader.m_bDownloadEventTimeOut) {
					// did not time out
					bDownloadDone = true;
					m_nFileTotalLength = m_NormalDataDownloader
							.getFileTotalLen();
					break;
				}
				if (m_NormalDataDownloader.m_bDownloadFlag) {
					// reset the download flag and keep waiting
					m_NormalDataDownloader.m_bDownloadFlag = false;
					continue;
				} else {
					// time out, stop waiting
					break;
				}
			}

			if (bDownloadDone) {
				break;
			}

			VPLog.logI(" nTryTime=%d", nTryTime);
		}

		// Read again after the loop, so a length of 0 or less fails the open even when the event
		// fired.
		m_nFileTotalLength = m_NormalDataDownloader.getFileTotalLen();
		m_ElementDownloader.setFileTotalLen(m_nFileTotalLength);
		m_nTotalBlockNumber = getPosBlock(m_nFileTotalLength);
		
		if (m_nFileTotalLength <= 0) {
			bDownloadDone = false;
		}
		
		if (m_NormalDataDownloader == null) {
			return false;
		}
		
		if (!bDownloadDone) {
			m_NormalDataDownloader.stopDownload();
		}

		VPLog.logI("bDownloadDone is %b", bDownloadDone);
		return bDownloadDone;

	}
	
	/**
	 * Flags only the blocks that lie wholly inside the inclusive range nFirstPos..nEndPos.
	 * Example: for 15000..25000 the first block starts as 1 and the last as 2. Because 14999 is
	 * also in block 1 the start moves to 2, and because 25001 is also in block 2 the end moves to
	 * 1, so nothing is flagged. A range of 10240..20479 flags block 1.
	 */
	public boolean onDownLoadProcess( long nFirstPos, long nEndPos ){
		
		int nFirstIndex = getPosBlock(nFirstPos);
		int nEndIndex = getPosBlock(nEndPos);
		int nFirstIndexBeforFirstPos = getPosBlock(nFirstPos - 1);
		int nEndIndexAfterEndPos = getPosBlock(nEndPos + 1);
		
		// The nFirstPos > 0 test matters because integer division puts -1 in block 0, which would
		// otherwise always drop block 0.
		if(nFirstPos>0 && nFirstIndex == nFirstIndexBeforFirstPos){
			nFirstIndex++;
		}
		
		if(nEndIndex == nEndIndexAfterEndPos && nEndPos != m_nFileTotalLength){
			nEndIndex--;
		}
		
		// A range covering only block 0 is the header download; block 0 lives in memory, so
		// nothing is written to the info file.
		if(nFirstIndex==0 && nEndIndex == 0){
			m_bFileHeaderDownloaded = true;
			return false;
		}
		
		boolean bRetValue = false;
		try {
			
			if(m_rafLocalInfoFile == null) {
				return bRetValue;
			}
			
			int nTotalSize = nEndIndex - nFirstIndex + 1;
			
			if( nTotalSize > 0 ) {
				
				byte[] pBitSet = new byte[nTotalSize];
				for (int i = 0; i < nTotalSize; i++) {
					pBitSet[i] = 1;
				}
				synchronized(m_rafLocalInfoFile){
					// The info file holds one byte per block, so the block index is the byte
					// offset.
					m_rafLocalInfoFile.seek(nFirstIndex);
					m_rafLocalInfoFile.write(pBitSet);
				}
			}
			
			bRetValue = true;
			
			// check whether the next blocks are already cached
			int nCheckDownLoadSize = 10;
			nCheckDownLoadSize = Math.min(nCheckDownLoadSize, m_nTotalBlockNumber - nEndIndex);
			if( nCheckDownLoadSize > 0 ){
				byte[] checkBitSet = new byte[nCheckDownLoadSize];
				synchronized(m_rafLocalInfoFile){
					m_rafLocalInfoFile.seek(nEndIndex+1);
					m_rafLocalInfoFile.read(checkBitSet);
				}
				bRetValue = true;
				for (int i = 0; i < nCheckDownLoadSize; i++) {
					if (checkBitSet[i] == 0) {
						bRetValue = false;
						break;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bRetValue;
	}

	public int getPosBlock(long pos) {
		return (int) (pos / g_nBlockSize);
	}
	
	/**
	 * Reuses an existing cache pair only when both files exist and the data length matches the
	 * downloaded total; otherwise the leftovers are deleted so their flags are not reused.
	 */
	private boolean createMapping() {

		if(m_rafLocalDataFile != null) {
			return true;
		}
		
		try {
			File dataFile = new File(m_strLocalDataFileCache);
			File infoFile = new File(m_strLocalInfoFileCache);
			
			if(dataFile.exists() && dataFile.length() != m_nFileTotalLength) {
				dataFile.delete();
				VPLog.logI("delete %s", m_strLocalDataFileCache);
				if(infoFile.exists()) {
					infoFile.delete();
					VPLog.logI("delete %s", m_strLocalInfoFileCache);
				}
			}
			
			if(dataFile.exists() && !infoFile.exists()) {
				dataFile.delete();
			}
			
			if(!dataFile.exists() && infoFile.exists()) {
				infoFile.delete();
			}
			
			m_rafLocalInfoFile = new RandomAccessFile(m_strLocalInfoFileCache,"rw");
			// One flag byte per block, plus one: 25000 bytes gives 3 bytes for blocks 0..2.
			m_rafLocalInfoFile.setLength(m_nFileTotalLength/g_nBlockSize + 1);
			
			m_rafLocalDataFile = new RandomAccessFile(m_strLocalDataFileCache,"rw");
			m_rafLocalDataFile.setLength(m_nFileTotalLength);
			
			VPLog.log("create file map");
		} catch (Exception e) {
			VPLog.log("create file map fail");
			unMapping();
			return false;
		}

		return true;
	}
	
	public void startAutoDownload(IWrfMediaFile.MediaFileType eType,long nCanPlayPos,long nNeedPlaySize) {
		
		int nRequestStartBlock = getPosBlock(nCanPlayPos);
		int nRequestEndBlock = getPosBlock(nCanPlayPos + nNeedPlaySize);
		// Block 0 is skipped when the range runs past it, because the header is already in memory.
		if( nRequestStartBlock == 0 && nRequestEndBlock != 0 ) {
			nRequestStartBlock = 1;
		}
		
		// Downloading starts at the first block whose flag is 0, leaving cached blocks before it
		// alone. A result of 0 (nothing missing, or the header or info file not ready) fetches
		// nothing.
		nRequestStartBlock = checkAllBlockOK( nRequestStartBlock , nRequestEndBlock );
		if(nRequestStartBlock == 0) {
			return;
		}
		
		// Only MT_Element requests start a download, through the element downloader writing into
		// the data file.
		if(eType == IWrfMediaFile.MediaFileType.MT_Element) {	
			m_nElementAutoDownloadBlock = nRequestStartBlock;
			m_nElementEndBlock = nRequestEndBlock;
			m_ElementDownloader.setStartParams(m_strFileURL, this,m_rafLocalDataFile, g_nBlockSize);
			m_ElementDownloader.startDownload(
					nRequestStartBlock * (long) g_nBlockSize,
					(nRequestEndBlock - nRequestStartBlock + 1) * (long) g_nBlockSize
							- 1);
		}
		
	}
	
	public boolean downloadData(long nStartPosition, long nSize, int nTryTimes) {
    	return downloadData(nStartPosition, nSize, nTryTimes, false);
    }
	
	public boolean downloadData(long nStartPosition, long nSize, int nTryTimes, boolean bClear) {
		// A try count of 0 or less still makes one attempt.
		if (nTryTimes <= 0) {
			nTryTimes = 1;
		}
		
		boolean bRet = false;
		for (int i = 0; i < nTryTimes; ++i) {
			bRet = downloadDataOnce(nStartPosition, nSize, bClear);
			if (bRet) {
				break;
			}
			
			VPLog.logW(" download error nTryTimes=%d", i);
		}
		
		if (!bRet) {
			VPLog.logE(" download error ");
		}
		
		return bRet;
	}
	
	/**
	 * A network file needs the header downloaded first. Bytes inside block 0 are dropped from the request:
	 * position 8000 with size 5000 becomes position 10240 with size 2760.
	 */
	private boolean downloadDataOnce(long position, long nSize, boolean bClear) {
		// a local file has all its data
		if (!WrfPlayerCtrlMgr.getInstance().isNetworkFile()) {
			return true;
		}

		if ( !m_bFileHeaderDownloaded || m_NormalDataDownloader == null) {
			return false;
		}
		
		// Points the normal downloader at the data file in place of the header buffer that
		// downloadCoreData set.
		m_NormalDataDownloader.setStartParams(m_strFileURL, this,m_rafLocalDataFile, g_nBlockSize);
		
		// the header block is kept in memory, skip it
		if (position < g_nBlockSize) {
			long nHeaderSize = Math.min(nSize, g_nBlockSize - position);
			nSize -= nHeaderSize;
			position += nHeaderSize;
		}

		int nRequestStartBlock = getPosBlock(position);
		int nRequestEndBlock = getPosBlock(position + nSize);

		boolean bDownloadDone = true;

		// bClear sets the range's flags to 0 so the check below finds those blocks missing and
		// fetches them again.
		if( bClear && m_rafLocalInfoFile != null) {
			try {
				
				int nTotalSize = nRequestEndBlock - nRequestStartBlock + 1;
				
				if( nTotalSize > 0 ) {
					byte[] pBitSet = new byte[nTotalSize];
					for (int i = 0; i < nTotalSize; i++) {
						pBitSet[i] = 0;
					}
					synchronized(m_rafLocalInfoFile){
						m_rafLocalInfoFile.seek(nRequestStartBlock);
						m_rafLocalInfoFile.write(pBitSet);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// A request lying wholly inside block 0 ends here with size 0: position 100 with size 500
		// becomes position 600 with size 0, and checkAllBlockOK turns blocks 0..0 into an empty
		// range and reports it complete.
		int nStartBlock = checkAllBlockOK(nRequestStartBlock,nRequestEndBlock);
		if(nStartBlock == 0) {
			return true;
		}
		
		if(m_NormalDataDownloader == null) {
			return false;
		}

		m_NormalDataDownloader.startDownload(
				nStartBlock * (long) g_nBlockSize,
				(nRequestEndBlock - nStartBlock + 1) * (long) g_nBlockSize
						- 1);

		while (true) {

			if (m_NormalDataDownloader == null) {
				return false;
			}
			
			// Same wait scheme as downloadCoreData, except that a timeout without progress fails
			// at once; retries come from downloadData.
			m_NormalDataDownloader.m_bDownloadEventTimeOut = true;
			VPUtils.doWaitFor(m_NormalDataDownloader.m_downloadEvent, 5000);
			
			// Rechecked after the wait because close and exitDownloaders set this field to null.
			if(m_NormalDataDownloader == null) {
				return false;
			}
			
			if (!m_NormalDataDownloader.getRunning()) {
				// downloader has exit already
				return false;
			}
			if (!m_NormalDataDownloader.m_bDownloadEventTimeOut) {
				// did not time out
				bDownloadDone = true;
				break;
			}
			if (m_NormalDataDownloader.m_bDownloadFlag) {
				// reset the download flag and keep waiting
				m_NormalDataDownloader.m_bDownloadFlag = false;
				continue;
			} else {
				// time out, stop waiting
				bDownloadDone = false;
				break;
			}
		}

		if (m_NormalDataDownloader == null) {
			return false;
		}
		
		if (!bDownloadDone) {
			m_NormalDataDownloader.stopDownload();
		}

		return bDownloadDone;
	}
	
	public void stopNormalDownLoad() {
		if(m_NormalDataDownloader != null) {
			m_NormalDataDownloader.stopDownload();
		}
	}
	
	/**
	 * Returns the first block in the range whose flag byte is 0, or 0 when all are set. Block 0 is
	 * never checked. The result is also 0 when the header is not yet downloaded, when the info
	 * file is closed, or when reading the flags fails.
	 */
	public int checkAllBlockOK(int nRequestStartBlock,int nRequestEndBlock) {
		
		if( !m_bFileHeaderDownloaded ){
			return 0;
		}
		
		if( m_rafLocalInfoFile == null ) {
			return 0;
		}
		
		if( nRequestStartBlock == 0 && m_bFileHeaderDownloaded ) {
			nRequestStartBlock++;
		}
		
		int nTotalSize = nRequestEndBlock - nRequestStartBlock + 1;
		// Clipped at the last block: with m_nTotalBlockNumber at 2, a request for blocks 1..5
		// reads only the flags of blocks 1 and 2.
		int nItemSize = m_nTotalBlockNumber - nRequestStartBlock + 1;
		nTotalSize = Math.min(nItemSize,nTotalSize);
		
		if(nTotalSize > 0) {
			try {
				byte[] pBitSet = new byte[nTotalSize];
				synchronized(m_rafLocalInfoFile) {
					m_rafLocalInfoFile.seek(nRequestStartBlock);
					m_rafLocalInfoFile.read(pBitSet);
				}
				for (int i = 0; i < pBitSet.length; i++) {
					if (pBitSet[i] == 0) {
						return nRequestStartBlock + i;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	/**
	 * Fills pBuf with pBufLen[0] bytes from nPosInFile. Example: position 10000 with length 1000
	 * copies 240 bytes from the header buffer, then reads 760 bytes from data-file offset 10240
	 * into pBuf[240].
	 */
	public boolean read(long nPosInFile,byte[] pBuf,int[] pBufLen) {
		long nRequestSize = pBufLen[0];
    	int nReadHeaderSize = 0;
    	if(nPosInFile < g_nBlockSize) {
    		nReadHeaderSize = (int) Math.min(pBufLen[0],g_nBlockSize - nPosInFile);
    		nRequestSize = pBufLen[0] - nReadHeaderSize;
    		((Buffer) m_FileHeaderPtr).position((int)nPosInFile);
        	m_FileHeaderPtr.get(pBuf,0,nReadHeaderSize);
        	((Buffer) m_FileHeaderPtr).position((int)nPosInFile);
    	}
    	
    	nPosInFile += nReadHeaderSize;
    	// Any unflagged block fails the call without touching the data file and leaves pBufLen[0]
    	// unchanged, even though header bytes may already be in pBuf.
    	if(checkAllBlockOK(getPosBlock(nPosInFile),getPosBlock(nPosInFile + nRequestSize)) != 0) {
    		return false;
    	}
    	
    	try {
    		m_rafLocalDataFile.seek(nPosInFile);
        	// Clipped at the end of the data file; a short total is reported by writing the actual
        	// count to pBufLen[0] and returning false.
        	nRequestSize = Math.min(nRequestSize,m_rafLocalDataFile.length() - nPosInFile);
			m_rafLocalDataFile.read(pBuf,nReadHeaderSize,(int)nRequestSize);
		} catch (Exception e) {
			e.printStackTrace();
			nRequestSize = 0;
		}
    	
    	int nReadSize = (int) (nRequestSize + nReadHeaderSize);
    	if(nReadSize != pBufLen[0]) {
    		pBufLen[0] = nReadSize;
    		return false;
    	}
		return true;
	}
	
	public void retryDownload() {
		if(m_ElementDownloader != null) {
			m_ElementDownloader.startDownload();
		}
	}
	
	/**
	 * Each handle is nulled after closing so that createMapping opens fresh ones next time.
	 */
	public void unMapping() {
		try {
			if(m_rafLocalInfoFile != null) {
				m_rafLocalInfoFile.close();
				m_rafLocalInfoFile = null;
			}
			
			if(m_rafLocalDataFile != null) {
				m_rafLocalDataFile.close();
				m_rafLocalDataFile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isHeaderDownloaded() {
		return m_bFileHeaderDownloaded;
	}

	/**
	 * Stops the normal downloader and then the element downloader, logging the ticks each took,
	 * then closes both cache files.
	 */
	public boolean close() {
		if (!m_bOpen) {
			return false;
		}

		int nStartTick = VPUtils.getTickCount();

		if (m_NormalDataDownloader != null) {
			m_NormalDataDownloader.stopDownload();
			m_NormalDataDownloader.exit();
			m_NormalDataDownloader = null;
		}

		int nNormalStoppedTick = VPUtils.getTickCount();

		if (m_ElementDownloader != null) {
			m_ElementDownloader.stopDownload();
			m_ElementDownloader.exit();
			m_ElementDownloader = null;
		}

		int nElementStoppedTick = VPUtils.getTickCount();
		VPLog.logI(
				"NormalDataDownloader stop time is %d",
				(nNormalStoppedTick - nStartTick));
		VPLog.logI(
				"ElementDownloader stop time is %d",
				(nElementStoppedTick - nNormalStoppedTick));
				
		unMapping();

		m_bOpen = false;

		return true;
	}

	public long getFileTotalLen(){
		return m_nFileTotalLength;
	}
	
	public int getTotalBlockNum(){
		// Gives the same value as m_nTotalBlockNumber: 25000 bytes gives 2, although blocks 0..2
		// all hold data.
		return (int)(m_nFileTotalLength / g_nBlockSize);
	}
	
}
