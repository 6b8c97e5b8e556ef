package pelbezo.docview.penobj;

public class ArrowObject {
}
