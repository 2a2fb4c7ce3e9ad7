package com.zaldadex.jiafutong.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Amount strings computed with BigDecimal. */
object BigDecimalUtils {

    /** The amount with two decimals, rounded half up, e.g. "12.5" -> "12.50"; null or non-numeric text counts as 0. */
    fun formatAmount(amount: String?): String =
        toDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /** Whether amount is greater than other; null or non-numeric text counts as 0. */
    fun isGreaterThan(amount: String?, other: String): Boolean = toDecimal(amount) > toDecimal(other)

    private fun toDecimal(s: String?): BigDecimal = s?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
}
