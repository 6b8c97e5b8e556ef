package pelbezo.imeeting.viewcontroller;

public class VideoViewController {
}
