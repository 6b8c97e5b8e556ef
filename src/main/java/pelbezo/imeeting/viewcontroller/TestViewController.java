package pelbezo.imeeting.viewcontroller;

public class TestViewController {
}
