package pelbezo.wrfplayer;

/**
 * One range request of WrfDownloader; both positions are inclusive.
 */
public class DownloadItem {
	public long dwStartPos = 0;
	public long dwStopPos = 0;
}
