package pelbezo.imeeting.viewcontroller;

public class TeacherBtnViewController {
}
