package com.zaldadex.jiafutong.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.io.InputStream

/** Shows a big (long) picture across its width, its height following the picture's proportions. */
class BigView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    constructor(context: Context) : this(context, null)

    init {
        adjustViewBounds = true
        scaleType = ScaleType.FIT_START
    }

    /** Decodes the picture from input (the caller closes it) and shows it. */
    fun setImage(input: InputStream) {
        setImageBitmap(BitmapFactory.decodeStream(input))
    }
}
