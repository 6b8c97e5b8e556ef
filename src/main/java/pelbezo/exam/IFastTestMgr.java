/*
 * Values for a quick test's run state and for which results are shown.
 */
package pelbezo.exam;

/**
 * 闪测(抢答选择题, "懂了吗")的状态和结果分类.
 */
public interface IFastTestMgr {
    enum QuickTestStatus {
        QTS_NONE,
        QTS_TESTING,
        QTS_END,
    }

    enum ResultType {
        RESULTTYPE_ALL,
        RESULTTYPE_SELF,
    }
}
