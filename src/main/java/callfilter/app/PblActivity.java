/*
 * Manages a screen for up to ten named cloud lists. The names live in slotNames and are mirrored
 * in the private "Settings" preferences under clName, clName2 … clName10, with each shown as a
 * chip. onCreate applies the theme, builds the view binding, reads the stored key, refreshes
 * status, switches and chips, wires the listeners, and may add a list named by an incoming VIEW
 * intent. Adding or removing a name writes preferences first; refreshChips then reloads slotNames
 * from them, and applyLists joins the names into one comma-separated string for a background
 * loader, or clears flags, files and status when none are left. refreshStatus shows the stored
 * status code 0, 1 or 2, forcing 2 when the expected list files are absent from the app's files
 * directory.
 */
package callfilter.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.listeners.BackRefreshCallback;
import app.listeners.CloudListClickListener;
import app.listeners.InsetsPaddingListener;
import app.listeners.ToggleChangeListener;

import databinding.ActivityPblBinding;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.lists.ListManager;

import tasks.ListLoader;

/**
 * The helpers below read or write slotNames and the binding, so they may only run after onCreate
 * has assigned binding. Before that, the first binding access throws a NullPointerException.
 */
public final class PblActivity extends AppCompatActivity {
    /**
     * Built once in onCreate from the looked-up views and null before that. Every method that
     * touches chips, switches, status texts or the load button goes through it.
     */
    public ActivityPblBinding binding;
    /**
     * Eleven entries, so slot numbers 1 to 10 index the array directly; index 0 is never filled
     * anywhere in this class. refreshChips overwrites entries 1 to 10 from preferences, so a name
     * kept only here is lost at the next refresh unless it is also written under its clName key.
     */
    public final String[] slotNames;
    /**
     * Filled from the "Security" preferences in onCreate. refreshStatus uses it as the file name
     * it checks whenever two or more slots are filled.
     */
    public String securityKey;

    /**
     * All slots start null and the key starts empty. The real values are loaded in onCreate,
     * because getSharedPreferences cannot be used before the activity is attached to its context.
     */
    public PblActivity() {
        this.slotNames = new String[11];
        this.securityKey = "";
    }

