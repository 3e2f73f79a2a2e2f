/*
 * Tests the help and setup screens under Robolectric at SDK 35: which activity answers dial
 * intents, the catalog URL by country, battery guidance, the vendor autostart button, the help
 * page language fallback, the contacts permission screen and two-fragment navigation. Each test
 * sets its inputs through the "Settings" preferences (uCountry, helpUrl, isApproved) or through
 * Robolectric shadows, then starts the screen and checks what it shows, stores or starts.
 */
package callfilter.app

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.navigation.Navigation
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowBuild
import java.net.InetSocketAddress
import java.util.Collections
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HelpScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun settings() = app.getSharedPreferences("Settings", 0)

    /**
     * Stores the country first, then starts CatalogActivity and returns the last URL loaded into
     * its WebView, or null if nothing was loaded.
     */
    private fun catalogUrl(country: String): String? {
        settings().edit().putString("uCountry", country).commit()
        val activity = Robolectric.buildActivity(CatalogActivity::class.java).setup().get()
        return shadowOf(activity.requireViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun dialIntentsResolveToTheAppSoAndroid7to9CanMakeItTheDefaultDialer() {
        // Dial intents, both without data and with a tel: URI, must resolve to MainActivity.
        // MATCH_DEFAULT_ONLY means its filter must carry the DEFAULT category.
        for (number in listOf(null, Uri.parse("tel:+4930111"))) {
            val found = app.packageManager.resolveActivity(Intent(Intent.ACTION_DIAL, number), PackageManager.MATCH_DEFAULT_ONLY)
            assertEquals(MainActivity::class.java.name, found!!.activityInfo.name)
        }
    }

    @Test
    fun catalogLoadsTheRegionalHostForRuAndTheGlobalOneElse() {
        // RU picks the regional host and any other country, such as DE, picks the global one. The
        // country appears lowercased in the path.
        assertEquals("https://regional.host.example/catalog/ru?mode=wv", catalogUrl("RU"))
        assertEquals("https://global.host.example/catalog/de?mode=wv", catalogUrl("DE"))
    }

    /**
     * Sets what the shadow PowerManager reports on whether this package is exempt from battery
     * optimization.
     */
    private fun ignoreBatteryOptimization(ignored: Boolean) =
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, ignored)

    @Test
    fun optimizationHidesBatteryGuidanceWhenIgnoredAndTheCheckboxApprovesUntilReset() {
        // When the app is exempt, the battery card and button50 are hidden.
        ignoreBatteryOptimization(true)
        var activity = Robolectric.buildActivity(OptimizationActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.cardBatteryRestricted).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.button50).visibility)
        // Checking the box must store isApproved and finish the screen.
        activity.requireViewById<CheckBox>(R.id.checkBox2).isChecked = true
        assertTrue(settings().getBoolean("isApproved", false))
        assertTrue(activity.isFinishing)

        // approved: the next start hides all guidance; reset brings it back
        ignoreBatteryOptimization(false)
        val controller = Robolectric.buildActivity(OptimizationActivity::class.java).setup()
        activity = controller.get()
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.cardBatteryRestricted).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.checkBox2).visibility)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_reset_confirmation))
        // The default here is true, so reading false proves the reset stored false rather than
        // leaving the key unset.
        assertFalse(settings().getBoolean("isApproved", true))
        // Recreating runs onCreate again with the cleared approval, so all the guidance comes
        // back.
        activity = controller.recreate().get()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.cardBatteryRestricted).visibility)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.checkBox2).visibility)
    }

    @Test
    fun autostartButtonOpensTheVendorScreenUntilItWasOpenedOnce() {
        // With the manufacturer set to Xiaomi, button54 is shown, and clicking it opens an
        // activity in com.miui.securitycenter.
        ShadowBuild.setManufacturer("Xiaomi")
        val activity = Robolectric.buildActivity(OptimizationActivity::class.java).setup().get()
        val button = activity.requireViewById<Button>(R.id.button54)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals("com.miui.securitycenter", shadowOf(activity).nextStartedActivity.component!!.packageName)
        // The button hides after one use. A new activity keeps it hidden, so the click is stored
        // persistently.
        assertEquals(View.GONE, button.visibility)
        val again = Robolectric.buildActivity(OptimizationActivity::class.java).setup().get()
        assertEquals(View.GONE, again.requireViewById<View>(R.id.button54).visibility)
    }

    @Test
    fun helpPageFallsBackToEnglishWhenTheLocalizedPageAnswersAnError() {
        // Synchronized because the server's handler thread appends while the test thread reads.
        val asked = Collections.synchronizedList(mutableListOf<String>())
        // Port 0 lets the system pick a free port, and a backlog of 0 means the default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            asked.add(exchange.requestURI.path)
            // Paths under /en/ answer 200 and all others answer 404. A length of -1 means no body.
            exchange.sendResponseHeaders(if (exchange.requestURI.path.startsWith("/en/")) 200 else 404, -1)
            exchange.close()
        }
        server.start()
        // The default Locale is JVM-wide, so it is restored in finally to keep it from leaking
        // into other tests.
        val saved = Locale.getDefault()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            settings().edit().putString("helpUrl", base).commit()
            Locale.setDefault(Locale.GERMAN)
            val activity = Robolectric.buildActivity(OptimizationActivity::class.java).setup().get()
            val text = activity.requireViewById<TextView>(R.id.textView24)
            val deadline = System.currentTimeMillis() + 10000
            // Loops until the text leaves the loading string or 10 s pass, idling the looper so
            // results posted to the main thread are applied.
            while (text.text.toString() == activity.getString(R.string.loading) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Exactly one request was made, to /de/. After the 404 the screen shows the /en/
            // address without fetching it.
            assertTrue(asked.single().startsWith("/de/"))
            assertTrue(text.text.toString(), text.text.contains("$base/en/"))
            assertFalse(activity.requireViewById<Button>(R.id.button42).text.toString() == activity.getString(R.string.loading))
        } finally {
            Locale.setDefault(saved)
            server.stop(0)
        }
    }

    @Test
    fun contactsHelpAsksForContactsAndClosesOnlyOnGrant() {
        val activity = Robolectric.buildActivity(ContactsHelpActivity::class.java).setup().get()
        activity.requireViewById<Button>(R.id.button49).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The screen asks only for READ_CONTACTS, with request code 41.
        assertEquals(41, request.requestCode)
        assertEquals(listOf(android.Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        // A denial leaves the screen open, and only a grant with the same code finishes it.
        activity.onRequestPermissionsResult(41, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(activity.isFinishing)
        activity.onRequestPermissionsResult(41, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun twoFragmentScreenGoesToTheSecondFragmentAndBack() {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // The NavController is found on R.id.main and starts at FirstFragment; button_first and
        // button_second move between the two fragments.
        val nav = Navigation.findNavController(activity, R.id.main)
        assertEquals(R.id.FirstFragment, nav.currentDestination!!.id)
        activity.requireViewById<Button>(R.id.button_first).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.SecondFragment, nav.currentDestination!!.id)
        activity.requireViewById<Button>(R.id.button_second).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.FirstFragment, nav.currentDestination!!.id)
    }
}
