package callfilter.app.services;

import app.sessions.BackgroundTask;

import android.app.job.JobParameters;
import android.app.job.JobService;

import i9.m0;
import i9.w_2;

public final class BlockNotifierService extends JobService {
    @Override
    public final boolean onStartJob(JobParameters parameters) {
        // Same launch pattern as AutoUpdateService, but it uses m0.p and passes 5 to
        // BackgroundTask.
        w_2.j(
                m0.p,
                null,
                new BackgroundTask(
                        this,
                        parameters,
                        null,
                        5
                ),
                3
        );
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        // Stopped jobs are not rescheduled.
        return false;
    }
}
