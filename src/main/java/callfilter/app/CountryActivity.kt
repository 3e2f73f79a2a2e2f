/*
 * Settings screen for the app theme and the country code. The saved theme key from "app_prefs" is
 * applied before super.onCreate and also preselects the matching label in a three-entry dropdown,
 * whose clicks go to ThemeItemClickListener. The SIM and network country ISO codes from
 * TelephonyManager are shown uppercased. A country code stored in the "Settings" preferences is
 * put into the edit field only when the manual flag is set, and later edits go to EntryTextWatcher
 * together with an editor for those preferences.
 */
package callfilter.app

import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import country.CountryBinding
import app.listeners.ThemeEntry
import app.listeners.EntryTextWatcher
import app.listeners.InsetsPaddingListener
import app.listeners.ThemeItemClickListener
import androidx.activity.enableEdgeToEdge

class CountryActivity : AppCompatActivity() {

    lateinit var binding: CountryBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        // Apply the theme before super.onCreate() is called
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        when (prefs.getString("theme_key", "default")) {
            "blue_grey"  -> setTheme(R.style.Theme_CallFilter_BlueGrey)
            "pixel_like" -> setTheme(R.style.Theme_CallFilter_PixelLike)
            else         -> setTheme(R.style.Theme_CallFilter)
        }

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_country)
        val mainView = findViewById<View>(R.id.main)!!
        ViewCompat.setOnApplyWindowInsetsListener(mainView, InsetsPaddingListener(0))


        binding = CountryBinding.bind(
            mainView
        )

        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Theme-Dropdown (Material exposed dropdown)
        val dropdown = binding.themeDropdown
        val themes = listOf(
            ThemeEntry("Default",    "default"),
            ThemeEntry("BlueGrey",   "blue_grey"),
            ThemeEntry("Pixel-like", "pixel_like"),
        )
        val labels = themes.map { it.label }
        dropdown.setDropDownBackgroundResource(R.color.cf_dropdown_popup_bg)
        dropdown.setAdapter(
            ArrayAdapter(this, R.layout.cf_dropdown_item, labels)
        )
        val savedTheme = getSharedPreferences("app_prefs", MODE_PRIVATE)
            .getString("theme_key", "default") ?: "default"
        // indexOfFirst gives -1 for a saved value not in the list, mapped to 0 so "Default" is
        // shown; e.g. "pixel_like" gives index 2 and the label "Pixel-like".
        val checkedIndex = themes.indexOfFirst { it.value == savedTheme }.let { if (it < 0) 0 else it }
        // Passing false keeps the dropdown from filtering its choices down to the entry matching
        // this text.
        dropdown.setText(labels[checkedIndex], false)
        dropdown.setOnItemClickListener(ThemeItemClickListener(themes, this))


        // TelephonyManager holen
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

        // SIM-Land
        val simCountryIso: String? = telephonyManager.simCountryIso
        // Stays null when the manager returns null; setText(null) then leaves the field empty.
        val simCountryCode: String? = simCountryIso?.uppercase()

        // Netzwerk-Land
        val networkCountryIso: String? = telephonyManager.networkCountryIso
        val networkCountryCode: String? = networkCountryIso?.uppercase()

        binding.simCountry.setText(simCountryCode)
        binding.networkCountry.setText(networkCountryCode)


        val settings = getSharedPreferences("Settings", MODE_PRIVATE)
        val editor = settings?.edit()

        // Without a stored flag the manual country counts as off, and the code defaults to "nn".
        val manualCountry = settings?.getBoolean("uManual", false) ?: false
        val countryCode = settings?.getString("uCountry", "nn") ?: "nn"

        if (manualCountry) {
            binding.editText.setText(countryCode)
        }

        // Added after the stored code is restored, so that setText call never reaches the watcher.
        binding.editText.addTextChangedListener(EntryTextWatcher(editor, this))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
