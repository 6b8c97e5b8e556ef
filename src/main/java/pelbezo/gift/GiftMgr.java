package pelbezo.gift;

public class GiftMgr {
}
