/*
 * View binding built by inflating activity_optimization without a parent, casting its root to
 * SwipeRefreshLayout and looking up the other views by id in the constructor. Unlike the bindings
 * that throw on a missing view, it checks nothing, so a view absent from the layout leaves its
 * field null instead of failing at inflation.
 */
package callfilter.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callfilter.app.R;

/** View binding of activity_optimization: its SwipeRefreshLayout root and the views the screen reads. */
public final class ActivityOptimizationBinding {
    public final SwipeRefreshLayout swipeRefresh;
    public final Button button42;
    public final Button button50;
    public final Button button53;
    public final Button button54;
    public final Button button56;
    public final TextView textView24;
    public final TextView textView58;
    public final TextView textView59;
    public final TextView textView60;
    public final TextView textView61;
    public final TextView textView62;
    /**
     * The three cards are held as plain View, so only View methods, such as changing visibility,
     * apply without a cast.
     */
    public final View cardBatteryRestricted;
    public final View cardAutostartNotEnabled;
    public final View cardAllSet;
    public final CheckBox checkBox2;

    /**
     * Private, so inflate is the only way to create one.
     */
    private ActivityOptimizationBinding(SwipeRefreshLayout root) {
        swipeRefresh = root;
        button42 = root.findViewById(R.id.button42);
        button50 = root.findViewById(R.id.button50);
        button53 = root.findViewById(R.id.button53);
        button54 = root.findViewById(R.id.button54);
        button56 = root.findViewById(R.id.button56);
        textView24 = root.findViewById(R.id.textView24);
        textView58 = root.findViewById(R.id.textView58);
        textView59 = root.findViewById(R.id.textView59);
        textView60 = root.findViewById(R.id.textView60);
        textView61 = root.findViewById(R.id.textView61);
        textView62 = root.findViewById(R.id.textView62);
        cardBatteryRestricted = root.findViewById(R.id.cardBatteryRestricted);
        cardAutostartNotEnabled = root.findViewById(R.id.cardAutostartNotEnabled);
        cardAllSet = root.findViewById(R.id.cardAllSet);
        checkBox2 = root.findViewById(R.id.checkBox2);
    }

    public static ActivityOptimizationBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false leaves the root detached for the caller to
        // attach, for example through setContentView; a root of another type throws
        // ClassCastException here.
        return new ActivityOptimizationBinding((SwipeRefreshLayout) inflater.inflate(R.layout.activity_optimization, null, false));
    }
}
