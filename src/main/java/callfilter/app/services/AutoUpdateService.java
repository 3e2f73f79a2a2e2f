package callfilter.app.services;

import app.sessions.BackgroundTask;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import i9.d0_2;
import i9.w_2;

import y8.e_2;

public final class AutoUpdateService extends JobService {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        e_2.e("intent", intent);

        return Service.START_STICKY;
    }

    @Override
    public final boolean onStartJob(JobParameters parameters) {
        w_2.j(
                w_2.a(d0_2.b),
                null,
                new BackgroundTask(
                        this,
                        parameters,
                        null,
                        4
                ),
                3
        );
        // Returning true keeps the job open after this method returns, while BackgroundTask runs.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        // Returning false means a job stopped early is not rescheduled.
        return false;
    }
}
