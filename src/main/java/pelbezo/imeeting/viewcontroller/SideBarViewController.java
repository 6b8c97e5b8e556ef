package pelbezo.imeeting.viewcontroller;

public class SideBarViewController {
}
