package pelbezo.imeeting.viewcontroller;

public class QExamTeacherViewController {
}
