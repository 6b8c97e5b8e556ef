package pelbezo.imeeting.viewcontroller;

public class DownToolViewController {
}
