package callfilter.app.db

/** The call screening rules; without a saved order they run in this order. */
enum class RuleType {
    WHITELIST,
    BLACKLIST,
    CLOUD,
    IGNORE_CONTACTS,
    ALLOW_CONTACTS_ONLY,
    COMMUNITY
}