    /**
     * Stores the online flag under clOnline, which restoreToggles reads to check the online
     * switch. apply() updates the in-memory store at once and writes to disk in the background, so
     * a later read in this process already sees the value. The null checks make the method a no-op
     * if no store or editor is returned.
     */
    public final void saveOnlineState(boolean online) {
        // Mode 0 is Context.MODE_PRIVATE. The same named store is opened by every method here, so
        // they all share one set of keys.
        SharedPreferences sharedPreferences = this.getSharedPreferences("Settings", 0);
        SharedPreferences.Editor editor = sharedPreferences != null ? sharedPreferences.edit() : null;
        if (editor != null) {
            editor.putBoolean("clOnline", online);
        }
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * Records when the list status last changed. The current time, formatted with the
     * dateTimeFormat string resource, goes under clDate, and the status code goes under clStatus;
     * refreshStatus reads both back. For example, status 0 stored here makes refreshStatus show
     * the disabled text, unless missing list files force the error text.
     */
    public final void saveListStatus(String listName, int status) {
        SharedPreferences sharedPreferences = this.getSharedPreferences("Settings", 0);
        SharedPreferences.Editor editor = sharedPreferences != null ? sharedPreferences.edit() : null;
        // The pattern comes from the app's string resources. Locale.getDefault() makes any
        // locale-dependent parts of that pattern follow the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(this.getString(R.string.dateTimeFormat), Locale.getDefault());
        String format = simpleDateFormat.format(new Date());
        if (editor != null) {
            editor.putString("clDate", format);
        }
        if (editor != null) {
            editor.putInt("clStatus", status);
        }
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * Builds the screen and restores state in a fixed order: theme, super call, binding, insets
     * and back handling, security key, status and switches, chips and listeners, and finally an
     * optional list added from a VIEW intent. Each required view is looked up in a nested chain.
     * The first one that is absent ends the chain and leads to the NullPointerException thrown at
     * the end of the method.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Apply saved theme before super.onCreate / setContentView
        String themeKey = this.getSharedPreferences("app_prefs", 0)
                .getString("theme_key", "default");
        // Guards against a null result so the equals calls below cannot throw.
        if (themeKey == null) themeKey = "default";
        // Any unrecognised key, including "default", falls through to the base CallFilter theme.
        // For example, "pixel_like" selects the PixelLike variant and "blue_grey" the BlueGrey
        // one.
        if (themeKey.equals("blue_grey")) {
            this.setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if (themeKey.equals("pixel_like")) {
            this.setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            this.setTheme(R.style.Theme_CallFilter);
        }
        super.onCreate(savedInstanceState);
        // Edge-to-edge lets the content draw under the system bars. The insets listener attached
        // to the pbl view further down is what reacts to them.
        EdgeToEdge.enable(this);
        // Inflated without a parent and not attached, so the root can itself become the content
        // view once every lookup has succeeded.
        View root = this.getLayoutInflater().inflate(R.layout.activity_pbl, null, false);
        // id always holds the resource id of the view being looked up. When a lookup returns null,
        // its if-block is skipped, and the value left here names the missing view in the exception
        // at the end.
        int id = R.id.cardActiveLists;
        // Each lookup calls findChildViewById twice, once for the null test and once for the cast.
        // A view of the wrong type throws ClassCastException instead of reaching the missing-view
        // path.
        MaterialCardView cardActiveLists = (ViewBindings.findChildViewById(root, R.id.cardActiveLists)) == null ? null : ((MaterialCardView) (ViewBindings.findChildViewById(root, R.id.cardActiveLists)));
        if (cardActiveLists != null) {
            id = R.id.cardAutoUpdate;
            MaterialCardView cardAutoUpdate = (ViewBindings.findChildViewById(root, R.id.cardAutoUpdate)) == null ? null : ((MaterialCardView) (ViewBindings.findChildViewById(root, R.id.cardAutoUpdate)));
            if (cardAutoUpdate != null) {
                id = R.id.cardCloudStatus;
                MaterialCardView cardCloudStatus = (ViewBindings.findChildViewById(root, R.id.cardCloudStatus)) == null ? null : ((MaterialCardView) (ViewBindings.findChildViewById(root, R.id.cardCloudStatus)));

                if (cardCloudStatus != null) {
                    id = R.id.cardCloudWildcardsTip;
                    MaterialCardView cardCloudWildcardsTip = (ViewBindings.findChildViewById(root, R.id.cardCloudWildcardsTip)) == null ? null : ((MaterialCardView) (ViewBindings.findChildViewById(root, R.id.cardCloudWildcardsTip)));

                    if (cardCloudWildcardsTip != null) {
                        id = R.id.cardOffline;
                        MaterialCardView cardOffline = (ViewBindings.findChildViewById(root, R.id.cardOffline)) == null ? null : ((MaterialCardView) (ViewBindings.findChildViewById(root, R.id.cardOffline)));

                        if (cardOffline != null) {
                            id = R.id.cardOnline;
                            MaterialCardView cardOnline = (ViewBindings.findChildViewById(root, R.id.cardOnline)) == null ? null : ((MaterialCardView) (ViewBindings.findChildViewById(root, R.id.cardOnline)));
                            if (cardOnline != null) {
                                id = R.id.chevronSupportForum;
                                ImageView chevronSupportForum = (ViewBindings.findChildViewById(root, R.id.chevronSupportForum)) == null ? null : ((ImageView) (ViewBindings.findChildViewById(root, R.id.chevronSupportForum)));

                                if (chevronSupportForum != null) {
                                    id = R.id.chip_1;
                                    Chip chip1 = (ViewBindings.findChildViewById(root, R.id.chip_1)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_1)));

                                    if (chip1 != null) {
                                        id = R.id.chip_10;
                                        Chip chip10 = (ViewBindings.findChildViewById(root, R.id.chip_10)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_10)));

                                        if (chip10 != null) {
                                            id = R.id.chip_2;
                                            Chip chip2 = (ViewBindings.findChildViewById(root, R.id.chip_2)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_2)));

                                            if (chip2 != null) {
                                                id = R.id.chip_3;
                                                Chip chip3 = (ViewBindings.findChildViewById(root, R.id.chip_3)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_3)));

                                                if (chip3 != null) {
                                                    id = R.id.chip_4;
                                                    Chip chip4 = (ViewBindings.findChildViewById(root, R.id.chip_4)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_4)));

                                                    if (chip4 != null) {
                                                        id = R.id.chip_5;
                                                        Chip chip5 = (ViewBindings.findChildViewById(root, R.id.chip_5)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_5)));

                                                        if (chip5 != null) {
                                                            id = R.id.chip_6;
                                                            Chip chip6 = (ViewBindings.findChildViewById(root, R.id.chip_6)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_6)));

                                                            if (chip6 != null) {
                                                                id = R.id.chip_7;
                                                                Chip chip7 = (ViewBindings.findChildViewById(root, R.id.chip_7)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_7)));

                                                                if (chip7 != null) {
                                                                    id = R.id.chip_8;
                                                                    Chip chip8 = (ViewBindings.findChildViewById(root, R.id.chip_8)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_8)));

