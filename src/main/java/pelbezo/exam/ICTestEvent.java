/*
 * Callbacks a class test raises as its status, questions, standard answer, user answers or
 * answer-change limit change.
 */
package pelbezo.exam;

/**
 * 课堂练习对象的事件.
 */
public interface ICTestEvent {
    void onCTestSetStatus(byte bStatus);

    void onCTestClean();

    void onCTestCleanAns();

    void onCTestAddUserAnswer(CUserAnswer pAnswer);

    void onCTestAddQuestion();

    void onCTestChangeStdAnswer();

    void onCTestSetChangeAnsTimes(int iTimes);
}
