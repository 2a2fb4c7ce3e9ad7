package com.zaldadex.jiafutong.widgets.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** The load-more footer of a list: hidden, "loading", or the bottom text at the end of the list. */
class LoadMoreFooterView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    enum class Status { GONE, LOADING, THE_END }

    private var currentStatus = Status.GONE
    private var bottomTxt: String? = null

    constructor(context: Context) : this(context, null)

    init {
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        show()
    }

    fun setStatus(status: Status) {
        currentStatus = status
        show()
    }

    /** The text shown at the end of the list. */
    fun setBottomTxt(text: String?) {
        bottomTxt = text
        show()
    }

    private fun show() {
        visibility = if (currentStatus == Status.GONE) GONE else VISIBLE
        text = if (currentStatus == Status.LOADING) "加载中…" else bottomTxt ?: "没有更多了"
    }
}
