package rules

import callfilter.app.services.ModuleScreeningService
import kotlin.coroutines.Continuation

/** The lookup rules of call screening: [kind] 0 the cloud lists, 1 the community data. */
class RuleSetLoader(
    private val service: ModuleScreeningService,
    completion: Continuation<Unit>?,
    private val kind: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Any kind but 0, not only 1, runs the community rule.
        if (kind == 0) service.checkCloudRule() else service.checkCommunityRule()
    }
}
