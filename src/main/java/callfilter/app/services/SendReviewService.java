package callfilter.app.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import i9.m0;
import i9.w_2;

import review.ReviewTask;

public final class SendReviewService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters parameters) {
        // ReviewTask receives both the application context and this service.
        Context context = getApplicationContext();
        w_2.j(
                m0.p,
                null,
                new ReviewTask(
                        context,
                        parameters,
                        this,
                        null,
                        0
                ),
                3
        );
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        // Unlike the other job services, returning true asks JobScheduler to reschedule the job if
        // it is stopped before finishing.
        return true;
    }
}
