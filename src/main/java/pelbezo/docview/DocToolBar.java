package pelbezo.docview;

public class DocToolBar {
}
