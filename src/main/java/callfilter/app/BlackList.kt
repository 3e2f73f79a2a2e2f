/*
 * Shows either the black list or the white list of stored entries, chosen by the "type" extra, in
 * a pull-to-refresh RecyclerView that gives way to an empty-list text when there are no entries.
 * onCreate applies the saved theme before super.onCreate, inflates the root binding, takes the
 * list content binding from its delegate, then loads entries from BwDatabaseHelper into a
 * ListAdapter. The same steps, load entries and then switch between list and empty text, run in
 * onCreate, in the refresh listener and in onResume, all keyed by the shared listType field. The
 * floating button passes the current listType to ListScreenClickListener.
 */
package callfilter.app

import adapters.ListAdapter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import serial.AddBlacklistBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import forms.AddBwBinding
import database.BwDatabaseHelper
import app.listeners.ListScreenClickListener
import androidx.activity.enableEdgeToEdge

class BlackList : AppCompatActivity() {

    lateinit var rootBinding: AddBlacklistBinding
    lateinit var contentBinding: AddBwBinding

    /**
     * Picks which list is loaded and titled; set from the intent in onCreate and read again by the
     * refresh listener and onResume.
     */
    var listType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        // The theme must be set before super.onCreate so the views inflate with it; a null or
        // unknown value falls to the default theme.
        when (prefs.getString("theme_key", "default")) {
            "blue_grey"  -> setTheme(R.style.Theme_CallFilter_BlueGrey)
            "pixel_like" -> setTheme(R.style.Theme_CallFilter_PixelLike)
            else         -> setTheme(R.style.Theme_CallFilter)
        }

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        rootBinding = AddBlacklistBinding.inflate(layoutInflater)
        setContentView(rootBinding.root)
        // The !! throws if the layout has no view with this id.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.black)!!) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom is padded, by the system bar height, so the last rows stay above the
            // navigation bar; the insets are returned unconsumed.
            view.setPadding(0, 0, 0, systemBars.bottom)
            windowInsets
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The cast throws ClassCastException if the delegate is not an AddBwBinding.
        contentBinding = rootBinding.delegate as AddBwBinding

        val dbHelper = BwDatabaseHelper(applicationContext, "bwDB", null, 3)

        val extras = intent.extras
        listType = 1

        if (extras != null) {
            // A missing "type" key keeps the black list.
            listType = extras.getInt("type", 1)
        }


        // Type 1 is the black list, any other type the white list
        if (listType == 1) {
            supportActionBar?.setTitle(getString(R.string.sBwToolBarTitle))
        } else {
            supportActionBar?.setTitle(
                getString(R.string.sBwToolBarTitleWhite)
            )
        }

        findViewById<FloatingActionButton>(R.id.fab)!!.setOnClickListener(
            ListScreenClickListener(this, 0, listType)
        )

        // The list is read once here and again on each pull to refresh; the empty view below is
        // set for this first load, and each refresh sets it again.
        var entries = dbHelper.getEntries(listType)
        contentBinding.viewBW.layoutManager = LinearLayoutManager(applicationContext)
        contentBinding.viewBW.adapter = ListAdapter(entries)

        contentBinding.contentList.setOnRefreshListener {
            entries = dbHelper.getEntries(listType)
            contentBinding.viewBW.adapter = ListAdapter(entries)
            contentBinding.viewBW.visibility = if (entries.isEmpty()) View.GONE else View.VISIBLE
            contentBinding.textEmptyBList.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
            // Clearing the flag stops the refresh spinner once the new adapter is in place.
            contentBinding.contentList.isRefreshing = false
        }


        // If the adapter were null, null == 0 is false, so the list would be shown rather than the
        // empty text.
        if (contentBinding.viewBW.adapter?.itemCount == 0) {
            contentBinding.viewBW.visibility = View.GONE
            contentBinding.textEmptyBList.visibility = View.VISIBLE
        } else {
            contentBinding.viewBW.visibility = View.VISIBLE
            contentBinding.textEmptyBList.visibility = View.GONE
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The lifecycle runs onResume right after onCreate, so on first start the list is read twice;
     * later resumes reload it so that entries changed while the screen was hidden appear.
     */
    override fun onResume() {
        super.onResume()

        val dbHelper = BwDatabaseHelper(applicationContext, "bwDB", null, 3)
        contentBinding.viewBW.adapter = ListAdapter(dbHelper.getEntries(listType))

        contentBinding.viewBW.adapter?.notifyDataSetChanged()

        if (contentBinding.viewBW.adapter?.itemCount == 0) {
            contentBinding.viewBW.visibility = View.GONE
            contentBinding.textEmptyBList.visibility =
                View.VISIBLE
        } else {
            contentBinding.viewBW.visibility = View.VISIBLE
            contentBinding.textEmptyBList.visibility = View.GONE
        }
    }
}

// The list screen's views as the shared holder keeps them
private val AddBwBinding.viewBW get() = addButton as androidx.recyclerview.widget.RecyclerView
/**
 * Like viewBW, these accessors cast generic binding fields to the view classes used here, throwing
 * if a field holds another type.
 */
private val AddBwBinding.contentList get() = editTextName as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
private val AddBwBinding.textEmptyBList get() = editTextPhone as android.widget.TextView
