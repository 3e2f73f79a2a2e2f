// SuspendLambda and throwOnFailure are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sessions

import android.app.job.JobParameters
import android.content.Context
import android.content.SharedPreferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.Lifecycle

import activation.ActivationSender
import app.lists.ListManager
import app.rules.RuleItem
import app.rules.RuleOrderModel

import callfilter.app.RuleOrderActivity
import callfilter.app.services.AutoUpdateService
import callfilter.app.services.BlockNotifierService

import database.BwDatabaseHelper

import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.UnknownHostException

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** Two-argument suspend function whose body is chosen by [kind]. */
internal class BackgroundTask(
    var target: Any?,
    val argument: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Used by create for kinds 0, 1, 2 and 7, which set target right after construction.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, kind: Int) : this(null, argument, completion, kind)

    /**
     * Each call builds a new instance through create and runs its body at once with a successful
     * Unit result, so a call does not modify this instance's fields.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (when (kind) {
            // These casts only check the incoming value; for kinds 3 to 6, create drops it and
            // keeps this instance's target.
            0 -> create(value as MutablePreferences, completion as Continuation<*>)
            1 -> create(value as CoroutineScope, completion as Continuation<*>)
            2 -> create(value as List<*>, completion as Continuation<*>)
            3 -> create(value as CoroutineScope, completion as Continuation<*>)
            4 -> create(value as CoroutineScope, completion as Continuation<*>)
            5 -> create(value as CoroutineScope, completion as Continuation<*>)
            6 -> create(value as CoroutineScope, completion as Continuation<*>)
            else -> create(value, completion as Continuation<*>)
        } as BackgroundTask).invokeSuspend(Result.success(Unit))
    }

    /**
     * For kinds 0, 1, 2 and 7 the received value becomes the copy's target; for kinds 3 to 6 the
     * target given at construction carries over.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as Continuation<Any?>
        // Any kind outside 0 to 6 becomes 7 in the copy, which runs the identity comparison in
        // invokeSuspend.
        return when (kind) {
            0 -> BackgroundTask(argument as String, continuation, 0).apply { target = value }
            1 -> BackgroundTask(argument, continuation, 1).apply { target = value }
            2 -> BackgroundTask(argument as RuleOrderActivity, continuation, 2).apply { target = value }
            3 -> BackgroundTask(target as ListManager, argument as Ref.BooleanRef, continuation, 3)
            4 -> BackgroundTask(target as AutoUpdateService, argument as JobParameters?, continuation, 4)
            5 -> BackgroundTask(target as BlockNotifierService, argument as JobParameters?, continuation, 5)
            6 -> BackgroundTask(target as RuleOrderModel, argument as ArrayList<*>, continuation, 6)
            else -> BackgroundTask(argument, continuation, 7).apply { target = value }
        }
    }

    /**
     * No branch suspends; each rethrows a failed result and then runs straight through, returning
     * Unit, or a Boolean for the fallback kind.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            // Kind 0 writes argument under VALUE_KEY in the preferences being edited, replacing
            // any earlier value.
            0 -> {
                result.throwOnFailure()
                (target as MutablePreferences)[PreferenceKeys.VALUE_KEY] = argument as String
                return Unit
            }
            1 -> {
                result.throwOnFailure()
                val scope = target as CoroutineScope
                return Unit
            }
            // toList copies target first, so later changes to the source iterable do not reach the
            // submitted list.
            2 -> {
                result.throwOnFailure()
                (argument as RuleOrderActivity).adapter.submitList((target as Iterable<*>).toList())
                return Unit
            }
            // The dual flag is read from the ref once, when this body runs.
            3 -> {
                result.throwOnFailure()
                (target as ListManager).update((argument as Ref.BooleanRef).element)
                return Unit
            }
            4 -> {
                val params = argument as JobParameters?
                result.throwOnFailure()
                // AutoUpdateService.running acts as a busy flag. While it is set, the job ends and
                // asks to be rescheduled instead of running twice.
                if (AutoUpdateService.running) {
                    (target as AutoUpdateService).jobFinished(params, true)

                } else {
                    // The flag is cleared again as soon as launch returns, not when the launched
                    // update ends, so it only spans this synchronous section.
                    AutoUpdateService.running = true
                    val applicationContext = (target as AutoUpdateService).applicationContext

                    BwDatabaseHelper(applicationContext, null, null, 2).open()
                    val sharedPrefs: SharedPreferences? = applicationContext.getSharedPreferences(
                        "Settings",
                        Context.MODE_PRIVATE
                    )
                    // Missing preferences or keys read as false and empty, and either one stops
                    // the update below.
                    val clAuto = sharedPrefs?.getBoolean("clAuto", false) ?: false

                    val clName = sharedPrefs?.getString("clName", "") ?: ""
                    val clName2 = sharedPrefs?.getString("clName2", "") ?: ""
                    val dual = Ref.BooleanRef()
                    // Dual mode needs a second name of at least two characters; one character
                    // leaves it false.
                    if (clName2.length > 1) dual.element = true
                    // The update is launched on the IO dispatcher and not awaited, so the job is
                    // reported finished before the update completes.
                    if (clName != "" && clAuto) {
                        val update = ListManager(applicationContext, clName, null, null)
                        // Target and argument are passed directly, so create's kind 3 copy keeps
                        // this ListManager and the dual ref.
                        @Suppress("UNCHECKED_CAST")
                        CoroutineScope(Dispatchers.IO).launch(
                            block = BackgroundTask(update, dual, null, 3) as suspend CoroutineScope.() -> Unit
                        )

                    }
                    AutoUpdateService.running = false
                    (target as AutoUpdateService).jobFinished(params, false)
                }

                return Unit
            }
            5 -> {
                // Kind 5 posts one form to the backend and asks for a reschedule when the reply is
                // not HTTP_OK or the call throws.
                val params = argument as JobParameters?
                result.throwOnFailure()
                val applicationContext = (target as BlockNotifierService).applicationContext
                // With no params or no extras, the number falls back to "000" and the time to the
                // current Unix time in seconds.
                val num = params?.extras?.getString("phone") ?: "000"
                val time: Int = if (params == null || params.extras == null) {
                    (System.currentTimeMillis() / 1000).toInt()
                } else {
                    // When extras exist but lack "timestamp", getInt returns 0.
                    params.extras!!.getInt("timestamp")
                }
                val mark = params?.extras?.getString("callerDisplayName") ?: ""
                val appID = 1331
                val securityPrefs: SharedPreferences? = applicationContext.getSharedPreferences(
                    "Security",
                    Context.MODE_PRIVATE
                )
                // A missing key sends an empty app_id field.
                val appSecret = securityPrefs?.getString("key", "") ?: ""

                val form = FormBody.Builder().apply {
                    add("num", num)
                    add("time", time.toString())
                    add("app", appID.toString())
                    add("app_id", appSecret)
                    add("mark", mark)
                }

                val body: FormBody = form.build()
                val request: Request = Request.Builder().apply {
                    url(ActivationSender.backendUrl(applicationContext) + "/secureRecieverv1.php")
                    method("POST", body)
                }.build()
                // A new client is built on each run.
                val client = OkHttpClient()
                try {
                    // The response is closed right after its code is read, so only the status
                    // decides the outcome: 200 ends the job, and any other code, including other
                    // 2xx codes, asks for a retry.
                    if (client.newCall(request).execute().use { it.code } != HttpURLConnection.HTTP_OK)
                        (target as BlockNotifierService).jobFinished(params, true)
                    else {
                        (target as BlockNotifierService).jobFinished(params, false)
                    }

                } catch (e: UnknownHostException) {
                    (target as BlockNotifierService).jobFinished(params, true)
                } catch (e: ConnectException) {
                    (target as BlockNotifierService).jobFinished(params, true)
                } catch (e: IOException) {
                    (target as BlockNotifierService).jobFinished(params, true)
                } catch (e: Exception) {
                    (target as BlockNotifierService).jobFinished(params, true)
                }

                return Unit
            }
            6 -> {
                result.throwOnFailure()
                val listManager = (target as RuleOrderModel).listManager
                val list = argument as ArrayList<*>
                val rulePrefs = listManager.rulePrefs
                // The rule order is saved as one comma-joined string under ruleOrderKey. Each rule's
                // enabled flag is then saved under the key from ruleEnabledKey(name). The two editors
                // apply separately and asynchronously.
                rulePrefs.edit().putString(
                    listManager.ruleOrderKey,
                    list.joinToString(",") { (it as RuleItem).name }
                ).apply()
                // A second editor batches every enabled flag into one apply, separate from the
                // order write above.
                val sharedEditCh = rulePrefs.edit()
                // If two items share a name, the later item's flag is the one saved.
                for (item in list) {
                    val rule = item as RuleItem
                    sharedEditCh.putBoolean(ListManager.ruleEnabledKey(rule.name), rule.enabled)
                }
                sharedEditCh.apply()

                return Unit
            }
            else -> {
                result.throwOnFailure()
                // The result is true only when argument is the
                // same instance as target.
                return (target === argument
                        )

            }
        }
    }
}
