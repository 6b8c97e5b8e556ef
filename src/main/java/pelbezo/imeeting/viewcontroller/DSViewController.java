package pelbezo.imeeting.viewcontroller;

public class DSViewController {
}
