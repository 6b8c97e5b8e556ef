package pelbezo.docview.penobj;

public class CrossObject {
}
