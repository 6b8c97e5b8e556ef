package pelbezo.imeeting.viewcontroller;

public class DetailedInfoActivity extends pelbezo.common.BaseActivity {
}
