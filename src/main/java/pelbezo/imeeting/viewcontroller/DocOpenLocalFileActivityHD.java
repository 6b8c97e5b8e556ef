package pelbezo.imeeting.viewcontroller;

public class DocOpenLocalFileActivityHD extends pelbezo.common.BaseActivity {
}
