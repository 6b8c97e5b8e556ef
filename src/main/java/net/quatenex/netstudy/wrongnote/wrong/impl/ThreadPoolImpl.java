/*
 * Implements ThreadPoolInterface with a schedule method that neither runs nor keeps the given
 * Runnable.
 */
package net.quatenex.netstudy.wrongnote.wrong.impl;

import net.quatenex.netstudy.wrongnote.interfaces.ThreadPoolInterface;

public class ThreadPoolImpl implements ThreadPoolInterface {
    @Override
    public void schedule(Runnable function) {
    }
}
