/*
 * A single InputFilter checks the whole text the edit would produce and refuses the edit if that
 * text is not an amount.
 */
package com.zaldadex.jiafutong.widgets

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that only takes an amount: digits with at most one point and two decimals. */
class MoneyEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    constructor(context: Context) : this(context, null)

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
            if (AMOUNT.matches(result)) null else ""
        })
    }

    private companion object {
        /**
         * Also matches "", ".", "5." and ".5", so the field can be emptied and a point can be
         * typed first.
         */
        val AMOUNT = Regex("^\\d*(\\.\\d{0,2})?$")
    }
}
