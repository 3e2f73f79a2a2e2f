/*
 * Runs a JobScheduler job by launching a ReviewTask on GlobalScope and returning at once. The task
 * receives the application context, the job parameters, this service, null and 0.
 */
package callfilter.app.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import review.ReviewTask;

public final class SendReviewService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters parameters) {
        Context context = getApplicationContext();
        BuildersKt.launch(
                GlobalScope.INSTANCE,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ReviewTask(
                        context,
                        parameters,
                        this,
                        null,
                        0
                )
        );
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        // True asks JobScheduler to reschedule the job if the system stops it before it finishes.
        return true;
    }
}
