/*
 * Binds a list of call records to rows of the row_call layout, filling four text views per row.
 * label turns each record's level and category into readable text. When the adapter is built with
 * an activity, each row gets a click listener that opens a popup of four actions, and each action
 * starts a screen with the row's number as the phone extra. Without an activity, rows do nothing
 * when tapped.
 */
package recentlist

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import callfilter.app.R
import callfilter.app.addReview_question
import callfilter.app.ui.bwlist.addBWActivity
import callfilter.app.ui.recent.NumberHistory
import database.CallRecord

/**
 * One row per logged call: number, date, the label its category and level stand for, and name. With an
 * activity, a tap on a row offers the number's history, adding it to the black or white list, and a review.
 */
open class RecentAdapter(val calls: List<CallRecord>, val activity: AppCompatActivity?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = calls.size

    /**
     * The holder is an empty anonymous subclass. Views are found by id on each bind, and a missing
     * id throws through !!.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_call, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val call = calls[position]
        val row = holder.itemView
        row.findViewById<TextView>(R.id.callNumber)!!.text = call.number
        row.findViewById<TextView>(R.id.callDate)!!.text = call.date
        row.findViewById<TextView>(R.id.callLabel)!!.text = label(row.context, call)
        row.findViewById<TextView>(R.id.callName)!!.text = call.name
        // The activity is fixed for the adapter, so either every row gets a listener or none does;
        // this also makes activity!! below hold.
        if (activity != null) row.setOnClickListener { showActions(it, call.number) }
    }

    private fun showActions(row: View, number: String) {
        val popup = PopupMenu(row.context, row)
        popup.menu.add(0, 0, 0, R.string.sRecentHistory)
        popup.menu.add(0, 1, 1, R.string.sBwAddBlackTitle)
        popup.menu.add(0, 2, 2, R.string.sBwAddWhiteTitle)
        popup.menu.add(0, 3, 3, R.string.sRecentReview)
        popup.setOnMenuItemClickListener { item ->
            val screen = when (item.itemId) {
                0 -> NumberHistory::class.java
                3 -> addReview_question::class.java
                else -> addBWActivity::class.java
            }
            val intent = Intent(activity, screen).putExtra("phone", number)
            // Items 1 and 2 both open the list editor. The item id itself goes as type: 1 for the
            // black list title and 2 for the white one.
            if (screen == addBWActivity::class.java) intent.putExtra("type", item.itemId)
            activity!!.startActivity(intent)
            true
        }
        popup.show()
    }

    companion object {
        private val CATEGORIES = intArrayOf(
            R.string.sCat_1, R.string.sCat_2, R.string.sCat_3, R.string.sCat_4,
            R.string.sCat_5, R.string.sCat_6, R.string.sCat_7, R.string.sCat_8
        )

        /** The label call screening gives a call: the level's last digit, or for 9 the list it matched. */
        fun label(context: Context, call: CallRecord): String {
            // An empty level counts as '0', which gives an empty label. For level "13", the last
            // digit 3 picks CATEGORIES[2], sCat_3. Any character outside 0 to 9 gives hiddenNum.
            val digit = call.level.lastOrNull() ?: '0'
            val id = when (digit) {
                '0' -> return ""
                in '1'..'8' -> CATEGORIES[digit - '1']
                '9' -> when (call.category) {
                    "1" -> R.string.sRecentBlackList
                    "5" -> R.string.sRecentWhiteList
                    "2", "4" -> R.string.unsafe_blockExpectContacts
                    "6" -> R.string.setting_ignore_contacts
                    "7", "8" -> return context.getString(R.string.cloud_list).replaceFirstChar { it.uppercase() }
                    else -> R.string.sRecentSelfContact
                }
                else -> R.string.hiddenNum
            }
            return context.getString(id)
        }
    }
}
