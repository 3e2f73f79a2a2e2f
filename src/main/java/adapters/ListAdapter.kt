/*
 * Binds each entry by position into a row_entry view, using an anonymous ViewHolder and looking up
 * both text views on every bind. The click handler captures the bound entry and sends it to
 * addBWActivity.
 */
package adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callfilter.app.R
import callfilter.app.ui.bwlist.addBWActivity
import database.CallRecord

/** One row per black or white list entry (name and number); a tap opens the entry in the edit screen. */
class ListAdapter(val entries: List<CallRecord>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_entry, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind replaces the text and the click listener, so a recycled row always opens the
        // entry it shows now.
        val entry = entries[position]
        val row = holder.itemView
        row.findViewById<TextView>(R.id.entryName)!!.text = entry.name
        row.findViewById<TextView>(R.id.entryPhone)!!.text = entry.number
        row.setOnClickListener {
            // type carries the entry's category, which must hold an integer for toInt(); edit true
            // plus the phone lets the screen replace this entry.
            val intent = Intent(it.context, addBWActivity::class.java)
                .putExtra("type", entry.category.toInt())
                .putExtra("edit", true)
                .putExtra("phone", entry.number)
                .putExtra("name", entry.name)
            it.context.startActivity(intent)
        }
    }
}
