package com.zaldadex.jiafutong.utils

object RegexUtil {
    private val ID_CARD_18 =
        Regex("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$")
    private val ID_CARD_15 = Regex("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$")

    /** Whether s has the form of a resident ID number (18 digits, the last may be X; or the old 15 digits). */
    fun isIdCard(s: String?): Boolean = s != null && (ID_CARD_18.matches(s) || ID_CARD_15.matches(s))
}
