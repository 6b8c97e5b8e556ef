/*
 * Callbacks for survey status changes and for clearing the collected answers.
 */
package pelbezo.vote;

/**
 * 课堂调查对象的事件.
 */
public interface IVoteEvent {
    // nStatusWho 1: 主讲操作
    void onVoteSetStatus(int nStatus, int nStatusWho);

    void onVoteCleanAns();
}
