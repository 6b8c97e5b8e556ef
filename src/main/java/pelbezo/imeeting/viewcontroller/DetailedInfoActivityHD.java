package pelbezo.imeeting.viewcontroller;

public class DetailedInfoActivityHD extends pelbezo.common.BaseActivity {
}
