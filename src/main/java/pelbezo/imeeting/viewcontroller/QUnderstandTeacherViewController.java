package pelbezo.imeeting.viewcontroller;

public class QUnderstandTeacherViewController {
}
