package scheduler;

import pending.PendingTask;

import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;

public final class TaskScheduler {
    private static final long IDLE_NANOS = TimeUnit.SECONDS.toNanos(60);
    /**
     * The condition is tied to PendingTask.lock, so await and signal need that lock held.
     */
    private static final Condition changed = PendingTask.lock.newCondition();
    /**
     * Tasks are ordered by dueAt, earliest first; tasks due at the same time have no set order.
     */
    private static final PriorityQueue<PendingTask> queue =
            new PriorityQueue<>((a, b) -> Long.compare(a.dueAt, b.dueAt));

    /**
     * Called by the worker thread with PendingTask.lock held: removes and returns the first task
     * that is due, returns null after waiting for one that is not due yet (or for a change), and
     * returns PendingTask.current once the queue has stayed empty for a minute.
     */
    public static PendingTask next() throws InterruptedException {
        PendingTask first = queue.peek();
        if (first == null) {
            long start = System.nanoTime();
            // The wait may end early on a signal or spuriously. The elapsed check below decides
            // whether a full minute passed empty.
            changed.await(IDLE_NANOS, TimeUnit.NANOSECONDS);
            return queue.isEmpty() && System.nanoTime() - start >= IDLE_NANOS ? PendingTask.current : null;
        }
        // nanoTime has an arbitrary origin, so only differences of its values are used.
        long wait = first.dueAt - System.nanoTime();
        if (wait > 0) {
            changed.awaitNanos(wait);
            // Null tells the worker to call again and recheck the queue.
            return null;
        }
        return queue.poll();
    }

    private TaskScheduler() {
    }
}
