package pending;

import java.util.concurrent.locks.ReentrantLock;

/** Work that is due at a given time; the worker thread runs it once it is due (see scheduler.TaskScheduler). */
public abstract class PendingTask {
    /** Guards the queue of pending tasks and {@link #current}. */
    public static final ReentrantLock lock = new ReentrantLock();

    /**
     * The marker of the running worker thread, null while none runs. The scheduler hands it to the
     * worker when the queue stayed empty, which ends that worker.
     */
    public static PendingTask current;

    /** When the task is due, in System.nanoTime() terms. */
    public long dueAt;

    /**
     * Runs on the worker thread once due. Compare dueAt values by their difference, as
     * System.nanoTime() values may wrap.
     */
    public abstract void execute();
}
