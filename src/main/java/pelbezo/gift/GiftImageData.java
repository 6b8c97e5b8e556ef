package pelbezo.gift;

public class GiftImageData {
}
