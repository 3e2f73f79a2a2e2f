/*
 * Tests the review flow from the question screen to the backend. The phone number passes through
 * each screen's intent; the final screen schedules a single JobScheduler job whose extras carry
 * the form fields. SendReviewService posts those fields to /addReview.php and asks for a
 * reschedule when the post fails. The helpers drive the screens with button clicks and run the
 * pending job the way the scheduler would.
 */
package callfilter.app

import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import callfilter.app.services.SendReviewService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ReviewFlowTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /** Starts the screen the intent names, as Android would, and clicks the button [id] on it. */
    private fun <T : Activity> click(type: Class<T>, intent: Intent, id: Int): Intent? {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        activity.requireViewById<Button>(id).performClick()
        // Returns the next intent the activity started, or null if the click started none.
        return shadowOf(activity).nextStartedActivity
    }

    /** Runs the scheduled review job in SendReviewService and returns the service once the job has finished. */
    private fun runReviewJob(): SendReviewService {
        // Exactly one job must be pending, and it must target SendReviewService.
        val job = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(SendReviewService::class.java.name, job.service.className)
        val service = Robolectric.buildService(SendReviewService::class.java).create().get()
        // Passing the pending job's id and extras lets the service read the same form the screens
        // stored.
        assertTrue(service.onStartJob(JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null)))
        val end = System.currentTimeMillis() + 10000
        // Only sleeps and never idles the main looper, so the job must reach jobFinished without
        // main-thread callbacks. It gives up after 10 s.
        while (!shadowOf(service).isJobFinished && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(shadowOf(service).isJobFinished)
        return service
    }

    @Test
    fun reviewTravelsFromTheQuestionToTheBackend() {
        val server = BackendServer.start()
        try {
            app.getSharedPreferences("Settings", 0).edit().putString("backendUrl", server.url()).commit()
            val question = Intent(app, addReview_question::class.java).putExtra("phone", "+4930123456")
            // On the question screen button14 leads to addReview_positive; on that screen button11
            // leads to addReview_final.
            val positive = click(addReview_question::class.java, question, R.id.button14)!!
            assertEquals(addReview_positive::class.java.name, positive.component!!.className)
            val final = click(addReview_positive::class.java, positive, R.id.button11)!!
            val screen = Robolectric.buildActivity(addReview_final::class.java, final).setup().get()
            screen.requireViewById<EditText>(R.id.editText).setText("asked for my bank details")
            screen.requireViewById<CompoundButton>(R.id.switchIsHuman).isChecked = true
            // button8 submits the form and finishes the screen. The job it schedules is then run
            // below.
            screen.requireViewById<Button>(R.id.button8).performClick()
            assertTrue(screen.isFinishing)
            assertFalse(shadowOf(runReviewJob()).isRescheduleNeeded)
            val form = server.received("/addReview.php").single()
            assertEquals("+4930123456", form["num"])
            // The positive path sends category "2" and type "5", and the checked switch sends
            // human "1".
            assertEquals("2", form["category"])
            assertEquals("5", form["type"])
            assertEquals("asked for my bank details", form["comment"])
            assertEquals("1", form["human"])
        } finally {
            server.stop()
        }
    }

    @Test
    fun negativeReviewIsSentWithItsTypeAndRetriedWhileTheServerIsDown() {
        // Opening a socket on a free port and closing it at once leaves a port nothing listens on,
        // so every post is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        app.getSharedPreferences("Settings", 0).edit().putString("backendUrl", "http://127.0.0.1:$closedPort").commit()
        val question = Intent(app, addReview_question::class.java).putExtra("phone", "+4930123456")
        val negative = click(addReview_question::class.java, question, R.id.button15)!!
        assertEquals(addReview_negative::class.java.name, negative.component!!.className)
        // Chains the clicks: button12 on the negative screen opens the final screen, where button8
        // submits with an empty comment and the switch off.
        click(addReview_final::class.java, click(addReview_negative::class.java, negative, R.id.button12)!!, R.id.button8)
        val extras = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single().extras
        // The negative path stores type "1", category "3" and human "0" in the job's extras.
        assertEquals("1", extras.getString("type"))
        assertEquals("3", extras.getString("category"))
        assertEquals("0", extras.getString("human"))
        // The refused post makes the job ask to be rescheduled, so the review is tried again
        // later.
        assertTrue(shadowOf(runReviewJob()).isRescheduleNeeded)
    }
}
