package com.zaldadex.jiafutong.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BigDecimalUtilsTest {
    @Test
    fun amountsHaveTwoDecimalsRoundedHalfUp() {
        assertEquals("12.50", BigDecimalUtils.formatAmount("12.5"))
        assertEquals("0.13", BigDecimalUtils.formatAmount("0.125"))
        assertEquals("100000000.00", BigDecimalUtils.formatAmount("1E8"))
        assertEquals("0.00", BigDecimalUtils.formatAmount(null))
        assertEquals("0.00", BigDecimalUtils.formatAmount(""))
    }

    @Test
    fun comparesAsNumbersNotText() {
        assertTrue(BigDecimalUtils.isGreaterThan("10000.01", "10000"))
        assertFalse(BigDecimalUtils.isGreaterThan("9999", "10000"))
        assertFalse(BigDecimalUtils.isGreaterThan("10000.00", "10000"))
    }
}
