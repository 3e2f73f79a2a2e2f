package app.storage

/** The data a set of migrations runs on: [updateData] replaces it by what the transform makes of it. */
interface MigrationScope {
    /**
     * transform gets the current data, and what it returns becomes the new data.
     */
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any?
}
