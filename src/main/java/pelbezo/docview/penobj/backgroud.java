package pelbezo.docview.penobj;

public class backgroud {
}
