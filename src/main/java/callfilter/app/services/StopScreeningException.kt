package callfilter.app.services

/** Thrown by a screening rule once it has answered the call; it ends the rule chain. */
class StopScreeningException : Exception()
