/*
 * Converts times in a recording between three scales: file time, paused time and display time.
 * Paused time has the pause intervals removed and is measured from the end of the trimmed head.
 * Display time also has the jump intervals removed. Pause and jump intervals are kept in lists,
 * and each stored item carries the summed length of the items before it, which the lookups read
 * instead of re-adding. The lookups expect items appended in ascending, non-overlapping order.
 * setStartStopTime and the pause list must be filled before setHeaderTailTime, because it converts
 * the trims through them at the moment of the call.
 */
package pelbezo.wrfplayer.struct;

import java.util.ArrayList;
import java.util.List;

public class WrfPauseTimeCalc {

    /**
     * A pause [nPauseTime, nResumeTime) in file time. nTotalPausedTime is the summed length of all
     * earlier pauses, so the paused amount before any point is that total plus some part of this
     * pause.
     */
    class PauseResumeInfo {
        int nPauseTime;
        int nResumeTime;
        int nTotalPausedTime;
    }

    /**
     * A jump [nStartJumpTime, nJumpToTime) in paused-time units, skipped in display time.
     * nTotalJumpTime is the summed length of earlier jumps.
     */
    class JumpInfo {
        int nStartJumpTime;
        int nJumpToTime;
        int nTotalJumpTime;
    }

    private List<PauseResumeInfo> m_PauseInfo = new ArrayList<>();
    private List<JumpInfo> m_JumpInfo = new ArrayList<>();
    private long m_nStartTime;
    private long m_nStopTime;
    /**
     * Head and tail trims converted to file-time length, that is, with the pauses lying inside
     * them added back.
     */
    private long m_nDeletedHeader;
    private long m_nDeletedTail;
    /**
     * The trims as passed in, which are active time with no pauses included; the private
     * conversions add these values to paused time or compare them against it.
     */
    private long m_nOriginalDeletedHeader;
    private long m_nOriginalDeletedTail;

    public WrfPauseTimeCalc(){
        clear();
    }

    public void clear(){
        m_PauseInfo.clear();
        m_JumpInfo.clear();

        m_nStartTime = 0;
        m_nStopTime = 0;
        m_nOriginalDeletedHeader = 0;
        m_nOriginalDeletedTail = 0;
        m_nDeletedHeader = 0;
        m_nDeletedTail = 0;
    }

    public void setStartStopTime(int nStart, int nStop){
        m_nStartTime = nStart;
        m_nStopTime = nStop;
    }

    public void setHeaderTailTime(long deletedHeader, long deletedTail){
        m_nOriginalDeletedHeader = deletedHeader;
        m_nOriginalDeletedTail = deletedTail;
        // Reads the start, stop and pause list as they are now, so pauses added later are not
        // reflected in the converted values.
        m_nDeletedHeader = convertDeletedHeader(deletedHeader);
        m_nDeletedTail = convertDeletedTail(deletedTail);
    }

    public void setPauseResumeInfo(int nPauseTime, int nResumeTime){
        // Empty or reversed intervals are dropped, so every stored pause has a positive length.
        if(nPauseTime >=  nResumeTime)
            return;

        PauseResumeInfo item = new PauseResumeInfo();
        item.nPauseTime = nPauseTime;
        item.nResumeTime = nResumeTime;
        item.nTotalPausedTime = 0;
        // The new item's total is the previous item's total plus the previous item's own length.
        // Pauses [100,150) then [300,320) get totals 0 and 50.
        if(m_PauseInfo.size() > 0){
            item.nTotalPausedTime = m_PauseInfo.get(m_PauseInfo.size() - 1).nTotalPausedTime
                                    + (m_PauseInfo.get(m_PauseInfo.size() - 1).nResumeTime - m_PauseInfo.get(m_PauseInfo.size() - 1).nPauseTime);
        }
        m_PauseInfo.add(item);
    }

    public void setJumpInfo(int nStartJumpTime, int nJumpToTime){
        if(nStartJumpTime >=  nJumpToTime)
            return;

        JumpInfo item = new JumpInfo();
        item.nStartJumpTime = nStartJumpTime;
        item.nJumpToTime = nJumpToTime;
        item.nTotalJumpTime = 0;
        if(m_JumpInfo.size() > 0){
            item.nTotalJumpTime = m_JumpInfo.get(m_JumpInfo.size() - 1).nTotalJumpTime
                    + (m_JumpInfo.get(m_JumpInfo.size() - 1).nJumpToTime - m_JumpInfo.get(m_JumpInfo.size() - 1).nStartJumpTime);
        }
        m_JumpInfo.add(item);
    }

