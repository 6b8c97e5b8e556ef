/*
 * Downloads byte ranges of one remote file over HTTP on a dedicated looper thread and stores them
 * in a shared ByteBuffer or RandomAccessFile, reporting each filled block to WrfNetFileCache.
 * Callers first call setStartParams, then start (which waits until the thread's Handler exists),
 * then startDownload(pos, len) to queue a range; the queue keeps only the newest range. execute
 * loops while m_isRunning, turns the range into missing blocks and calls onReceiveContent, which
 * sends a ranged GET and drives Request_Complete to read up to 1024 bytes at a time into
 * m_dataCache, flushing one notify block at a time. Domains that failed are recorded in a static
 * set so later requests use the HTTP-DNS rewrite with a Host header. stopDownload clears
 * m_isRunning, wakes the waits, and blocks on m_stopEvent while execute is active.
 */
package pelbezo.wrfplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.DataInputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;

/**
 * All downloading runs on this thread: run() builds a Looper and Handler, and execute() runs
 * inside that Handler when an ON_START_DOWNLOAD message arrives.
 */
public class WrfDownloader extends Thread {
    /** 下载动作开始时传递的用户自定义消息码 */
    private final int ON_START_DOWNLOAD                = 1;
    /** 下载URL内容期间,操作返回码:错误 */
    private final int DOWN_URL_ERROR                   = -1;
    /** 下载URL内容期间操作返回码:进行中 */
    private final int DOWN_URL_DOWNING                 = 0;
    /** 下载URL内容期间操作返回码:完毕 */
    private final int DOWN_URL_FINISHED                = 1;
    /** 下载URL内容期间操作返回码:用户通知立即结束 */
    private final int DOWN_URL_CLOSE                   = 2;
    /** 下载URL内容期间操作返回码:需要重定向 */
    private final int DOWN_URL_REDIRECT                = 3;
    /** 下载URL内容期间操作返回码:响应返回数据(但内容可能不完整) */
    private final int DOWN_URL_PROCESS                 = 4;

    /**
     * Shared by every instance and guarded by synchronizing on the set itself; a domain listed
     * here makes later requests for it go through VPUtils' HTTP-DNS rewrite.
     */
    private static Set<String> s_DomainFailedSet       = new HashSet<String>(); // 存放请求失败过的域名
    private Looper             m_Looper;

    // 设置默认下载BUFFER为1K
    private final int          m_nDownloadBlockSize    = 1024;

    /**
     * File offset where m_dataCache[0] is written on the next flush; it advances by the flushed
     * byte count.
     */
    private long               m_nCurrentReadPos       = 0;            // 当前读取到的位置
    /**
     * Index of the next free byte in m_dataCache; it is reset to 0 after each flush and at each
     * new connection.
     */
    private int                m_nCurrentCacheReadPos  = 0;            // 当前读取到cache中的位置
    /**
     * Start offset of the next range reported to onDownLoadProcess; it moves forward by one notify
     * block per flush.
     */
    private long               m_nCurrentNotifiedPos   = 0;
    /**
     * Inclusive byte range of the current request, sent as the Range header.
     */
    private long               m_nFromPos              = 0;
    private long               m_nToPos                = 0;
    /**
     * 0 is also set when the HEAD request fails or returns no length; Request_Complete then reads
     * in plain chunks without clamping to the file end.
     */
    private long               m_nFileTotalLen         = 0;            //-1:表示请求失败,需要重新获取视频信息
    /**
     * Bytes still expected from the current response, taken from its content length and reduced on
     * each flush; reading stops once it reaches 0.
     */
    private long               m_nAvailContentLen      = 0;
    /**
     * Size of m_dataCache's working area and the block unit that WrfNetFileCache positions are
     * measured in.
     */
    private long               m_nNotifyBlockSize      = 0;
    private String             m_strFileURL            = null;
    /**
     * Allocated only on the first setStartParams call, so its length stays the first
     * nNotifyBlockSize passed.
     */
    private byte[]             m_dataCache             = null;
    /**
     * When true, Request_Complete returns DOWN_URL_FINISHED without reading; execute clears it
     * before each connection.
     */
    private boolean            m_bFinished             = false;
    private boolean            m_bSucceed              = false;
    /**
     * Set on every Request_Complete pass that gets past its checks; this class never clears it.
     */
    public boolean             m_bDownloadFlag         = false;        //下载试探标志
    /**
     * True while execute's loop is active, so stopDownload knows to wait for m_stopEvent.
     */
    public volatile boolean    m_bNeedWaitStopEvent    = false;			// 需要等待线程处理完下载退出标志
	/**
	 * Cleared whenever a requested range completes and m_downloadEvent is signalled; this class
	 * never sets it back to true.
	 */
	public volatile boolean    m_bDownloadEventTimeOut = true;         //下载请求等待超时标志
    /**
     * Volatile because caller threads write it (stopDownload, exit) while loops on the download
     * thread poll it.
     */
    private volatile boolean   m_isRunning             = false;        // 下载线程是否正在运行

