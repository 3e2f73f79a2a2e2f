/*
 * Applies system-bar window insets as view padding so content is not drawn under the status and
 * navigation bars, and also logs the result of an in-app review task. The variant fixed at
 * construction matters only to onApplyWindowInsets, where 9 pads just the top and every other
 * value pads all four sides. onComplete and onFailure only write debug log lines, and onEvent does
 * nothing. Each inset callback sets padding to absolute values rather than adding to it, so
 * repeated dispatches do not accumulate.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import callfilter.app.CountryActivity;
import callfilter.app.DisableSecurityActivity;
import callfilter.app.HelpDefaultApp10;
import callfilter.app.HelpDefaultApp79;
import callfilter.app.HelpPrivacy;
import callfilter.app.HelpUsActivity;
import callfilter.app.MainActivity;
import callfilter.app.MainActivity2;
import callfilter.app.OptimizationActivity;
import callfilter.app.PassiveModeActivity;
import callfilter.app.PblActivity;
import callfilter.app.RuleOrderActivity;
import callfilter.app.SubscriptionInfoActivity;
import callfilter.app.UnsafeSettings;
import callfilter.app.addReview_final;
import callfilter.app.addReview_negative;
import callfilter.app.addReview_positive;
import callfilter.app.addReview_question;
import callfilter.app.ui.CacheManagement;
import callfilter.app.ui.bwlist.addBWActivity;
import callfilter.app.ui.recent.NumberHistory;

import events.Event;
import events.EventListener;

import androidx.core.graphics.Insets;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener, OnCompleteListener, OnFailureListener, EventListener {
    /**
     * Selects the branch in onApplyWindowInsets: 9 pads only the top, and any other value, listed
     * as a case or caught by default, pads all four sides.
     */
    public final int variant;

    public InsetsPaddingListener(int variant) {
        this.variant = variant;
    }

    /**
     * Events arrive here without any effect, so registering this instance as an EventListener
     * changes nothing.
     */
    @Override
    public final void onEvent(Event event) {
    }

    @Override
    public final void onComplete(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // isSuccessful is false for a cancelled task as well as a failed one, so both end in the
        // failure log line.
        if (task.isSuccessful()) {
            Log.d("Dialguard", "In-app review request success");
        } else {
            Log.d("Dialguard", "In-app review request failed");
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        // String concatenation turns a null exception into the text "null" instead of throwing.
        Log.d("Dialguard", "In-app review request failed, reason=" + exc);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Label order does not affect matching: the default placed before case 9 still only
        // catches values without their own case, such as 7, 8, 22 to 25, values above 27 and
        // negatives.
        switch (this.variant) {
            case 0: {
                // Only the view is null-checked; a null windowInsets would fail in getInsets.
                Intrinsics.checkNotNullParameter(view, "v");
                // systemBars() combines the status bar, navigation bar and caption bar insets,
                // measured in pixels.
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                // Replaces all four paddings and discards any padding from the layout; for insets
                // (0, 63, 0, 126) the view ends up padded 0 left, 63 top, 0 right and 126 bottom.
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                // The insets are returned unconsumed, so child views still receive them and can
                // apply their own.
                return windowInsets;
            }
            // Variants 1 to 6 repeat the variant 0 behaviour exactly.
            case 1: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            // Any variant without its own case gets the same full padding as variant 0.
            default: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 9: {
                // This branch checks the parameter under the name "view", which only changes the
                // wording of the exception.
                Intrinsics.checkNotNullParameter(view, "view");
                // With layout padding 16 on each side and a top inset of 63 the result is (16, 63,
                // 16, 16); the other sides are read back from the view each time, and top is
                // overwritten rather than added, so repeated dispatches give the same padding.
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                // Only the top inset is applied; the other paddings are kept
                view.setPadding(view.getPaddingLeft(), insets.top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            // Variants 10 to 21 also behave like variant 0.
            case 10: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 11: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 12: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 13: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 14: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 15: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 16: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 17: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 18: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 19: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 20: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 21: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            // Variants 26 and 27 give the same result as the unlisted 22 to 25, which fall through
            // to default.
            case 26: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 27: {
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
        }
    }
}
