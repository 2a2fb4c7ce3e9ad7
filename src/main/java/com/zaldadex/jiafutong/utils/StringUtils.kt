package com.zaldadex.jiafutong.utils

/** Masked personal numbers and names for display, and decimal numbers. */
object StringUtils {
    /** "13812345678" -> "138****5678". */
    fun formatPhone(s: String?): String = mask(s, 3, 4)

    /** Keeps the first character: "张三丰" -> "张**". */
    fun formatName(s: String?): String = mask(s, 1, 0)

    /** Keeps the first and last 4 characters of an ID number. */
    fun formatCertNo(s: String?): String = mask(s, 4, 4)

    /** Keeps the first and last 4 digits of a card number. */
    fun formatCardNo(s: String?): String = mask(s, 4, 4)

    /** The number with two decimals, e.g. "0.6" -> "0.60". */
    fun formatDecimal(s: String?): String = BigDecimalUtils.formatAmount(s)

    private fun mask(s: String?, keepStart: Int, keepEnd: Int): String {
        if (s == null) return ""
        if (s.length <= keepStart + keepEnd) return s
        return s.take(keepStart) + "*".repeat(s.length - keepStart - keepEnd) + s.takeLast(keepEnd)
    }
}
