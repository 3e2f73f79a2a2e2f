/*
 * Screens each call the system hands to this CallScreeningService and answers it by rejecting,
 * silencing or allowing it. onScreenCall rereads settings and rules, normalizes the caller's
 * number, answers withheld or too short numbers at once, and starts the online, local data and
 * cloud list lookups as Deferred jobs on serviceScope. It then launches SessionLifecycleLambda
 * kind 3, which runs runScreening and, if no rule answered, finishScreening. The internal checks
 * (checkUserLists, checkCloudRule, checkCommunityRule, screenContactCall) either send a response
 * and throw StopScreeningException or return so the pass goes on, and processPendingCall answers
 * from lastCallInfo. Logging, block counters, notifications and a JobScheduler job run on
 * AppScope's IO dispatcher through the companion's step functions, which read the service's
 * fields, so ruleLoaders and the per-call fields must be set before screening starts.
 */
package callfilter.app.services

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.CallScreeningService.CallResponse
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.sessions.SessionLifecycleLambda
import callfilter.app.R
import callfilter.app.db.RuleType
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import common.AppScope
import database.BwDatabaseHelper
import database.BwResult
import database.CallRecord
import activation.ActivationSender
import lookup.RuleSettings
import lookup.ZDataReader
import phone.PhoneFormatter
import app.rules.RuleItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.net.MalformedURLException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * One instance can serve several calls, so every field below except the flags processing,
 * contactMatched and blockDbOpened is reassigned in onScreenCall or by the lookups it starts.
 * Those three are only ever set to true in this class.
 */
