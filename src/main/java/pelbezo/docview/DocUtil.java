package pelbezo.docview;

public class DocUtil {
}
