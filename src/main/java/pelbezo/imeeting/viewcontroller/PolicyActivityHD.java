package pelbezo.imeeting.viewcontroller;

public class PolicyActivityHD extends pelbezo.common.BaseActivity {
}
