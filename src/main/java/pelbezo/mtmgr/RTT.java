/*
 * Tracks a smoothed round-trip time from samples, keeps a running mean deviation and a
 * retransmission timeout derived from both, and flags poor quality when the smoothed value stays
 * high. setRTT and getRealRTT are synchronized; the video sink feeds one sample per type-4 probe
 * packet.
 */
package pelbezo.mtmgr;

// m_R = 9 / 10 * m_R + 1 / 10 * m_M;
public class RTT {
    
    private double m_M = 0.0;       // 最后一次
    private double m_R = 0.0;       // RTT的平均
    private double m_RTO = 5.0;     // 实际接收包的等待时间（milliseconds）
    private double m_D = 0;         // RTT的平均偏差  
    
    // 状态计算用
    static final int MAX_RTT_VALUE = 1000;
    static final int UPDATE_DURTATION = 20;       
    static final int STATE_CHANGE_INTERVAL = 15; 
    
    protected int m_dwTotalSetCounts = 0;
    protected int m_dwMaxValueCounts = 0;
    
    protected boolean m_bGoodQuality = true;
    
    public RTT() {}
    
    public synchronized void setRTT (double rtt) {
        // The first sample seeds the average, and after that each sample moves it 10% of the way;
        // for example, average 100 and sample 200 give 110. An average of exactly zero counts as
        // no sample yet.
        if(m_R == 0)
            m_M = m_R = rtt;
        else {
            m_M = rtt;
            m_R = m_R * 0.9 + rtt * (1 - 0.9);
        }
        
        calacNetQuality(m_R);

        m_D = (m_D + Math.abs(m_M - m_R)) / 2;
        // Continuing the example, with m_D going from 0 to 45: 110 + 0.125*(110-200) + 4*(45 +
        // 0.25*|90-45|) = 323.75, which is truncated to 323.
        m_RTO = (long) (m_R + 0.125 * (m_R - m_M) + 4 * (m_D + 0.25 * Math.abs(Math.abs(rtt - m_R) - m_D)));
    }
    
    /**
     * Grows 30% per resend: an RTO of 323 with timesSent 2 gives 323*1.6 = 516.8.
     */
    double getRTO(long timesSent) {
        return m_RTO * (1 + 0.3 * timesSent);
    }
    
    synchronized double getRealRTT () {
    	return m_R;
    }
    
    boolean isGoodQuality() {
    	return m_bGoodQuality; 
    }
     
    
    // 根据视频的处理，仅用于接收视频时候的。
    protected void calacNetQuality(double rtt) {
    	// 总帧数计算
		m_dwTotalSetCounts ++;

		// 最大延时帧率计算
		if (rtt >= MAX_RTT_VALUE) {
			// The smoothed average passed in by setRTT, not the raw sample, is compared with
			// MAX_RTT_VALUE.
			m_dwMaxValueCounts++;
		}

		// 状态完成
		if (m_dwTotalSetCounts >= UPDATE_DURTATION) {
			// 如果最大值数量大于一个阀门了
			if (m_dwMaxValueCounts >= STATE_CHANGE_INTERVAL) {
				// Every 20 samples, 15 or more high ones mark bad quality and fewer mark good; the
				// counters then restart, so each window is judged on its own.
				m_bGoodQuality = false;
			} else {
				m_bGoodQuality = true;
			}

			m_dwTotalSetCounts = 0;
			m_dwMaxValueCounts = 0;
		}
		
	}
};
