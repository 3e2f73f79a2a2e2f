package app.rules

import callfilter.app.db.RuleType

/** One screening rule as the user orders it: [name] is the name of [type]. */
data class RuleItem(val name: String, val type: RuleType, var enabled: Boolean)
