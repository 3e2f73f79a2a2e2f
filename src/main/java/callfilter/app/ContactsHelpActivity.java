package callfilter.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.q0_2;

import c.k_2;

import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.material.datepicker.r_2;

import d4.a_2;

import insets.InsetsListener;

import java.util.WeakHashMap;

import r0.f0_2;
import r0.o0_2;

import y8.e_2;

/**
 * A help screen for the contacts permission. It closes itself once permission request 41 is
 * granted.
 */
public final class ContactsHelpActivity extends AppCompatActivity {
    public static final int defaultCode = 0;

    public f4_2 binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = getSharedPreferences("app_prefs", 0);
        String theme = prefs.getString("theme_key", "default");
        if (theme == null) {
            theme = "default";
        }
        if (theme.equals("blue_grey")) {
            setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if (theme.equals("pixel_like")) {
            setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            setTheme(R.style.Theme_CallFilter);
        }
        super.onCreate(savedInstanceState);
        k_2.a(this);
        View rootView = getLayoutInflater().inflate(R.layout.activity_contacts_help, null, false);
        int missingId = R.id.button49;
        Button button = (Button) a_2.t(rootView, R.id.button49);
        if (button != null) {
            // The root view is the ScrollView itself. It is passed twice to the binding, as root
            // and as the inset target.
            ScrollView scrollView = (ScrollView) rootView;
            missingId = R.id.textView47;
            // These text views are only checked for presence so a broken layout fails early. They
            // are not kept.
            if (((TextView) a_2.t(rootView, R.id.textView47)) != null) {
                missingId = R.id.textView48;
                if (((TextView) a_2.t(rootView, R.id.textView48)) != null) {
                    missingId = R.id.textView49;
                    if (((TextView) a_2.t(rootView, R.id.textView49)) != null) {
                        this.binding = new f4_2(scrollView, button, scrollView);
                        setContentView(scrollView);
                        f4_2 helpBinding = this.binding;
                        if (helpBinding != null) {
                            WeakHashMap viewMap = o0_2.a;
                            f0_2.m((ScrollView) helpBinding.r, new InsetsListener(29));
                            q0_2 actionBar = p();
                            if (actionBar != null) {
                                actionBar.w(true);
                            }
                            f4_2 helpBinding2 = this.binding;
                            if (helpBinding2 != null) {
                                ((Button) helpBinding2.q_3).setOnClickListener(new r_2(4, this));
                                return;
                            } else {
                                e_2.k("b");
                                throw null;
                            }
                        }
                        e_2.k("b");
                        throw null;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        e_2.e("item", item);
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 41 is handled here.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        e_2.e("permissions", permissions);
        e_2.e("grantResults", grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 41) {
            // An empty grant array, which happens when the request is cancelled, is treated as not
            // granted and leaves the screen open.
            Integer valueOf = grantResults.length == 0 ? null : Integer.valueOf(grantResults[0]);
            // 0 is PackageManager.PERMISSION_GRANTED. Only the first permission's result is looked
            // at.
            if (valueOf != null && valueOf.intValue() == 0) {
                finish();
            }
        }
    }
}
