/*
 * SQLiteOpenHelper whose onCreate runs the one CREATE TABLE statement that kind selects from
 * SCHEMA, and whose methods read and write the bwList, calls and CallsCache tables with raw SQL.
 * Queries return CallRecord objects with SQL nulls turned into empty strings, and list entries and
 * logged calls come newest first by id.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's SQLite store. [kind] picks the table this helper's database holds: 0 the lookup cache
 * (CallsCache), 1 the black and white lists (bwDB), 2 the call log.
 */
class BwDatabaseHelper @JvmOverloads constructor(
    context: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int,
    private val kind: Int = 1
) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Uses the database file callLog, version 1 and the default cursor factory, whatever the kind.
     */
    constructor(context: Context, kind: Int) : this(context, "callLog", null, 1, kind)

    override fun onCreate(db: SQLiteDatabase) {
        // kind indexes SCHEMA, so only 0 to 2 are valid; anything else throws
        // ArrayIndexOutOfBoundsException.
        db.execSQL(SCHEMA[kind])
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Rerunning the create statement adds the table if it is missing; IF NOT EXISTS keeps an
        // existing table as it is, columns included.
        onCreate(db)
    }

    fun open(): SQLiteDatabase = writableDatabase

    fun getEntries(listType: Int): List<CallRecord> {
        val entries = ArrayList<CallRecord>()
        readableDatabase.rawQuery("SELECT phone, name FROM bwList WHERE type = ? ORDER BY id DESC", arrayOf(listType.toString())).use {
            // An entry maps phone to number and listType to category, with an empty date and level
            // "0".
            while (it.moveToNext()) entries.add(CallRecord(it.getString(0), "", it.getString(1) ?: "", listType.toString(), "0"))
        }
        return entries
    }

    fun saveEntry(listType: Int, phone: String, name: String, oldPhone: String?) {
        val db = writableDatabase
        // Deleting rows of this type that match either the new or the old phone lets an edit
        // replace the old entry and keeps one row per phone: editing 123 to 456 deletes both
        // before inserting 456; a null oldPhone matches phone only.
        db.delete("bwList", "type = ? AND (phone = ? OR phone = ?)", arrayOf(listType.toString(), phone, oldPhone ?: phone))
        val values = ContentValues()
        values.put("phone", phone)
        values.put("name", name)
        values.put("type", listType)
        db.insert("bwList", null, values)
    }

    fun queryBw(number: String, context: Context, masks: Boolean, listType: Int): BwResult {
        // Masks apply only when the caller asks for them and the useMasks setting in the Settings
        // preferences is on.
        val useMasks = masks && context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("useMasks", false)
        readableDatabase.rawQuery("SELECT phone, name FROM bwList WHERE type = ? ORDER BY id DESC", arrayOf(listType.toString())).use {
            while (it.moveToNext()) {
                val phone = it.getString(0)
                // With masks, an entry ending in * matches any number starting with what precedes
                // the stars, so 495* matches 4951234; trimEnd drops every trailing star. The
                // newest matching entry wins, since rows come by id descending.
                if (phone == number || (useMasks && phone.endsWith("*") && number.startsWith(phone.trimEnd('*')))) {
                    return BwResult(listType, it.getString(1) ?: "")
                }
            }
        }
        return BwResult(0, "")
    }

    fun insertCall(record: CallRecord, flag: Int) {
        val values = ContentValues()
        values.put("number", record.number)
        values.put("date", record.date)
        values.put("name", record.name)
        values.put("category", record.category)
        values.put("level", record.level)
        values.put("flag", flag)
        // Seconds since the epoch; flag comes from the argument, not from record.flag.
        values.put("timestamp", System.currentTimeMillis() / 1000)
        writableDatabase.insert("calls", null, values)
    }

    /**
     * Mode 2 keeps only each number's latest row: with calls A (id 1), B (id 2), A (id 3) it
     * returns ids 3 and 2; any other mode returns every row.
     */
    fun getRecentCalls(mode: Int): List<CallRecord> =
        if (mode == 2) readCalls("SELECT * FROM calls WHERE id IN (SELECT MAX(id) FROM calls GROUP BY number) ORDER BY id DESC", null)
        else readCalls("SELECT * FROM calls ORDER BY id DESC", null)

    fun getNumberHistory(number: String): List<CallRecord> =
        readCalls("SELECT * FROM calls WHERE number = ? ORDER BY id DESC", arrayOf(number))

    fun lastCallTime(number: String): Int {
        readableDatabase.rawQuery("SELECT MAX(timestamp) FROM calls WHERE number = ?", arrayOf(number)).use {
            // An aggregate query yields one row even when the number has no calls; its value is
            // then SQL NULL.
            return if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    fun findCall(number: String): CallRecord {
        // Only the newest cache row counts; its company, type and type_data fill name, category
        // and level. With no row the result has empty date and name and category and level "0".
        readableDatabase.rawQuery("SELECT * FROM CallsCache WHERE phone = ? ORDER BY id DESC LIMIT 1", arrayOf(number)).use {
            if (it.moveToFirst()) {
                return CallRecord(number, text(it, "date"), text(it, "company"), text(it, "type"), text(it, "type_data"), null, text(it, "timestamp"))
            }
        }
        return CallRecord(number, "", "", "0", "0")
    }

    private fun readCalls(sql: String, args: Array<String>?): List<CallRecord> {
        val calls = ArrayList<CallRecord>()
        readableDatabase.rawQuery(sql, args).use {
            while (it.moveToNext()) {
                calls.add(CallRecord(text(it, "number"), text(it, "date"), text(it, "name"), text(it, "category"), text(it, "level"), null, text(it, "timestamp")))
            }
        }
        return calls
    }

    /**
     * A column absent from the query throws IllegalArgumentException; a NULL value becomes "".
     */
    private fun text(cursor: Cursor, column: String): String = cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""

    companion object {
        private val SCHEMA = arrayOf(
            "CREATE TABLE IF NOT EXISTS CallsCache (id INTEGER PRIMARY KEY AUTOINCREMENT, phone TEXT, date TEXT, company TEXT, type TEXT, type_data TEXT, timestamp TEXT)",
            "CREATE TABLE IF NOT EXISTS bwList (id INTEGER PRIMARY KEY AUTOINCREMENT, phone TEXT, name TEXT, type INTEGER)",
            "CREATE TABLE IF NOT EXISTS calls (id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date TEXT, name TEXT, category TEXT, level TEXT, flag INTEGER, timestamp INTEGER)"
        )
    }
}
