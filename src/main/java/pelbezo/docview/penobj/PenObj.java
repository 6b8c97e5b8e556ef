package pelbezo.docview.penobj;

public abstract class PenObj {
}
