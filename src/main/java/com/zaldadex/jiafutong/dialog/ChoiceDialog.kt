package com.zaldadex.jiafutong.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.utils.PickerTimeUtils

/**
 * A two-choice sheet at the bottom of the screen: where a photo comes from (gallery or camera), or
 * an end date that is either long-term (长期) or a picked date.
 */
object ChoiceDialog {
    private var dialog: Dialog? = null

    /** Asks for the photo source; tag is kept on the sheet's view. */
    fun show(activity: Activity, tag: String, listener: ChooseItemListener) {
        show(activity, tag, "从相册选择", "拍照", { listener.pickFromGallery() }, { listener.takePhotoFromCamera() })
    }

    /** Sets textView to 长期 or to a date (yyyy-MM-dd) picked next. */
    fun showEndTimeChoice(activity: Activity, textView: TextView) {
        show(activity, null, "长期", "选择日期", { textView.text = "长期" },
            { PickerTimeUtils.showTimePicker(activity, textView) })
    }

    /** Closes the sheet if one is open. */
    fun reset() {
        dialog?.dismiss()
        dialog = null
    }

    private fun show(
        activity: Activity, tag: String?, first: String, second: String,
        onFirst: () -> Unit, onSecond: () -> Unit
    ) {
        reset()
        val dialog = Dialog(activity, R.style.DialogTheme)
        val view = LayoutInflater.from(activity).inflate(R.layout.choice_dialog_layout, null)
        view.tag = tag
        val mFirst = view.findViewById<TextView>(R.id.mChoiceFirst)!!
        val mSecond = view.findViewById<TextView>(R.id.mChoiceSecond)!!
        val mCancel = view.findViewById<TextView>(R.id.mChoiceCancel)!!

        dialog.setContentView(view)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setOnDismissListener { if (this.dialog === dialog) this.dialog = null }
        dialog.show()
        this.dialog = dialog

        mFirst.text = first
        mSecond.text = second
        mFirst.setOnClickListener {
            reset()
            onFirst()
        }
        mSecond.setOnClickListener {
            reset()
            onSecond()
        }
        mCancel.setOnClickListener { reset() }
    }

    interface ChooseItemListener {
        fun pickFromGallery()

        fun takePhotoFromCamera()
    }
}
