package pelbezo.docview;

public class PPTView {
}
