package pelbezo.imeeting.viewcontroller;

public class RoundImageDrawable {
}
