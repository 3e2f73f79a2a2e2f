package callfilter.app;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.listeners.InsetsPaddingListener;

/**
 * Start screen: applies the saved theme and shows the recent calls (RecentFragment) under the top inset.
 */
public final class MainActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        // A missing or unknown value falls back to the default theme. setTheme must run before
        // super.onCreate and setContentView, or the views are built with the old theme.
        String theme = getSharedPreferences("app_prefs", 0).getString("theme_key", "default");
        if ("blue_grey".equals(theme)) {
            setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if ("pixel_like".equals(theme)) {
            setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            setTheme(R.style.Theme_CallFilter);
        }
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsPaddingListener(9));
    }

    /** Rebuilds the screen, e.g. after its settings changed. */
    public final void restartActivity() {
        // onCreate runs again and rereads theme_key, so a changed theme takes effect.
        recreate();
    }
}
