/*
 * Checks BwDatabaseHelper's list lookups, with and without masks, and the newest call time in the
 * call log, on databases that start empty in each test.
 */
package database

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BwDatabaseHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun listQueryGivesTheListTypeAndNameOfTheMatch() {
        val db = BwDatabaseHelper(app, "bwDB", null, 3, 1)
        db.saveEntry(1, "+4930111", "Shop", null)
        db.saveEntry(2, "+4930222", "Friend", null)
        db.saveEntry(1, "+4940*", "Masked", null)

        // queryBw returns listType and name for the list type asked for. Asking list 2 for a
        // number on list 1 gives listType 0.
        val black = db.queryBw("+4930111", app, true, 1)
        assertEquals(1, black.listType)
        assertEquals("Shop", black.name)
        assertEquals(2, db.queryBw("+4930222", app, true, 2).listType)
        assertEquals(0, db.queryBw("+4930111", app, true, 2).listType)
        // a mask matches as a prefix only with the user's useMasks setting on
        assertEquals(0, db.queryBw("+4940555", app, true, 1).listType)
        app.getSharedPreferences("Settings", 0).edit().putBoolean("useMasks", true).commit()
        assertEquals("Masked", db.queryBw("+4940555", app, true, 1).name)
        // Even with useMasks on, false as the third argument gives no mask match.
        assertEquals(0, db.queryBw("+4940555", app, false, 1).listType)
    }

    @Test
    fun lastCallTimeIsTheNewestLoggedCallInEpochSeconds() {
        val db = BwDatabaseHelper(app, 2)
        // With no logged call the answer is 0. A call logged now yields the current time in epoch
        // seconds, within 5 seconds of the reading before the insert, whatever its date string
        // says.
        assertEquals(0, db.lastCallTime("+4930111"))
        val before = (System.currentTimeMillis() / 1000).toInt()
        db.insertCall(CallRecord("+4930111", "01.02.2024 9:00", "", "1", "109"), 0)
        val last = db.lastCallTime("+4930111")
        assertTrue(last >= before && last - before < 5)
        assertEquals(0, db.lastCallTime("+4930222"))
    }
}
