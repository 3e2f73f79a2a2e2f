package app.listeners;

import android.util.Log;
import android.view.View;

import callfilter.app.CountryActivity;
import callfilter.app.DbUpdateSetActivity;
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
import callfilter.app.SubscriptionManagerActivity;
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
    public final int variant;

    public InsetsPaddingListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onEvent(Event event) {
    }

    @Override
    public final void onComplete(Task task) {
        int flag = HelpUsActivity.NO_FLAGS;
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Log.d("Dialguard", "In-app review request success");
        } else {
            Log.d("Dialguard", "In-app review request failed");
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        int flag = HelpUsActivity.NO_FLAGS;
        Log.d("Dialguard", "In-app review request failed, reason=" + exc);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (this.variant) {
            case 0: {
                int flag = CountryActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 1: {
                int flag = DbUpdateSetActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 2: {
                int flag = DisableSecurityActivity.defaultCode;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 3: {
                int flag = HelpDefaultApp10.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 4: {
                int flag = HelpDefaultApp79.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 5: {
                int flag = HelpPrivacy.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 6: {
                int flag = HelpUsActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            default: {
                int flag = NumberHistory.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 9: {
                int flag = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(view, "view");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                // Only the top inset is applied; the other paddings are kept
                view.setPadding(view.getPaddingLeft(), insets.top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 10: {
                int flag = MainActivity2.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 11: {
                int flag = OptimizationActivity.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 12: {
                int flag = PassiveModeActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 13: {
                int flag = PblActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 14: {
                int flag = RuleOrderActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 15: {
                int flag = SubscriptionInfoActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 16: {
                int flag = SubscriptionManagerActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 17: {
                int flag = UnsafeSettings.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 18: {
                int flag = addReview_final.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 19: {
                int flag = addReview_negative.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 20: {
                int flag = addReview_positive.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 21: {
                int flag = addReview_question.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 26: {
                int flag = CacheManagement.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 27: {
                int flag = addBWActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(view, "v");
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
        }
    }
}
