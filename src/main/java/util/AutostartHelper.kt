/*
 * Maps the device maker to a vendor entry and opens that vendor's autostart settings.
 * findAutostartVendor matches the lowercased maker against each entry's name.
 * openAutostartSettings tries the entry's screens one after another until one starts, so callers
 * find the vendor first and then open it.
 */
package util

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import java.util.Locale

/** Vendor autostart settings: a table of vendors and the settings screens that manage autostart. */
object AutostartHelper {
    class Vendor(val name: String, val components: List<ComponentName>)

    /**
     * Order matters: the first entry whose name occurs in the maker string wins, and within an
     * entry the screens are tried top to bottom.
     */
    private val vendors = listOf(
        Vendor("xiaomi", listOf(ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))),
        Vendor("huawei", listOf(
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"))),
        Vendor("honor", listOf(ComponentName("com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"))),
        Vendor("oppo", listOf(
            ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"))),
        Vendor("realme", listOf(ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"))),
        Vendor("vivo", listOf(
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"))),
        Vendor("asus", listOf(ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"))),
        Vendor("letv", listOf(ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")))
    )

    /** The vendor of this device when it has an autostart settings screen, else null. */
    @JvmStatic
    fun findAutostartVendor(): Vendor? {
        // A blank manufacturer falls back to the brand; Locale.US keeps lowercasing free of locale
        // rules such as the Turkish dotless i.
        val maker = Build.MANUFACTURER.ifBlank { Build.BRAND }.lowercase(Locale.US)
        // Substring match, so a maker string with extra words around a listed name still matches;
        // no match gives null.
        return vendors.firstOrNull { maker.contains(it.name) }
    }

    /** Opens the first of the vendor's screens that starts; false when none does. */
    @JvmStatic
    fun openAutostartSettings(activity: Activity, vendor: Vendor): Boolean {
        for (component in vendor.components) {
            try {
                // An explicit component with no flags: a screen missing on this device throws
                // ActivityNotFoundException and an unexported one throws SecurityException, and
                // both are caught so the next screen is tried.
                activity.startActivity(Intent().setComponent(component))
                return true
            } catch (_: Exception) {
            }
        }
        // Reached when every screen failed or the list is empty.
        return false
    }
}
