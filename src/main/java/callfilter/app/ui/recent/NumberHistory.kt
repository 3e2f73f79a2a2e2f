/*
 * Shows the stored history for one phone number, given as the "phone" extra of the starting
 * intent, in a list the user can refresh by pulling down. onCreate applies a theme from
 * preferences, builds the view bindings by hand, queries the database helper for the number and
 * gives the result to a HistoryAdapter. A refresh runs the same query again, and the action bar's
 * up arrow closes the activity.
 */
package callfilter.app.ui.recent

import serial.AddBlacklistBinding
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callfilter.app.R
import bindings.RootContentBinding
import androidx.viewbinding.ViewBindings
import database.BwDatabaseHelper
import androidx.activity.enableEdgeToEdge
import history.HistoryAdapter
import app.listeners.InsetsPaddingListener
import androidx.core.view.ViewCompat

class NumberHistory : AppCompatActivity() {

    /**
     * Both are set in onCreate before any other use, and contentBinding is read back out of
     * binding.
     */
    lateinit var binding: AddBlacklistBinding
    lateinit var contentBinding: RootContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply selected theme before calling super.onCreate
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        // A missing or unrecognised theme_key falls to the else branch, so for example "dark" ends
        // up with Theme_CallFilter.
        val selected = prefs.getString("theme_key", "default") ?: "default"
        when (selected) {
            "blue_grey" -> setTheme(R.style.Theme_CallFilter_BlueGrey)
            "pixel_like" -> setTheme(R.style.Theme_CallFilter_PixelLike)
            else -> setTheme(R.style.Theme_CallFilter)
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val view = layoutInflater.inflate(R.layout.activity_number_history, null, false)
        // Bind the included content layout and its list
        val contentView: View = ViewBindings.findChildViewById(view, R.id.content_history)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.content_history)
            )
        val swipeLayout = contentView as SwipeRefreshLayout
        // The list is searched for only inside contentView, so it must sit within the
        // content_history layout; if it is missing, this throws with its resource name in the
        // message.
        val historyView = ViewBindings.findChildViewById<View>(contentView, R.id.viewHistory) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.viewHistory)
            )
        val content = RootContentBinding(swipeLayout, 7, historyView)
        val root = view as CoordinatorLayout
        binding = AddBlacklistBinding(root, content)

        setContentView(root)
        contentBinding = binding.delegate as RootContentBinding

        // Apply window insets padding listener to the history root view
        val rootView = findViewById<View>(R.id.history)
        // The !! throws NullPointerException if the layout has no view with the id history.
        ViewCompat.setOnApplyWindowInsetsListener(rootView!!, InsetsPaddingListener(28))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle: Bundle? = intent.extras
        // With no extras or no "phone" string, the literal "0" is queried, so the screen still
        // opens and shows whatever is stored under that value.
        val number: String = bundle?.getString("phone") ?: "0"
        // The refresh listener below captures this helper, so every refresh reuses the same
        // instance.
        val db = BwDatabaseHelper(this, 2)
        val entries = db.getNumberHistory(number)

        // Assign adapter to recycler view
        val recyclerView = contentBinding.content as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = HistoryAdapter(entries)

        // Refresh listener for swipe layout
        (contentBinding.root as SwipeRefreshLayout).setOnRefreshListener({
            // Each refresh installs a new adapter instead of updating the old one, then clears
            // isRefreshing so the spinner stops.
            val updated = db.getNumberHistory(number)
            (contentBinding.content as RecyclerView).adapter = HistoryAdapter(updated)
            (contentBinding.root as SwipeRefreshLayout).isRefreshing = false
        })
    }

    /**
     * Makes back arrow in Action Bar work the same as Back hardware button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // The superclass result is returned even after finish() has been called for the home
        // arrow.
        return super.onOptionsItemSelected(item)
    }
}
