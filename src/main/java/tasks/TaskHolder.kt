package tasks

import kotlinx.coroutines.Deferred

/** Holds a result that is still being computed; awaiting [source] gives it. */
class TaskHolder(val source: Deferred<Any?>)
