/*
 * Runs a JobScheduler job by launching a BackgroundTask on a new coroutine scope backed by
 * Dispatchers.IO. The task is built from this service, the job parameters, null and 4. The launch
 * returns at once, so the task runs off the main thread while onStartJob reports the job as still
 * running. A fresh scope is created for each job and nothing here cancels it.
 */
package callfilter.app.services;

import app.sessions.BackgroundTask;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AutoUpdateService extends JobService {
    /** Set while BackgroundTask kind 4 starts the automatic cloud list update. */
    public static boolean running;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        // START_STICKY asks the system to recreate the service after its process is killed. The
        // intent is only null-checked.
        return Service.START_STICKY;
    }

    @Override
    public final boolean onStartJob(JobParameters parameters) {
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new BackgroundTask(
                        this,
                        parameters,
                        null,
                        4
                )
        );
        // True keeps the job active after this returns, until jobFinished is called for it or the
        // system stops it.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        // False means a stopped job is not rescheduled, and the launched coroutine is not
        // cancelled here.
        return false;
    }
}
