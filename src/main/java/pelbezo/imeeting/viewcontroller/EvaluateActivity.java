package pelbezo.imeeting.viewcontroller;

public class EvaluateActivity extends pelbezo.common.BaseActivity {
}
