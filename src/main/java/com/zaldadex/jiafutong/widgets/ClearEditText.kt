/*
 * The clear icon sits in the right compound-drawable slot. updateClearIcon adds it to that slot or
 * takes it out after every text change and focus change. onTouchEvent treats a finger lifted
 * inside the right padding area as a tap on the icon. The icon comes from a right drawable set in
 * the layout, or from a system icon when none is set.
 */
package com.zaldadex.jiafutong.widgets

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/** An EditText with a clear icon at its end, shown while it has focus and text; tapping the icon empties it. */
class ClearEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    /**
     * Kept separately because the right slot is cleared while the icon is hidden, and the icon
     * must be restored from here.
     */
    private val clearIcon: Drawable

    constructor(context: Context) : this(context, null)

    init {
        // For example, a 40px text size gives a 48px square icon.
        val size = (textSize * 1.2f).toInt()
        clearIcon = (compoundDrawables[2]
            ?: ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)!!)
            .apply { setBounds(0, 0, size, size) }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
        // Sets the first state, so an empty field without focus starts with no icon.
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The test reads the drawable shown now, so taps while the icon is hidden go to the normal
        // handler. The hit area spans the whole right padding: with width 600 and
        // totalPaddingRight 80, any x of 520 or more clears the field.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null &&
            event.x >= width - totalPaddingRight
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawables
        // Replaces only the right slot and keeps the other three drawables.
        setCompoundDrawables(drawables[0], drawables[1], if (show) clearIcon else null, drawables[3])
    }
}
