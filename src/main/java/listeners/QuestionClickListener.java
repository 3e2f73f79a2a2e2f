/*
 * Sends the user from the question screen to one of two follow-up screens, passing on the phone
 * number the question screen was started with.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import callfilter.app.addReview_negative;
import callfilter.app.addReview_positive;
import callfilter.app.addReview_question;

/** The review question's answers: mode 0 opens the positive categories, mode 1 the negative ones. */
public final class QuestionClickListener implements View.OnClickListener {
    public final addReview_question activity;
    public final int mode;

    public QuestionClickListener(addReview_question activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.mode) {
            case 0:
                intent = new Intent(this.activity, addReview_positive.class);
                break;
            default:
                intent = new Intent(this.activity, addReview_negative.class);
                break;
        }
        // The number is copied from the question screen's own intent; if that intent has no phone
        // extra, null is passed on. Any mode but 0 leads to the negative screen.
        intent.putExtra("phone", this.activity.getIntent().getStringExtra("phone"));
        this.activity.startActivity(intent);
    }
}
