package pelbezo.docview.penobj;

public class DxfRectObject {
}
