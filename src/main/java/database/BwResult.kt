package database

/** Result of a black or white list query: the list type of the matching entry (0 when none) and its name. */
class BwResult(val listType: Int, val name: String)
