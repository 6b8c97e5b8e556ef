package pelbezo.docview.penobj;

public class CircleObject {
}
