/*
 * Applies the theme saved under theme_key in app_prefs before super.onCreate: blue_grey,
 * pixel_like, or the base style for any other value. It then enables edge-to-edge drawing, sets
 * the activity_main2 layout and sends window insets for the main view to an InsetsPaddingListener.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.activity.EdgeToEdge;

import app.listeners.InsetsPaddingListener;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

public final class MainActivity2 extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        String theme = getSharedPreferences("app_prefs", 0).getString("theme_key", "default");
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
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main2);
        // The main view exists only after setContentView has installed the layout.
        View insetsView = findViewById(R.id.main);
        InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(10);
        ViewCompat.setOnApplyWindowInsetsListener(insetsView, insetsPaddingListener);
    }
}
