package pelbezo.docview;

public class RemoteDocument {
}
