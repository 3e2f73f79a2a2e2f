/*
 * Supplies the main screen's options menu to a MenuProvider host. onCreateMenu inflates
 * menu_recent, and onMenuItemSelected maps the chosen item's id to an activity class and starts it
 * from the fragment.
 */
package recentlist

import android.content.Intent
import android.os.Build
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import callfilter.app.BlackList
import callfilter.app.ContactsHelpActivity
import callfilter.app.CountryActivity
import callfilter.app.DisableSecurityActivity
import callfilter.app.HelpDefaultApp10
import callfilter.app.HelpDefaultApp79
import callfilter.app.HelpPrivacy
import callfilter.app.HelpUsActivity
import callfilter.app.MainActivity2
import callfilter.app.OptimizationActivity
import callfilter.app.PassiveModeActivity
import callfilter.app.PblActivity
import callfilter.app.R
import callfilter.app.RuleOrderActivity
import callfilter.app.UnsafeSettings
import callfilter.app.ui.CacheManagement

/** The main screen's options menu: each item opens one of the app's screens that no other screen opens. */
class RecentMenuProvider(val fragment: Fragment) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_recent, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Unknown ids return false right away, which lets the menu host hand the item to its other
        // handlers.
        val screen = when (menuItem.itemId) {
            R.id.action_black_list, R.id.action_white_list -> BlackList::class.java
            R.id.action_cloud_lists -> PblActivity::class.java
            R.id.action_rule_order -> RuleOrderActivity::class.java
            R.id.action_country -> CountryActivity::class.java
            R.id.action_unsafe_settings -> UnsafeSettings::class.java
            R.id.action_passive_mode -> PassiveModeActivity::class.java
            R.id.action_pause -> DisableSecurityActivity::class.java
            R.id.action_cache -> CacheManagement::class.java
            R.id.action_optimization -> OptimizationActivity::class.java
            // There are two default-app help screens: Android 10 (API 29) and later get
            // HelpDefaultApp10, and earlier versions get HelpDefaultApp79.
            R.id.action_default_app -> if (Build.VERSION.SDK_INT >= 29) HelpDefaultApp10::class.java else HelpDefaultApp79::class.java
            R.id.action_contacts_help -> ContactsHelpActivity::class.java
            R.id.action_privacy -> HelpPrivacy::class.java
            R.id.action_guide -> MainActivity2::class.java
            R.id.action_help_us -> HelpUsActivity::class.java
            else -> return false
        }
        // requireContext throws when the fragment is not attached, so a selection needs an
        // attached fragment.
        val intent = Intent(fragment.requireContext(), screen)
        // The black and white list items share the BlackList screen. The type extra tells them
        // apart: 1 for black and 2 for white.
        if (screen == BlackList::class.java) intent.putExtra("type", if (menuItem.itemId == R.id.action_black_list) 1 else 2)
        fragment.startActivity(intent)
        return true
    }
}
