package com.zaldadex.jiafutong.utils

import com.zaldadex.jiafutong.widgets.MoneyEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoneyEditTextTest {
    @Test
    fun takesOnlyAnAmountWithTwoDecimals() {
        val field = MoneyEditText(RuntimeEnvironment.getApplication())
        field.setText("12.5")
        field.text!!.append("6")
        field.text!!.append("7")
        field.text!!.append(".")
        assertEquals("12.56", field.text.toString())
        field.setText("1a")
        assertEquals("", field.text.toString())
    }
}
