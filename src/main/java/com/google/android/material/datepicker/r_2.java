package com.google.android.material.datepicker;

import android.view.View;

/** The app's button click listeners, one class; mode picks the screen and the action. */
public final class r_2 implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public r_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // AREA-CASES: each area adds its own cases here
            case 4: {
                // ContactsHelpActivity's button asks for READ_CONTACTS; a grant closes the screen.
                androidx.core.app.ActivityCompat.requestPermissions((callfilter.app.ContactsHelpActivity) this.owner,
                        new String[]{"android.permission.READ_CONTACTS"}, 41);
                return;
            }
            case 5:
            case 6: {
                // First5Fragment's and First6Fragment's buttons go to the second fragment.
                androidx.navigation.fragment.NavHostFragment.findNavController((androidx.fragment.app.Fragment) this.owner)
                        .navigate(callfilter.app.R.id.action_FirstFragment_to_SecondFragment);
                return;
            }
            case 8: {
                // PassiveModeActivity's button asks for what updatePermissionState checks: first drawing over
                // other apps (a settings page, rechecked in onActivityResult), then READ_PHONE_STATE.
                callfilter.app.PassiveModeActivity activity = (callfilter.app.PassiveModeActivity) this.owner;
                if (!android.provider.Settings.canDrawOverlays(activity)) {
                    activity.startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            android.net.Uri.parse("package:" + activity.getPackageName())), 8);
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 8);
                }
                return;
            }
            case 13: {
                // addReview_final's send button schedules SendReviewService with the review in the job's extras.
                callfilter.app.addReview_final activity = (callfilter.app.addReview_final) this.owner;
                android.content.Intent intent = activity.getIntent();
                android.os.PersistableBundle extras = new android.os.PersistableBundle();
                extras.putString("phone", intent.getStringExtra("phone"));
                extras.putString("category", intent.getStringExtra("category"));
                extras.putString("type", intent.getStringExtra("type"));
                extras.putString("comment", ((android.widget.EditText) activity.viewBinding.editTextName).getText().toString());
                extras.putString("human", ((android.widget.CompoundButton) activity.viewBinding.editTextPhone).isChecked() ? "1" : "0");
                android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) activity.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
                scheduler.schedule(new android.app.job.JobInfo.Builder(1767, new android.content.ComponentName(activity, callfilter.app.services.SendReviewService.class))
                        .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_ANY)
                        .setExtras(extras)
                        .build());
                android.widget.Toast.makeText(activity, callfilter.app.R.string.review_sent_toast, android.widget.Toast.LENGTH_SHORT).show();
                activity.startActivity(new android.content.Intent(activity, callfilter.app.MainActivity.class).addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                return;
            }
        }
    }
}
