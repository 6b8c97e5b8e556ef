package pelbezo.imeeting.viewcontroller;

public class PenChooseController {
}