                                                                    if (chip8 != null) {
                                                                        id = R.id.chip_9;
                                                                        Chip chip9 = (ViewBindings.findChildViewById(root, R.id.chip_9)) == null ? null : ((Chip) (ViewBindings.findChildViewById(root, R.id.chip_9)));

                                                                        if (chip9 != null) {
                                                                            id = R.id.chipGroup;
                                                                            ChipGroup chipGroup = (ViewBindings.findChildViewById(root, R.id.chipGroup)) == null ? null : ((ChipGroup) (ViewBindings.findChildViewById(root, R.id.chipGroup)));

                                                                            if (chipGroup != null) {
                                                                                id = R.id.delete_list;
                                                                                MaterialButton deleteList = (ViewBindings.findChildViewById(root, R.id.delete_list)) == null ? null : ((MaterialButton) (ViewBindings.findChildViewById(root, R.id.delete_list)));

                                                                                if (deleteList != null) {
                                                                                    id = R.id.iconCloudWildcardsTip;
                                                                                    ImageView iconCloudWildcardsTip = (ViewBindings.findChildViewById(root, R.id.iconCloudWildcardsTip)) == null ? null : ((ImageView) (ViewBindings.findChildViewById(root, R.id.iconCloudWildcardsTip)));

                                                                                    if (iconCloudWildcardsTip != null) {
                                                                                        id = R.id.iconSupportForum;
                                                                                        ImageView iconSupportForum = (ViewBindings.findChildViewById(root, R.id.iconSupportForum)) == null ? null : ((ImageView) (ViewBindings.findChildViewById(root, R.id.iconSupportForum)));

                                                                                        if (iconSupportForum != null) {
                                                                                            id = R.id.loadList;
                                                                                            MaterialButton loadList = (ViewBindings.findChildViewById(root, R.id.loadList)) == null ? null : ((MaterialButton) (ViewBindings.findChildViewById(root, R.id.loadList)));

                                                                                            if (loadList != null) {
                                                                                                // The inflated root itself must be a ScrollView. It
                                                                                                // is cast without a lookup and becomes both the
                                                                                                // binding root and the content view.
                                                                                                ScrollView scrollView = (ScrollView) root;
                                                                                                id = R.id.rowCloudWildcardsTip;
                                                                                                ConstraintLayout rowCloudWildcardsTip = (ViewBindings.findChildViewById(root, R.id.rowCloudWildcardsTip)) == null ? null : ((ConstraintLayout) (ViewBindings.findChildViewById(root, R.id.rowCloudWildcardsTip)));

                                                                                                if (rowCloudWildcardsTip != null) {
                                                                                                    id = R.id.switchAutoUpdate;
                                                                                                    SwitchMaterial switchAutoUpdate = (ViewBindings.findChildViewById(root, R.id.switchAutoUpdate)) == null ? null : ((SwitchMaterial) (ViewBindings.findChildViewById(root, R.id.switchAutoUpdate)));
                                                                                                    if (switchAutoUpdate != null) {
                                                                                                        id = R.id.switchOffline;
                                                                                                        SwitchMaterial switchOffline = (ViewBindings.findChildViewById(root, R.id.switchOffline)) == null ? null : ((SwitchMaterial) (ViewBindings.findChildViewById(root, R.id.switchOffline)));

                                                                                                        if (switchOffline != null) {
                                                                                                            id = R.id.switchOnline;
                                                                                                            SwitchMaterial switchOnline = (ViewBindings.findChildViewById(root, R.id.switchOnline)) == null ? null : ((SwitchMaterial) (ViewBindings.findChildViewById(root, R.id.switchOnline)));

                                                                                                            if (switchOnline != null) {
                                                                                                                id = R.id.textActiveListsEmpty;
                                                                                                                TextView textActiveListsEmpty = (ViewBindings.findChildViewById(root, R.id.textActiveListsEmpty)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textActiveListsEmpty)));

                                                                                                                if (textActiveListsEmpty != null) {
                                                                                                                    id = R.id.textStatus;
                                                                                                                    TextView textStatus = (ViewBindings.findChildViewById(root, R.id.textStatus)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textStatus)));

                                                                                                                    if (textStatus != null) {
                                                                                                                        id = R.id.textStatus2;
                                                                                                                        TextView textStatus2 = (ViewBindings.findChildViewById(root, R.id.textStatus2)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textStatus2)));

                                                                                                                        if (textStatus2 != null) {
                                                                                                                            id = R.id.textSupportForum;
                                                                                                                            TextView textSupportForum = (ViewBindings.findChildViewById(root, R.id.textSupportForum)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textSupportForum)));

                                                                                                                            if (textSupportForum != null) {
                                                                                                                                id = R.id.textView10;
                                                                                                                                TextView textView10 = (ViewBindings.findChildViewById(root, R.id.textView10)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textView10)));

                                                                                                                                if (textView10 != null) {
                                                                                                                                    id = R.id.textView30;
                                                                                                                                    TextView textView30 = (ViewBindings.findChildViewById(root, R.id.textView30)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textView30)));

                                                                                                                                    if (textView30 != null) {
                                                                                                                                        id = R.id.textView31;
                                                                                                                                        TextView textView31 = (ViewBindings.findChildViewById(root, R.id.textView31)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textView31)));

                                                                                                                                        if (textView31 != null) {
                                                                                                                                            id = R.id.textView43;
                                                                                                                                            TextView textView43 = (ViewBindings.findChildViewById(root, R.id.textView43)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textView43)));

                                                                                                                                            if (textView43 != null) {
                                                                                                                                                id = R.id.textView44;
                                                                                                                                                TextView textView44 = (ViewBindings.findChildViewById(root, R.id.textView44)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textView44)));

                                                                                                                                                if (textView44 != null) {
                                                                                                                                                    id = R.id.textView45;
                                                                                                                                                    TextView textView45 = (ViewBindings.findChildViewById(root, R.id.textView45)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textView45)));

