package pelbezo.docview.penobj;

public class ITextObject {
}