    /**
     * Finds slot i with isInPauseItem, then adds the earlier total and either the part of pause
     * i-1 already passed or its whole length. With pauses [100,150),[300,320), time 120 gives 20,
     * 200 gives 50 and 310 gives 60.
     */
    public int getPausedTime(int nOriginRecordTime) {
        int i = 0;
        // The bound is inclusive so that slot size can match times after the last resume; if no
        // slot matches, i ends at size+1 and the result is 0.
        for(i = 0; i <= m_PauseInfo.size(); i++){
            if(isInPauseItem(i, nOriginRecordTime))
                break;
        }
        // no matching item, or the time lies before the first pause
        if(i == 0 || i > m_PauseInfo.size()){
            return 0;
        }

        if(nOriginRecordTime >= m_PauseInfo.get(i - 1).nPauseTime && nOriginRecordTime < m_PauseInfo.get(i - 1).nResumeTime){
            return m_PauseInfo.get(i - 1).nTotalPausedTime + (nOriginRecordTime - m_PauseInfo.get(i - 1).nPauseTime);
        }else{
            return m_PauseInfo.get(i - 1).nTotalPausedTime + (m_PauseInfo.get(i - 1).nResumeTime - m_PauseInfo.get(i - 1).nPauseTime);
        }
    }

    /**
     * The last item's running total plus its own length, which is the sum of all pauses: 50+20=70
     * in the example above.
     */
    public int getTotalPausedTime() {
        if(m_PauseInfo.isEmpty())
            return 0;

        return m_PauseInfo.get(m_PauseInfo.size() - 1).nTotalPausedTime + (m_PauseInfo.get(m_PauseInfo.size() - 1).nResumeTime - m_PauseInfo.get(m_PauseInfo.size() - 1).nPauseTime);
   }

    /**
     * Same slot lookup as getPausedTime, over the jump list, giving the jumped amount before a
     * paused-time value.
     */
    public int getJumpedTime(int nPausedTime) {
        int i = 0;
        for(i = 0; i <= m_JumpInfo.size(); i++){
            if(isInJumpItem(i, nPausedTime))
                break;
        }
        // no matching item, or the time lies before the first jump
        if(i == 0 || i > m_JumpInfo.size()){
            return 0;
        }

        if(nPausedTime >= m_JumpInfo.get(i - 1).nStartJumpTime && nPausedTime < m_JumpInfo.get(i - 1).nJumpToTime){
            return m_JumpInfo.get(i - 1).nTotalJumpTime + (nPausedTime - m_JumpInfo.get(i - 1).nStartJumpTime);
        }else{
            return m_JumpInfo.get(i - 1).nTotalJumpTime + (m_JumpInfo.get(i - 1).nJumpToTime - m_JumpInfo.get(i - 1).nStartJumpTime);
        }
    }

    public int getTotalJumpedTime() {
        if(m_JumpInfo.isEmpty())
            return 0;

        return m_JumpInfo.get(m_JumpInfo.size() - 1).nTotalJumpTime + (m_JumpInfo.get(m_JumpInfo.size() - 1).nJumpToTime - m_JumpInfo.get(m_JumpInfo.size() - 1).nStartJumpTime);
    }

    /**
     * Jumps are reinserted first, then the head trim and the pauses.
     */
    public long getFileTimeFromDisplayTime(long nDisplayTime){
        long nPausedTime = getPausedTimeFromJumpedTime((int) nDisplayTime);
        if(nPausedTime == -1)
            return -1;
        return getFileTimeFromPausedTime((int)nPausedTime);
    }

    /**
     * Returns -1 when the file time falls in the trimmed head or tail; getPausedTimeFromFileTime
     * makes that check.
     */
    public long getDisplayTimeFromFileTime(long nRecordTime){
        long nPausedTime = getPausedTimeFromFileTime((int) nRecordTime);
        if(nPausedTime == -1)
            return -1;

        return getJumpedTimeFromPausedTime((int)nPausedTime);
    }

