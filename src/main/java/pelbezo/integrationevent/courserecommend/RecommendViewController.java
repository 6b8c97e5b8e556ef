package pelbezo.integrationevent.courserecommend;

public class RecommendViewController {
}
