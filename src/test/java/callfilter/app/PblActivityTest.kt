/*
 * Tests PblActivity, which adds number lists from links, shows them as two chips, loads them from
 * a local BackendServer into files in filesDir, and schedules automatic updates, along with the
 * AutoUpdateService job that refreshes them. Each test gets a new server whose URL is stored as
 * backendUrl. The slots live in "Settings" as clName and clName2, with clStatus and clAuto beside
 * them.
 */
package callfilter.app

import android.app.Application
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.PersistableBundle
import android.view.View
import backend.BackendServer
import callfilter.app.services.AutoUpdateService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PblActivityTest {
    private lateinit var server: BackendServer
    private val app: Application = RuntimeEnvironment.getApplication()
    private val settings get() = app.getSharedPreferences("Settings", 0)

    @Before
    fun setUp() {
        server = BackendServer.start()
        settings.edit().putString("backendUrl", server.url()).commit()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Checks up to 200 times, 25 ms apart, for about 5 s, idling the main looper before each
     * check.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue("timed out", condition())
    }

    /**
     * With no link the screen opens plainly. With a link it opens from an ACTION_VIEW deep link.
     */
    private fun open(link: String? = null): PblActivity = Robolectric.buildActivity(PblActivity::class.java,
        if (link == null) Intent(app, PblActivity::class.java) else Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        .setup().get()

    private fun status(screen: PblActivity) = screen.binding.textStatus.text.toString()

    @Test
    fun linkAddsListAndLoadsItOnceThenToasts() {
        server.addList("spam", "+4930123;1")
        // The id "Spam" is stored lowercased as "spam" in slot one. The loaded list is written to
        // spam.txt with a trailing newline.
        val screen = open("https://api.example/lists/set?id=Spam")
        assertEquals("spam", settings.getString("clName", null))
        assertEquals("spam", screen.binding.chip1.text.toString())
        waitFor { status(screen) == app.getString(R.string.loaded_and_enabled) }
        assertEquals("+4930123;1\n", File(app.filesDir, "spam.txt").readText())

        // The same id again, lowercase this time, matches the stored "spam". The screen toasts
        // list_already_added and leaves slot two empty.
        open("https://api.example/lists/set?id=spam")
        assertEquals(app.getString(R.string.list_already_added), ShadowToast.getTextOfLatestToast())
        assertNull(settings.getString("clName2", null))
    }

    @Test
    fun removingFirstChipMovesSecondIntoSlotOne() {
        settings.edit().putString("clName", "a").putString("clName2", "b").commit()
        val screen = open()
        // Closing the first chip shifts "b" into clName, removes clName2 and hides chip2.
        screen.binding.chip1.performCloseIconClick()
        assertEquals("b", settings.getString("clName", null))
        assertNull(settings.getString("clName2", null))
        assertEquals("b", screen.binding.chip1.text.toString())
        assertEquals(View.GONE, screen.binding.chip2.visibility)
    }

    @Test
    fun loadingTwoListsWritesThemCombinedUnderTheKey() {
        server.addList("a", "+111;1")
        server.addList("b", "+222;5")
        // The key under "Security" names the combined files. k1.txt holds the lines of both lists
        // in slot order, and k1_index.txt holds one line per list: "a;1", then "b;1".
        app.getSharedPreferences("Security", 0).edit().putString("key", "k1").commit()
        settings.edit().putString("clName", "a").putString("clName2", "b").commit()
        val screen = open()
        screen.binding.loadList.performClick()
        waitFor { status(screen) == app.getString(R.string.loaded_and_enabled) }
        assertEquals(listOf("+111;1", "+222;5"), File(app.filesDir, "k1.txt").readLines())
        assertEquals(listOf("a;1", "b;1"), File(app.filesDir, "k1_index.txt").readLines())
    }

    @Test
    fun loadingWithServerDownShowsErrorAndKeepsFiles() {
        File(app.filesDir, "a.txt").writeText("+111;1\n")
        File(app.filesDir, "a_index.txt").writeText("a;1\n")
        // Starting and then stopping a server gives a URL that nothing listens on.
        val down = BackendServer.start()
        settings.edit().putString("clName", "a").putString("backendUrl", down.url()).commit()
        down.stop()
        val screen = open()
        assertEquals(app.getString(R.string.disabled), status(screen))
        screen.binding.loadList.performClick()
        waitFor { status(screen) == app.getString(R.string.error) }
        // A failed load sets clStatus to 2 and leaves the existing a.txt unchanged.
        assertEquals(2, settings.getInt("clStatus", 0))
        assertEquals("+111;1\n", File(app.filesDir, "a.txt").readText())
    }

    @Test
    fun autoUpdateSwitchIsSavedScheduledAndRestored() {
        // Switching auto-update on stores clAuto and schedules exactly one job for
        // AutoUpdateService. A newly opened screen shows the switch on again.
        open().binding.switchAutoUpdate.isChecked = true
        assertTrue(settings.getBoolean("clAuto", false))
        val job = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(AutoUpdateService::class.java.name, job.service.className)
        assertTrue(open().binding.switchAutoUpdate.isChecked)
    }

    @Test
    fun updateJobUpdatesStoredListAndFinishes() {
        server.addList("a", "+333;1")
        File(app.filesDir, "a.txt").writeText("+111;1\n")
        settings.edit().putString("clName", "a").putBoolean("clAuto", true).commit()
        val service = Robolectric.buildService(AutoUpdateService::class.java).create().get()
        val params = JobParameters(null, null, 1768, PersistableBundle(), null, null, 0, false, false, false,
            null, null, null)
        // true means the job goes on in the background. The wait below ends when the shadow
        // records jobFinished and the index file exists.
        assertTrue(service.onStartJob(params))
        waitFor { shadowOf(service).isJobFinished && File(app.filesDir, "a_index.txt").exists() }
        // The job finished without asking for a reschedule, and a.txt now holds the server's list
        // instead of the old one.
        assertFalse(shadowOf(service).isRescheduleNeeded)
        assertEquals("+333;1\n", File(app.filesDir, "a.txt").readText())
    }
}
