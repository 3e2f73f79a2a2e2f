/*
 * Drives the settings screens under Robolectric and checks each choice through the "Settings"
 * shared preferences, or "app_prefs" for the theme, which the screens write and read back. Each
 * test builds an activity with setup() and acts on its views by id. It then reads the stored
 * value, or rebuilds the activity to see the value restored. Robolectric gives every test fresh
 * app data, so unset keys read as their defaults. Started activities, permission requests and
 * toasts are read from Robolectric shadows rather than from a screen.
 */
package callfilter.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * Application context from Robolectric. The activities under test use the same per-app
     * preference files, so values they store can be read here.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored field, so each use fetches the named preferences again. Within
     * one process, getSharedPreferences returns the same instance for a name, so values the
     * activities store show up here.
     */
    private val settings get() = app.getSharedPreferences("Settings", Context.MODE_PRIVATE)

    @Test
    fun chosenThemeIsSavedAndUsedByTheNextScreen() {
        val country = Robolectric.buildActivity(CountryActivity::class.java).setup().get()
        val dropdown = country.requireViewById<MaterialAutoCompleteTextView>(R.id.themeDropdown)
        assertEquals("Default", dropdown.text.toString())
        // Calls the dropdown's listener directly with position 1 and id 1, as a tap on the second
        // entry would. The next line expects that entry to store "blue_grey" under theme_key.
        dropdown.onItemClickListener!!.onItemClick(null, null, 1, 1)
        assertEquals("blue_grey", app.getSharedPreferences("app_prefs", 0).getString("theme_key", null))
        // A different activity built after the choice must apply the stored theme when it is
        // created. This shows the value is read at startup, not only applied to the screen that
        // set it.
        val next = Robolectric.buildActivity(UnsafeSettings::class.java).setup().get()
        assertEquals(R.style.Theme_CallFilter_BlueGrey, next.themeResId)
        // Reopening the country screen must show the label of the stored key, "BlueGrey", in place
        // of "Default".
        val again = Robolectric.buildActivity(CountryActivity::class.java).setup().get()
        assertEquals("BlueGrey", again.requireViewById<MaterialAutoCompleteTextView>(R.id.themeDropdown).text.toString())
    }

    @Test
    fun countryShowsSimUpperCaseAndSavesTwoLetterCode() {
        // Robolectric's telephony shadow reports a lowercase SIM country, which the screen must
        // show upper-cased.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("de")
        val activity = Robolectric.buildActivity(CountryActivity::class.java).setup().get()
        assertEquals("DE", activity.requireViewById<TextView>(R.id.simCountry).text.toString())
        // The shown layout takes the system bars' insets as padding.
        val main = activity.requireViewById<View>(R.id.main)
        ViewCompat.dispatchApplyWindowInsets(main, WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 40, 0, 30)).build())
        assertEquals(40, main.paddingTop)
        assertEquals(30, main.paddingBottom)
        val field = activity.requireViewById<EditText>(R.id.editText)
        // Typing two letters saves at once, with no save button. The code is stored upper-cased as
        // uCountry, uManual is set and a toast confirms the save.
        field.setText("fr")
        assertEquals("FR", settings.getString("uCountry", null))
        assertTrue(settings.getBoolean("uManual", false))
        assertEquals(app.getString(R.string.sBwSavedToast), ShadowToast.getTextOfLatestToast())
        // Three letters are not a two-letter code, so manual mode must be turned off. The default
        // of true in getBoolean makes the check fail if the key was left unset.
        field.setText("fra")
        assertFalse(settings.getBoolean("uManual", true))
        // Reopened in manual mode, the stored code is shown again.
        field.setText("it")
        // A fresh activity must load the stored uCountry into the field while uManual is set,
        // upper-cased as "IT".
        val reopened = Robolectric.buildActivity(CountryActivity::class.java).setup().get()
        assertEquals("IT", reopened.requireViewById<EditText>(R.id.editText).text.toString())
    }

    @Test
    fun advancedSwitchSurvivesReopeningAndButtonOpensMain() {
        val activity = Robolectric.buildActivity(UnsafeSettings::class.java).setup().get()
        // performClick toggles the switch and fires its listener, which must store the new state
        // at once.
        activity.requireViewById<CompoundButton>(R.id.switchCompactMode).performClick()
        activity.requireViewById<CompoundButton>(R.id.muteCalls).performClick()
        assertTrue(settings.getBoolean("compactMode", false))
        assertTrue(settings.getBoolean("muteCalls", false))
        // A reopened screen restores compactMode from the preferences. switchHideContacts was
        // never touched, so it must stay off.
        val reopened = Robolectric.buildActivity(UnsafeSettings::class.java).setup().get()
        assertTrue(reopened.requireViewById<CompoundButton>(R.id.switchCompactMode).isChecked)
        assertFalse(reopened.requireViewById<CompoundButton>(R.id.switchHideContacts).isChecked)
        // Robolectric records the intent that button36 starts instead of launching it, and
        // nextStartedActivity takes that recorded intent.
        reopened.requireViewById<Button>(R.id.button36).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(reopened).nextStartedActivity.component!!.className)
    }

    @Test
    fun contactsOnlyAsksFirstAndIsUncheckedOnDenial() {
        val activity = Robolectric.buildActivity(UnsafeSettings::class.java).setup().get()
        val switch = activity.requireViewById<CompoundButton>(R.id.blockAllExpectContacts)
        // Without READ_CONTACTS, the click must request the permission with code 62 and leave
        // expectContacts unstored until the result comes in.
        switch.performClick()
        assertEquals(62, shadowOf(activity).lastRequestedPermission.requestCode)
        assertFalse(settings.getBoolean("expectContacts", false))
        // The denial is delivered by hand because Robolectric does not answer permission requests.
        // The screen must then uncheck the switch and show the not-granted toast.
        activity.onRequestPermissionsResult(62, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(switch.isChecked)
        assertEquals(app.getString(R.string.sAccessToContactsNotGranted), ShadowToast.getTextOfLatestToast())
        // With the permission held, turning it on is stored at once.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The switch was unchecked after the denial, so this click turns it on again. With the
        // permission now held, the value is written without a request.
        switch.performClick()
        assertTrue(settings.getBoolean("expectContacts", false))
    }

    @Test
    fun passiveModesAreSavedRestoredAndPermissionsAskedFor() {
        // With overlays refused, the first press of button41 must open the overlay settings page
        // instead of asking for phone state.
        ShadowSettings.setCanDrawOverlays(false)
        val activity = Robolectric.buildActivity(PassiveModeActivity::class.java).setup().get()
        activity.requireViewById<CompoundButton>(R.id.switchPassiveMode).performClick()
        activity.requireViewById<CompoundButton>(R.id.switchHybridMode).performClick()
        assertTrue(settings.getBoolean("passiveMode", false) && settings.getBoolean("hybridMode", false))
        val button = activity.requireViewById<Button>(R.id.button41)
        button.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        // With overlays allowed, the same button moves on to request READ_PHONE_STATE. The test
        // therefore relies on the overlay check coming first.
        ShadowSettings.setCanDrawOverlays(true)
        button.performClick()
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // With both permissions held, a reopened screen restores both switches, shows the granted
        // text and disables button41.
        val reopened = Robolectric.buildActivity(PassiveModeActivity::class.java).setup().get()
        assertTrue(reopened.requireViewById<CompoundButton>(R.id.switchPassiveMode).isChecked)
        assertTrue(reopened.requireViewById<CompoundButton>(R.id.switchHybridMode).isChecked)
        assertEquals(app.getString(R.string.pas_PermissionsGranted), reopened.requireViewById<TextView>(R.id.textPermissionWarning).text.toString())
        assertFalse(reopened.requireViewById<Button>(R.id.button41).isEnabled)
    }

    @Test
    fun pauseButtonsStoreNowPlusTheirDuration() {
        val activity = Robolectric.buildActivity(DisableSecurityActivity::class.java).setup().get()
        // Each button id maps to its pause length in minutes. The stored value is the click time
        // plus that many minutes in milliseconds; for example, button27 clicked at t stores t + 15
        // × 60000 = t + 900000.
        val minutes = mapOf(R.id.button27 to 15L, R.id.button28 to 30L, R.id.button29 to 60L, R.id.button30 to 180L, R.id.button31 to 1440L)
        for ((id, duration) in minutes) {
            val before = System.currentTimeMillis()
            activity.requireViewById<Button>(id).performClick()
            // Subtracting the duration gives back the click time. That time must lie between the
            // clock readings taken before and after the click.
            val stored = settings.getLong("disable", 0L) - duration * 60000L
            assertTrue(stored >= before && stored <= System.currentTimeMillis())
            // Every click also starts MainActivity. Each nextStartedActivity call takes the next
            // recorded intent, so one intent is used up per click.
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // Only the latest toast is checked, after all five clicks.
        assertEquals(app.getString(R.string.sDisableSecurityToast), ShadowToast.getTextOfLatestToast())
    }
}
