/*
 * Implements the notebook's example-playback hooks; both the question and test-paper example
 * methods return without doing anything.
 */
package net.quatenex.netstudy.wrongnote.wrong.impl;

import android.content.Context;

import net.quatenex.netstudy.wrongnote.interfaces.PlayExampleInterface;

public class PlayExampleImpl implements PlayExampleInterface {
    @Override
    public void playQuestionExample(Context context) {
    }

    @Override
    public void playTestPagerExample(Context context) {
    }
}
