package pelbezo.imeeting.viewcontroller;

public class RollcallInfoActivityHD extends pelbezo.common.BaseActivity {
}
