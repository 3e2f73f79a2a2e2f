/*
 * Checks the recent calls list on MainActivity, opened through the launcher intent, against calls
 * written to the call log with BwDatabaseHelper. Rows are read by binding them by hand, and the
 * list is reloaded by calling the swipe listener found by reflection. The empty panel, help text
 * and reset button are checked by their visibility. Keys in "Settings" such as compactMode and
 * code are written before an action and read after it.
 */
package callfilter.app.ui.recent

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callfilter.app.BlackList
import callfilter.app.MainActivity
import callfilter.app.R
import database.BwDatabaseHelper
import database.CallRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RecentScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Resolves the launcher intent first to check that it points at MainActivity. It then idles
     * the main looper so that work posted during startup has run before views are read.
     */
    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The list is not laid out and has no child views, so a new holder is created and the given
     * position is bound into it. Returns the text of one view in that row.
     */
    private fun rowText(list: RecyclerView, position: Int, id: Int): String {
        val holder = list.adapter!!.createViewHolder(list, 0)
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
        return holder.itemView.requireViewById<TextView>(id).text.toString()
    }

    @Test
    fun launcherListsLoggedCallsAndSwipeRereadsCompactMode() {
        val db = BwDatabaseHelper(app, 2)
        // Row 1 holds the middle of the three inserts whichever way the list is sorted. That is
        // the named call, shown with the blacklist label.
        db.insertCall(CallRecord("+4930111", "01.02.2024 9:00", "", "4", "409"), 0)
        db.insertCall(CallRecord("+4930111", "01.02.2024 9:05", "Shop", "1", "109"), 0)
        db.insertCall(CallRecord("+4930222", "01.02.2024 9:10", "", "0", "0"), 0)
        val activity = launch()
        val list = activity.requireViewById<RecyclerView>(R.id.recentList)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.emptyList).visibility)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("+4930111", rowText(list, 1, R.id.callNumber))
        assertEquals("Shop", rowText(list, 1, R.id.callName))
        assertEquals(app.getString(R.string.sRecentBlackList), rowText(list, 1, R.id.callLabel))

        // With compactMode on, the refreshed list drops from 3 rows to 2, the number of distinct
        // numbers logged.
        app.getSharedPreferences("Settings", 0).edit().putBoolean("compactMode", true).commit()
        swipe(activity)
        assertEquals(2, list.adapter!!.itemCount)
    }

    private fun swipe(activity: MainActivity) {
        // The swipe layout is the parent of relativeLayout. Its listener is private, so it is read
        // by reflection and called as a swipe would.
        val swipe = activity.requireViewById<View>(R.id.relativeLayout).parent as SwipeRefreshLayout
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
    }

    @Test
    fun swipeAfterTheFirstCallShowsTheListInPlaceOfTheEmptyPanel() {
        val activity = launch()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.emptyList).visibility)
        // The first call is logged only after launch, so the list must replace the empty panel
        // only once the swipe reloads it.
        BwDatabaseHelper(app, 2).insertCall(CallRecord("+4930111", "01.02.2024 9:00", "", "0", "0"), 0)
        swipe(activity)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.recentList).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.emptyList).visibility)
    }

    @Test
    fun emptyLogShowsEmptyPanelWithContactsHelpUntilGranted() {
        var activity = launch()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.emptyList).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.recentList).visibility)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.textEmpty_help2).visibility)

        // With READ_CONTACTS granted, a new launch still shows the empty panel but hides the
        // contacts help and button48.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity = launch()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.emptyList).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.textEmpty_help2).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.button48).visibility)
    }

    @Test
    fun resetButtonRemovesCode() {
        // button48 must remove the code key from Settings. The looper is idled after the click so
        // that posted work runs before the check.
        app.getSharedPreferences("Settings", 0).edit().putString("code", "1234").commit()
        val activity = launch()
        activity.requireViewById<Button>(R.id.button48).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(app.getSharedPreferences("Settings", 0).contains("code"))
    }

    @Test
    fun menuItemOpensItsScreen() {
        val activity = launch()
        // The white list menu item must open BlackList with type 2, the same screen the black list
        // uses.
        shadowOf(activity).clickMenuItem(R.id.action_white_list)
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(BlackList::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("type", 0))
    }
}
