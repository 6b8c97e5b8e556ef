package pelbezo.imeeting.viewcontroller;

public class DocOpenFileActivityHD extends pelbezo.common.BaseActivity {
}
