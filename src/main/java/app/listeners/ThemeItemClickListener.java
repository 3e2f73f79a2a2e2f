/*
 * Applies the theme chosen from a list, so the themes list must be in the same order as the
 * adapter's items. The clicked key is compared with "theme_key" in "app_prefs", which defaults to
 * "default". Only when it differs is it saved and the activity recreated, so picking the current
 * theme again does not recreate the screen.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import callfilter.app.CountryActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final List themes;
    public final CountryActivity activity;

    public ThemeItemClickListener(List list, CountryActivity countryActivity) {
        this.themes = list;
        this.activity = countryActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String themeKey = ((ThemeEntry) this.themes.get(position)).value;
        CountryActivity countryActivity = this.activity;
        Intrinsics.checkNotNullParameter(countryActivity, "context");
        String savedKey = countryActivity.getSharedPreferences("app_prefs", 0).getString("theme_key", "default");
        if (!Intrinsics.areEqual(themeKey, savedKey != null ? savedKey : "default")) {
            Intrinsics.checkNotNullParameter(themeKey, "themeKey");
            countryActivity.getSharedPreferences("app_prefs", 0).edit().putString("theme_key", themeKey).apply();
            countryActivity.recreate();
        }
    }
}
