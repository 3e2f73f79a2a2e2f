/*
 * Shows the phone numbers from the newest cached call rows as one comma-separated text, with a
 * button wired to a click listener. onCreate first applies the stored theme, then inflates the
 * layout, checks that every required view exists and wraps the views in bindings. It then calls
 * loadCachedCalls, which reads up to 200 rows from the CallsCache table and joins their phones.
 * The resulting string is shown in the text view and is also handed to the button's listener
 * through a shared holder. The Home arrow closes the screen.
 */
package callfilter.app.ui

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings

import bindings.RootContentBinding
import bindings.ViewContentBinding

import callfilter.app.R

import database.BwDatabaseHelper
import database.CallRecord

import kotlin.jvm.internal.Ref

import app.listeners.ListScreenClickListener
import app.listeners.InsetsPaddingListener

class CacheManagement : AppCompatActivity() {
    /**
     * Both bindings are lateinit and are assigned only in onCreate, so reading either one before
     * onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var rootBinding: ViewContentBinding
    lateinit var listBinding: RootContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The theme must be set before super.onCreate so that the views inflated below use it. Any
        // value other than the two listed, including a missing key read as "default", falls back
        // to Theme_CallFilter.
        when (prefs.getString("theme_key", "default")) {
            "blue_grey" -> setTheme(R.style.Theme_CallFilter_BlueGrey)
            "pixel_like" -> setTheme(R.style.Theme_CallFilter_PixelLike)
            else -> setTheme(R.style.Theme_CallFilter)
        }

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // разметка экрана и проверка обязательных элементов
        val root = layoutInflater.inflate(R.layout.activity_cache_management, null, false)
        val layout = root as CoordinatorLayout
        // Each lookup throws NullPointerException naming the resource when the inflated layout
        // lacks that ID, so renaming or removing one of these views makes the screen fail at
        // start. textView19 and textView20 are only checked for presence and are not kept.
        val content = ViewBindings.findChildViewById<View>(root, R.id.content_management)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.content_management)
            )
        val button = ViewBindings.findChildViewById<Button>(content, R.id.button37)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.button37)
            )
        val phoneList = ViewBindings.findChildViewById<TextView>(content, R.id.cachePhoneList)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.cachePhoneList)
            )
        ViewBindings.findChildViewById<TextView>(content, R.id.textView19)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.textView19)
            )
        ViewBindings.findChildViewById<TextView>(content, R.id.textView20)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.textView20)
            )
        // The result of this cast is not used. It only asserts that the content view is a
        // ConstraintLayout and throws ClassCastException otherwise.
        content as ConstraintLayout

        rootBinding = ViewContentBinding(layout, RootContentBinding(button, 6, phoneList), 26, false)
        setContentView(rootBinding.view as CoordinatorLayout)

        // From here on, the code treats listBinding.content as the phone-list TextView and
        // listBinding.root as the button.
        listBinding = rootBinding.content as RootContentBinding

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.cache)!!, InsetsPaddingListener(26))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Записываем информацию о кэше в TextView
        val calls = Ref.ObjectRef<String>()
        // The text is kept in a Ref.ObjectRef, so ListScreenClickListener receives the same holder
        // object that is read here, not a separate string.
        calls.element = loadCachedCalls()
        (listBinding.content as TextView).text = calls.element

        // ссылка на кнопку
        var clearButton = listBinding.root as Button
        clearButton.setOnClickListener(ListScreenClickListener(this, 1, calls))

    }

    /**
     * Opens CallsCache, reads the newest rows (highest id first, at most 200), builds a CallRecord
     * for each row, then joins only the phone fields. It returns "" when the query throws
     * SQLiteException or when the table has no rows.
     */
    fun loadCachedCalls(): String {

        // Загружаем из кэша
         // подготовка БД
         val databaseHandler = BwDatabaseHelper(this, "CallsCache", null, 4, 0)
         var callRecord: MutableList<CallRecord> = mutableListOf()
         var cursor: Cursor
         val selectAllRecords = "SELECT  * FROM CallsCache ORDER BY id DESC LIMIT 200"// получить последние записи кэша
         val db = databaseHandler.readableDatabase

         try {
            cursor = db.rawQuery(selectAllRecords, null)
         } catch (e: SQLiteException) {
             databaseHandler.close()
             return ""
         }

         // moveToFirst is false for an empty result, so the loop is skipped and the list stays
         // empty.
         if (cursor.moveToFirst()) {
             do {
                 val recordID = cursor.getInt(cursor.getColumnIndex("id"))
                 val phone: String = cursor.getString(cursor.getColumnIndex("phone"))
                 val date: String = cursor.getString(cursor.getColumnIndex("date"))
                 // Only company tolerates a null column value, which is replaced by "".
                 val company = cursor.getString(cursor.getColumnIndex("company")) ?: ""
                 val type: String = cursor.getString(cursor.getColumnIndex("type"))
                 val typeData: String = cursor.getString(cursor.getColumnIndex("type_data"))
                 val timestamp: String = cursor.getString(cursor.getColumnIndex("timestamp"))

                 val cR = CallRecord(phone, date, company, type, typeData, null, timestamp)

                 callRecord.add(cR)
             }while (cursor.moveToNext())

         }
         // The cursor is closed before the helper that owns the database is closed.
         cursor.close() // закрываем
         databaseHandler.close()

        var lPhone = ""
        for (l in callRecord){
            // The first phone is taken as is and each later one is appended after ", ". For
            // example, rows returning "111" then "222" give "111, 222".
            if (lPhone==""){
                lPhone=l.phone
            }else{
                lPhone=lPhone+", "+l.phone
            }
        }
        return lPhone
    }

    // обработка клика домой
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, but the method still returns the superclass result rather
        // than true.
        when (item.itemId) {
        // обрабатываем нажатие на кнопку Домой и закрываем экран
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