                                                                                                                                                    if (textView45 != null) {
                                                                                                                                                        id = R.id.textView46;
                                                                                                                                                        TextView textView46 = (ViewBindings.findChildViewById(root, R.id.textView46)) == null ? null : ((TextView) (ViewBindings.findChildViewById(root, R.id.textView46)));

                                                                                                                                                        if (textView46 != null) {
                                                                                                                                                            id = R.id.textView50;
                                                                                                                                                            ConstraintLayout textView50 = (ViewBindings.findChildViewById(root, R.id.textView50)) == null ? null : ((ConstraintLayout) (ViewBindings.findChildViewById(root, R.id.textView50)));

                                                                                                                                                            if (textView50 != null) {
                                                                                                                                                                // Twenty values go into the binding: the root and
                                                                                                                                                                // nineteen of the views found above. The remaining
                                                                                                                                                                // lookups still have to succeed for the chain to
                                                                                                                                                                // reach this point at all.
                                                                                                                                                                this.binding = new ActivityPblBinding(scrollView, chip1, chip10, chip2, chip3, chip4, chip5, chip6, chip7, chip8, chip9, deleteList, loadList, switchAutoUpdate, switchOffline, switchOnline, textStatus, textStatus2, textView31, textView50);
                                                                                                                                                                // Uses the already inflated root, so the binding
                                                                                                                                                                // fields and the visible hierarchy are the same view
                                                                                                                                                                // objects.
                                                                                                                                                                this.setContentView(scrollView);
                                                                                                                                                                // Looked up only after setContentView, because
                                                                                                                                                                // findViewById searches the activity's current
                                                                                                                                                                // content.
                                                                                                                                                                View pblRoot = this.findViewById(R.id.pbl);
                                                                                                                                                                InsetsPaddingListener insets = new InsetsPaddingListener(13);
                                                                                                                                                                // With edge-to-edge enabled, the listener registered
                                                                                                                                                                // here receives the window insets dispatched to that
                                                                                                                                                                // view. Its constructor argument is interpreted
                                                                                                                                                                // inside InsetsPaddingListener, not here.
                                                                                                                                                                ViewCompat.setOnApplyWindowInsetsListener(pblRoot, insets);

                                                                                                                                                                ActionBar actionBar = this.getSupportActionBar();
                                                                                                                                                                // getSupportActionBar returns null when the theme
                                                                                                                                                                // has no action bar, so the up arrow is only enabled
                                                                                                                                                                // when one exists. A press on it arrives in
                                                                                                                                                                // onOptionsItemSelected as android.R.id.home.
                                                                                                                                                                if (actionBar != null) {
                                                                                                                                                                    actionBar.setDisplayHomeAsUpEnabled(true);
                                                                                                                                                                }

                                                                                                                                                                // Passing this activity as the lifecycle owner makes
                                                                                                                                                                // the dispatcher drop the callback on its own when
                                                                                                                                                                // the activity is destroyed.
                                                                                                                                                                this.getOnBackPressedDispatcher().addCallback(this, new BackRefreshCallback(10, this));

                                                                                                                                                                // Read from a separate "Security" store. A missing
                                                                                                                                                                // store, a missing key or a null value all leave the
                                                                                                                                                                // empty string.
                                                                                                                                                                SharedPreferences sharedPreferences = this.getSharedPreferences("Security", 0);
                                                                                                                                                                String key = "";
                                                                                                                                                                if (sharedPreferences != null) {
                                                                                                                                                                    String savedKey = sharedPreferences.getString("key", "");
                                                                                                                                                                    if (savedKey != null) {
                                                                                                                                                                        key = savedKey;
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                                // Must be set before refreshStatus, which uses it as
                                                                                                                                                                // a list file name when several slots are filled.
                                                                                                                                                                this.securityKey = key;
                                                                                                                                                                // refreshStatus calls refreshChips first, so
                                                                                                                                                                // slotNames is already filled from preferences here,
                                                                                                                                                                // before the deep-link handling compares against it.
                                                                                                                                                                this.refreshStatus();
                                                                                                                                                                // Runs before any switch listener is attached, so
                                                                                                                                                                // checking switches here does not trigger
                                                                                                                                                                // ToggleChangeListener.
                                                                                                                                                                this.restoreToggles();
                                                                                                                                                                // The application context opens the same named store
                                                                                                                                                                // as the activity, so this is the same "Settings"
                                                                                                                                                                // data used by every other method here.
                                                                                                                                                                SharedPreferences settings = this.getApplicationContext().getSharedPreferences("Settings", 0);
                                                                                                                                                                // The stored flag is read but only a missing settings store turns the cloud toggles off
                                                                                                                                                                boolean settingsMissing = true;
                                                                                                                                                                if (settings != null) {
                                                                                                                                                                    settings.getBoolean("isSubscribed", false);
                                                                                                                                                                    settingsMissing = false;
                                                                                                                                                                }

                                                                                                                                                                // When taken, this branch unchecks both switches and
                                                                                                                                                                // stores both flags as false. It runs before the
                                                                                                                                                                // switch listeners are attached, so no listener sees
                                                                                                                                                                // these changes.
                                                                                                                                                                if (settingsMissing) {
                                                                                                                                                                    SwitchMaterial onlineSwitch = this.binding.switchOnline;
                                                                                                                                                                    onlineSwitch.setChecked(false);
                                                                                                                                                                    SwitchMaterial autoSwitch = this.binding.switchAutoUpdate;
                                                                                                                                                                    autoSwitch.setChecked(false);
                                                                                                                                                                    this.saveOnlineState(false);
                                                                                                                                                                    this.saveAutoUpdate(false);
                                                                                                                                                                }

                                                                                                                                                                // Run again after the branch above, so chips and the
                                                                                                                                                                // header text match the stored names before the
                                                                                                                                                                // listeners are wired.
                                                                                                                                                                this.refreshChips();
                                                                                                                                                                Chip chip1var = this.binding.chip1;
                                                                                                                                                                // Chips use listener codes 0 to 9, one below their
                                                                                                                                                                // slot number: chip1 gets 0 and chip10 gets 9. Only
                                                                                                                                                                // the close icon is wired here; taps on the chip
                                                                                                                                                                // body are not.
                                                                                                                                                                chip1var.setOnCloseIconClickListener(new CloudListClickListener(this, 0));
                                                                                                                                                                Chip chip2var = this.binding.chip2;
                                                                                                                                                                chip2var.setOnCloseIconClickListener(new CloudListClickListener(this, 1));
                                                                                                                                                                Chip chip3var = this.binding.chip3;
                                                                                                                                                                chip3var.setOnCloseIconClickListener(new CloudListClickListener(this, 2));
                                                                                                                                                                Chip chip4var = this.binding.chip4;
                                                                                                                                                                chip4var.setOnCloseIconClickListener(new CloudListClickListener(this, 3));
                                                                                                                                                                Chip chip5var = this.binding.chip5;
                                                                                                                                                                chip5var.setOnCloseIconClickListener(new CloudListClickListener(this, 4));
                                                                                                                                                                Chip chip6var = this.binding.chip6;
                                                                                                                                                                chip6var.setOnCloseIconClickListener(new CloudListClickListener(this, 5));
                                                                                                                                                                Chip chip7var = this.binding.chip7;
                                                                                                                                                                chip7var.setOnCloseIconClickListener(new CloudListClickListener(this, 6));
                                                                                                                                                                Chip chip8var = this.binding.chip8;
                                                                                                                                                                chip8var.setOnCloseIconClickListener(new CloudListClickListener(this, 7));
                                                                                                                                                                Chip chip9var = this.binding.chip9;
                                                                                                                                                                chip9var.setOnCloseIconClickListener(new CloudListClickListener(this, 8));
                                                                                                                                                                Chip chip10var = this.binding.chip10;
                                                                                                                                                                chip10var.setOnCloseIconClickListener(new CloudListClickListener(this, 9));

                                                                                                                                                                SwitchMaterial autoToggle = this.binding.switchAutoUpdate;
                                                                                                                                                                // The three switches get ToggleChangeListener codes
                                                                                                                                                                // 0, 1 and 2: auto-update 0, online 1, offline 2.
                                                                                                                                                                // They are attached after restoreToggles, so a later
                                                                                                                                                                // restoreToggles call from onResume that changes a
                                                                                                                                                                // switch does fire them.
                                                                                                                                                                autoToggle.setOnCheckedChangeListener(new ToggleChangeListener(this, 0));

                                                                                                                                                                ConstraintLayout cfgUsage = this.binding.textView50;
                                                                                                                                                                // CloudListClickListener codes 10, 11 and 12 go to
                                                                                                                                                                // the textView50 layout, the load button and the
                                                                                                                                                                // delete button, continuing after the ten chip
                                                                                                                                                                // codes.
                                                                                                                                                                cfgUsage.setOnClickListener(new CloudListClickListener(this, 10));

                                                                                                                                                                SwitchMaterial onlineToggle = this.binding.switchOnline;
                                                                                                                                                                onlineToggle.setOnCheckedChangeListener(new ToggleChangeListener(this, 1));

                                                                                                                                                                SwitchMaterial offlineToggle = this.binding.switchOffline;
                                                                                                                                                                offlineToggle.setOnCheckedChangeListener(new ToggleChangeListener(this, 2));

                                                                                                                                                                MaterialButton loadBtn = this.binding.loadList;
                                                                                                                                                                loadBtn.setOnClickListener(new CloudListClickListener(this, 11));

                                                                                                                                                                MaterialButton deleteBtn = this.binding.deleteList;
                                                                                                                                                                deleteBtn.setOnClickListener(new CloudListClickListener(this, 12));

                                                                                                                                                                // The deep-link step runs last, so slotNames, chips
                                                                                                                                                                // and every listener are already in place when a
                                                                                                                                                                // list is added.
                                                                                                                                                                Intent intent = this.getIntent();
                                                                                                                                                                if (intent != null) {
                                                                                                                                                                    String action = intent.getAction();
                                                                                                                                                                    Uri deepLinkData = intent.getData();
                                                                                                                                                                    // Only a VIEW intent that carries data is handled.
                                                                                                                                                                    // Any other launch skips straight to the final
                                                                                                                                                                    // return.
                                                                                                                                                                    if ("android.intent.action.VIEW".equals(action) && deepLinkData != null) {
                                                                                                                                                                        String pathSegment = deepLinkData.getLastPathSegment();
                                                                                                                                                                        // The link must end in the path segment set and
                                                                                                                                                                        // carry an id query parameter. Any other link is
                                                                                                                                                                        // ignored without a message.
                                                                                                                                                                        if (pathSegment != null && pathSegment.equals("set")) {
                                                                                                                                                                            String listId = deepLinkData.getQueryParameter("id");
                                                                                                                                                                            if (listId != null) {
                                                                                                                                                                                // Locale.ROOT makes lowercasing independent of the
                                                                                                                                                                                // device language, so the same id compares equal on
                                                                                                                                                                                // every device. Under a Turkish locale, for example,
                                                                                                                                                                                // "I" would otherwise become a dotless i.
                                                                                                                                                                                String lowerId = listId.toLowerCase(Locale.ROOT);
                                                                                                                                                                                String[] slots = this.slotNames;

                                                                                                                                                                                // Checks for a duplicate across slots 1 to 10.
                                                                                                                                                                                // Intrinsics.areEqual accepts the null entries of
                                                                                                                                                                                // empty slots. For example, id "Spam" becomes
                                                                                                                                                                                // "spam", and if slot 4 already holds "spam" the
                                                                                                                                                                                // toast below is shown.
                                                                                                                                                                                for (int idx = 1; idx < 11; ++idx) {
                                                                                                                                                                                    if (Intrinsics.areEqual(slots[idx], lowerId)) {
                                                                                                                                                                                        Toast.makeText(this, this.getString(R.string.list_already_added), Toast.LENGTH_SHORT).show();
                                                                                                                                                                                        // This return leaves onCreate entirely. All setup
                                                                                                                                                                                        // above has already run, so only the addition is
                                                                                                                                                                                        // skipped.
                                                                                                                                                                                        return;
                                                                                                                                                                                    }
                                                                                                                                                                                }

                                                                                                                                                                                // The same lowercased value as lowerId. It is
                                                                                                                                                                                // written both to the slot and to preferences.
                                                                                                                                                                                String newListName = listId.toLowerCase(Locale.ROOT);

                                                                                                                                                                                // Put the new list into the first free slot
                                                                                                                                                                                for (int slotIndex = 1; slotIndex < 11; ++slotIndex) {
                                                                                                                                                                                    // Takes the first null slot, which after
                                                                                                                                                                                    // removeList's compaction is the slot right after
                                                                                                                                                                                    // the last name. If all ten are filled, nothing is
                                                                                                                                                                                    // stored, yet refreshChips and applyLists after the
                                                                                                                                                                                    // loop still run.
                                                                                                                                                                                    if (slots[slotIndex] == null) {
                                                                                                                                                                                        slots[slotIndex] = newListName;
                                                                                                                                                                                        // The chip is updated right away, but refreshChips
                                                                                                                                                                                        // below rewrites it again from preferences.
                                                                                                                                                                                        Chip targetChip = this.getChipForSlot(slotIndex);
                                                                                                                                                                                        if (targetChip != null) {
                                                                                                                                                                                            targetChip.setText(slots[slotIndex]);
                                                                                                                                                                                        }

                                                                                                                                                                                        if (targetChip != null) {
                                                                                                                                                                                            targetChip.setVisibility(View.VISIBLE);
                                                                                                                                                                                        }

                                                                                                                                                                                        SharedPreferences prefs = this.getSharedPreferences("Settings", 0);
                                                                                                                                                                                        SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
                                                                                                                                                                                        // Slot 1 uses the bare key clName and later slots
                                                                                                                                                                                        // append their number, so slot 3 becomes clName3.
                                                                                                                                                                                        // refreshChips and removeList read and write the
                                                                                                                                                                                        // same scheme.
                                                                                                                                                                                        if (slotIndex == 1) {
                                                                                                                                                                                            if (editor != null) {
                                                                                                                                                                                                editor.putString("clName", newListName);
                                                                                                                                                                                            }
                                                                                                                                                                                        } else if (editor != null) {
                                                                                                                                                                                            editor.putString("clName" + slotIndex, newListName);
                                                                                                                                                                                        }

                                                                                                                                                                                        if (editor != null) {
                                                                                                                                                                                            // apply updates the in-memory store immediately, so
                                                                                                                                                                                            // refreshChips below already reads the new name
                                                                                                                                                                                            // before the disk write finishes.
                                                                                                                                                                                            editor.apply();
                                                                                                                                                                                        }

                                                                                                                                                                                        // Stops after the first free slot, so the name is
                                                                                                                                                                                        // not copied into every empty slot.
                                                                                                                                                                                        break;
                                                                                                                                                                                    }
                                                                                                                                                                                }

                                                                                                                                                                                // Rebuilds slotNames from preferences. applyLists
                                                                                                                                                                                // then starts loading the new set of lists.
                                                                                                                                                                                this.refreshChips();
                                                                                                                                                                                this.applyLists();
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }

                                                                                                                                                                // Normal exit after a successful setup. Execution
                                                                                                                                                                // falls past the nested chain only when a lookup has
                                                                                                                                                                // failed.
                                                                                                                                                                return;
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Turns the id left by the failed lookup into its full resource name for the exception
        // message.
        String missingName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    /**
     * Handles the action-bar up arrow enabled in onCreate.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        // super is still called for every item, home included, and its result is returned
        // unchanged.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also runs right after onCreate on first start, so status and switches are refreshed twice
     * then. On later returns to the screen it picks up preference changes made elsewhere.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // refreshStatus reloads slotNames through refreshChips before it inspects the slots.
        this.refreshStatus();
        this.restoreToggles();
    }

    /**
     * True only when both the data file name.txt and the index file name_index.txt exist in the
     * app's files directory. For example, "spam" needs spam.txt and spam_index.txt. A name that
     * resolves outside that directory counts as missing.
     */
    public final boolean hasListFiles(String listName) {
        File dataFile = this.listFile(listName, ".txt");
        File indexFile = this.listFile(listName, "_index.txt");
        // listFile returns null for a rejected or unresolvable path; here that means the list is
        // treated as having no files.
        if (dataFile == null || indexFile == null) {
            return false;
        }
        // The non-short-circuit & evaluates both exists() calls; the result is the same as with
        // &&.
        return dataFile.exists() & indexFile.exists();
    }

    /**
     * Returns the file for listName plus suffix inside getFilesDir(), or null when its canonical
     * path is not inside that directory or cannot be resolved. hasListFiles and deleteListFiles
     * both depend on this check before touching any file.
     */
    private File listFile(String listName, String suffix) {
        File base = this.getFilesDir();
        // The name is concatenated into the path as given, so ".." or "/" segments can move it.
        // The canonical-path test below decides whether the result is accepted.
        File file = new File(base.toString() + "/" + listName + suffix);
        try {
            // The trailing separator keeps a sibling directory that only shares the prefix from
            // passing: a path under files2 does not start with ".../files/".
            String basePath = base.getCanonicalPath() + File.separator;
            // Canonical paths resolve "." and ".." and symbolic links. For example, a name of
            // "../x" ends outside the files directory and is rejected.
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            // A failure to resolve either canonical path yields null, which callers treat as no
            // file.
            return null;
        }
        return null;
    }

    /**
     * Clears one slot, deletes the list files if it is slot 1, shifts the later names down,
     * rewrites all ten clName keys, then refreshes the chips and reloads the lists. slotIndex must
     * be 0 to 10, or the array access throws.
     */
    public final void removeList(int slotIndex) {
        String[] slots = this.slotNames;
        // Only slot 1's files are deleted here. Removing any other slot deletes no file in this
        // method.
        if (slotIndex == 1) {
            this.deleteListFiles(String.valueOf(slots[1]));
        }

        slots[slotIndex] = null;
        SharedPreferences prefs = this.getSharedPreferences("Settings", 0);
        SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;

        // Shift the following names down to close the gap left by the removed slot
        int idx;
        // One upward pass is enough for the single gap made above. Removing slot 2 from a, b, c, d
        // gives a, null, c, d; at index 2, c moves down; at index 3, d moves down; the result is
        // a, c, d, null.
        for (idx = 1; idx < 11; ++idx) {
            if (idx < 10) {
                // Indices up to 9 only, so idx + 1 stays within the array. Both sides of & are
                // plain array reads.
                boolean gapDetected = (slots[idx] == null) & (slots[idx + 1] != null);
                if (gapDetected) {
                    slots[idx] = slots[idx + 1];
                    slots[idx + 1] = null;
                }
            }
        }

        // All ten keys are rewritten so the stored order matches the compacted array. putString
        // with a null value removes the key, and refreshChips then reads that slot as empty.
        for (idx = 1; idx < 11; ++idx) {
            if (idx == 1) {
                if (editor != null) {
                    editor.putString("clName", slots[idx]);
                }
            } else if (editor != null) {
                editor.putString("clName" + idx, slots[idx]);
            }
        }

        if (editor != null) {
            editor.apply();
        }

        // refreshChips reads the compacted names back from preferences. applyLists then reloads
        // the shorter set or, if none remain, clears the flags and status.
        this.refreshChips();
        this.applyLists();
    }

    /**
     * Deletes name.txt and name_index.txt from the files directory when they exist. A name that
     * listFile rejects is skipped without deleting anything.
     */
    public final void deleteListFiles(String listName) {
        File dataFile = this.listFile(listName, ".txt");
        File indexFile = this.listFile(listName, "_index.txt");
        if (dataFile != null && dataFile.exists()) {
            dataFile.delete();
        }

        if (indexFile != null && indexFile.exists()) {
            indexFile.delete();
        }
    }

    /**
     * Maps slot numbers 1 to 10 to their chips through the binding, so it needs onCreate to have
     * run.
     */
    public final Chip getChipForSlot(int slotIndex) {
        Chip targetChip;
        switch (slotIndex) {
            case 1:
                targetChip = this.binding.chip1;
                break;
            case 2:
                targetChip = this.binding.chip2;
                break;
            case 3:
                targetChip = this.binding.chip3;
                break;
            case 4:
                targetChip = this.binding.chip4;
                break;
            case 5:
                targetChip = this.binding.chip5;
                break;
            case 6:
                targetChip = this.binding.chip6;
                break;
            case 7:
                targetChip = this.binding.chip7;
                break;
            case 8:
                targetChip = this.binding.chip8;
                break;
            case 9:
                targetChip = this.binding.chip9;
                break;
            case 10:
                targetChip = this.binding.chip10;
                break;
            // Any other number, 0 included, gives null. Every caller in this class checks for null
            // before using the chip.
            default:
                targetChip = null;
        }

        return targetChip;
    }

    /**
     * Only turns switches on. A stored true checks its switch, while false or a missing key leaves
     * the switch in its current state. clAuto, clOnline and clOffline map to the auto-update,
     * online and offline switches.
     */
    public final void restoreToggles() {
        SharedPreferences prefs = this.getSharedPreferences("Settings", 0);
        // With no preferences object, each flag counts as false and no switch is touched.
        if (prefs != null ? prefs.getBoolean("clAuto", false) : false) {
            this.binding.switchAutoUpdate.setChecked(true);
        }

        if (prefs != null ? prefs.getBoolean("clOnline", false) : false) {
            this.binding.switchOnline.setChecked(true);
        }

        if (prefs != null ? prefs.getBoolean("clOffline", false) : false) {
            this.binding.switchOffline.setChecked(true);
        }
    }

    /**
     * Shows the status text from clStatus and the time of the last change from clDate. Codes 0, 1
     * and 2 map to disabled, loaded and enabled, and error; any other value leaves the previous
     * text. Missing list files override the stored code with 2.
     */
    public final void refreshStatus() {
        this.refreshChips();

        // Defaults to 0, the disabled text, when there is no store or no stored status.
        int status = 0;
        SharedPreferences prefs = this.getSharedPreferences("Settings", 0);
        if (prefs != null) {
            status = prefs.getInt("clStatus", 0);
        }

        String[] slots = this.slotNames;
        // Exactly one list (slot 1 set, slot 2 empty) needs its own files. Example: clStatus 1,
        // slot 1 "spam" and no spam_index.txt give status 2, and the error text is shown.
        boolean missingSecond = (slots[1] != null) & (slots[2] == null);
        if (missingSecond) {
            if (!this.hasListFiles(String.valueOf(slots[1]))) {
                status = 2;
            }
        }

        // With two or more lists, the files checked are named after securityKey rather than after
        // any single list name.
        boolean severalLists = (slots[1] != null) & (slots[2] != null);
        if (severalLists) {
            if (!this.hasListFiles(this.securityKey)) {
                status = 2;
            }
        }

        // Three separate checks; at most one matches, since status holds a single value.
        if (status == 0) {
            this.binding.textStatus.setText(this.getString(R.string.disabled));
        }

        if (status == 1) {
            this.binding.textStatus.setText(this.getString(R.string.loaded_and_enabled));
        }

        if (status == 2) {
            this.binding.textStatus.setText(this.getString(R.string.error));
        }

        // Falls back to an empty line when no change time has been recorded.
        String dateStr = "";
        if (prefs != null) {
            String saved = prefs.getString("clDate", "");
            if (saved != null) {
                dateStr = saved;
            }
        }

        this.binding.textStatus2.setText(dateStr);
    }

    /**
     * Reloads all ten names from preferences into slotNames, shows each filled slot's chip with
     * its name, hides the rest, then sets the header text. This is the method that keeps slotNames
     * in step with the stored clName keys.
     */
    public final void refreshChips() {
        SharedPreferences prefs = this.getSharedPreferences("Settings", 0);
        // The first slot uses the key without a number, matching the writes in onCreate and
        // removeList.
        String firstName = prefs != null ? prefs.getString("clName", null) : null;
        String[] slots = this.slotNames;
        slots[1] = firstName;
        if (slots[1] != null) {
            Chip chip1View = this.binding.chip1;
            chip1View.setVisibility(View.VISIBLE);
            this.binding.chip1.setText(slots[1]);
        } else {
            Chip chip1View = this.binding.chip1;
            chip1View.setVisibility(View.GONE);
        }

        // Slots 2 to 10 read clName2 to clName10. getChipForSlot finds a chip for each of these
        // numbers.
        for (int idx = 2; idx < 11; ++idx) {
            String pref = "clName" + idx;
            // A missing key or missing store leaves null, which hides that slot's chip.
            slots[idx] = prefs != null ? prefs.getString(pref, null) : null;
            if (slots[idx] != null) {
                Chip chip = this.getChipForSlot(idx);
                if (chip != null) {
                    chip.setVisibility(View.VISIBLE);
                }

                if (chip != null) {
                    chip.setText(slots[idx]);
                }
            } else {
                Chip chip = this.getChipForSlot(idx);
                if (chip != null) {
                    chip.setVisibility(View.GONE);
                }
            }
        }

        // The header depends only on slot 1. When names are added through the first-free-slot rule
        // and removed through removeList, slot 1 is empty only when every slot is.
        if (slots[1] == null) {
            this.binding.textView31.setText(this.getString(R.string.no_active_lists));
        } else {
            this.binding.textView31.setText(this.getString(R.string.active_lists));
        }
    }

    /**
     * Joins the active names into one comma-separated string. An empty string clears flags,
     * switches, files and status; otherwise a background load of that string starts.
     */
    public final void applyLists() {
        String listsToLoad = "";
        String[] slots = this.slotNames;

        // A single list is passed as its bare name. Several lists are joined in slot order, so
        // slots "spam", "ads", "promo" give spam,ads,promo.
        boolean singleList = (slots[1] != null) & (slots[2] == null);
        if (singleList) {
            listsToLoad = String.valueOf(slots[1]);
        } else {
            for (int idx = 1; idx < 11; ++idx) {
                if (slots[idx] != null) {
                    // Slot 1 starts the string and each later filled slot appends a comma and its
                    // name: "spam", then "spam,ads", then "spam,ads,promo".
                    listsToLoad = idx == 1 ? String.valueOf(slots[idx]) : listsToLoad + "," + slots[idx];
                }
            }
        }

        // Disabled before either branch so the button cannot be pressed while this runs. The empty
        // branch enables it again; the load branch leaves it disabled here.
        this.binding.loadList.setEnabled(false);

        boolean isEmpty = listsToLoad.length() == 0;
        if (isEmpty) {
            // Nothing to load: show the disabled text with the empty-name note, then turn off
            // auto-update, offline and online, both in preferences and on the switches.
            this.binding.textStatus.setText(this.getString(R.string.disabled) + " (" + this.getString(R.string.empty_list_name) + ")");
            this.binding.loadList.setEnabled(true);
            this.saveAutoUpdate(false);

            SharedPreferences prefs = this.getSharedPreferences("Settings", 0);
            SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
            if (editor != null) {
                editor.putBoolean("clOffline", false);
            }

            if (editor != null) {
                editor.apply();
            }

            this.saveOnlineState(false);
            // Once onCreate has attached the switch listeners, unchecking a checked switch here
            // also triggers its ToggleChangeListener.
            this.binding.switchAutoUpdate.setChecked(false);
            this.binding.switchOnline.setChecked(false);
            this.binding.switchOffline.setChecked(false);

            SharedPreferences settingsPrefs = this.getSharedPreferences("Settings", 0);
            // Reads clName from preferences, not from slotNames. After removeList has emptied
            // every slot the key is already gone, the empty default is returned, and no file is
            // deleted here.
            String first = settingsPrefs != null ? settingsPrefs.getString("clName", "") : null;
            String listName = first == null ? "" : first;

            if (!listName.equals("")) {
                this.deleteListFiles(listName);
            }

            // Stores status 0 and the current time, so refreshStatus later shows the disabled text
            // with that time.
            this.saveListStatus("", 0);
        } else {
            String users = listsToLoad;

            // ListManager receives this activity in two positions, along with the joined names and
            // the binding.
            ListManager listManager = new ListManager(this, users, this, this.binding);

            // ListLoader serves as the coroutine body. It is cast to Function2 because launch
            // takes a two-argument suspend block.
            ListLoader loader = new ListLoader(listManager, null, 1);
            // A new scope on the IO dispatcher keeps the load off the main thread. It is not tied
            // to this activity's lifecycle, so leaving the screen does not cancel it.
            CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
            // EmptyCoroutineContext adds nothing to the scope's context. CoroutineStart.DEFAULT
            // schedules the block immediately on the IO dispatcher.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) loader);
        }
    }

    /**
     * Stores the auto-update flag under clAuto, which restoreToggles reads to check the
     * auto-update switch. Like the other writers here, it applies asynchronously and does nothing
     * without a store.
     */
    public final void saveAutoUpdate(boolean autoUpdate) {
        SharedPreferences prefs = this.getSharedPreferences("Settings", 0);
        SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
        if (editor != null) {
            editor.putBoolean("clAuto", autoUpdate);
        }

        if (editor != null) {
            editor.apply();
        }
    }
}
