package pelbezo.docview;

public class WPageAnimObj {
}
