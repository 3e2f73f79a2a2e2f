/*
 * Lists recent calls from the database helper and switches to an empty-state panel when the list
 * has no items. onCreateView finds each required child view by id in a fixed order, stores the
 * ones it needs in a RecentBinding, and throws with the name of the first one missing.
 * onViewCreated wires the reset button, swipe-to-refresh, the menu provider and a snackbar that
 * appears when contacts permission is missing. onResume then builds the adapter in the mode chosen
 * by the "compactMode" setting. Every time the adapter changes, updateEmptyState runs to decide
 * whether the list or the empty panel is shown.
 */
package callfilter.app.ui.recent

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callfilter.app.MainActivity
import callfilter.app.R
import androidx.viewbinding.ViewBindings
import database.BwDatabaseHelper
import androidx.core.content.ContextCompat
import recentlist.RecentAdapter
import recentlist.RecentBinding
import recentlist.RecentMenuProvider
import recentlist.RecentViewModel
import com.google.android.material.snackbar.Snackbar

class RecentFragment : Fragment() {
    /**
     * Set only by onCreateView when every view is found; onViewCreated, onResume and
     * updateEmptyState all read it, so they depend on that call having succeeded.
     */
    lateinit var binding: RecentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ViewModelProvider(this).get(RecentViewModel::class.java)

