/*
 * Builds a screen that shows whether battery optimization still restricts the app and whether this
 * device has a vendor autostart screen, and lets the user open those settings or confirm that
 * setup is done. All the work happens in onCreate. It picks a theme from stored preferences,
 * inflates the layout, and hides cards and buttons based on the power manager, the autostart
 * vendor lookup and the stored approval flag, then wires the click handlers. Two flags in the
 * "Settings" preferences file, isApproved and isClicked, carry state across launches.
 * Pull-to-refresh, onRestart and the reset menu item all call recreate, so every check is
 * evaluated again. A help page location is built from the manufacturer and the language, then
 * handed to a background task.
 */
package callfilter.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import util.AutostartHelper
import androidx.activity.enableEdgeToEdge
import callfilter.app.databinding.ActivityOptimizationBinding
import app.listeners.HelpPageTask
import androidx.core.view.ViewCompat
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Guides the user through device-specific optimization settings such as battery
 * optimization and vendor autostart, and links to device-specific help pages.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
class OptimizationActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener uses it; it is lateinit, so reading it earlier
     * throws.
     */
    lateinit var swipeRefresh: SwipeRefreshLayout


    // Approve values
    var isApproved = false

    /**
     * Known vendor names for constructing dontkillmyapp.com URLs.
     */
    val knownVendors = setOf(
        "samsung", "xiaomi", "oneplus", "huawei", "oppo", "realme", "vivo", "asus", "sony",
        "lenovo", "motorola", "nokia", "google", "meizu", "wiko", "blackview", "tecno", "unihertz", "htc"
    )

    /**
     * Initializes the activity, sets up the UI, and applies theme settings.
     *
     * <p>This method loads the saved theme from SharedPreferences, applies the appropriate theme,
     * and sets up edge-to-edge layout. It also initializes and binds views from the layout.</p>
     *
     * @param savedInstanceState The saved instance state, if available.
     */
    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme preference lives in "app_prefs", a different file from the "Settings" file
        // that holds the approval flags below.
        val sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val themeKey = sharedPref.getString("theme_key", "default")

        // setTheme has to run before super.onCreate and before layout inflation, so the chosen
        // theme applies to the views. Any value other than the two listed, including the
        // missing-key default, selects the base theme.
        when (themeKey) {
            "blue_grey" -> setTheme(R.style.Theme_CallFilter_BlueGrey)
            "pixel_like" -> setTheme(R.style.Theme_CallFilter_PixelLike)
            else -> setTheme(R.style.Theme_CallFilter)
        }

        super.onCreate(savedInstanceState)
        // Edge-to-edge lets content draw behind the system bars, which is why the insets listener
        // below pads the bottom.
        enableEdgeToEdge()

        val binding = ActivityOptimizationBinding.inflate(layoutInflater)

        // The binding's root is the SwipeRefreshLayout, so that view is passed as the content
        // view.
        setContentView(binding.swipeRefresh)

        // Only the bottom system-bar inset is applied as padding; the other padding values stay as
        // they are. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.swipeRefresh)!!) { v, insets ->
            v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }

        // Toolbar support
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        swipeRefresh = binding.swipeRefresh
        // Refreshing rebuilds the activity, which reruns every battery, autostart and approval
        // check in onCreate.
        swipeRefresh.setOnRefreshListener {
            recreate()
        }

        // Load approve values
        val settings: SharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE)
        // Defaults to false, so on a first launch all guidance is shown.
        isApproved = settings.getBoolean("isApproved", false)

        // Battery
        settings.getBoolean("isClicked", false) // Default to false

        // Buttons and Views
        val button42 = binding.button42
        val button50 = binding.button50
        val button53 = binding.button53
        val button54 = binding.button54
        val button56 = binding.button56
        val textView24 = binding.textView24
        val textView58 = binding.textView58
        val textView59 = binding.textView59
        val textView60 = binding.textView60
        val textView61 = binding.textView61
        val textView62 = binding.textView62
        val cardBatteryRestricted = binding.cardBatteryRestricted
        val cardAutostartNotEnabled = binding.cardAutostartNotEnabled
        val cardAllSet = binding.cardAllSet
        val checkBox2 = binding.checkBox2

        // Initial state before the battery and autostart checks below
        button54.visibility = if (settings.getBoolean("isClicked", false)) View.GONE else View.VISIBLE // shown until the autostart screen was opened once
        textView62.visibility = View.GONE
        // Set before the checkbox listener is attached, so this reset cannot trigger the
        // save-and-finish logic.
        checkBox2.isChecked = false

        // Check battery optimization
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // True when the app is exempt from battery optimization. In that case the battery prompt,
        // its button and its card are removed.
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
            textView58.visibility = View.GONE
            textView59.visibility = View.GONE
            button50.visibility = View.GONE

            //  Hide the card if battery is NOT optimized
            cardBatteryRestricted.visibility = View.GONE
        }

        // Set Optimize button functionality
        button50.setOnClickListener {
            try {
                // Any failure to start the screen is swallowed, so the click then does nothing.
                startActivity(Intent(this, OptimizeActivity::class.java))
            } catch (_: Throwable) {
            }
        }


        // Check if vendor autostart exists
        val vendor = AutostartHelper.findAutostartVendor()
        // A null vendor means the helper knows no autostart screen for this device.
        val hasAutostartSettings = vendor != null
        Log.d("AutostartHelper", "hasAutostartSettingsForThisDevice => $hasAutostartSettings (vendor=${vendor?.name ?: "unknown"})")
        // Without an autostart screen, the whole autostart section and its button are hidden,
        // whatever isClicked says.
        if (!hasAutostartSettings) {
            textView60.visibility = View.GONE
            textView61.visibility = View.GONE
            textView62.visibility = View.GONE
            textView62.visibility = View.GONE
            cardAutostartNotEnabled.visibility = View.GONE
            button53.visibility = View.GONE
            button54.visibility = View.GONE
        }

        // Hide everything if approved
        if (isApproved) {
            // This runs after the battery and autostart checks, so approval overrides them. Every
            // card, including the all-set card, and every button except button42 and button56 is
            // hidden.
            textView58.visibility = View.GONE
            textView59.visibility = View.GONE
            textView60.visibility = View.GONE
            textView61.visibility = View.GONE
            textView62.visibility = View.GONE
            textView62.visibility = View.GONE
            checkBox2.visibility = View.GONE
            button53.visibility = View.GONE
            button54.visibility = View.GONE
            button50.visibility = View.GONE
            cardBatteryRestricted.visibility = View.GONE
            cardAutostartNotEnabled.visibility = View.GONE
            cardAllSet.visibility = View.GONE
        }

        // button53 and button56 start the same activity, and both ignore any failure.
        button53.setOnClickListener {
            try {
                startActivity(Intent(this, UnusedActivity::class.java))
            } catch (_: Throwable) {
            }
        }
        // CheckBox functionality
        checkBox2.setOnCheckedChangeListener { _, isChecked ->
            val batteryUnrestricted = (getSystemService(POWER_SERVICE) as PowerManager)
                .isIgnoringBatteryOptimizations(packageName)
            // The confirmation is accepted only if battery optimization is already off at the
            // moment of checking. Otherwise a toast is shown and the box is reset.
            if (isChecked && !batteryUnrestricted) {
                Toast.makeText(this, getString(R.string.com_ex_mutl_centr_status_6), Toast.LENGTH_SHORT).show()
                checkBox2.isChecked = false
            } else if (isChecked) {
                // Stored in "Settings", where onCreate reads it, so the next start hides the guidance.
                val edit = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                edit.putBoolean("isApproved", true)
                edit.apply()
                finish()
            } else {
                // Unchecking closes the screen without changing the stored flag.
                finish()
            }
        }

        // Autostart settings
        button54.setOnClickListener {
            // The vendor is looked up again at click time instead of reusing the one found in
            // onCreate.
            val autostartVendor = AutostartHelper.findAutostartVendor()
            // Only when the helper reports that the settings screen opened does the confirmation
            // box appear and the button hide. Otherwise a different toast is shown and nothing is
            // stored.
            if (autostartVendor != null && AutostartHelper.openAutostartSettings(this, autostartVendor)) {
                checkBox2.visibility = View.VISIBLE
                button54.visibility = View.GONE
                Toast.makeText(this, getString(R.string.com_ex_mutl_centr_status_7), Toast.LENGTH_SHORT).show()

                // mark as clicked
                val prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE)
                // Because of isClicked, the initial-state step keeps button54 hidden on later
                // launches.
                prefs.edit().putBoolean("isClicked", true).apply()
            } else {
                Toast.makeText(this, getString(R.string.com_ex_mutl_centr_status_5), Toast.LENGTH_SHORT).show()
            }

        }
        button56.setOnClickListener {
            try {
                startActivity(Intent(this, UnusedActivity::class.java))
            } catch (_: Throwable) {
            }
        }
        // Set initial loading state for text and button
        textView24.text = getString(R.string.loading)
        // These placeholders are set before the help lookup starts at the end of onCreate.
        button42.text = getString(R.string.loading)
        // Open the vendor's dontkillmyapp.com page
        button42.setOnClickListener {
            try {
                // MANUFACTURER is preferred, and BRAND is used only when it is blank. Example:
                // "Xiaomi" gives a vendor page, while "ZTE" is not in knownVendors and gives the
                // generic page.
                val vendorName = Build.MANUFACTURER.ifBlank { Build.BRAND }
                val url = getDontKillMyAppUrl(vendorName)
                openUrl(url)
            } catch (_: Throwable) {
            }
        }

        // Runs last, so the binding passed to the background task already holds the loading
        // placeholders and listeners.
        showHelpForDevice(binding)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true makes the inflated menu visible.
        menuInflater.inflate(R.menu.menu_optimization, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in onCreate simply closes the activity.
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_reset_confirmation -> {
                // Clears both the field and the stored flag, then recreate reruns onCreate, which
                // reads false and shows the guidance again. isClicked is left alone, so button54
                // stays hidden if it was used before.
                isApproved = false

                val settings = getSharedPreferences("Settings", Context.MODE_PRIVATE)
                settings.edit().putBoolean("isApproved", false).apply()

                recreate()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this activity, for example from a settings screen it opened, recreates it
        // so battery and autostart state are read fresh.
        recreate()
    }

    /**
     * Builds a device-specific dontkillmyapp.com URL based on the given vendor name.
     *
     * <p>If the vendor matches a known list, the appropriate URL path is generated.
     * Otherwise, the generic dontkillmyapp.com page is returned.</p>
     *
     * @param vendor The manufacturer name of the device.
     * @return The corresponding dontkillmyapp.com URL.
     */
    fun getDontKillMyAppUrl(vendor: String): String {
        // Locale.US keeps lowercasing independent of the device locale. Only exact matches count:
        // "Samsung" becomes "samsung" and matches, while "samsung electronics" does not and gets
        // the generic page.
        val vendorLower = vendor.lowercase(Locale.US)
        return if (knownVendors.contains(vendorLower)) {
            "https://dontkillmyapp.com/$vendorLower"
        } else {
            "https://dontkillmyapp.com/"
        }
    }

    fun openUrl(url: String) {
        // runCatching drops any failure, such as no app being able to handle the view intent.
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }


    // helper to normalize and pick a manufacturer-ish string
    private fun getBestManufacturerHint(): String {
        val candidates = listOf(Build.MANUFACTURER, Build.BRAND)
        // The first non-blank candidate wins. If both are blank the result is empty, which
        // showHelpForDevice turns into the "android" folder.
        val raw = candidates.firstOrNull { !it.isNullOrBlank() }.orEmpty()
        return raw.lowercase(Locale.US).trim()
    }

    fun showHelpForDevice(binding: ActivityOptimizationBinding) {
        fun getManufacturerSlugForHelp(): String {
            val raw = getBestManufacturerHint()
            // Checks run top to bottom and the first substring match wins, so order matters. For
            // example, brand "redmi" maps to "xiaomi", and "motorola" is tested before the shorter
            // "moto". Unlisted makers fall to the last branch, which keeps only lowercase letters
            // and digits, so "some brand-x" becomes "somebrandx".
            return when {
                raw.contains("xiaomi") || raw.contains("redmi") || raw.contains("poco") -> "xiaomi"
                raw.contains("vivo") || raw.contains("iqoo") -> "vivo"
                raw.contains("zte") || raw.contains("nubia") -> "zte"
                raw.contains("tcl") || raw.contains("alcatel") -> "tcl"
                raw.contains("samsung") -> "samsung"
                raw.contains("oneplus") -> "oneplus"
                raw.contains("oppo") -> "oppo"
                raw.contains("realme") -> "realme"
                raw.contains("motorola") || raw.contains("moto") -> "motorola"
                raw.contains("lenovo") -> "lenovo"
                raw.contains("google") -> "google"
                raw.contains("huawei") -> "huawei"
                raw.contains("honor") -> "honor"
                raw.contains("sony") -> "sony"
                raw.contains("asus") -> "asus"
                raw.contains("doogee") -> "doogee"
                raw.contains("oukitel") -> "oukitel"
                raw.contains("nothing") -> "nothing"
                raw.contains("ulefone") -> "ulefone"
                raw.contains("cubot") -> "cubot"
                raw.contains("crosscall") -> "crosscall"
                raw.contains("umidigi") -> "umidigi"
                raw.contains("alps") -> "alps"
                raw.contains("lava") -> "lava"
                raw.contains("itel") -> "itel"
                raw.contains("tecno") -> "tecno"
                raw.contains("infinix") -> "infinix"
                raw.contains("blackview") -> "blackview"
                raw.contains("wiko") -> "wiko"
                raw.contains("meizu") -> "meizu"
                raw.contains("unihertz") -> "unihertz"
                raw.contains("htc") -> "htc"
                raw.contains("hmd") || raw.contains("nokia") -> "nokia"
                // LG devices can report "lge", "lg" or the longer company name, and all three map
                // to the folder "lge".
                raw == "lge" || raw.contains("lge") || raw == "lg" || raw.contains("lg electronics") -> "lge"
                else -> raw.replace(Regex("[^a-z0-9]+"), "")
            }
        }

        val manufacturer = getManufacturerSlugForHelp()
        // Blank happens only when no usable manufacturer string exists or it had no letters or
        // digits.
        val folder = if (manufacturer.isBlank()) "android" else manufacturer

        // Localization process (Supported languages)
        val systemLang = Locale.getDefault().language.lowercase(Locale.US)
        // Only these languages have pages, and any other language falls back to "en". Portuguese
        // from any region uses "pt-br".
        val lang = when (systemLang) {
            "de" -> "de"
            "es" -> "es"
            "fr" -> "fr"
            "it" -> "it"
            "pl" -> "pl"
            "pt" -> "pt-br"
            "ru" -> "ru"
            "sk" -> "sk"
            "uk" -> "uk"
            else -> "en"
        }

        // Target URL (learn more) + Fallback URL (English)
        val helpUrl = getSharedPreferences("Settings", MODE_PRIVATE).getString("helpUrl", null)
        // A stored helpUrl, if present, replaces the built-in base. Language and folder are
        // appended as path segments, so German on a Samsung device gives base/de/samsung, with
        // base/en/samsung as the fallback.
        val url = (helpUrl ?: "https://help.ringward.example") + "/$lang/$folder"
        // The task gets both URLs and the binding and runs on a plain Thread, so its work stays
        // off the main thread.
        val fallbackUrl = (helpUrl ?: "https://help.ringward.example") + "/en/$folder"

        // Background
        Thread(
            HelpPageTask(this, lang, folder, url, binding, fallbackUrl)
        ).start()
    }

    // Returns the HTTP status code of the given URL, or -1 if the request fails.
    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    fun fetchStatusCode(url: String): Int {
        // Builds a GET request with 2-second connect and read timeouts, no caching and redirect
        // following on this connection.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = true
        connection.connectTimeout = 2000
        connection.readTimeout = 2000
        connection.requestMethod = "GET"
        connection.useCaches = false
        connection.setRequestProperty("User-Agent", "Ringward.example")
        // Any exception while reading the status, such as a timeout, returns -1, and the
        // connection is disconnected in every case. An IOException thrown by openConnection itself
        // is not caught and reaches the caller, as declared.
        return try {
            connection.responseCode
        } catch (_: Exception) {
            -1
        } finally {
            connection.disconnect()
        }
    }
}
