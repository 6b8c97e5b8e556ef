package pelbezo.imeeting;

/**
 * Holder of the window state shared through MeetingMgr.g_WndStatus; the states themselves are
 * kept by SyncMgr.
 */
public class WndStatus
{
}