        // inflate layout for fragment and bind its views
        val view = layoutInflater.inflate(R.layout.fragment_recent, null, false)
        // missingId is moved forward just before each lookup, so a null result leaves it naming
        // that view; for example, if button48 exists but emptyList does not, the exception names
        // emptyList.
        var missingId = R.id.button48
        val button = ViewBindings.findChildViewById<View>(view, R.id.button48) as Button?
        if (button != null) {
            missingId = R.id.emptyList
            val emptyList = ViewBindings.findChildViewById<View>(view, R.id.emptyList) as ConstraintLayout?
            if (emptyList != null) {
                missingId = R.id.recentList
                val recentList = ViewBindings.findChildViewById<View>(view, R.id.recentList) as RecyclerView?
                if (recentList != null) {
                    missingId = R.id.relativeLayout
                    if ((ViewBindings.findChildViewById<View>(view, R.id.relativeLayout) as RelativeLayout?) != null) {
                        // The root of the inflated layout is the swipe layout itself, and it is
                        // what this method returns.
                        val swipeLayout = view as SwipeRefreshLayout
                        missingId = R.id.textEmpty_help
                        if ((ViewBindings.findChildViewById<View>(view, R.id.textEmpty_help) as TextView?) != null) {
                            missingId = R.id.textEmpty_help2
                            val emptyHelp = ViewBindings.findChildViewById<View>(view, R.id.textEmpty_help2) as TextView?
                            if (emptyHelp != null) {
                                missingId = R.id.textEmptyList
                                if ((ViewBindings.findChildViewById<View>(view, R.id.textEmptyList) as TextView?) != null) {
                                    // Only the button, the empty panel, the list, the swipe layout
                                    // and textEmpty_help2 are kept; relativeLayout, textEmpty_help
                                    // and textEmptyList are checked for presence but not stored.
                                    val recentBinding = RecentBinding(0)
                                    recentBinding.button = button
                                    recentBinding.emptyList = emptyList
                                    recentBinding.recentList = recentList
                                    recentBinding.swipeLayout = swipeLayout
                                    recentBinding.emptyHelp = emptyHelp
                                    binding = recentBinding
                                    return swipeLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        val dBase = BwDatabaseHelper(requireContext(), 2)

        val pSettings = requireContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
        // Mode 1 is the default and 2 is used when compactMode is true; a missing key reads as
        // false, which gives 1.
        var mode = 1
        if (pSettings?.getBoolean("compactMode", false) == true) {
            mode = 2
        }

        // Assigning Adapter to Recycler view
        (binding.recentList as RecyclerView).layoutManager = LinearLayoutManager(context)
        (binding.recentList as RecyclerView).adapter = RecentAdapter(dBase.getRecentCalls(mode), activity as MainActivity)
        // Runs after the new adapter is set, so the visibility matches the freshly loaded count.
        updateEmptyState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dBase = BwDatabaseHelper(requireContext(), 2)

        val pSettings = requireContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
        // 1 for default mode
        var mode = 1
        // 2 for compact mode
        if (pSettings?.getBoolean("compactMode", false) == true)
            mode = 2

        // When this flag is true, the missing-permission snackbar is not shown.
        val dnsContactsError = pSettings?.getBoolean("dnsContactsError", false) ?: false

        // Permissions check
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Application doesn't have permission for READ_CONTACTS
            val activity = activity
            // The snackbar is shown only while the fragment is attached to an activity, because it
            // is anchored to that activity's content view.
            if (activity != null) {
                if (!dnsContactsError) {
                    val mySnackbar = Snackbar.make(
                        activity.findViewById<View>(android.R.id.content)!!,
                        getString(R.string.some_incoming_calls), Snackbar.LENGTH_LONG
                    )
                    // The action opens the system app-details settings page for this package,
                    // where the permission can be granted.
                    mySnackbar.setAction(getString(R.string.more_info)) {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", requireContext().packageName, null)
                        )
                        startActivity(intent)
                    }
                    // 5000 milliseconds replaces the LENGTH_LONG duration passed to make.
                    mySnackbar.duration = 5000
                    mySnackbar.show()
                }
            }
        }

        // Reset Settings
        (binding.button as Button).setOnClickListener {
            // Removes only the "code" entry from Settings and then calls
            // MainActivity.restartActivity.
            requireContext().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit {
                remove("code")
            }
            val conv = activity as MainActivity
            conv.restartActivity()
        }

        // Launcher for permission dialog
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            // Restarts MainActivity so the list is reloaded with the granted permission
            if (isGranted) {
                (activity as? MainActivity)?.restartActivity()
            }
        }

        // SWIPE TO REFRESH
        (binding.swipeLayout as SwipeRefreshLayout).setOnRefreshListener({
            // Update SharedPreferences
            val pSettingsUpdate =
                requireContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
            // The setting is read again on each pull, so a compactMode change made since the view
            // was created applies on the next refresh.
            var modeUpdate = 1
            if (pSettingsUpdate?.getBoolean("compactMode", false) == true) {
                modeUpdate = 2
            }

            // Writes back to the outer mode captured by this listener; each refresh reads the
            // setting again, so the earlier value is never used.
            mode = modeUpdate

            // Assigning Adapter to Recycler view
            if (binding.recentList != null) {
                (binding.recentList as RecyclerView).adapter = RecentAdapter(dBase.getRecentCalls(mode), activity as MainActivity)
            }
            (binding.swipeLayout as SwipeRefreshLayout).isRefreshing = false
            // Checks the empty state again for the adapter that was just installed.
            updateEmptyState()
        })

        // onResume sets the adapter only after this method, so with no adapter yet this shows the
        // list and hides the empty panel.
        updateEmptyState()

        // Tying the provider to viewLifecycleOwner removes its menu items when the fragment's view
        // is destroyed.
        requireActivity().addMenuProvider(RecentMenuProvider(this), viewLifecycleOwner)
    }

    /**
     * Shows the list or the empty panel according to the current adapter's item count; a null
     * adapter counts as non-empty.
     */
    fun updateEmptyState() {
        // Checks if RecyclerView is empty. If so, display message indicating this
        val adapter = (binding.recentList as RecyclerView).adapter
        // For example, an adapter with 0 items hides the list and shows emptyList, while 3 items
        // do the reverse. The help text and button are only ever hidden here, never made visible
        // again.
        if (adapter != null && adapter.itemCount == 0) {
            (binding.recentList as RecyclerView).visibility = View.GONE
            (binding.emptyList as ConstraintLayout).visibility = View.VISIBLE

            // Hide the permission help once Read Contacts is granted
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                (binding.emptyHelp as TextView).visibility = View.GONE
                (binding.button as Button).visibility = View.GONE
            }
        } else {
            (binding.recentList as RecyclerView).visibility = View.VISIBLE
            (binding.emptyList as ConstraintLayout).visibility = View.GONE
        }
    }
}
