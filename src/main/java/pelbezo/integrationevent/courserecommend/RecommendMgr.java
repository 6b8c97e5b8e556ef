package pelbezo.integrationevent.courserecommend;

public class RecommendMgr {
}
