package pelbezo.imeeting.viewcontroller;

public class TeacherMainViewController {
}
