package pelbezo.docview;

public class VPDocForegroundView {
}
