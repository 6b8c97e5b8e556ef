package pelbezo.docview.seg;

public class AssetsSegDataMgr {
}
