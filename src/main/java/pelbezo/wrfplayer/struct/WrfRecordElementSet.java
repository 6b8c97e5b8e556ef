package pelbezo.wrfplayer.struct;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements read in one pass (e.g. the chat up to a seek time), in file order.
 */
public class WrfRecordElementSet {
	private List<WrfRecordElement> m_RecordElements = new ArrayList<WrfRecordElement>();

	public void addRecordElement(WrfRecordElement pRecordElement) {
		m_RecordElements.add(pRecordElement);
	}

	public int getCount() {
		return m_RecordElements.size();
	}

	public WrfRecordElement getRecordElement(int nIndex) {
		if (nIndex < 0 || nIndex >= m_RecordElements.size()) {
			return null;
		}
		return m_RecordElements.get(nIndex);
	}

	public void release() {
		m_RecordElements.clear();
	}
}
