/*
 * Saves the cloud list screen's switches; the mode fixed at construction picks the setting each
 * change writes. Mode 0 also schedules the daily update job when switched on. Any mode other than
 * 0 or 1 writes clOffline.
 */
package app.listeners;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.widget.CompoundButton;

import callfilter.app.PblActivity;
import callfilter.app.services.AutoUpdateService;

/** Switches of the cloud list screen: mode 0 automatic update, 1 online use, 2 offline use. */
public final class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PblActivity activity;
    public final int mode;

    public ToggleChangeListener(PblActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        PblActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                activity.saveAutoUpdate(checked);
                // Only a switch to on schedules. The period is 24 × 60 × 60 × 1000 = 86,400,000
                // ms, and job id 1768 replaces any pending job with that id, so repeated toggles
                // keep one job.
                if (checked) {
                    JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    scheduler.schedule(new JobInfo.Builder(1768, new ComponentName(activity, AutoUpdateService.class))
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .setPeriodic(24 * 60 * 60 * 1000L)
                            .build());
                }
                return;
            }
            case 1: {
                activity.saveOnlineState(checked);
                return;
            }
            default: {
                // Written straight to the Settings preferences; mode 0 is private.
                activity.getSharedPreferences("Settings", 0).edit().putBoolean("clOffline", checked).apply();
            }
        }
    }
}
