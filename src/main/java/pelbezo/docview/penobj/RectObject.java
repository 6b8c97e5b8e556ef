package pelbezo.docview.penobj;

public class RectObject {
}
