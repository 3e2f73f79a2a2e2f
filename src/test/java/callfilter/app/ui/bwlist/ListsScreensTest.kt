/*
 * Checks the black and white list screens, the add and edit form, a number's call history and the
 * cache screen against the databases that BwDatabaseHelper opens. The tests capture the intents a
 * screen starts through Robolectric shadows and feed them into new activities. The screens
 * therefore meet only through intent extras such as type, phone and edit, and through the stored
 * data. RecyclerView rows are created and bound by hand. Swipe refresh is fired by calling the
 * listener that SwipeRefreshLayout keeps in its private mListener field.
 */
package callfilter.app.ui.bwlist

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callfilter.app.BlackList
import callfilter.app.R
import callfilter.app.ui.CacheManagement
import callfilter.app.ui.recent.NumberHistory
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
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ListsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new helper on each call, so every check reads what the screens have written to bwDB.
     */
    private fun lists() = BwDatabaseHelper(app, "bwDB", null, 3)

    /**
     * Fills in and submits the add form for the given intent. A null name leaves the name field as
     * the activity filled it, which the edit case relies on. The button must be enabled before the
     * click, and the activity must be finishing after it.
     */
    private fun save(addIntent: Intent, name: String?, phone: String) {
        val add = Robolectric.buildActivity(addBWActivity::class.java, addIntent).setup().get()
        if (name != null) add.requireViewById<EditText>(R.id.editTextName).setText(name)
        add.requireViewById<EditText>(R.id.editTextPhone).setText(phone)
        val button = add.requireViewById<Button>(R.id.buttonAdd)
        assertTrue(button.isEnabled)
        button.performClick()
        assertTrue(add.isFinishing)
    }

    @Test
    fun addedNumberIsListedAndEditReplacesIt() {
        // The type extra of 1 opens the black list. Its empty-list text shows while no entry of
        // that type exists.
        val controller = Robolectric.buildActivity(BlackList::class.java, Intent(app, BlackList::class.java).putExtra("type", 1)).setup()
        val screen = controller.get()
        val list = screen.requireViewById<RecyclerView>(R.id.viewBW)
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.textEmptyBList).visibility)

        screen.requireViewById<View>(R.id.fab).performClick()
        // The fab must pass the list's type on to addBWActivity.
        val addIntent = shadowOf(screen).nextStartedActivity
        assertEquals(1, addIntent.getIntExtra("type", 0))
        save(addIntent, "Shop", "+4930111")
        // Pausing and resuming makes the screen show the saved entry, as happens when returning
        // from the form.
        controller.pause().resume()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.textEmptyBList).visibility)
        // The saved entry must not land on list type 2.
        assertEquals(0, lists().getEntries(2).size)

        // Row 0 is created and bound by hand so that its click listener is set; the click then
        // starts editing.
        val holder = list.adapter!!.createViewHolder(list, 0)
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        val editIntent = shadowOf(screen).nextStartedActivity
        assertTrue(editIntent.getBooleanExtra("edit", false))
        // Only the phone changes. The name "Shop" must come back prefilled, and the edit must
        // replace the old entry instead of adding a second one.
        save(editIntent, null, "+4930222")
        val entries = lists().getEntries(1)
        assertEquals(listOf("+4930222"), entries.map { it.number })
        assertEquals("Shop", entries[0].name)
    }

    @Test
    fun phoneWithoutTypeIsAddedToTheBlackList() {
        // With no type extra, the form must default to the black list, as the button title and the
        // saved entry show.
        val intent = Intent(app, addBWActivity::class.java).putExtra("phone", "+4930333")
        val add = Robolectric.buildActivity(addBWActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.sBwAddBlackTitle), add.requireViewById<Button>(R.id.buttonAdd).text.toString())
        save(intent, "Shop", "+4930333")
        assertEquals(listOf("+4930333"), lists().getEntries(1).map { it.number })
        // Opened with only a phone extra, BlackList must still show the list's toolbar title.
        val screen = Robolectric.buildActivity(BlackList::class.java, Intent(app, BlackList::class.java).putExtra("phone", "+4930333")).setup().get()
        assertEquals(app.getString(R.string.sBwToolBarTitle), screen.supportActionBar!!.title)
    }

    @Test
    fun badNumberKeepsButtonOff() {
        val add = Robolectric.buildActivity(addBWActivity::class.java, Intent(app, addBWActivity::class.java).putExtra("type", 2)).setup().get()
        val phone = add.requireViewById<EditText>(R.id.editTextPhone)
        val button = add.requireViewById<Button>(R.id.buttonAdd)
        // A single digit keeps the button off.
        phone.setText("1")
        assertFalse(button.isEnabled)
        // A letter makes the number invalid and sets an error on the field.
        phone.setText("12a")
        assertFalse(button.isEnabled)
        assertNotNull(phone.error)
        // A leading "+" and a trailing "*" are accepted, so masks can be entered.
        phone.setText("+4930*")
        assertTrue(button.isEnabled)
    }

    @Test
    fun historyListsTheNumbersCallsAndReloadsOnSwipe() {
        val log = BwDatabaseHelper(app, 2)
        // Two calls come from +4930111 and one from another number; the history must show only the
        // two.
        log.insertCall(CallRecord("+4930111", "01.02.2024 9:00", "", "1", "109"), 0)
        log.insertCall(CallRecord("+4930999", "01.02.2024 9:01", "", "1", "109"), 0)
        log.insertCall(CallRecord("+4930111", "01.02.2024 9:02", "", "4", "409"), 0)
        val screen = Robolectric.buildActivity(NumberHistory::class.java, Intent(app, NumberHistory::class.java).putExtra("phone", "+4930111")).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.viewHistory)
        assertEquals(2, list.adapter!!.itemCount)

        // A call added after the screen opened must appear only after a refresh.
        log.insertCall(CallRecord("+4930111", "01.02.2024 9:03", "", "4", "409"), 0)
        val swipe = screen.requireViewById<SwipeRefreshLayout>(R.id.content_history)
        // SwipeRefreshLayout has no public call to fire its listener, so the private field is read
        // by reflection and the listener is called as a swipe would.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun cacheScreenShowsAndClearsTheCache() {
        // Writes two rows straight into the CallsCache table, filling the columns the cache screen
        // reads.
        val cache = BwDatabaseHelper(app, "CallsCache", null, 4, 0).open()
        for (phone in listOf("+4930111", "+4930222")) {
            val row = ContentValues()
            row.put("phone", phone); row.put("date", "d"); row.put("type", "1"); row.put("type_data", "102"); row.put("timestamp", "0")
            cache.insert("CallsCache", null, row)
        }
        val screen = Robolectric.buildActivity(CacheManagement::class.java).setup().get()
        val shown = screen.requireViewById<TextView>(R.id.cachePhoneList)
        // The rows are listed in reverse order of insertion, joined with ", ".
        assertEquals("+4930222, +4930111", shown.text.toString())
        assertEquals("1", BwDatabaseHelper(app, "CallsCache", null, 4, 0).findCall("+4930111").category)

        // button37 clears the cache. The shown list empties, and findCall's category changes from
        // "1" to "0".
        screen.requireViewById<Button>(R.id.button37).performClick()
        assertEquals("", shown.text.toString())
        assertEquals("0", BwDatabaseHelper(app, "CallsCache", null, 4, 0).findCall("+4930111").category)
    }

    @Test
    fun cacheScreenOpensEmptyWhenTheCacheTableIsMissing() {
        // Creates a CallsCache database file at version 4 that has no CallsCache table. The screen
        // must still open, showing an empty list.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("CallsCache").apply { parentFile!!.mkdirs() }, null).apply { version = 4; close() }
        val screen = Robolectric.buildActivity(CacheManagement::class.java).setup().get()
        assertEquals("", screen.requireViewById<TextView>(R.id.cachePhoneList).text.toString())
    }
}
