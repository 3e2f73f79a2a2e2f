/*
 * Shows the screening rules as rows, each with a label chosen by its type, an enabled switch and a
 * drag handle. A touch on a handle passes the holder to onStartDrag, and move reorders items in
 * memory. Each switch change saves the whole list through the model.
 */
package app.rules

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import callfilter.app.R
import callfilter.app.db.RuleType

/** The rule order list: each rule with its drag handle and enabled switch. */
class RuleOrderAdapter(
    private val onStartDrag: (RecyclerView.ViewHolder) -> Any?,
    private val model: RuleOrderModel
) : RecyclerView.Adapter<RuleOrderAdapter.Holder>() {
    var items = ArrayList<RuleItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val handle: View = ViewCompat.requireViewById(view, R.id.ruleHandle)
        val name: TextView = ViewCompat.requireViewById(view, R.id.ruleName)
        val enabled: CompoundButton = ViewCompat.requireViewById(view, R.id.ruleSwitch)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<*>) {
        // Each entry must be a RuleItem or the cast throws. The items go into a new list, so moves
        // here don't reorder the caller's list.
        items = list.mapTo(ArrayList()) { it as RuleItem }
        notifyDataSetChanged()
    }

    /** Moves a dragged rule; the order is saved when the drag ends. */
    fun move(from: Int, to: Int) {
        // Remove, then insert at to: moving 0 to 2 in [A, B, C] gives [B, C, A], and then the row
        // is animated to its new place.
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_rule_order, parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val rule = items[position]
        holder.name.setText(
            when (rule.type) {
                RuleType.WHITELIST -> R.string.rule_whitelist
                RuleType.BLACKLIST -> R.string.rule_blacklist
                RuleType.CLOUD -> R.string.rule_cloud
                RuleType.IGNORE_CONTACTS -> R.string.rule_ignore_contacts
                RuleType.ALLOW_CONTACTS_ONLY -> R.string.rule_allow_contacts_only
                RuleType.COMMUNITY -> R.string.rule_community
            }
        )
        // Cleared before the checked state is set, so a recycled row's old listener doesn't fire
        // and save the wrong rule.
        holder.enabled.setOnCheckedChangeListener(null)
        holder.enabled.isChecked = rule.enabled
        holder.enabled.setOnCheckedChangeListener { _, checked ->
            rule.enabled = checked
            // Saves the full current list, so any drag done so far is saved together with the
            // switch.
            model.save(items)
        }
        // Only ACTION_DOWN starts a drag; returning false leaves the touch to the view's other
        // handling.
        holder.handle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) onStartDrag(holder)
            false
        }
    }
}
