package phone

import android.content.Context
import android.telephony.PhoneNumberUtils
import callfilter.app.R

/** Phone numbers as the user reads them. */
object PhoneFormatter {
    // Formatted for the app's default country; a number that can't be formatted stays as it is.
    fun format(context: Context, number: String): String =
        PhoneNumberUtils.formatNumber(number, context.getString(R.string.defaultCountryIso)) ?: number
}
