/*
 * Runs one of two loops, chosen by the constructor. A group-built thread drops to lowest priority
 * and blocks until interrupted. A name-only thread repeatedly takes a task from TaskScheduler
 * while holding PendingTask.lock, then runs it after releasing the lock, until the scheduler
 * returns the object held in PendingTask.current.
 */
package app.worker;

import pending.PendingTask;

import scheduler.TaskScheduler;

import java.util.concurrent.locks.ReentrantLock;

public final class WorkerThread extends Thread {
    // 0: idle low-priority thread, 1: dispatches pending tasks
    public final int mode;

    /**
     * A name-only thread gets mode 1, the task-dispatching loop.
     */
    public WorkerThread(String name) {
        super(name);
        this.mode = 1;
    }

    /**
     * A group-built thread gets mode 0, the idle loop.
     */
    public WorkerThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 0;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
                synchronized (this) {
                    while (true) {
                        try {
                            // Nothing in this class notifies this monitor, so only an interrupt
                            // ends the thread.
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            default:
                while (true) {
                    try {
                        ReentrantLock lock = PendingTask.lock;
                        lock.lock();
                        PendingTask task;
                        try {
                            // The fetch and the marker check run under the same lock, so current
                            // cannot change between them.
                            task = TaskScheduler.next();
                            // Stop once the queue hands back the current marker
                            if (task == PendingTask.current) {
                                PendingTask.current = null;
                                return;
                            }
                        } finally {
                            lock.unlock();
                        }

                        if (task != null) {
                            // Runs outside the lock so that other users of PendingTask.lock are
                            // not blocked while the task executes.
                            task.execute();
                        }
                    } catch (InterruptedException ignored) {}
                }
        }
    }
}