@RequiresApi(Build.VERSION_CODES.N)
class ModuleScreeningService : CallScreeningService() {
    @Suppress("DEPRECATION")
    private var callerDisplayName: String = ""
    /**
     * Starts as the raw handle text and becomes either an E.164 string, a digits-only string or
     * the "hidden" marker. runScreening and the hidden-number branches test for that marker.
     */
    private var phoneNumber = ""
    /**
     * Assigned first thing in onScreenCall. Any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callDetails: Call.Details
    /**
     * The verdict processPendingCall acts on: category "1" or "7" rejects and anything else
     * allows. The pending steps log this same object, so later changes made by listedRepeatStep
     * are visible to them.
     */
    private var lastCallInfo: CallRecord = CallRecord("", "", "", "0", "0")
    /**
     * SupervisorJob keeps one failed child from cancelling the other lookups. The empty handler
     * swallows exceptions from launch, while async failures stay inside their Deferred until they
     * are awaited.
     */
    private val scopeJob = SupervisorJob()
    private val serviceScope = CoroutineScope(scopeJob + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })
    /**
     * Set before processPendingCall sends anything, so that method answers at most once per
     * instance.
     */
    private var processing = false
    /**
     * Built while phoneNumber is still empty. queryOnlineInfo mutates it in place, and
     * checkCloudRule reads a category other than "0" as a cloud list verdict.
     */
    private val cloudListVerdict = CallRecord(phoneNumber, "", "", "0", "0")
    private lateinit var settingsPrefs: SharedPreferences
    /**
     * Either one of these two flags is enough for onScreenCall to start lookupJob.
     */
    private var onlineEnabled = false
    private var clOnlineEnabled = false
    /**
     * When both this and contactMatched are true, recordCall writes nothing.
     */
    private var hideContactsEnabled = false
    private var contactMatched = false
    /**
     * Reloaded for every call, and its order is the order in which dispatchRuleHandlers runs the
     * enabled rules.
     */
    private lateinit var ruleItems: ArrayList<RuleItem>
    private var hasCloudRule = false
    private var hasCommunityRule = false
    /**
     * Lets checkUserLists create the list database helper once and reuse it for both list kinds
     * and for later calls.
     */
    private var blockDbOpened = false
    /**
     * Holds the latest list query result. getBlockResult and listedRepeatStep read it, and they
     * throw if no list has been queried yet.
     */
    private lateinit var blockResult: BwResult
    private lateinit var blockDb: BwDatabaseHelper
    /**
     * Maps each rule type to the suspend handler that runs it and is assigned from outside this
     * class. A rule type with no entry is skipped silently.
     */
    lateinit var ruleLoaders: Map<RuleType, suspend () -> Unit>
    /**
     * Each job stays null when its feature or rule is off, and the check methods then fall back to
     * an empty record.
     */
    private var lookupJob: Deferred<CallRecord?>? = null
    private var communityJob: Deferred<CallRecord?>? = null
    private var cloudListJob: Deferred<CallRecord?>? = null
    /**
     * Matches a plus sign, a first digit from 1 to 9, and 1 to 14 more digits. For example
     * "+441632960000" matches, while "+0441" and "441632960000" do not.
     */
    private val e164Pattern = Regex("^\\+[1-9]\\d{1,14}\$")
    /**
     * Strips zero-width spaces, joiners, direction marks and the byte order mark that can arrive
     * in a handle before it is parsed.
     */
    private val invisibleCharsPattern = Regex("[\\u200B-\\u200F\\uFEFF]")
    /**
     * Set to 1 when screening is paused but hybrid mode is on. respondWithNote then always takes
     * the alert-and-allow path.
     */
    private var hybridOverride = 0

    /**
     * Writes a call to the call log database with a local "dd.MM.yyyy H:mm" stamp. With flag 0 it
     * may also ask the user to rate the number, and the pending steps pass 1 for repeat calls so
     * the user is not asked twice.
     */
    private fun recordCall(callInfo: CallRecord, flag: Int) {
        if (hideContactsEnabled && contactMatched) return
        val db = BwDatabaseHelper(this, 2)
        val timeZone = TimeZone.getDefault()
        val sdf =
                SimpleDateFormat("dd.MM.yyyy H:mm", Locale.getDefault()).apply {
                    this.timeZone = timeZone
                }
        val timestamp = sdf.format(Date())
        val callRecord =
                CallRecord(callInfo.number, timestamp, callInfo.name, callInfo.category, callInfo.level)
        callRecord.flag = callInfo.flag

        // Any category outside this set, such as the "0" of a number no lookup identified, counts
        // as unknown, so a first call from it asks the user unless "notAsk" is set.
        if (callInfo.category !in listOf("1", "5", "6", "2", "4", "7", "8") && flag == 0) {
            val askNumber = callInfo.number
            if (!settingsPrefs.getBoolean("notAsk", false)) {
                val sender = ActivationSender(applicationContext, false, false)
                sender.askUser(askNumber)
            }
        }

        // The flag value is passed through to insertCall unchanged.
        db.insertCall(callRecord, flag)
    }

    /**
     * Sends the final response from lastCallInfo: categories "1" and "7" reject, and every other
     * category allows. A first call shows the caller label through respondWithNote before the
     * response is sent. A repeat within 240 seconds shows no label when rejected, and when allowed
     * it shows the label only after the delay below.
     */
    private fun processPendingCall() {
        if (processing) return
        processing = true
        val response: CallResponse
        val callDetails = callDetails
        // From API 29 only incoming calls are answered here. Outgoing calls fall through to the
        // bare return because onScreenCall already allowed them. Below 29, callDirection does not
        // exist, so every call takes the second block.
        if (Build.VERSION.SDK_INT >= 29) {
            if (callDetails.callDirection == Call.Details.DIRECTION_INCOMING) {
                // isRecentlyCalled is true when the last logged call from this number is under 240
                // seconds old. Step codes 0, 2, 3 and 5 tell pendingStep which of these
                // branches ran.
                if (!isRecentlyCalled(phoneNumber)) {
                    AppScope.scope.launch(Dispatchers.IO) { pendingStep(this@ModuleScreeningService, 0) }
                    if (lastCallInfo.category == "1" || lastCallInfo.category == "7") {
                        AppScope.scope.launch(Dispatchers.IO) { pendingStep(this@ModuleScreeningService, 1) }
                        val callerLabel = getCategoryLabel(lastCallInfo)
                        respondWithNote(callDetails, callerLabel, 1, "")
                        response = buildRejectResponse()
                        respondToCall(callDetails, response)
                        return
                    } else {
                        val callerLabel = getCategoryLabel(lastCallInfo)
                        respondWithNote(callDetails, callerLabel, 5, "")
                        response = buildAllowResponse()
                        respondToCall(callDetails, response)
                        return
                    }
                } else {
                    AppScope.scope.launch(Dispatchers.IO) { pendingStep(this@ModuleScreeningService, 2) }
                    if (lastCallInfo.category == "1" || lastCallInfo.category == "7") {
                        response = buildRejectResponse()
                        respondToCall(callDetails, response)
                        return
                    } else {
                        // Holds the thread that runs this method for two seconds before the label
                        // and the allow response of a repeat call are sent.
                        Thread.sleep(2000L)
                        val callerLabel = getCategoryLabel(lastCallInfo)
                        respondWithNote(callDetails, callerLabel, 5, "")
                        response = buildAllowResponse()
                        respondToCall(callDetails, response)
                        return
                    }
                }
            } else {
                return
            }
        }

        // Same decision as the API 29 block, logged with step codes 3, 4 and 5 so pendingStep can
        // tell the paths apart.
        if (!isRecentlyCalled(phoneNumber)) {
            AppScope.scope.launch(Dispatchers.IO) { pendingStep(this@ModuleScreeningService, 3) }
            if (lastCallInfo.category == "1" || lastCallInfo.category == "7") {
                AppScope.scope.launch(Dispatchers.IO) { pendingStep(this@ModuleScreeningService, 4) }
                val callerLabel = getCategoryLabel(lastCallInfo)
                respondWithNote(callDetails, callerLabel, 1, "")
                response = buildRejectResponse()
                respondToCall(callDetails, response)
                return
            } else {
                val callerLabel = getCategoryLabel(lastCallInfo)
                respondWithNote(callDetails, callerLabel, 5, "")
                response = buildAllowResponse()
                respondToCall(callDetails, response)
                return
            }
        } else {
            AppScope.scope.launch(Dispatchers.IO) { pendingStep(this@ModuleScreeningService, 5) }
            if (lastCallInfo.category == "1" || lastCallInfo.category == "7") {
                response = buildRejectResponse()
                respondToCall(callDetails, response)
                return
            } else {
                Thread.sleep(2000L)
                val callerLabel = getCategoryLabel(lastCallInfo)
                respondWithNote(callDetails, callerLabel, 5, "")
                response = buildAllowResponse()
                respondToCall(callDetails, response)
                return
            }
        }
    }

    /**
     * Silencing through setSilenceCall exists only from API 29. Older versions therefore always
     * get the full reject, which also keeps the call out of the call log and the notification
     * shade.
     */
    private fun buildRejectResponse(): CallResponse {
        if (Build.VERSION.SDK_INT < 29) {
            return CallResponse.Builder()
                    .setDisallowCall(true)
                    .setRejectCall(true)
                    .setSkipCallLog(true)
                    .setSkipNotification(true)
                    .build()
        }
        // With "muteCalls" set, the call still rings through to the dialer but silently, instead
        // of being rejected.
        return if (settingsPrefs.getBoolean("muteCalls", false)) {
            CallResponse.Builder()
                    .setDisallowCall(false)
                    .setSilenceCall(true)
                    .build()
        } else {
            CallResponse.Builder()
                    .setDisallowCall(true)
                    .setRejectCall(true)
                    .setSkipCallLog(true)
                    .setSkipNotification(true)
                    .build()
        }
    }

    /**
     * Looks the number up in one user list: listKind 2 means the black list and 1 the white list.
     * A hit sends a response and throws StopScreeningException. A miss returns normally so the
     * next rule can run.
     */
    internal fun checkUserLists(listKind: Int) {
        val callDetails = callDetails
        if (!blockDbOpened) {
            // Created lazily so calls that never reach a list rule do not open the database.
            blockDb = BwDatabaseHelper(applicationContext, "bwDB", null, 3, 1)
            blockDbOpened = true
        }

        // list types 1 and 2 are swapped for the database query
        var listType = listKind
        // The database query uses the opposite numbering for list types 1 and 2, so listKind 2
        // (blacklist) queries list 1 and listKind 1 (whitelist) queries list 2. Any other value
        // is passed through unchanged.
        if (listKind == 2) listType = 1
        if (listKind == 1) listType = 2

        // The third argument and the list type are passed straight to queryBw, and a result
        // listType of 0 means no entry was found.
        blockResult = blockDb.queryBw(phoneNumber, applicationContext, true, listType)

        if (blockResult.listType > 0) {
            // blockResult.listType is the list queried: a black list hit (listKind 2) gives 1 and a
            // white list hit (listKind 1) gives 2, so each branch below matches any hit of its own
            // list.
            if (blockResult.listType == 1 && listKind == 2) {
                // A first call records the black list entry as category "1" and level "109".
                // getCategoryLabel maps that level to the black list label because the level ends
                // in '9'.
                if (!isRecentlyCalled(phoneNumber)) {
                    // lastCallInfo is overwritten only when the number was not seen in the last
                    // 240 seconds. A repeat call within that window keeps whatever lastCallInfo
                    // holds until listedRepeatStep fills it from blockResult.
                    lastCallInfo.name = blockResult.name
                    lastCallInfo.category = "1"
                    lastCallInfo.level = "109"
                    AppScope.scope.launch(Dispatchers.IO) { blackListStep(this@ModuleScreeningService, 6) }
                } else {
                    AppScope.scope.launch(Dispatchers.IO) { blackListStep(this@ModuleScreeningService, 7) }
                }
                // The entry's name goes to the alert as the who text, next to the list label.
                var callerLabel = getString(R.string.sRecentBlackList)
                respondWithNote(callDetails, callerLabel, 1, blockResult.name)
                val response = buildRejectResponse()
                respondToCall(callDetails, response)
                // Reaching this throw means the call is already answered, so no later rule or
                // finishScreening sends a second response.
                throw StopScreeningException()
            }
            if (blockResult.listType == 2 && listKind == 1) {
                // Same pattern as the black list: category "5" and level "509" label the call as a
                // white list entry and allow it.
                if (!isRecentlyCalled(phoneNumber)) {
                    lastCallInfo.name = blockResult.name
                    lastCallInfo.category = "5"
                    lastCallInfo.level = "509"
                    AppScope.scope.launch(Dispatchers.IO) { whiteListStep(this@ModuleScreeningService, 8) }
                } else {
                    AppScope.scope.launch(Dispatchers.IO) { whiteListStep(this@ModuleScreeningService, 9) }
                }
                var callerLabel = getString(R.string.sRecentWhiteList)
                respondWithNote(callDetails, callerLabel, 5, blockResult.name)
                val response = buildAllowResponse()
                respondToCall(callDetails, response)
                throw StopScreeningException()
            }
        }
    }

    /**
     * Chooses the label by the last character of info.level. A level ending in '9' marks a list or
     * rule verdict, so its label comes from the category instead. For example, level "192" ends in
     * '2' and gives sCat_2, level "209" with category "2" gives the contacts-only label, and "090"
     * gives "undef".
     */
    private fun getCategoryLabel(info: CallRecord): String {
        val rawLabel = when (info.level.takeLast(1)) {
            "1" -> getString(R.string.sCat_1)
            "2" -> getString(R.string.sCat_2)
            "3" -> getString(R.string.sCat_3)
            "4" -> getString(R.string.sCat_4)
            "5" -> getString(R.string.sCat_5)
            "6" -> getString(R.string.sCat_6)
            "7" -> getString(R.string.sCat_7)
            "8" -> getString(R.string.sCat_8)
            "0" -> "undef"
            "9" -> getString(R.string.sScreenBlackList)
            else -> getString(R.string.hiddenNum)
        }
        // An empty level falls through to the else branch above and gets the hidden number label.
        // Only levels ending in '9' reach the category table.
        if (info.level.takeLast(1) == "9") {
            val displayLabel = when (info.category) {
                "1" -> getString(R.string.sRecentBlackList)
                "5" -> getString(R.string.sRecentWhiteList)
                "2", "4" -> getString(R.string.unsafe_blockExpectContacts)
                "6" -> getString(R.string.setting_ignore_contacts)
                "7" -> getString(R.string.cloud_list).replaceFirstChar { it.uppercase() }
                "8" -> getString(R.string.cloud_list).replaceFirstChar { it.uppercase() }
                else -> getString(R.string.sRecentSelfContact)
            }
            return displayLabel
        }
        return rawLabel
    }

    /**
     * Waits for the online lookup and, when it has finished, for the cloud list lookup. The first
     * result whose level has '9' as its third character becomes lastCallInfo and answers the call.
     * Without such a result the method returns and the rule pass continues.
     */
    internal suspend fun checkCloudRule() {
        var callInfo: CallRecord? = CallRecord(phoneNumber, "", "", "0", "0")
        if (lookupJob != null) {
            callInfo = lookupJob!!.await()
            // cloudListVerdict is filled in by queryOnlineInfo when the online result carries a
            // fourth digit. In that case it replaces the awaited lookup result, so its category
            // "7" or "8" takes precedence.
            if (cloudListVerdict.category != "0") callInfo = cloudListVerdict
        }
        // Level "0" is tested first because get(2) needs three characters. A null result turns
        // into the string "null", which is never "9". For example, "195" yields "5" and does not
        // end screening, while "199" yields "9" and does.
        val level =
                if (callInfo?.level == "0") {
                    "0"
                } else {
                    callInfo?.level?.get(2).toString()
                }
        // A third level character of '9' marks a definitive match. The call is answered at once,
        // and cloudListJob below is never awaited.
        if (level == "9") {
            lastCallInfo = callInfo ?: CallRecord(phoneNumber, "", "", "0", "0")
            processPendingCall()
            throw StopScreeningException()
        }

        // The cloud list result replaces the online one entirely, including a cloud list verdict
        // set by queryOnlineInfo.
        if (cloudListJob != null) {
            callInfo = cloudListJob!!.await()
        }
        val checklevel =
                if (callInfo?.level == "0") {
                    "0"
                } else {
                    callInfo?.level?.get(2).toString()
                }
        if (checklevel == "9") {
            lastCallInfo = callInfo ?: CallRecord(phoneNumber, "", "", "0", "0")
            processPendingCall()
            throw StopScreeningException()
        }
    }

    /**
     * Throws UninitializedPropertyAccessException until checkUserLists has run once for this
     * instance.
     */
    fun getBlockResult(): BwResult {
        return blockResult
    }

    fun getSettingsPrefs(): SharedPreferences {
        return settingsPrefs
    }

    /**
     * Cancelling scopeJob stops the pending lookups and the screening coroutine. Steps already
     * launched on AppScope are outside this scope and keep running.
     */
    override fun onDestroy() {
        scopeJob.cancel()
        super.onDestroy()
    }

    /**
     * Does all the synchronous work for a call and returns before any verdict for listed numbers.
     * Only paused screening, outgoing calls on API 29 and later, and withheld or too short numbers
     * are answered here.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onScreenCall(callDetails: Call.Details) {
        // Any exception thrown while reading the display name is treated as having no name.
        callerDisplayName = runCatching { callDetails.callerDisplayName }.getOrNull() ?: ""

        this.callDetails = callDetails

        // Settings are read again for every call, so a change takes effect on the next call
        // without restarting the service.
        settingsPrefs = applicationContext.getSharedPreferences("Settings", MODE_PRIVATE)
        onlineEnabled = settingsPrefs.getBoolean("onlineMode", true)
        clOnlineEnabled = settingsPrefs.getBoolean("clOnline", true)

        val ruleManager = RuleSettings(applicationContext)
        ruleItems = ruleManager.loadRules()
        // A cloud or community lookup is started only when an enabled rule of that type exists, so
        // a disabled rule costs no lookup.
        hasCloudRule =
            ruleItems.any { it.enabled && it.type == RuleType.CLOUD }
        hasCommunityRule =
            ruleItems.any { it.enabled && it.type == RuleType.COMMUNITY }
        val rulePrefs =
            applicationContext.getSharedPreferences(
                "rule_prefs",
                MODE_PRIVATE,
            )
        // Moves the older boolean settings into rule_prefs under the rule keys and then deletes
        // them, so this move runs at most once per setting.
        if (settingsPrefs.getBoolean("ignoreContacts", false)) {
            rulePrefs
                .edit()
                .putBoolean(
                    RuleSettings.keyOf(
                        RuleType.IGNORE_CONTACTS,
                    ),
                    true,
                )
                .apply()
            settingsPrefs.edit().remove("ignoreContacts").apply()
        }
        if (settingsPrefs.getBoolean("expectContacts", false)) {
            rulePrefs
                .edit()
                .putBoolean(
                    RuleSettings.keyOf(
                        RuleType.ALLOW_CONTACTS_ONLY,
                    ),
                    true,
                )
                .apply()
            settingsPrefs.edit().remove("expectContacts").apply()
        }
        if (Build.VERSION.SDK_INT >= 29) {
            if (callDetails.callDirection == Call.Details.DIRECTION_OUTGOING) {
                respondToCall(callDetails, buildAllowResponse())
            }
        }
        // "disable" holds an epoch time in milliseconds until which screening is paused. For
        // example, a value 60000 above the current time pauses it for one minute, and every call
        // is then allowed unless hybrid mode is on.
        if (settingsPrefs.getLong("disable", 0L) > System.currentTimeMillis()) {
            if (!settingsPrefs.getBoolean("hybridMode", false)) {
                respondToCall(callDetails, buildAllowResponse())
                return
            } else {
                hybridOverride = 1
            }
        }

        try {
            // A tel: handle's scheme-specific part is the dialled number. A missing handle throws
            // and is treated as a withheld number.
            phoneNumber = callDetails.handle.schemeSpecificPart
        } catch (e: NullPointerException) {
            phoneNumber = "hidden"
        } catch (e: IllegalStateException) {
            phoneNumber = "hidden"
        }

        if (phoneNumber == "hidden") {
            // "blockHiddenSet" defaults to true, so withheld numbers are rejected unless the user
            // turned that off. Both branches show the hidden-number label with alert type 1.
            if (settingsPrefs.getBoolean("blockHiddenSet", true)) {
                val hiddenCallinfo =
                    CallRecord(getString(R.string.hiddenNum), "", "", "1", "1000")
                AppScope.scope.launch(Dispatchers.IO) { blockCallStep(this@ModuleScreeningService, hiddenCallinfo, 3) }
                val callerLabel = getString(R.string.hiddenNum)
                respondWithNote(callDetails, callerLabel, 1, "")
                val userDecision = buildRejectResponse()
                respondToCall(callDetails, userDecision)
            } else {
                val hiddenCallinfo =
                    CallRecord(getString(R.string.hiddenNum), "", "", "5", "5000")
                AppScope.scope.launch(Dispatchers.IO) { blockCallStep(this@ModuleScreeningService, hiddenCallinfo, 4) }
                val callerLabel = getString(R.string.hiddenNum)
                respondWithNote(callDetails, callerLabel, 1, "")
                val userDecision = buildAllowResponse()
                respondToCall(callDetails, userDecision)
            }
        } else {
            // Normalization: remove invisible characters, trim, drop "tel:", turn a full-width
            // plus into '+', and rewrite a leading "00" as '+'. For example, "0044 1632 960000"
            // becomes "+44 1632 960000", fails the pattern because of its spaces, and is parsed
            // with libphonenumber to "+441632960000". If parsing fails or gives an invalid number,
            // only the digits are kept, so the plus sign is lost.
            val defaultRegion =
                getString(R.string.defaultCountryIso)
            var formattedE164: String? = null
            var number = phoneNumber
            if (!number.isBlank()) {
                val cleaned =
                    phoneNumber
                        .replace(invisibleCharsPattern, "")
                        .trim()
                        .removePrefix("tel:")
                        .replace('\uFF0B', '+')

                var normalized = cleaned
                if (normalized.startsWith("00")) {
                    val rest = normalized.drop(2)
                    if (rest.firstOrNull()?.isDigit() == true) {
                        normalized = "+" + rest
                    }
                }

                if (!e164Pattern.matches(normalized)) {
                    try {
                        // The default region comes from a string resource and falls back to "US"
                        // when that resource is blank.
                        var region = defaultRegion.trim().uppercase(Locale.US)
                        if (region.isBlank()) region = "US"
                        val parsed =
                            PhoneNumberUtil.getInstance().parse(normalized, region)
                        val util = PhoneNumberUtil.getInstance()
                        if (util.isValidNumber(parsed)) {
                            formattedE164 = util.format(parsed, PhoneNumberFormat.E164)
                        }
                    } catch (_: NumberParseException) {
                    }

                    normalized =
                        if (formattedE164.isNullOrBlank() || !e164Pattern.matches(formattedE164)) {
                            normalized.filter { ch -> ch.isDigit() }
                        } else {
                            formattedE164
                        }
                }

                number = normalized
            } else {
                number = ""
            }

            phoneNumber = number

            // Anything shorter than two characters after normalization, such as "" or "7", is
            // handled as a withheld number with steps 5 and 6 instead of 3 and 4.
            if (phoneNumber.length < 2) {
                phoneNumber = "hidden"
                if (settingsPrefs.getBoolean("blockHiddenSet", true)) {
                    val hiddenCallinfo =
                        CallRecord(getString(R.string.hiddenNum), "", "", "1", "1000")
                    AppScope.scope.launch(Dispatchers.IO) { blockCallStep(this@ModuleScreeningService, hiddenCallinfo, 5) }
                    val callerLabel = getString(R.string.hiddenNum)
                    respondWithNote(callDetails, callerLabel, 1, "")
                    val userDecision = buildRejectResponse()
                    respondToCall(callDetails, userDecision)
                } else {
                    val hiddenCallinfo =
                        CallRecord(getString(R.string.hiddenNum), "", "", "5", "5000")
                    AppScope.scope.launch(Dispatchers.IO) { blockCallStep(this@ModuleScreeningService, hiddenCallinfo, 6) }
                    val callerLabel = getString(R.string.hiddenNum)
                    respondWithNote(callDetails, callerLabel, 1, "")
                    val userDecision = buildAllowResponse()
                    respondToCall(callDetails, userDecision)
                }
            } else {
                // Resets the verdict for the new call so that a previous call's category cannot
                // leak into it.
                lastCallInfo =
                    CallRecord(phoneNumber, "", "", "0", "0")
            }
        }

        // All lookups start here, concurrently on IO, before the contacts query and the rule pass,
        // so their network and file work overlaps with the rest of the setup.
        if (onlineEnabled || clOnlineEnabled) {
            lookupJob =
                serviceScope.async(Dispatchers.IO) {
                    onlineLookup(phoneNumber, this@ModuleScreeningService)
                }
        }

        if (hasCommunityRule) {
            communityJob =
                serviceScope.async(Dispatchers.IO) {
                    communityLookup(this@ModuleScreeningService, phoneNumber, 0)
                }
        }

        if (hasCloudRule) {
            cloudListJob =
                serviceScope.async(Dispatchers.IO) {
                    cloudListLookup(this@ModuleScreeningService, phoneNumber, 2)
                }
        }

        // contactMatched is set only with the contacts permission. Without it, recordCall logs
        // calls from contacts even when "hideContacts" is on.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
        ) {
            if (hasContact(applicationContext, phoneNumber)) contactMatched = true
        }

        hideContactsEnabled = settingsPrefs.getBoolean("hideContacts", false)

        // onScreenCall returns before any verdict. The rules or finishScreening, run by
        // SessionLifecycleLambda kind 3, must call respondToCall later, or the system treats the
        // screening as timed out.
        serviceScope.launch { SessionLifecycleLambda(this@ModuleScreeningService, 3)(this) }
        return
    }

    /**
     * Only does something for a real label. In passive mode, or when hybridOverride is set, it
     * starts the alert service and allows the call. In hybrid mode alone it does so only for
     * alertType 5, so a call that is to be blocked gets no alert here.
     */
    private fun respondWithNote(call: Call.Details, label: String, alertType: Int, name: String) {
        val response: CallResponse
        if (label != "undef") {
            if (settingsPrefs.getBoolean("passiveMode", false) || hybridOverride == 1) {
                startAlertService(this, label, alertType, name)
                response = buildAllowResponse()
                respondToCall(call, response)
            } else if (settingsPrefs.getBoolean("hybridMode", false) && alertType == 5) {
                startAlertService(this, label, alertType, name)
                response = buildAllowResponse()
                respondToCall(call, response)
            }
        }
    }

    /**
     * Returns true when the contacts provider's phone lookup finds at least one row for the
     * number. An empty number or a null cursor gives false.
     */
    private fun hasContact(context: Context, phone: String): Boolean {
        if (phone.isEmpty()) return false
        val uri =
            Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phone)
            )
        val projection =
            arrayOf(
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
            )
        val cursor = context.contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            try {
                return if (cursor.moveToFirst()) {
                    cursor.close()
                    true
                } else {
                    false
                }
            } finally {
                cursor.close()
            }
        }
        return false
    }

    /**
     * Looks a number up offline: first in the CallsCache database, then in a regional data file,
     * then in a global data file. A miss returns the number with category and level "0".
     * checkCommunityRule treats any other category as a verdict.
     */
    private fun lookupCallerInfo(number: String): CallRecord {
        val callerInfo = CallRecord(number, "", "", "0", "0")
        val cacheDb = BwDatabaseHelper(applicationContext, "CallsCache", null, 4, 0)
        cacheDb.open()
        val cachedCall = cacheDb.findCall(number)
        cacheDb.close()
        // A cache hit returns the cached category and level as they are, without reading any data
        // file.
        if (cachedCall.category != "0") {
            callerInfo.category = cachedCall.category
            callerInfo.level = cachedCall.level
            return callerInfo
        }
        var lookupNumber = number
        if (number[0] == '+') {
            lookupNumber = number.substring(1)
        }
        if (lookupNumber.length > 1) {

            val dataFilePath: String
            // Numbers with fewer than 10 digits use the single dbssn.zdata file. Longer ones use
            // the file named by their first three digits, so "441632960000" reads db441.zdata.
            if (lookupNumber.length < 10) dataFilePath = filesDir.toString() + "/dddata/dbssn.zdata"
            else dataFilePath = filesDir.toString() + "/dddata/db" + lookupNumber.substring(0, 3) + ".zdata"
            if (File(dataFilePath).exists()) {
                val dataStream =
                        try {
                            val inputStream = FileInputStream(dataFilePath)
                            BufferedInputStream(inputStream, 1024)
                        } catch (e: FileNotFoundException) {
                            return callerInfo
                        }
                val result = ZDataReader(lookupNumber, dataStream, dataFilePath).lookup()
                // The reader's first character becomes the category, where anything but "1"
                // becomes "5". The level is that character, then '0', then the second character.
                // For example, "13" gives category "1" and level "103", and "42" gives category
                // "5" and level "402".
                if (result != "0") {
                    var category = result[0].toString()
                    if (category != "1") category = "5"
                    val level = result[0] + "0" + result[1]
                    return CallRecord(number, "", "", category, level, "")
                }
            }

            var globalDataFilePath: String
            var prefix: String
            // Longer numbers try global files from a six-digit prefix down to a three-digit
            // prefix. The three-digit path is used even if it does not exist, which sends the open
            // below to its catch branch.
            if (lookupNumber.length < 10) {
                globalDataFilePath = filesDir.toString() + "/zzdata/dbssn.zdata"
                prefix = "ssn"
            } else {
                prefix = lookupNumber.substring(0, 6)
                globalDataFilePath = filesDir.toString() + "/zzdata/db" + prefix + ".zdata"
                if (!File(globalDataFilePath).exists()) {
                    prefix = lookupNumber.substring(0, 5)
                    globalDataFilePath = filesDir.toString() + "/zzdata/db" + prefix + ".zdata"
                    if (!File(globalDataFilePath).exists()) {
                        prefix = lookupNumber.substring(0, 4)
                        globalDataFilePath = filesDir.toString() + "/zzdata/db" + prefix + ".zdata"
                        if (!File(globalDataFilePath).exists()) {
                            prefix = lookupNumber.substring(0, 3)
                            globalDataFilePath = filesDir.toString() + "/zzdata/db" + prefix + ".zdata"
                        }
                    }
                }
            }

            val dataStream =
                    try {
                        val inputStream = FileInputStream(globalDataFilePath)
                        BufferedInputStream(inputStream, 1024)
                    } catch (e: FileNotFoundException) {
                        // A missing global file only counts when index.dat lists its name. An
                        // unreadable index also falls through to resetDb, and a file the index
                        // does not list just means no data.
                        val fileName = "db" + prefix + ".zdata"
                        val indexFilePath = filesDir.toString() + "/zzdata/index.dat"
                        try {
                            val indexList = File(indexFilePath).readLines()
                            if (!indexList.contains(fileName)) return callerInfo
                        } catch (ig: Exception) {}
                        // the data file is listed in the index but missing
                        val sender = ActivationSender(applicationContext, false, false)
                        sender.resetDb()
                        return callerInfo
                    }
            val result = ZDataReader(lookupNumber, dataStream, globalDataFilePath).lookup()
            if (result != "0") {
                var category = result[0].toString()
                if (category != "1") category = "5"
                val level = result[0] + "0" + result[1]
                return CallRecord(number, "", "", category, level, "")
            }
        }
        return callerInfo
    }

    /**
     * Queries the online service only for subscribed users with online mode on. A result of "-1"
     * leaves the default record. "0" marks the number as found nowhere with level "090". Any other
     * result is decoded character by character as shown below.
     */
    @Throws(MalformedURLException::class)
    private fun queryOnlineInfo(number: String): CallRecord {
        var onlineInfo = CallRecord(number, "", "", "0", "0")
        val subscribed = settingsPrefs.getBoolean("isSubscribed", false)
        val online = settingsPrefs.getBoolean("onlineMode", true)
        val clName = settingsPrefs.getString("clName", "") ?: ""
        val clName2 = settingsPrefs.getString("clName2", "") ?: ""
        if (subscribed && online) {
            val sender = ActivationSender(applicationContext, false, false)
            val result = sender.lookupOnline(number)
            // For example, "152" gives category "1" and level "192". "109" gives level "199", and
            // because its third character is '9', the category becomes "7". A first character of
            // '0' keeps category "0" but still sets the flag.
            if (result != "0" && result != "-1") {
                var category = result[0].toString()
                if (category != "0") {
                    if (category != "1") category = "5"
                    val level = result[0] + "9" + result[2]
                    onlineInfo = CallRecord(number, "", "", category, level, "")
                }
                // The optional fourth character is the cloud list verdict: "1" makes
                // cloudListVerdict category "7" with level "199", "5" makes it category "8" with
                // level "599", and any other non-zero value only fills in its number, name and
                // flag.
                if (result.length > 3) {
                    val cloudVerdict = result[3].toString()
                    if (cloudVerdict != "0") {
                        val cNumber = phoneNumber
                        // cloudListVerdict is shared service state. Changing it here is what
                        // checkCloudRule detects through its category.
                        val cInfo = cloudListVerdict
                        cInfo.number = cNumber
                        if (cloudVerdict == "1") {
                            cInfo.category = "7"
                            cInfo.level = "199"
                        }
                        if (cloudVerdict == "5") {
                            cInfo.category = "8"
                            cInfo.level = "599"
                        }
                        if (clName2.length < 2) cInfo.name = clName
                        cInfo.flag = true
                    }
                }
                // A result shorter than three characters throws here. onlineLookup turns that into
                // a null result.
                if (result[2].toString() == "9") {
                    if (category == "1") category = "7"
                    onlineInfo.category = if (category != "5") category else "8"
                    if (clName2.length < 2) {
                        onlineInfo.name = clName
                    }
                }
                onlineInfo.flag = true
                return onlineInfo
            } else if (result == "0") {
                onlineInfo.flag = true
                // "090" has '9' as its third character, so checkCloudRule treats "not found
                // online" as final.
                onlineInfo.level = "090"
            }
        }
        return onlineInfo
    }

    /**
     * With both cloud list names set, the key comes from the "Security" preferences. With only
     * clName set, clName itself is the key. With neither, the number comes back with category "0".
     * The lookup uses the service's phoneNumber field, and the argument only fills that default
     * record.
     */
    private fun queryCloudList(number: String): CallRecord {
        val localInfo = CallRecord(number, "", "", "0", "0")
        val sender = ActivationSender(applicationContext, false, false)
        val clName = settingsPrefs.getString("clName", "") ?: ""
        val clName2 = settingsPrefs.getString("clName2", "") ?: ""
        val hasClName = clName != ""
        val hasClName2 = clName2 != ""
        if (hasClName && hasClName2) {
            val sharedPref = applicationContext.getSharedPreferences("Security", MODE_PRIVATE)
            val key = sharedPref?.getString("key", "") ?: ""
            return sender.lookupLocal(phoneNumber, key)
        } else if (hasClName) return sender.lookupLocal(phoneNumber, clName)
        return localInfo
    }


    /**
     * Compares epoch seconds, so a number last logged 239 seconds ago counts as recent and one
     * logged 240 seconds ago does not.
     */
    private fun isRecentlyCalled(number: String): Boolean {
        val db = BwDatabaseHelper(this, 2)
        val lastCallTime = db.lastCallTime(number)
        val currentTime = (System.currentTimeMillis() / 1000).toInt()
        return (currentTime - lastCallTime < 240)
    }

    /**
     * Awaits the online lookup, and consults the community lookup only when online gave no
     * category or a final '9' level. Any resulting category other than "0" answers the call. For
     * example, an online "192" with category "1" skips the community lookup and rejects the call.
     */
    internal suspend fun checkCommunityRule() {
        var callInfo: CallRecord? = CallRecord(phoneNumber, "", "", "0", "0")
        val hasCommunityJob = communityJob != null
        if (lookupJob != null) {
            callInfo = lookupJob!!.await()
        }
        // A null online result gives the string "null" and a category that is not "0", so in that
        // case the community lookup is never awaited.
        val levelCheck = if (callInfo?.level == "0") "0" else callInfo?.level?.get(2).toString()
        val noCategory = callInfo?.category == "0"
        // The community lookup is consulted only when online lookup gave no category or returned a
        // final '9' level.
        if ((levelCheck == "9" || noCategory) && hasCommunityJob) {
            callInfo = communityJob?.await()
        }
        // A failed community lookup returns null, and the empty record here turns that into no
        // verdict.
        if (callInfo == null) callInfo = CallRecord(phoneNumber, "", "", "0", "0")
        if (callInfo.category != "0") {
            lastCallInfo = callInfo
            processPendingCall()
            throw StopScreeningException()
        }
    }

    /**
     * Handlers run in ruleItems order. A StopScreeningException thrown by any handler ends the
     * loop, so later rules never run for that call.
     */
    private suspend fun dispatchRuleHandlers() {
        ruleItems.forEach { rule ->
            if (rule.enabled) {
                ruleLoaders[rule.type]?.invoke()
            }
        }
    }

    // SessionLifecycleLambda kind 3 runs the rules, then finishScreening unless a rule answered. A
    // withheld number was answered in onScreenCall, so no rule runs for it.
    suspend fun runScreening() {
        // The withheld-number marker ends the pass at once, before any handler can answer the call
        // a second time.
        if (phoneNumber == "hidden") throw StopScreeningException()
        dispatchRuleHandlers()
    }

    // No rule answered: the call is answered by what lastCallInfo holds.
    fun finishScreening() = processPendingCall()

    /**
     * The helpers here take the service as a parameter and reach its private fields and methods
     * through it. They run on AppScope's IO threads, after the response has been sent.
     */
    companion object {
        // Reads, increments and writes "blockCounter" in the "Main" preferences. apply stores the
        // value asynchronously.
        private fun incrementBlockCounter(context: ModuleScreeningService) {
            val prefs = context.applicationContext.getSharedPreferences("Main", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            val currentCount = prefs.getInt("blockCounter", 0)
            editor.putInt("blockCounter", currentCount + 1)
            editor.apply()
        }

        // First asks a separately installed activity, named by the ComponentName, to handle the
        // blocked number, and ignores the case where it is not installed. It then posts a
        // notification unless "notifyIfBlocking", which defaults to true, is off.
        private fun notifyBlockedCall(context: ModuleScreeningService, callInfo: CallRecord) {
            try {
                val intent = Intent()
                intent.setComponent(
                        ComponentName("callfilter.notifysender", "callfilter.notifysender.SmsSenderActivity")
                )
                val phoneForAlert = PhoneFormatter.format(context.applicationContext, callInfo.number)
                intent.putExtra("phone_number", phoneForAlert)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.applicationContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // skip
            }

            if (context.settingsPrefs.getBoolean("notifyIfBlocking", true)) {
                val labelForAlert = context.getCategoryLabel(callInfo)
                // A name of "0" or an empty name counts as no name. Otherwise the text reads as
                // label, comma, name.
                val alertText =
                        if (callInfo.name != "0" && callInfo.name != "") labelForAlert + ", " + callInfo.name
                        else labelForAlert
                val sender = ActivationSender(context.applicationContext, false, false)
                sender.sendNotification(PhoneFormatter.format(context.applicationContext, callInfo.number), alertText)
            }
        }

        // Tag 1 logs a blocked non-contact as category "2" with level "209". Any other tag logs an
        // allowed contact as category "4" with level "409". getCategoryLabel gives both the
        // contacts-only label because their levels end in '9'.
        private fun logCallHistory(context: ModuleScreeningService, callInfo: CallRecord, tag: Int) {
            val db = BwDatabaseHelper(context, 2)
            val timeZone = TimeZone.getDefault()
            val sdf =
                    SimpleDateFormat("dd.MM.yyyy H:mm", Locale.getDefault()).apply {
                        this.timeZone = timeZone
                    }
            val timestamp = sdf.format(Date())
            val logEntry =
                    if (tag == 1)
                            CallRecord(callInfo.number, timestamp, "", "2", "209")
                    else CallRecord(callInfo.number, timestamp, "", "4", "409")
            db.insertCall(logEntry, 0)
        }

        // Without the contacts permission it returns and the pass continues. In "expectContacts"
        // mode a contact is allowed and anyone else is rejected, and both outcomes end the pass.
        // In "ignoreContacts" mode only a contact is allowed and ends the pass, and a non-contact
        // returns for later rules.
        internal fun screenContactCall(context: ModuleScreeningService, mode: String) {
            val callDetails = context.callDetails
            val callInfo = CallRecord(context.phoneNumber, "", "", "0", "0")
            val hideContacts = context.settingsPrefs.getBoolean("hideContacts", false)
            val notifyIfBlock = context.settingsPrefs.getBoolean("notifyIfBlocking", true)

            if (mode == "expectContacts") {
                val hasAccess =
                        ContextCompat.checkSelfPermission(
                                context.applicationContext,
                                Manifest.permission.READ_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED
                if (hasAccess) {
                    val hasContact = context.hasContact(context.applicationContext, callInfo.number)
                    if (!hasContact) {
                        if (notifyIfBlock) {
                            val sender = ActivationSender(context.applicationContext, false, false)
                            sender.sendNotification(
                                    PhoneFormatter.format(context.applicationContext, callInfo.number),
                                    context.getString(R.string.sBlockAllExpectContacts)
                            )
                        }
                        AppScope.scope.launch(Dispatchers.IO) {
                            blockCallStep(context, callInfo, 1)
                        }
                        val rejectResponse = context.buildRejectResponse()
                        context.respondToCall(callDetails, rejectResponse)
                        throw StopScreeningException()
                    } else {
                        // With "hideContacts" on, the allowed contact is neither logged nor
                        // reported by any step.
                        if (!hideContacts) {
                            AppScope.scope.launch(Dispatchers.IO) {
                                blockCallStep(context, callInfo, 0)
                            }
                        }
                        val allowResponse = buildAllowResponse()
                        context.respondToCall(callDetails, allowResponse)
                        throw StopScreeningException()
                    }
                }
            } else if (mode == "ignoreContacts") {
                val hasAccess =
                        ContextCompat.checkSelfPermission(
                                context.applicationContext,
                                Manifest.permission.READ_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED
                if (hasAccess) {
                    val hasContact = context.hasContact(context.applicationContext, callInfo.number)
                    if (hasContact) {
                        if (!hideContacts) {
                            callInfo.name = ""
                            callInfo.category = "6"
                            // The level ends in '1', so getCategoryLabel takes it from the
                            // last-digit table and not from the '9' branch.
                            callInfo.level = "6091"
                            AppScope.scope.launch(Dispatchers.IO) {
                                blockCallStep(context, callInfo, 2)
                            }
                        }
                        val allowResponse = buildAllowResponse()
                        context.respondToCall(callDetails, allowResponse)
                        throw StopScreeningException()
                    }
                }
            }
        }

        // From API 26 the alert service must be started as a foreground service. Any failure to
        // start it is ignored, so the call response itself is unaffected.
        private fun startAlertService(context: ModuleScreeningService, text: String, type: Int, who: String) {
            val serviceIntent = Intent(context, AlertService::class.java)
            val msg = "CALL"
            if (msg.isNotBlank()) {
                serviceIntent.putExtra(msg, msg)
                serviceIntent.putExtra("text", text)
                serviceIntent.putExtra("type", type)
                serviceIntent.putExtra("who", who)
            }
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(context, serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            } catch (e: Exception) {
                // skip
            }
        }

        // Schedules a job, needing any network, for BlockNotifierService with the number without
        // its leading '+', the time in epoch seconds and, if present, the caller's display name.
        // The job ID is fixed, so scheduling again replaces a pending job with the same ID.
        private fun scheduleNotifyJob(context: ModuleScreeningService, number: String, displayName: String) {
            val timeSeconds = (System.currentTimeMillis() / 1000).toInt()
            var normalizedNumber = number
            if (normalizedNumber.startsWith("+")) normalizedNumber = normalizedNumber.substring(1)
            val extras =
                    PersistableBundle().apply {
                        putString("phone", normalizedNumber)
                        putInt("timestamp", timeSeconds)
                        if (displayName.length > 1) {
                            putString("callerDisplayName", displayName)
                        }
                    }
            val scheduler =
                    context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val service =
                    ComponentName(
                            context.packageName,
                            BlockNotifierService::class.java.name
                    )
            val jobInfo =
                    JobInfo.Builder(1766, service)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .setExtras(extras)
                            .build()
            scheduler.schedule(jobInfo)
        }

        // Every flag is false, so the call rings, is logged and is notified as if no screening
        // took place.
        private fun buildAllowResponse(): CallResponse {
            val response =
                    CallResponse.Builder()
                            .setDisallowCall(false)
                            .setRejectCall(false)
                            .setSkipCallLog(false)
                            .setSkipNotification(false)
                            .build()
            return response
        }

        // Steps of processPendingCall: 0 and 3 log a first call, 2 and 5 a repeat within 240 seconds
        // (flag 1: no review request again), 1 and 4 count, notify and report a blocked first call.
        private fun pendingStep(context: ModuleScreeningService, step: Int) {
            // Steps 1 and 4 are the only other values passed in. Both count the block, notify and
            // schedule the report job for lastCallInfo.
            when (step) {
                0, 3 -> context.recordCall(context.lastCallInfo, 0)
                2, 5 -> context.recordCall(context.lastCallInfo, 1)
                else -> {
                    incrementBlockCounter(context)
                    notifyBlockedCall(context, context.lastCallInfo)
                    scheduleNotifyJob(context, context.phoneNumber, context.callerDisplayName)
                }
            }
        }

        // Black list hit: 6 a first call, logged and blocked as above; 7 a repeat.
        private fun blackListStep(context: ModuleScreeningService, step: Int) {
            // A first black list call is logged like any first call and then counted, notified and
            // reported as a block.
            if (step == 6) {
                pendingStep(context, 0)
                pendingStep(context, 1)
            } else listedRepeatStep(context, "1", "109")
        }

        // White list hit: 8 a first call, 9 a repeat.
        private fun whiteListStep(context: ModuleScreeningService, step: Int) =
            if (step == 8) pendingStep(context, 0) else listedRepeatStep(context, "5", "509")

        // A repeat is logged with the list entry's name, category and level, as a first call is: a fresh
        // service's lastCallInfo holds the number alone.
        private fun listedRepeatStep(context: ModuleScreeningService, category: String, level: String) {
            // Overwrites the shared lastCallInfo with the list entry before logging it as a
            // repeat.
            context.lastCallInfo.name = context.blockResult.name
            context.lastCallInfo.category = category
            context.lastCallInfo.level = level
            pendingStep(context, 2)
        }

        // Steps of the contacts rules (0 a contact let through, 1 a blocked non-contact, 2 an ignored
        // contact) and of withheld or too short numbers (3 and 5 blocked, 4 and 6 let through).
        private fun blockCallStep(context: ModuleScreeningService, callInfo: CallRecord, step: Int) {
            // Steps 0 and 1 go to logCallHistory with the step as its tag. Steps 2 to 6 are logged
            // through recordCall with flag 0, and their categories ("1", "5" or "6") never trigger
            // the rating request.
            if (step < 2) logCallHistory(context, callInfo, step) else context.recordCall(callInfo, 0)
            // Only the rejected cases count as blocks: a non-contact under the contacts-only rule
            // and a withheld or too short number.
            if (step == 1 || step == 3 || step == 5) incrementBlockCounter(context)
        }

        // The lookups onScreenCall starts; a lookup that fails gives null.
        private fun onlineLookup(number: String, context: ModuleScreeningService): CallRecord? =
            runCatching { context.queryOnlineInfo(number) }.getOrNull()

        // Runs the offline cache and data file lookup. Any exception it throws becomes a null
        // result.
        private fun communityLookup(context: ModuleScreeningService, number: String, flags: Int): CallRecord? =
            runCatching { context.lookupCallerInfo(number) }.getOrNull()

        // Runs the cloud list lookup. Any exception it throws becomes a null result.
        private fun cloudListLookup(context: ModuleScreeningService, number: String, flags: Int): CallRecord? =
            runCatching { context.queryCloudList(number) }.getOrNull()
    }
}
