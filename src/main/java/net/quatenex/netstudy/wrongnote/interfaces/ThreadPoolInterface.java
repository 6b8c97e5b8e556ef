/*
 * Contract for handing a runnable to an executor to run.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

public interface ThreadPoolInterface {
    void schedule(Runnable task);
}
