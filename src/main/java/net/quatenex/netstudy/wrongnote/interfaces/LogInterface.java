/*
 * Contract for writing a debug log line with a tag, message and throwable.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

/**
 * 日志的打印
 *
 */

public interface LogInterface {
    void d(String tag, String msg, Throwable e);
}
