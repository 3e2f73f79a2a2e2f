/*
 * One click listener serves several screens: the mode fixed at construction picks which screen
 * type owner is cast to and which action runs. Modes 4, 5 and 6 ask for the contacts permission or
 * navigate. Mode 8 walks the passive mode permissions, and mode 13 schedules the review upload and
 * returns to the start screen. Any other mode makes a click do nothing.
 */
package app.listeners;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import callfilter.app.ContactsHelpActivity;
import callfilter.app.MainActivity;
import callfilter.app.PassiveModeActivity;
import callfilter.app.R;
import callfilter.app.addReview_final;
import callfilter.app.services.SendReviewService;

/** The app's button click listeners, one class; mode picks the screen and the action. */
public final class ScreenClickListener implements View.OnClickListener {
    /**
     * Compared only in onClick; values other than 4, 5, 6, 8 and 13 match no case, so clicks are
     * ignored.
     */
    public final int mode;
    /**
     * Its runtime type must match the cast of the mode's case, for example a PassiveModeActivity
     * for mode 8. A mismatch throws ClassCastException on the first click, not at construction.
     */
    public final Object owner;

    public ScreenClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // 41 is the request code the activity receives with the permission result, telling
            // this request apart from others it makes.
            case 4: {
                // ContactsHelpActivity's button asks for READ_CONTACTS; a grant closes the screen.
                ActivityCompat.requestPermissions((ContactsHelpActivity) this.owner,
                        new String[]{Manifest.permission.READ_CONTACTS}, 41);
                return;
            }
            case 5:
            case 6: {
                // First5Fragment's and First6Fragment's buttons go to the second fragment.
                NavHostFragment.findNavController((Fragment) this.owner)
                        .navigate(R.id.action_FirstFragment_to_SecondFragment);
                return;
            }
            case 8: {
                // PassiveModeActivity's button asks for what updatePermissionState checks: first drawing over
                // other apps (a settings page, rechecked in onActivityResult), then READ_PHONE_STATE.
                PassiveModeActivity activity = (PassiveModeActivity) this.owner;
                // Drawing over other apps is granted on a system settings page, not through
                // requestPermissions, so the two permissions are asked for in separate steps.
                if (!Settings.canDrawOverlays(activity)) {
                    // The package URI opens the page for this app directly; the result returns
                    // with request code 8, the same number as the mode.
                    activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())), 8);
                } else {
                    // Reached only once drawing over other apps is allowed, so each tap asks for
                    // at most one of the two permissions.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 8);
                }
                return;
            }
            case 13: {
                // addReview_final's send button schedules SendReviewService with the review in the job's extras.
                addReview_final activity = (addReview_final) this.owner;
                // The phone, category and type come from the Intent that started the review
                // screen; a missing extra is stored as null.
                Intent intent = activity.getIntent();
                PersistableBundle extras = new PersistableBundle();
                extras.putString("phone", intent.getStringExtra("phone"));
                extras.putString("category", intent.getStringExtra("category"));
                extras.putString("type", intent.getStringExtra("type"));
                extras.putString("comment", ((EditText) activity.viewBinding.editTextName).getText().toString());
                // The checked state is stored as the text "1" or "0".
                extras.putString("human", ((CompoundButton) activity.viewBinding.editTextPhone).isChecked() ? "1" : "0");
                JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Scheduling with a job id that is already pending replaces that job, so two sends
                // before the first upload runs leave only the second review. NETWORK_TYPE_ANY
                // holds the job until some network is connected.
                scheduler.schedule(new JobInfo.Builder(1767, new ComponentName(activity, SendReviewService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setExtras(extras)
                        .build());
                // Shown as soon as the job is scheduled, before the service has run.
                Toast.makeText(activity, R.string.review_sent_toast, Toast.LENGTH_SHORT).show();
                // CLEAR_TOP reuses a MainActivity already in the task and closes the screens above
                // it; finish also ends this screen.
                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                return;
            }
        }
    }
}
