package rules

import callfilter.app.services.ModuleScreeningService
import kotlin.coroutines.Continuation

/** The list and contacts rules of call screening; [kind] picks the rule (see SessionLifecycleLambda kind 3). */
class RuleListLoader(
    private val service: ModuleScreeningService,
    completion: Continuation<Unit>?,
    private val kind: Int
) : suspend () -> Unit {
    /**
     * One rule runs per call, chosen only by kind.
     */
    override suspend fun invoke() {
        when (kind) {
            // checkUserLists takes listKind 1 for the white list and 2 for the black list
            0 -> service.checkUserLists(1)
            1 -> service.checkUserLists(2)
            // Kind 2 runs the "ignoreContacts" rule. Every other kind, not only 3, runs
            // "expectContacts".
            2 -> ModuleScreeningService.screenContactCall(service, "ignoreContacts")
            else -> ModuleScreeningService.screenContactCall(service, "expectContacts")
        }
    }
}
