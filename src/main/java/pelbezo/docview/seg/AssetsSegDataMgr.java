package pelbezo.docview.seg;

import android.content.Context;

/**
 * Segment data for DXF text and hatches, kept per application; DXF drawings are not read by this
 * app, so there is nothing to load.
 */
public class AssetsSegDataMgr {
    private static AssetsSegDataMgr s_Instance = null;

    private AssetsSegDataMgr() {
    }

    public static synchronized AssetsSegDataMgr Instance(Context context) {
        if (s_Instance == null)
            s_Instance = new AssetsSegDataMgr();
        return s_Instance;
    }
}
