package lookup

import android.content.Context
import app.lists.ListManager
import app.rules.RuleItem
import callfilter.app.db.RuleType

/** The screening rules in the user's order, with their enabled flags, from the rule_prefs preferences. */
class RuleSettings(private val context: Context) {
    /**
     * A saved name missing from RuleType makes valueOf throw IllegalArgumentException. A RuleType
     * missing from the saved order is left out of the list.
     */
    fun loadRules(): ArrayList<RuleItem> {
        val prefs = context.getSharedPreferences("rule_prefs", Context.MODE_PRIVATE)
        // The order is saved as comma-joined rule names; without it the rules run in RuleType order.
        val order = prefs.getString("rule_order", null)?.split(",")?.map { RuleType.valueOf(it) }
            ?: RuleType.values().toList()
        // The two contacts rules start off, as their old Settings flags did; the others start on.
        return order.mapTo(ArrayList()) {
            RuleItem(it.name, it, prefs.getBoolean(keyOf(it), it != RuleType.IGNORE_CONTACTS && it != RuleType.ALLOW_CONTACTS_ONLY))
        }
    }

    /**
     * Static so that Java callers build the same enabled-flag key that loadRules reads.
     */
    companion object {
        @JvmStatic
        fun keyOf(type: RuleType): String = ListManager.ruleEnabledKey(type.name)
    }
}
