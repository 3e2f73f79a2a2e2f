/*
 * Runs as a JUnit test that starts the launcher activity from the manifest under Robolectric and
 * prints the screen as text: the activity title, every visible non-empty TextView in layout order,
 * then the titles of the options menu.
 */
package callfilter.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;

/**
 * The README's start command: starts the launcher activity the way Android does, from the
 * manifest's MAIN/LAUNCHER intent, under Robolectric, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The package must declare a launcher activity, because the intent's component is read
        // unchecked.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs work posted during startup, so the printout shows the settled screen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + launcher.getName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        Menu menu = new RoboMenu(activity);
        // Fills a RoboMenu through the same panel callback the system uses. Only items added while
        // the menu is created are listed.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        System.out.println("== options menu");
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree. The indent
        // is not increased, so the output is a flat list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
