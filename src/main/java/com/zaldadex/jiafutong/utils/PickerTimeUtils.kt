package com.zaldadex.jiafutong.utils

import android.app.DatePickerDialog
import android.content.Context
import android.widget.TextView
import java.util.Calendar
import java.util.Locale

object PickerTimeUtils {
    /** Lets the user pick a date and writes it into textView as yyyy-MM-dd. */
    fun showTimePicker(context: Context, textView: TextView) {
        val now = Calendar.getInstance()
        DatePickerDialog(context, { _, year, month, day ->
            textView.text = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }
}
