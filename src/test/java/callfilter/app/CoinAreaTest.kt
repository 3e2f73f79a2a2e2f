/*
 * Tests the paid and coin subscription paths and what being subscribed unlocks, running the
 * screens under Robolectric against a local BackendServer. The "Settings" preferences are the
 * shared state: each test writes backendUrl there, and the code under test writes isSubscribed and
 * serverSyncPending there. subscribeWithCoin is the one route to a subscribed state, so later
 * tests call it before checking a premium effect. Those effects are the support screen's
 * visibility, dragging rules in RuleOrderActivity, and the verdict ModuleScreeningService returns.
 * Static singletons are cleared around each test so no test sees objects bound to an earlier
 * test's Application.
 */
package callfilter.app

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.telecom.Call
import android.telecom.CallScreeningService.ParcelableCallResponse
import android.telecom.ParcelableCall
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import callfilter.app.services.ModuleScreeningService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.internal.telecom.ICallScreeningAdapter
import com.android.internal.telecom.ICallScreeningService
import database.BwDatabaseHelper
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import utils.BillingHelper2
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CoinAreaTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is MODE_PRIVATE. The tests both write backendUrl and uCountry here and read
     * isSubscribed and serverSyncPending back from this file.
     */
    private val settings = app.getSharedPreferences("Settings", 0)

    /**
     * Runs before each test, so the first ViewModel request in a test builds a new factory for
     * that test's Application.
     */
    @Before
    fun dropSharedViewModelFactory() {
        // the factory keeps the first test's Application; a real process has only one
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
    }

    @After
    fun dropSharedBilling() {
        // The tests read BillingHelper2.instance after a screen has set it. Clearing it after
        // every test stops a later test from getting a helper built for an Application that no
        // longer exists.
        BillingHelper2.instance = null
    }

    /**
     * Polls for up to 10 s. Each round idles the main looper so callbacks posted from background
     * work, such as HTTP replies, can run, then sleeps 20 ms to give worker threads time. The
     * final assertTrue makes a timeout fail the test instead of returning quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The coin flow's own order check: the only way the tests (and the app) become subscribed. */
    private fun subscribeWithCoin(server: BackendServer): CoinActivity {
        // commit() writes synchronously, so the URL is stored before the activity is built.
        settings.edit().putString("backendUrl", server.url()).commit()
        val coin = Robolectric.buildActivity(CoinActivity::class.java).setup().get()
        // Four digit groups of 4, 4, 4 and 5 joined by hyphens. The first test shows this is the
        // form that passes the check.
        coin.requireViewById<EditText>(R.id.editTextTextPersonName).setText("GPA.1234-5678-9012-34567")
        coin.requireViewById<View>(R.id.button46).performClick()
        // The activation request runs off the main thread, so the helper waits until the server
        // has recorded it.
        waitFor { server.received("/activate.php").isNotEmpty() }
        return coin
    }

    @Test
    fun coinOrderIsVerifiedOnlyInTheCheckedFormAndReported() {
        val server = BackendServer.start()
        try {
            settings.edit().putString("backendUrl", server.url()).commit()
            val activity = Robolectric.buildActivity(CoinActivity::class.java).setup().get()
            val input = activity.requireViewById<EditText>(R.id.editTextTextPersonName)
            val status = activity.requireViewById<TextView>(R.id.textView34)
            // The first bad ID has too few groups and the second uses '+' where a hyphen belongs.
            // The status is cleared before each click, so the assertions prove that this click
            // wrote the invalid-ID message and left isSubscribed false.
            for (bad in listOf("GPA.1234-5678", "GPA.1234-5678-9012+34567")) {
                input.setText(bad)
                status.text = ""
                activity.requireViewById<View>(R.id.button46).performClick()
                assertFalse(settings.getBoolean("isSubscribed", false))
                assertEquals(activity.getString(R.string.coin_order_id_is_not_valid), status.text.toString())
            }
            val coin = subscribeWithCoin(server)
            assertTrue(settings.getBoolean("isSubscribed", false))
            assertEquals(activity.getString(R.string.coin_id_enteres_and_saved), coin.requireViewById<TextView>(R.id.textView34).text.toString())
            // received() yields the form fields of each request to that path. The first request
            // must carry the order ID as the "order" field.
            assertEquals("GPA.1234-5678-9012-34567", server.received("/activate.php")[0]["order"])

            // the next start shows the saved, verified order
            val again = Robolectric.buildActivity(CoinActivity::class.java).setup().get()
            assertEquals("GPA.1234-5678-9012-34567", again.requireViewById<EditText>(R.id.editTextTextPersonName).text.toString())
            assertEquals(activity.getString(R.string.coin_id_enteres_and_saved), again.requireViewById<TextView>(R.id.textView34).text.toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun supportScreenHidesSponsorForSubscribersAndTheCoinCardInRu() {
        val server = BackendServer.start()
        try {
            // With the country RU and no subscription, the coffee card and its button and text are
            // hidden, while the sponsor button stays visible.
            settings.edit().putString("uCountry", "RU").commit()
            val screen = Robolectric.buildActivity(HelpUsActivity::class.java).setup()
            val activity = screen.get()
            for (id in listOf(R.id.button43, R.id.textView25, R.id.cardHelpCoffee)) {
                assertEquals(View.GONE, activity.requireViewById<View>(id).visibility)
            }
            assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.buttonSponsor).visibility)
            // Creating the screen both set the shared billing helper and connected it.
            assertEquals(BillingClient.ConnectionState.CONNECTED, BillingHelper2.instance!!.connectionState)

            // subscribed meanwhile: back on the screen, the sponsor button and its text are gone
            subscribeWithCoin(server)
            // Pausing and resuming runs onResume again. The test relies on that to refresh
            // visibility after the subscription; a screen that was only created would keep its old
            // state.
            screen.pause().resume()
            for (id in listOf(R.id.buttonSponsor, R.id.textView26)) {
                assertEquals(View.GONE, activity.requireViewById<View>(id).visibility)
            }
            assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.button34).visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun subscriptionRadiosStayExclusiveAndThePurchaseEndsUnpaid() {
        // Each radio clears the other and sets productId: radioMonth gives "p4w" and radioYear
        // gives "p1y".
        val activity = Robolectric.buildActivity(SubscriptionInfoActivity::class.java).setup().get()
        val year = activity.requireViewById<RadioButton>(R.id.radioYear)
        val weeks = activity.requireViewById<RadioButton>(R.id.radioMonth)
        weeks.performClick()
        assertFalse(year.isChecked)
        assertEquals("p4w", activity.productId)
        year.performClick()
        assertFalse(weeks.isChecked)
        assertEquals("p1y", activity.productId)

        // Under the test there is no completed Play purchase, so the screen must toast
        // billing_purchase_not_done and leave isSubscribed false.
        activity.requireViewById<View>(R.id.buttonSubscribe).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.billing_purchase_not_done), ShadowToast.getTextOfLatestToast())
        assertFalse(settings.getBoolean("isSubscribed", false))
    }

    @Test
    fun paidPurchaseSubscribesAndIsReportedToTheBackendWhichRefusesIt() {
        val server = BackendServer.start()
        try {
            settings.edit().putString("backendUrl", server.url()).commit()
            // BillingResult is built through its int constructor with the OK code, so the listener
            // sees a successful result.
            val ok = ReflectionHelpers.callConstructor(BillingResult::class.java,
                ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, BillingClient.BillingResponseCode.OK))
            // The Purchase is parsed from this JSON, which gives orderId GPA.3333-… and token
            // tok1, with "sig" as its signature.
            val purchase = Purchase("""{"orderId":"GPA.3333-4444-5555-66666","purchaseToken":"tok1"}""", "sig")
            // Calls the purchase listener directly, as the billing library would after a purchase.
            BillingHelper2(app).onPurchasesUpdated(ok, listOf(purchase))
            // isSubscribed is set synchronously, before the backend has answered.
            assertTrue(settings.getBoolean("isSubscribed", false))
            waitFor { server.received("/activate.php").isNotEmpty() }
            assertEquals("tok1", server.received("/activate.php")[0]["token"])
            assertEquals("GPA.3333-4444-5555-66666", server.received("/activate.php")[0]["order"])
            // After the refused activation the flag stays true, so the activation counts as still
            // waiting to be synced.
            assertTrue(settings.getBoolean("serverSyncPending", false))
        } finally {
            server.stop()
        }
    }

    /**
     * Waits until the row at adapter position 1 has a view holder, so the first two rule rows are
     * laid out before any touch.
     */
    private fun ruleOrderList(): Pair<RuleOrderActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(RuleOrderActivity::class.java).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.ruleList)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        return activity to list
    }

    @Test
    fun dragWithoutPremiumShowsThePremiumSheetOnce() {
        val (activity, list) = ruleOrderList()
        val handle = list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.ruleHandle)
        repeat(2) {
            // Two presses on the handle of the first row without premium. The assertion below
            // expects one PremiumUpsell sheet, not one per press.
            handle.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        val sheets = activity.supportFragmentManager.fragments.filterIsInstance<PremiumUpsell>()
        assertEquals(1, sheets.size)

        // The sheet's Subscribe button must open SubscriptionInfoActivity and dismiss the sheet.
        sheets[0].requireView().requireViewById<View>(R.id.btnSubscribe).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SubscriptionInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.supportFragmentManager.fragments.none { it is PremiumUpsell })
    }

    /**
     * Screens one incoming call. It binds ModuleScreeningService in-process and calls screenCall
     * on the returned binder directly, with an adapter that records each response; asBinder can be
     * null because nothing crosses a process. The list is copy-on-write because the response may
     * arrive on another thread, and the first response is returned.
     */
    private fun screen(number: String): ParcelableCallResponse {
        val responses = CopyOnWriteArrayList<ParcelableCallResponse>()
        val adapter = object : ICallScreeningAdapter {
            override fun onScreeningResponse(id: String?, service: ComponentName?, response: ParcelableCallResponse) {
                responses.add(response)
            }
            override fun asBinder(): IBinder? = null
        }
        val service = Robolectric.buildService(ModuleScreeningService::class.java).create().get()
        // The call is incoming and has a tel: handle for the given number, and its list fields are
        // set to empty lists.
        val call = ParcelableCall.ParcelableCallBuilder().setId("1").setCallDirection(Call.Details.DIRECTION_INCOMING)
            .setHandle(Uri.fromParts("tel", number, null)).setCannedSmsResponses(listOf())
            .setChildCallIds(listOf()).setConferenceableCallIds(listOf()).createParcelableCall()
        (service.onBind(Intent()) as ICallScreeningService).screenCall(adapter, call)
        waitFor { responses.isNotEmpty() }
        return responses[0]
    }

    @Test
    fun savedRuleOrderChangesTheOrderCallScreeningRunsTheRules() {
        val lists = BwDatabaseHelper(app, "bwDB", null, 3, 1)
        // The same number is saved with two different list types. The order of the rules then
        // decides which entry wins.
        lists.saveEntry(2, "+15550001111", "Friend", null)
        lists.saveEntry(1, "+15550001111", "Pest", null)
        // white list first: the call is allowed
        assertFalse(screen("+15550001111").shouldDisallowCall())

        // with premium, the black list is dragged by its handle above the white list, and dropped
        val server = BackendServer.start()
        try {
            subscribeWithCoin(server)
            val (_, list) = ruleOrderList()
            // The row at position 1 is the black list. The touch starts at the centre of its
            // handle, in the middle of the row's height.
            val row = list.findViewHolderForAdapterPosition(1)!!.itemView
            val x = row.requireViewById<View>(R.id.ruleHandle).width / 2f
            var y = row.top + row.height / 2f
            fun touch(action: Int) = list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
            touch(MotionEvent.ACTION_DOWN)
            // Moves up by 1.2 row heights. For example, a row at top 100 with height 100 starts at
            // y 150 and ends at y 30, inside row 0 (0 to 100). Both MOVE events go to that point,
            // and UP drops the row.
            y -= row.height * 1.2f
            repeat(2) { touch(MotionEvent.ACTION_MOVE) }
            touch(MotionEvent.ACTION_UP)
            // Idling one simulated second lets the drop's delayed work and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // rule_order is a comma-separated list of rule names. After the drop it must start
            // with the black list ahead of the white list.
            waitFor { app.getSharedPreferences("rule_prefs", 0).getString("rule_order", "")!!.startsWith("BLACKLIST,WHITELIST,") }
            // With the black list now first, the same number that was allowed before is rejected.
            assertTrue(screen("+15550001111").shouldRejectCall())
        } finally {
            server.stop()
        }
    }
}
