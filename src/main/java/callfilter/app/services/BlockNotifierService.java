/*
 * Runs a JobScheduler job by handing this service and its parameters to a BackgroundTask coroutine
 * and returning at once.
 */
package callfilter.app.services;

import app.sessions.BackgroundTask;

import android.app.job.JobParameters;
import android.app.job.JobService;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class BlockNotifierService extends JobService {
    @Override
    public final boolean onStartJob(JobParameters parameters) {
        // Same launch pattern as AutoUpdateService, but it uses GlobalScope and passes 5 to
        // BackgroundTask.
        BuildersKt.launch(
                GlobalScope.INSTANCE,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new BackgroundTask(
                        this,
                        parameters,
                        null,
                        5
                )
        );
        // True keeps the job active after return, until jobFinished is called or the system stops
        // it.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        // False declines rescheduling when stopped. Nothing here cancels the GlobalScope
        // coroutine, so it may keep running.
        return false;
    }
}
