package app.sessions

/** The mapping of a CatchingFlow of kind 0: each value is emitted as what this makes of it. */
fun interface Transform {
    /**
     * May suspend. Its result, null included, is emitted as it is.
     */
    suspend fun apply(value: Any?): Any?
}
