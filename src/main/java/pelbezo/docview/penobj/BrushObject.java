package pelbezo.docview.penobj;

public class BrushObject {
}
