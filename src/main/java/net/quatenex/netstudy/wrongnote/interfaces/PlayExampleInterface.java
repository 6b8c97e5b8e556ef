/*
 * Contract for playing an example for a question or for a test paper.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

import android.content.Context;

/**
 * 播放示例
 *
 */
public interface PlayExampleInterface {
    void playQuestionExample(Context context);

    void playTestPagerExample(Context context);
}
