package history

import database.CallRecord
import recentlist.RecentAdapter

/** The calls of one number, one row each, as the recent list shows them. */
class HistoryAdapter(entries: List<CallRecord>) : RecentAdapter(entries, null)
