package pelbezo.docview;

public class WPageObj {
}
