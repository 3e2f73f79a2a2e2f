/*
 * Suspend block on the Kotlin coroutine runtime. invoke makes a fresh copy through create, with
 * the same target and kind, and runs its body at once. That body updates the target ListManager's
 * lists in one call without suspending.
 */
package tasks;

import app.lists.ListManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** The cloud list screen's suspend block; kind 1 loads the lists of its ListManager. */
public final class ListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object target;
    public final int kind;

    public ListLoader(Object target, Continuation<Object> completion, int kind) {
        super(2, completion);
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new ListLoader(this.target, (Continuation<Object>) completion, this.kind);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ListLoader) (Object) this.create(scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the block is resumed with a failed result.
        ResultKt.throwOnFailure(result);
        // The target must be a ListManager, or this cast throws ClassCastException.
        ListManager lists = (ListManager) this.target;
        // Several comma-joined names are one combined download.
        lists.update(lists.clName.indexOf(',') >= 0);
        return Unit.INSTANCE;
    }
}
