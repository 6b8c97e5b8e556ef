package pelbezo.imeeting.viewcontroller;

public class DocOpenFileController {
}
