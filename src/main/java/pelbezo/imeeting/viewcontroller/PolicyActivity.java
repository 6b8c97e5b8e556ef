package pelbezo.imeeting.viewcontroller;

public class PolicyActivity extends pelbezo.common.BaseActivity {
}
