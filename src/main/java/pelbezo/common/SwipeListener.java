package pelbezo.common;

/**
 * 列表滑动方向的回调.
 */
public interface SwipeListener {
    void OnAction(ScaleListView.Action action);
}