    /**
     * Walks the pauses from the start, spending nDeletedTime on each active stretch and adding a
     * pause's length when the cut-off lies past it. With start 0, pauses [100,150),[300,320) and
     * 120 deleted: the first stretch of 100 leaves 20 and adds 50, the next stretch of 150 covers
     * the rest, and the result is 170.
     */
    public long convertDeletedHeader(long nDeletedTime){
        long nTotalPausedTime = 0;
        long nBegin = m_nStartTime;
        long nDeletedHeader = nDeletedTime;

        for(int i = 0; i < m_PauseInfo.size(); i++){
            PauseResumeInfo item = m_PauseInfo.get(i);
            // Because the test is >=, a pause that starts exactly at the cut-off is not counted in
            // the head.
            if(item.nPauseTime - nBegin >= nDeletedHeader)
                break;

            nDeletedHeader -= item.nPauseTime - nBegin;
            nTotalPausedTime += (item.nResumeTime - item.nPauseTime);
            nBegin = item.nResumeTime;
        }
        return nDeletedTime + nTotalPausedTime;
    }

    /**
     * Mirror of convertDeletedHeader, walking back from m_nStopTime. With stop 500, the same
     * pauses and 200 deleted: the stretch of 180 leaves 20 and adds 20, the stretch of 150 covers
     * the rest, and the result is 220.
     */
    public long convertDeletedTail(long nDeletedTime){
        long nTotalPausedTime = 0;
        long nEnd = m_nStopTime;
        long nDeletedTail = nDeletedTime;

        for(int i = m_PauseInfo.size() - 1; i >= 0; i--){
            PauseResumeInfo item = m_PauseInfo.get(i);
            if(nEnd - item.nResumeTime >= nDeletedTail)
                break;

            nDeletedTail -= nEnd - item.nResumeTime;
            nTotalPausedTime += (item.nResumeTime - item.nPauseTime);
            nEnd = item.nPauseTime;
        }
        return nDeletedTime + nTotalPausedTime;
    }

    /**
     * Returns the display time just past the end of the jump that contains curPos, or -1 when
     * curPos lies in no jump.
     */
    public long getNeedJumpPos(long curPos) {
        // This paused time already has the head trim removed, so it is in the same units as the
        // jump list.
        long nPausedTime = getPausedTimeFromFileTime((int)curPos);

        for(int i = 0; i < m_JumpInfo.size(); i++){
            JumpInfo item = m_JumpInfo.get(i);
            if(nPausedTime >= item.nStartJumpTime && nPausedTime < item.nJumpToTime){
                return getJumpedTimeFromPausedTime(item.nJumpToTime) + 1;
            }
        }

        return -1;
    }

    /**
     * Slot 0 is the time before the first pause, or all time when the list is empty. Slot k>0 runs
     * from the start of pause k-1 to the start of pause k, with no end for the last pause. An
     * index above size never matches.
     */
    private boolean isInPauseItem(int nIndex, int nTime) {
        if(nIndex == 0 && m_PauseInfo.size() == 0)
            return true;

        if(nIndex > m_PauseInfo.size())
            return false;

        boolean bIn = false;
        if(nIndex == 0 && nTime < m_PauseInfo.get(nIndex).nPauseTime){
            return true;
        }else if(nIndex == 0){
            return false;
        }else{
            PauseResumeInfo currentItem = m_PauseInfo.get(nIndex - 1);
            if(nTime >= currentItem.nPauseTime && nTime < currentItem.nResumeTime){
                bIn = true;
            }else{
                if(nIndex >= m_PauseInfo.size()){
                    // end
                    if(nTime >= currentItem.nResumeTime)
                        bIn = true;
                } else if(nIndex < m_PauseInfo.size()){
                    PauseResumeInfo nextItem = m_PauseInfo.get(nIndex);
                    if(nTime >= currentItem.nResumeTime && nTime < nextItem.nPauseTime)
                        bIn = true;
                }
            }
        }
        return bIn;
    }

    /**
     * Same slot rule as isInPauseItem, applied to jump start and target times.
     */
    private boolean isInJumpItem(int nIndex, int nTime) {
        if(nIndex == 0 && m_JumpInfo.size() == 0)
            return true;

        if(nIndex > m_JumpInfo.size())
            return false;

        boolean bIn = false;
        if(nIndex == 0 && nTime < m_JumpInfo.get(nIndex).nStartJumpTime){
            return true;
        }else if(nIndex == 0){
            return false;
        }else{
            JumpInfo currentItem = m_JumpInfo.get(nIndex - 1);
            if(nTime >= currentItem.nStartJumpTime && nTime < currentItem.nJumpToTime){
                bIn = true;
            }else{
                if(nIndex >= m_JumpInfo.size()){
                    // end
                    if(nTime >= currentItem.nJumpToTime)
                        bIn = true;
                } else if(nIndex < m_JumpInfo.size()){
                    JumpInfo nextItem = m_JumpInfo.get(nIndex);
                    if(nTime >= currentItem.nJumpToTime && nTime < nextItem.nStartJumpTime)
                        bIn = true;
                }
            }
        }
        return bIn;
    }

