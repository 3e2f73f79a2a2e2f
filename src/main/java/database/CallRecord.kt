package database

/** A number with what is known of it: a logged call, a list entry or a cached lookup. */
class CallRecord @JvmOverloads constructor(
    var number: String,
    var date: String,
    var name: String,
    var category: String,
    var level: String,
    var note: String? = "",
    var timestamp: String = ""
) {
    var flag: Boolean = false
    /**
     * A computed alias of number with no storage of its own, so setting number changes it too.
     */
    val phone: String get() = number
}