    /**
     * Wakes execute's idle 500 ms wait when a stop is requested.
     */
    public Object              m_Event                 = new Object();// 通知事件
    /**
     * Signalled by run() once the Handler exists, releasing start().
     */
    public Object              m_NotifyEvent           = new Object();
    /**
     * Signalled when a requested range is complete or a stop is requested.
     */
    public Object              m_downloadEvent         = new Object();
    /**
     * Signalled when execute returns, releasing stopDownload.
     */
    public Object              m_stopEvent             = new Object();

    /**
     * Current response stream and connection; getLengthFromUrl also uses m_urlConnect, and every
     * exit path closes and nulls both.
     */
    private DataInputStream    m_dataStream            = null;
    private HttpURLConnection  m_urlConnect            = null;
    private WrfNetFileCache    m_pNetFileCache         = null;
    /**
     * setStartParams sets one of these two and nulls the other; Request_Complete writes into
     * whichever is non-null.
     */
    private ByteBuffer         m_pData                 = null;
    private RandomAccessFile   m_rafDataFile           = null;
    /**
     * Volatile because the looper thread sets it while start() and startDownload() read it on
     * other threads; exit() nulls it so later startDownload() calls do nothing.
     */
    private volatile Handler         m_Handler         = null;

    /**
     * Pending range requests, guarded by synchronizing on the list; only the last entry is ever
     * downloaded.
     */
    private List< DownloadItem > m_DownloadItemList    = new ArrayList< DownloadItem >();

    
    @Override
	public void run()
    {
		// The Looper has to be prepared on this thread before a Handler can be bound to it.
		Looper.prepare();
        
        m_Looper = Looper.myLooper();
        try {
            m_Handler = new Handler(m_Looper) {
				@Override
				public void handleMessage(Message msg)
				{
					int nMsgID = msg.what;
					if (nMsgID == ON_START_DOWNLOAD) {
						execute();
					}
				}
			};
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Notified even if Handler creation threw, so start() does not keep waiting.
        VPUtils.doNotify(m_NotifyEvent);
		
		// Blocks until exit() quits the looper; execute runs inside this loop, so only one
		// download session runs at a time.
		Looper.loop();
	}

    @Override
    public synchronized void start()
    {
        super.start();
        // Waits only when run() has not yet created the Handler.
        if(m_Handler == null) {
            VPUtils.doWaitFor(m_NotifyEvent);
        }
    }

    public void exit()
    {
        // m_Handler is nulled first so new startDownload() calls are ignored, and clearing
        // m_isRunning ends any active execute loop.
        if (m_Looper != null) {
        	m_Handler = null;
            m_Looper.quit();
            m_isRunning = false;
        }
    }

    // 开始下载内容
    public void startDownload() {

		// Ignored before the Handler exists or while a session is running; m_isRunning is set
		// before posting, so a second call returns early.
		if (m_Handler != null)
		{
			if (m_isRunning)
			{
				return;
			}

			WrfPlayerCtrlMgr.getInstance().m_bIsNetworkOK = true;
			m_isRunning = true;
			Message msg = m_Handler.obtainMessage(ON_START_DOWNLOAD, 0, 0, null);
			m_Handler.sendMessage(msg);
		}
    }

    public void stopDownload()
    {
        if (m_isRunning) {
            m_isRunning = false;
            	
            // Both notifies wake threads that may be blocked: m_downloadEvent for waiters on the
            // data, m_Event for execute's idle wait.
            VPUtils.doNotify(m_downloadEvent);
            VPUtils.doNotify(m_Event);

			// Blocks the caller until execute leaves its loop and signals m_stopEvent.
			if(m_bNeedWaitStopEvent)
			{
				VPUtils.doWaitFor(m_stopEvent);
			}

            m_bFinished = false;  // 下载暂停
            m_bSucceed = false;
        }
    }

    /**
     * Configures output into a memory buffer; it must be called before startDownload so execute
     * has a URL and block size.
     */
    public boolean setStartParams(String strFile, WrfNetFileCache pNetFileCache, ByteBuffer pData, int nNotifyBlockSize) {
        m_strFileURL        = strFile;
        m_pNetFileCache     = pNetFileCache;
        m_pData             = pData;
        m_rafDataFile       = null;
        m_nNotifyBlockSize  = nNotifyBlockSize;

        if (null == m_dataCache) {
            m_dataCache = new byte[nNotifyBlockSize];
        }

        return true;
    }
    
    /**
     * Same as the ByteBuffer variant, but writes go to a RandomAccessFile at the file offset.
     */
    public boolean setStartParams(String strFile, WrfNetFileCache pNetFileCache, RandomAccessFile rafDataFile, int nNotifyBlockSize) {
        m_strFileURL        = strFile;
        m_pNetFileCache     = pNetFileCache;
        m_pData = null;
        m_rafDataFile       = rafDataFile;
        m_nNotifyBlockSize  = nNotifyBlockSize;

        if (null == m_dataCache) {
            m_dataCache = new byte[nNotifyBlockSize];
        }

        return true;
    }

    public boolean startDownload(long dwStartPos, long dwLength) {

        DownloadItem downloadInform = new DownloadItem();
        downloadInform.dwStartPos = dwStartPos;
        // The stop position is inclusive: start 1000 with length 500 gives 1000..1499.
        downloadInform.dwStopPos = dwStartPos + dwLength - 1;

        synchronized (m_DownloadItemList) { //保护m_DownloadItemList
            // Replacing the queue means an older pending range is dropped in favour of this one.
            m_DownloadItemList.clear(); //只保留最新的下载任务
            m_DownloadItemList.add(downloadInform);

            // 如果这个时候下载线程没有启动，启动下载线程
            if (!m_isRunning) {
                startDownload();
            }
        }

        return true;
    }

    /**
     * Runs on the looper thread until m_isRunning is cleared; each pass picks the newest range,
     * skips blocks already cached, downloads the rest, and removes the request only once its
     * blocks are all present.
     */
    private void execute() {
        long dwStartPos, dwStopPos;				// 视频的下载开始、终止位置
        int nStartBlock, nStopBlock;
        boolean bNeedWait = false;

        // A HEAD request first learns the total length, which the block clamping below relies on.
        getLengthFromUrl(true);

        m_bNeedWaitStopEvent = true;

        while (m_isRunning) {

            // 如果m_nFileTotalLen为-1先获取一次文件信息
            if (-1 == m_nFileTotalLen){
                //获取视频信息
                getLengthFromUrl(true);
            }

            synchronized (m_DownloadItemList) { //保护m_DownloadItemList
                bNeedWait = m_DownloadItemList.isEmpty();
                if (!bNeedWait) {
                    // The item is read but left in the list; it is removed only in the
                    // all-blocks-present branch below.
                    DownloadItem downloadItem = m_DownloadItemList.get(m_DownloadItemList.size() - 1);
                    dwStartPos = downloadItem.dwStartPos;
                    dwStopPos = downloadItem.dwStopPos;
                } else {
                    dwStartPos = 0;
                    dwStopPos = 0;
                }
            }

            if (bNeedWait) {
                if (m_isRunning)
				{
					// Polls every 500 ms, or sooner when stopDownload notifies m_Event, so new
					// requests and stops are noticed.
					VPUtils.doWaitFor(m_Event, 500);
                }
                continue;
            }

            // 在块模式下解释块，得到当前请求对应的块
            if (null != m_pNetFileCache) {
                nStartBlock = m_pNetFileCache.getPosBlock(dwStartPos);
                nStopBlock = m_pNetFileCache.getPosBlock(dwStopPos);

                // 采用块模式下，只有在头没有下载下来的情况下，才下载头
                if (0 == nStartBlock && 0 == nStopBlock && !m_pNetFileCache.isHeaderDownloaded()) {
                    // Only block 0 is requested: with 4096-byte blocks this is bytes 0..4095.
                    m_nFromPos = nStartBlock * m_nNotifyBlockSize;
                    m_nToPos = ((nStopBlock + 1) * m_nNotifyBlockSize) - 1;
                } else {
                    // 如果是第一块被请求，改为从第二块开始请求
                    if (0 == nStartBlock && nStopBlock != 0) {
                        nStartBlock = 1;
                    }

                    // 检查当前块以及对应的后续块，找到第一个不存在的块的下界
                    int nLowerBlock = m_pNetFileCache.checkAllBlockOK(nStartBlock, nStopBlock);

                    // 从这个块的下界开始下载数据
                    m_nFromPos = nLowerBlock * m_nNotifyBlockSize;

                    // 如果该块已经下载或者请求位置超过了文件末尾
                    if ((0 == nLowerBlock || m_nFromPos > (m_nFileTotalLen - 1))
                            && m_nFileTotalLen > 0) {
                        // 通知解码器可以继续解码
                        synchronized (m_DownloadItemList) { //保护m_DownloadItemList
                            if (!m_DownloadItemList.isEmpty()) {
                                // Removes the finished request; a request queued meanwhile stays
                                // and is served on the next pass.
                                m_DownloadItemList.remove(0);
                            }

                            // 如果所有的下载请求都已经完成
                            if (m_DownloadItemList.isEmpty()) {
                                VPUtils.doNotify(m_downloadEvent);
                                m_bDownloadEventTimeOut = false;
                            }
                        }
                        continue;
                    }
                    // 获取到请求的结束位置
                    m_nToPos = (nStopBlock + 1) * m_nNotifyBlockSize - 1;
                    // When the length is known, the end is clamped to the last byte. For a 10000-byte
                    // file with 4096-byte blocks and stop block 2, 12287 becomes 9999.
                    if (m_nFileTotalLen > 0 && m_nToPos > m_nFileTotalLen - 1) {
                        m_nToPos = m_nFileTotalLen - 1;
                    }
                }
            }
            // Cleared so Request_Complete reads instead of reporting finished at once.
            m_bFinished = false;

            // 开始连接该URL，读取数据
            onReceiveContent();
        }

        // Releases stopDownload, which waits on this while m_bNeedWaitStopEvent is true.
        VPUtils.doNotify(m_stopEvent);

		m_bNeedWaitStopEvent = false;
    }

    // output:
    //  boolean - 判断url中的域名(非IP)是否需要使用http_dns
    private static boolean isResultURLNeedHttpDNS(String strURL) {
        // True only for a non-empty, non-IP domain already recorded as failed.
        boolean bNeedHttpDNS = false;
        String domain = VPUtils.getUrlDomain(strURL);
        synchronized (s_DomainFailedSet) {
            if (null != domain && !domain.isEmpty() && !VPUtils.isIP(domain)) {
                if (s_DomainFailedSet.contains(domain)) { // 已经尝试使用普通域名解析IP请求失败过
                    bNeedHttpDNS = true;
                }
            }
        }

        return bNeedHttpDNS;
    }

    // input : strURL网络请求结果的url;
    // output: 将URL中的域名(不是IP地址)存入失败集合s_DomainFailedSet
    private static void setResultURLFailed(String strURL) {
        // Empty domains and IP hosts are not recorded, so only name-based hosts switch to
        // HTTP-DNS.
        String domain = VPUtils.getUrlDomain(strURL);
        synchronized (s_DomainFailedSet) {
            if (null != domain && !domain.isEmpty() && !VPUtils.isIP(domain)) {
                s_DomainFailedSet.add(domain);
            }
        }
    }

    /**
     * Lets callers forget all failures so every domain goes back to normal resolution.
     */
    public static void clearResultURLFailed() {
        synchronized (s_DomainFailedSet) {
            s_DomainFailedSet.clear();
        }
    }


    /**
     * Performs one ranged GET for m_nFromPos..m_nToPos, following at most one redirect, and pumps
     * Request_Complete until the range ends, an error occurs, a stop is requested or a newer
     * request arrives.
     */
    private boolean onReceiveContent() {
        // Every return inside the try skips the code after finally, so only the exception path
        // reaches the network-error check at the end.
        boolean bIsNetworkTmpError = true;
        String strLocation = "";
        String strNewRequestURL = m_strFileURL;
        String strHost = "";
        int nRetCode = DOWN_URL_ERROR; // 错误码

        // 关闭URL Connection链接
        if (m_urlConnect != null) {
            // A connection left from an earlier pass is dropped before a new one opens.
            m_urlConnect.disconnect();
            m_urlConnect = null;
        }

        try {

            if(isResultURLNeedHttpDNS(strNewRequestURL)){
                Map<Integer, String> info = VPUtils.getNewRequestURLForHttpDNS(strNewRequestURL, true);
                if(!info.isEmpty()){
                    // In the map, key 1 holds the rewritten URL and key 2 the host name sent in
                    // the Host header.
                    strNewRequestURL = info.get(1);   // will be replaced as ip
                    strHost = info.get(2);
                }
            }

            // 获取http连接
            m_urlConnect = VPUtils.createHttpConnection(
                    strNewRequestURL,
                    5000,
                    5000,
                    "GET"
            );
            // The player is marked offline and the loop stopped only once it is prepared; before
            // that, execute simply retries.
            if (null == m_urlConnect) {
                // 无法建立连接时按网络出错处理
                if(WrfPlayerCtrlMgr.getInstance().isPrepareOK())
                {
                    WrfPlayerCtrlMgr.getInstance().m_bIsNetworkOK = false;

                    m_isRunning  = false;
                }
                return m_bSucceed;
            }
            if(strHost != null && !strHost.isEmpty()) {
                m_urlConnect.setRequestProperty("Host", strHost);   // 使HTTP请求去访问IP，而不是域名
            }

            // The range is inclusive, e.g. "bytes=4096-8191" for the second 4096-byte block.
            m_urlConnect.setRequestProperty("Range", "bytes=" + m_nFromPos + "-" + m_nToPos);

            m_urlConnect.setRequestProperty("Connection", "Keep-Alive");
            String strHTTPReferer = "http://defaultref.example";
            if (null != WrfPlayerCtrlMgr.getInstance().m_strHTTPReferer && !WrfPlayerCtrlMgr.getInstance().m_strHTTPReferer.isEmpty()) {
                strHTTPReferer = WrfPlayerCtrlMgr.getInstance().m_strHTTPReferer;
            }

            m_urlConnect.setRequestProperty("Referer", strHTTPReferer);

            m_urlConnect.connect();
            if (WrfPlayerCtrlMgr.getInstance().isPrepareOK())
				VPLog.logI("Range:bytes= %d - %d", m_nFromPos, m_nToPos);
            // A stop requested during connect ends the attempt without reading.
            if (!m_isRunning)
            {
                return true;
            }

            int nRespCode = m_urlConnect.getResponseCode();
            // Only one redirect hop is followed; a second 3xx response fails the 200/206 check
            // below and ends as an error.
            if (nRespCode == HttpURLConnection.HTTP_MOVED_PERM
                    || nRespCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || nRespCode == HttpURLConnection.HTTP_SEE_OTHER) {

                strLocation = m_urlConnect.getHeaderField("Location");
                String strHttpCookie  = m_urlConnect.getHeaderField("Set-Cookie");

                m_urlConnect.disconnect();

                strHost = "";
                if(isResultURLNeedHttpDNS(strLocation)){
                    Map<Integer, String> info = VPUtils.getNewRequestURLForHttpDNS(strLocation);
                    if(!info.isEmpty()){
                        strLocation = info.get(1);   // will be replaced as ip
                        strHost = info.get(2);
                    }
                }

                m_urlConnect = VPUtils.createHttpConnection(
                        strLocation,
                        5000,
                        5000,
                        "GET"
                );
                if (null == m_urlConnect) {
                    // 无法建立连接时按网络出错处理
                    if(WrfPlayerCtrlMgr.getInstance().isPrepareOK())
                    {
                        WrfPlayerCtrlMgr.getInstance().m_bIsNetworkOK = false;

                        m_isRunning  = false;
                    }
                    return m_bSucceed;
                }

                // The cookie from the redirect response is forwarded so the target server can
                // accept the request.
                m_urlConnect.setRequestProperty("Cookie", strHttpCookie);
                if(strHost != null && !strHost.isEmpty()) {
                    m_urlConnect.setRequestProperty("Host", strHost);   // 使HTTP请求去访问IP，而不是域名
                }
                m_urlConnect.setRequestProperty("Range", "bytes=" + m_nFromPos + "-" + m_nToPos);
                m_urlConnect.setRequestProperty("Connection", "Keep-Alive");
                m_urlConnect.connect();

                if (!m_isRunning)
                {
                    return true;
                }
                nRespCode = m_urlConnect.getResponseCode();
            }

            // Seeds m_nAvailContentLen, which Request_Complete counts down to decide when the
            // response is exhausted.
            m_nAvailContentLen = VPUtils.getHttpContentLengthLong(m_urlConnect);

            if (m_urlConnect.getResponseCode() == HttpURLConnection.HTTP_OK
                    || m_urlConnect.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {

                // Both positions start at the request start, so written data and notifications
                // line up with the Range sent.
                m_nCurrentNotifiedPos = m_nCurrentReadPos = m_nFromPos;
                m_dataStream    = new DataInputStream(m_urlConnect.getInputStream());

                nRetCode = DOWN_URL_DOWNING;
            } else{
                nRetCode = DOWN_URL_ERROR;
            }

            m_nCurrentCacheReadPos = 0;

            // 下载模块的主循环处理
            while (m_isRunning && (nRetCode == DOWN_URL_DOWNING)) {

                nRetCode = Request_Complete();

                // 有新的下载请求时，只保留最新的请求并结束当前下载
                synchronized (m_DownloadItemList) {
                    // A newer request ends this connection after the current read; the older
                    // entries are dropped and execute picks the newest.
                    if (m_DownloadItemList.size() > 1) {
                        while (m_DownloadItemList.size() > 1) {
                            m_DownloadItemList.remove(0);
                        }
                        break;
                    }
                }
            }

            // 不管是否成功，都关闭该连接
            if (null != m_dataStream) {
                m_dataStream.close();
                m_dataStream = null;
            }

            if (nRetCode == DOWN_URL_CLOSE) {
                m_bFinished  = true;
                m_bSucceed   = false;
                return false;
            }

            // 当网络错误时，返回
            if (nRetCode == DOWN_URL_ERROR) {
                m_bFinished = false;
                m_bSucceed = false;
                // 看看响应码是否正常
                if(nRespCode < 200 || nRespCode > 299){
                    // 看看重定向的url是否出错
                    if(!strLocation.isEmpty()){
                        setResultURLFailed(strLocation);
                        m_nFileTotalLen = -1;
                    } else{
                        // 看看原始的url是否出错
                        if(!strNewRequestURL.isEmpty()){
                            setResultURLFailed(strNewRequestURL);
                            m_nFileTotalLen = -1;
                        }
                    }
                }
                return false;
            }

            if (nRetCode == DOWN_URL_FINISHED) {
                m_bSucceed = true;
                m_bFinished = true;
            }

            // When the loop breaks for a newer request while still downloading, the earlier
            // m_bSucceed value is returned.
            return m_bSucceed;

        } catch (Exception e) {
            e.printStackTrace();
            // A name-resolution failure records the redirect target's domain if there was one,
            // otherwise the requested URL's domain.
            if(e instanceof UnknownHostException){  // 域名解析IP失败,说明这里请求url域名有问题
                if(!strLocation.isEmpty()){
                    setResultURLFailed(strLocation);
                    bIsNetworkTmpError = true; // 网络临时出错
                    m_nFileTotalLen = -1;
                } else{
                    // 看看原始的url是否出错
                    if(!strNewRequestURL.isEmpty()){
                        setResultURLFailed(strNewRequestURL);
                        bIsNetworkTmpError = true; // 网络临时出错
                        m_nFileTotalLen = -1;
                    }
                }
            }

        } finally {
            // Runs on every path, including the returns inside try.
            if (m_urlConnect != null) {
                m_urlConnect.disconnect();
                m_urlConnect = null;
            }
        }

        // 判断是否通知网络出错
        if(bIsNetworkTmpError)
        {
            // Before the player is prepared, the loop keeps running so execute retries the
            // request.
            if(WrfPlayerCtrlMgr.getInstance().isPrepareOK())
            {
                WrfPlayerCtrlMgr.getInstance().m_bIsNetworkOK = false;

                m_isRunning  = false;
            }
        }

        return m_bSucceed;
    }

    /**
     * 请求完成,持续读取并保存数据
     *
     * @return 进行中返回0, 完成返回1, 错误返回-1
     */
    private int Request_Complete() {
        try {
            if (m_urlConnect == null || m_dataStream == null || m_dataCache == null) {
                return DOWN_URL_ERROR;
            }

            if (m_bFinished) {
                return DOWN_URL_FINISHED;
            }

            m_bDownloadFlag = true;

            int nCount;

            // 当要读取的内容比一次缓冲取得的数据还要小的时候，
            // 读取需要的内容即可
            if (m_nFileTotalLen > 0) {
                // m_nFromPos is not advanced while reading, so this term stays the whole request
                // span. Example: span 4096, total 10000, m_nAvailContentLen 4096, notify size
                // 4096, cache position 3072 gives min(4096,1024)=1024, min(10001,1024)=1024,
                // min(1024,4096)=1024 and room 1024, so 1024 bytes are read.
                long dwLenToRead = Math.min(m_nToPos - m_nFromPos + 1, m_nDownloadBlockSize);
                dwLenToRead = Math.min((m_nFileTotalLen - m_nFromPos + 1), dwLenToRead);
                dwLenToRead = Math.max(dwLenToRead, 1);
                dwLenToRead = Math.min(dwLenToRead, m_nAvailContentLen);
                long nNotifiedBufLen = m_nNotifyBlockSize - m_nCurrentCacheReadPos;
                dwLenToRead = Math.min(dwLenToRead, nNotifiedBufLen);

                nCount = 0;

                // A zero-length read leaves nCount at 0, which ends the download below as
                // finished; read returning -1 at end of stream does the same.
                if (0 != dwLenToRead) {
                    nCount = m_dataStream.read(m_dataCache, m_nCurrentCacheReadPos, (int) dwLenToRead);
                }

                // 当读到的长度大于0, 更新当前缓存读取位置
                if (nCount > 0) {
                	m_nCurrentCacheReadPos += nCount;
                }

            } else { // 否则,读取以下载块单元

                nCount = 0;

                // With an unknown length, reads are limited only by the 1024-byte chunk and the
                // room left in the cache.
                long nNotifiedBufLen = m_nNotifyBlockSize - m_nCurrentCacheReadPos;
                long nNeedToReadLen = Math.min(m_nDownloadBlockSize, nNotifiedBufLen);
                if (0 != nNeedToReadLen) {
                    nCount = m_dataStream.read(m_dataCache, m_nCurrentCacheReadPos, (int) nNeedToReadLen);
                }

                // 当读到的长度大于0, 更新当前缓存读取位置
                if (nCount > 0) {
                    m_nCurrentCacheReadPos += nCount;
                }
            }

            //解码线程停止或者暂停
            if (!m_isRunning){
                return DOWN_URL_DOWNING;
            }

            m_bDownloadFlag = true;

            if (null != m_pNetFileCache && 0 != nCount) {
                // 当下载块的大小为多个下载缓冲，且到了块下载的结尾
                if ((m_nCurrentReadPos + m_nCurrentCacheReadPos >= m_nFileTotalLen)
                        || (m_nCurrentCacheReadPos == m_nNotifyBlockSize)) {

				    // The same lock as WrfRecordReader.m_ReadSync, so the decoder never reads a
				    // half-written block.
				    synchronized (WrfRecordReader.m_ReadSync) {// 加锁，防止写m_pData与解码线程读取数据冲突
                    if(null != m_pData){
                        ((Buffer) m_pData).position((int)m_nCurrentReadPos);
                        m_pData.put(m_dataCache, 0, m_nCurrentCacheReadPos);
                    } else if (null != m_rafDataFile) {
                        m_rafDataFile.seek(m_nCurrentReadPos);
                        m_rafDataFile.write(m_dataCache, 0, m_nCurrentCacheReadPos);
                    }
				}

                    // 下载已停止
                    if (!m_isRunning){
                        return DOWN_URL_DOWNING;
                    }

                    m_nCurrentReadPos += m_nCurrentCacheReadPos;
                    m_nAvailContentLen -= m_nCurrentCacheReadPos;

                    // 通知块下载完毕
                    if (m_pNetFileCache.onDownLoadProcess(
                            m_nCurrentNotifiedPos,
                            Math.min(m_nFileTotalLen, m_nCurrentNotifiedPos + m_nNotifyBlockSize - 1)) ) {
                        return DOWN_URL_ERROR;
                    }

                    // 保存需要通知的位置
                    m_nCurrentNotifiedPos += m_nNotifyBlockSize;

                    // 重置当前读取数据位置
                    m_nCurrentCacheReadPos = 0;
                }
            }

            // 读到了数据且还有内容未读取时继续下载
            if (nCount > 0 && m_nAvailContentLen != 0) {
                return DOWN_URL_DOWNING; //未下载完成
            }

            VPUtils.doNotify(m_downloadEvent);
            m_bDownloadEventTimeOut = false;
            return DOWN_URL_FINISHED; //下载完成
        } catch (Exception e) {
            e.printStackTrace();
            return DOWN_URL_ERROR;
        }
    }

    /**
     * Sends a HEAD request to learn the file length; on a 301/302/303 it stores the Location as
     * m_strFileURL and, when bTryWithNewHttpDNSURL is true, calls itself once with false so the
     * chain stops after one extra hop.
     */
    private long getLengthFromUrl(boolean bTryWithNewHttpDNSURL) {
        boolean bRedirect = false;
        String strHost = "";

        try {
            String strnewReuestURL   = m_strFileURL;
            if(isResultURLNeedHttpDNS(strnewReuestURL)){    // 如果该域名曾经请求失败过，则使用http_dns解析出的IP请求
                Map<Integer,String> info = VPUtils.getNewRequestURLForHttpDNS(strnewReuestURL, true);
                if(!info.isEmpty()){
                    strnewReuestURL = info.get(1);
                    strHost         = info.get(2);
                }
            }

            // 获取视频文件信息
            m_urlConnect = VPUtils.createHttpConnection(
                        strnewReuestURL,
                        5000,
                        5000,
                        "HEAD"
                );

            if (null != m_urlConnect) {
                if(strHost != null && !strHost.isEmpty()) {
                    m_urlConnect.setRequestProperty("Host", strHost);   // 使HTTP请求去访问IP，而不是域名
                }

                String strHTTPReferer = "http://defaultref.example";
                if (null != WrfPlayerCtrlMgr.getInstance().m_strHTTPReferer && !WrfPlayerCtrlMgr.getInstance().m_strHTTPReferer.isEmpty()) {
                    strHTTPReferer = WrfPlayerCtrlMgr.getInstance().m_strHTTPReferer;
                }
                m_urlConnect.setRequestProperty("Referer", strHTTPReferer);

                // getResponseCode() connects implicitly, so no explicit connect() call is needed.
                int nRespCode = m_urlConnect.getResponseCode();
                if (nRespCode == HttpURLConnection.HTTP_MOVED_PERM
                        || nRespCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || nRespCode == HttpURLConnection.HTTP_SEE_OTHER) {
                    m_strFileURL = m_urlConnect.getHeaderField("Location");
                    bRedirect = true;
                }

                // On a redirect this is the redirect response's length, which the recursive call
                // then replaces.
                m_nFileTotalLen = VPUtils.getHttpContentLengthLong(m_urlConnect);
            } else {
                // No connection gives length 0, which Request_Complete handles as an unknown
                // length.
                m_nFileTotalLen = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            m_nFileTotalLen = 0;

        } finally {

            if (null != m_urlConnect) {
                m_urlConnect.disconnect();
                m_urlConnect = null;
            }
        }

        // 重定向后用新的地址再获取一次
        if (bTryWithNewHttpDNSURL && bRedirect) return getLengthFromUrl(false);

        return m_nFileTotalLen;
    }
    
    public void setFileTotalLen(long nLen)
    {
        // Lets the caller supply a known length; setting -1 makes execute repeat the HEAD request
        // on its next pass.
        m_nFileTotalLen = nLen;
    }
    
    public long getFileTotalLen()
    {
        return m_nFileTotalLen;
    }

    /**
     * True from startDownload() until a stop, an exit, or a network failure after the player is
     * prepared.
     */
    public boolean getRunning() {
        return m_isRunning;
    }

}
