package pelbezo.imeeting.viewcontroller;

public class TeacherRightViewController {
}
