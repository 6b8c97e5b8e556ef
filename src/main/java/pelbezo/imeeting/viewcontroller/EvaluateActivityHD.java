package pelbezo.imeeting.viewcontroller;

public class EvaluateActivityHD extends pelbezo.common.BaseActivity {
}
