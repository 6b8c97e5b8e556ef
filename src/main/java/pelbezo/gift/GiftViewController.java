package pelbezo.gift;

public class GiftViewController {
}
