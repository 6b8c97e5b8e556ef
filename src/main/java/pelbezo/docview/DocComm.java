package pelbezo.docview;

public class DocComm {
}
