package app.rules

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.lists.ListManager
import app.sessions.BackgroundTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import lookup.RuleSettings

/** The rule order screen's state: the screening rules in their order, saved into rule_prefs. */
class RuleOrderModel(application: Application) : AndroidViewModel(application) {
    val listManager = ListManager(application, "", null, null)
    val ruleOrder = MutableStateFlow<List<RuleItem>>(RuleSettings(application).loadRules())

    /** Shows [rules] in this order and saves the order and each rule's switch (BackgroundTask kind 6). */
    fun save(rules: List<RuleItem>) {
        // The state gets its own copy, so later moves in the adapter don't reorder it.
        ruleOrder.value = ArrayList(rules)
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = BackgroundTask(this, ArrayList(rules), null, 6) as suspend CoroutineScope.() -> Unit)
    }
}
