package pelbezo.common;

import java.util.Observable;

/**
 * 可公开 setChanged 的 Observable, 事件为 VPEvent.
 */
public class VPObservable extends Observable {
    public static class VPEvent {
        public String strEventName = "";
        public Object objUserObj = null;
        public int nValue1 = 0;
        public String strValue1 = "";
        public boolean bValue1 = false;
    }

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
