/*
 * Screens simulated incoming calls through ModuleScreeningService: the service is created and
 * bound, then handed a ParcelableCall with an adapter that collects its responses. Each test first
 * sets up the state a rule depends on. That state may be list entries in bwDB, flags in "Settings"
 * or "rule_prefs", a local data file or a reply from BackendServer. The test then checks the
 * response flags. Work the service may finish after answering, such as the call log, the block
 * counter or a scheduled job, is polled with waitFor.
 */
package callfilter.app.services

import android.Manifest
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.Looper
import android.telecom.Call
import android.telecom.CallScreeningService.ParcelableCallResponse
import android.telecom.ParcelableCall
import backend.BackendServer
import callfilter.app.R
import com.android.internal.telecom.ICallScreeningAdapter
import com.android.internal.telecom.ICallScreeningService
import database.BwDatabaseHelper
import database.CallRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** Calls reach ModuleScreeningService as Telecom hands them in: bound, then screenCall with an adapter. */
@RunWith(RobolectricTestRunner::class)
class ScreeningTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = app.getSharedPreferences("Settings", Context.MODE_PRIVATE)
    /**
     * Responses may arrive on a thread other than the test's while waitFor reads the list. A
     * copy-on-write list can be read during such writes.
     */
    private val responses = CopyOnWriteArrayList<ParcelableCallResponse>()
    private val adapter = object : ICallScreeningAdapter {
        // Records every response and ignores id and service. Only the order tells responses apart,
        // so screen clears the list first.
        override fun onScreeningResponse(id: String?, service: ComponentName?, response: ParcelableCallResponse) {
            responses.add(response)
        }
        override fun asBinder(): IBinder? = null
    }

    // Telecom takes the first response of a screening; null is a withheld number.
    private fun screen(number: String?): ParcelableCallResponse {
        // Cleared first so that responses[0] is the answer to this call and not to an earlier
        // screening in the same test.
        responses.clear()
        val service = Robolectric.buildService(ModuleScreeningService::class.java).create().get()
        // A null handle gives a call with no number, which is how a withheld number reaches the
        // service. The empty lists are set only because the builder needs them.
        val call = ParcelableCall.ParcelableCallBuilder().setId("1").setCallDirection(Call.Details.DIRECTION_INCOMING)
            .setHandle(number?.let { Uri.fromParts("tel", it, null) }).setCannedSmsResponses(listOf())
            .setChildCallIds(listOf()).setConferenceableCallIds(listOf()).createParcelableCall()
        (service.onBind(Intent()) as ICallScreeningService).screenCall(adapter, call)
        // Runs tasks posted to the main looper before polling, so any part of the screening posted
        // there has run.
        shadowOf(Looper.getMainLooper()).idle()
        // Waits up to 10 seconds for the first response. If none arrives, waitFor's final
        // assertion fails the test before responses[0] could throw.
        waitFor { responses.isNotEmpty() }
        return responses[0]
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms until the condition holds or 10 seconds pass. It then asserts the
        // condition once more, so a timeout shows up as a failed assertion.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(condition())
    }

    /**
     * Stores the number on the given list type under the name "Pest", which the log checks below
     * look for.
     */
    private fun addToList(type: Int, number: String) = BwDatabaseHelper(app, "bwDB", null, 3, 1).saveEntry(type, number, "Pest", null)

    /**
     * Reads the number's call log entries through a new helper on each call. The tests poll this
     * because logging can finish after the response.
     */
    private fun logged(number: String): List<CallRecord> = BwDatabaseHelper(app, 2).getNumberHistory(number)

    /**
     * Counts as blocked only when the call is both disallowed and rejected, so a silenced or
     * allowed call does not count.
     */
    private fun blocked(response: ParcelableCallResponse) = response.shouldDisallowCall() && response.shouldRejectCall()

    @Test
    fun withheldNumberFollowsBlockHiddenSet() {
        // With blockHiddenSet never written, a withheld call is blocked.
        assertTrue(blocked(screen(null)))
        val hidden = app.getString(R.string.hiddenNum)
        // The withheld call is logged under the hiddenNum string with category "1".
        waitFor { logged(hidden).any { it.category == "1" } }
        settings.edit().putBoolean("blockHiddenSet", false).commit()
        // With blockHiddenSet off, the withheld call passes. A number on no list is not blocked
        // either.
        assertFalse(screen(null).shouldDisallowCall())
        assertFalse(blocked(screen("7")))
    }

    @Test
    fun blackListedNumberIsRejectedLoggedAndCounted() {
        addToList(1, "+15550001111")
        assertTrue(blocked(screen("+15550001111")))
        waitFor { logged("+15550001111").any { it.category == "1" && it.name == "Pest" } }
        // blockCounter in the "Main" preferences starts empty in each test, so one block must
        // raise it to exactly 1.
        waitFor { app.getSharedPreferences("Main", Context.MODE_PRIVATE).getInt("blockCounter", 0) == 1 }
        // A block must also leave a job with id 1766 pending in the JobScheduler.
        waitFor { app.getSystemService(JobScheduler::class.java)!!.getPendingJob(1766) != null }
    }

    @Test
    fun repeatFromBlackListedNumberIsLoggedAsTheListEntry() {
        addToList(1, "+15550001111")
        assertTrue(blocked(screen("+15550001111")))
        // Waits for the first entry before the second call so that the two log counts can be told
        // apart.
        waitFor { logged("+15550001111").size == 1 }
        assertTrue(blocked(screen("+15550001111")))
        waitFor { logged("+15550001111").size == 2 }
        // Both entries carry the list's category, level "109" and the list name "Pest".
        assertTrue(logged("+15550001111").all { it.category == "1" && it.level == "109" && it.name == "Pest" })
    }

    @Test
    fun muteCallsSilencesABlackListedNumberInsteadOfRejectingIt() {
        addToList(1, "+15550001111")
        // With muteCalls on, a listed number is allowed through but silenced instead of rejected.
        settings.edit().putBoolean("muteCalls", true).commit()
        val response = screen("+15550001111")
        assertFalse(response.shouldDisallowCall())
        assertTrue(response.shouldSilenceCall())
    }

    @Test
    fun pauseLetsCallsThroughUnscreened() {
        addToList(1, "+15550001111")
        // disable holds an end time in epoch milliseconds; one a minute ahead pauses screening.
        settings.edit().putLong("disable", System.currentTimeMillis() + 60_000).commit()
        assertFalse(screen("+15550001111").shouldDisallowCall())
        // The log is read without waiting: a paused call must leave no entry at all.
        assertTrue(logged("+15550001111").isEmpty())
    }

    @Test
    fun contactsOnlyRejectsNonContact() {
        // ALLOW_CONTACTS_ONLY needs READ_CONTACTS. The number belongs to no contact, so it is
        // blocked and logged with category "2".
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        app.getSharedPreferences("rule_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("rule_enabled_ALLOW_CONTACTS_ONLY", true).commit()
        assertTrue(blocked(screen("+15550001111")))
        waitFor { logged("+15550001111").any { it.category == "2" } }
    }

    @Test
    fun passiveModeAllowsBlockedNumberWithAlert() {
        addToList(1, "+15550001111")
        settings.edit().putBoolean("passiveMode", true).commit()
        assertFalse(screen("+15550001111").shouldDisallowCall())
        // Passive mode lets the call through but starts AlertService, with the blacklist label as
        // its "text" extra.
        val alert = shadowOf(app).nextStartedService
        assertNotNull(alert)
        assertEquals(AlertService::class.java.name, alert.component!!.className)
        assertEquals(app.getString(R.string.sRecentBlackList), alert.getStringExtra("text"))
    }

    @Test
    fun localDataFileGivesItsVerdict() {
        // Creates the local data directory and writes one line for the number. The service must
        // read its verdict from that line and log level "103".
        File(app.filesDir, "dddata").mkdirs()
        File(app.filesDir, "dddata/db155.zdata").writeText("15550002222:13\n")
        assertTrue(blocked(screen("+15550002222")))
        waitFor { logged("+15550002222").any { it.category == "1" && it.level == "103" } }
    }

    @Test
    fun backendLookupGivesItsVerdict() {
        val server = BackendServer.start()
        try {
            // Points the app at the local BackendServer, marks it subscribed and sets clName to
            // "spam".
            settings.edit().putString("backendUrl", server.url()).putBoolean("isSubscribed", true)
                .putString("clName", "spam").commit()
            // Sends one review with type 1 and category 1 straight to the server. From that
            // review, lookup counts one negative, so top is 1 and the level is top + 1 = 2, giving
            // "112". The app must turn this into a block logged with level "192".
            URL(server.url() + "/addReview.php?num=15550003333&type=1&category=1").readText()
            assertTrue(blocked(screen("+15550003333")))
            waitFor { logged("+15550003333").any { it.category == "1" && it.level == "192" } }
            // A number found only on the spam list gets lookup's "000" plus the list verdict, here
            // "0001". It must be logged with category "7" and the list name.
            server.addList("spam", "+15550004444;1")
            assertTrue(blocked(screen("+15550004444")))
            waitFor { logged("+15550004444").any { it.category == "7" && it.name == "spam" } }
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server listening.
            server.stop()
        }
    }

    @Test
    fun ruleOrderDecidesWhichRuleAnswers() {
        addToList(1, "+15550001111")
        addToList(2, "+15550001111")
        // With the number on both lists and the default rule order, the whitelist entry answers:
        // the call passes and is logged with category "5".
        assertFalse(screen("+15550001111").shouldDisallowCall())
        waitFor { logged("+15550001111").any { it.category == "5" } }
        // Putting BLACKLIST first in rule_order lets the blacklist answer, so the same number is
        // now blocked.
        app.getSharedPreferences("rule_prefs", Context.MODE_PRIVATE).edit()
            .putString("rule_order", "BLACKLIST,WHITELIST,CLOUD,IGNORE_CONTACTS,ALLOW_CONTACTS_ONLY,COMMUNITY").commit()
        assertTrue(blocked(screen("+15550001111")))
    }
}
