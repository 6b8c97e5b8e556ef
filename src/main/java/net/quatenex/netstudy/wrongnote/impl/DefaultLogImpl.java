package net.quatenex.netstudy.wrongnote.impl;

import android.util.Log;

import net.quatenex.netstudy.wrongnote.interfaces.LogInterface;

/**
 * 默认日志实现：输出到 logcat
 */
public class DefaultLogImpl implements LogInterface {
    @Override
    public void d(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }
}
