package com.zaldadex.jiafutong.widgets

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web page view of the web screen. */
class WebViewForScroll(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    constructor(context: Context) : this(context, null)
}