    /**
     * Spends display time across each stretch between jumps and skips to nJumpToTime. With jumps
     * [100,200),[300,350), 150 maps to 250, and 100 maps to 200, because a stretch must be
     * strictly longer than the remainder to stop inside it.
     */
    private int getPausedTimeFromJumpedTime(int nJumpedTime) {
        if(m_JumpInfo.isEmpty())
            return nJumpedTime;

        int nBegin = 0;

        for(int i = 0; i < m_JumpInfo.size(); i++){
            JumpInfo item = m_JumpInfo.get(i);
            int nDiff = item.nStartJumpTime - nBegin;
            if(nDiff > nJumpedTime){
                return nBegin + nJumpedTime;
            }else{
                nJumpedTime -= nDiff;
            }
            nBegin = item.nJumpToTime;
        }
        return nBegin + nJumpedTime;
    }

    private int getFileTimeFromPausedTime(int nPausedTime) {
        // Adds the raw head trim because active time is counted from the file start.
        long nDT = nPausedTime + m_nStartTime + m_nOriginalDeletedHeader;
        int deletedTimes = (int) (nPausedTime + m_nOriginalDeletedHeader);
        int nBegin = (int) m_nStartTime;

        if(m_PauseInfo.isEmpty())
            return (int) nDT;

        // Same walk as getPausedTimeFromJumpedTime, over the pauses from m_nStartTime. With start
        // 0, no trim and pauses [100,150),[300,320), 120 maps to 170.
        for(int i = 0; i < m_PauseInfo.size(); i++){
            PauseResumeInfo item = m_PauseInfo.get(i);
            int nDiff = item.nPauseTime - nBegin;
            if(nDiff > deletedTimes){
                return nBegin + deletedTimes;
            }else{
                deletedTimes -= nDiff;
            }
            nBegin = item.nResumeTime;
        }
        return nBegin + deletedTimes;
    }

    /**
     * Removes the lengths of jumps before nPausedTime, and a time inside a jump is clamped to that
     * jump's start. With jumps [100,200),[300,350), 250 gives 150 and 150 gives 100.
     */
    private int getJumpedTimeFromPausedTime(int nPausedTime) {
        int nBegin = 0;
        int nJumpedTime = 0;
        for(int i = 0; i < m_JumpInfo.size(); i++){
            JumpInfo item = m_JumpInfo.get(i);
            if(nPausedTime < item.nStartJumpTime){
                break;
            }else if(nPausedTime < item.nJumpToTime){
                nPausedTime = item.nStartJumpTime;
                break;
            }else if(nPausedTime >= item.nJumpToTime){
                nJumpedTime += item.nStartJumpTime - nBegin;
                nBegin = item.nJumpToTime;
            }
        }
        return nJumpedTime + (nPausedTime - nBegin);
    }

    /**
     * A time inside a pause is clamped to that pause's start; the result is -1 inside the trimmed
     * head or tail.
     */
    private int getPausedTimeFromFileTime(int nRecordTime) {
        int nBegin  = (int) m_nStartTime;
        // Holds the active time summed over the stretches before each pause already passed.
        int nTotalPausedTime = 0;
        int nPausedTime = -1;
        for(int i = 0; i < m_PauseInfo.size(); i++){
            PauseResumeInfo item = m_PauseInfo.get(i);
            if(nRecordTime < item.nPauseTime){
                nPausedTime = (nRecordTime - nBegin) + nTotalPausedTime;
                break;
            }else if(nRecordTime < item.nResumeTime){
                nPausedTime = (item.nPauseTime - nBegin) + nTotalPausedTime;
                break;
            }else if(nRecordTime >= item.nResumeTime){
                nTotalPausedTime += item.nPauseTime - nBegin;
                nBegin = item.nResumeTime;
            }
        }
        if(nPausedTime == -1)
            nPausedTime = nTotalPausedTime + (nRecordTime - nBegin);
        if(nPausedTime < m_nOriginalDeletedHeader){
            nPausedTime = -1;
        } else if(nPausedTime >= (m_nStopTime - m_nStartTime) - getTotalPausedTime() - m_nOriginalDeletedTail){
            nPausedTime = -1;
        } else {
            nPausedTime -= m_nOriginalDeletedHeader;
        }
        return nPausedTime;
    }
}
