/*
 * The builder writes straight into the private fields of one fragment instance, and build returns
 * that instance for the caller to show. onCreateView reads the fields only when the view is made.
 * Title and message hide when empty, and each button shows only when it has an action. The fields
 * live only in memory, which is why a recreated dialog closes itself.
 */
package com.zaldadex.jiafutong.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zaldadex.jiafutong.R

/**
 * A dialog with a title, a message and up to two buttons, made with CommonDialogBuilder. A button
 * runs its action and closes the dialog; a button given no text shows 确定 / 取消.
 */
class CommonDialogFragment : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    /**
     * An empty text means the default label is used.
     */
    private var positiveText = ""
    /**
     * A null action hides the button, whatever its text.
     */
    private var positiveAction: (() -> Unit)? = null
    private var negativeText = ""
    private var negativeAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The actions can't be saved, so a dialog the system recreates closes instead of showing empty.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.common_dialog_fragment, container, false)
        val mTitle = view.findViewById<TextView>(R.id.mCommonDialogTitle)!!
        val mMessage = view.findViewById<TextView>(R.id.mCommonDialogMessage)!!
        val mPositive = view.findViewById<TextView>(R.id.mCommonDialogPositive)!!
        val mNegative = view.findViewById<TextView>(R.id.mCommonDialogNegative)!!
        mTitle.text = title
        // A null or empty title removes the row, so no blank gap is left.
        mTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        mMessage.text = message
        mMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        bindButton(mPositive, positiveText.ifEmpty { "确定" }, positiveAction)
        bindButton(mNegative, negativeText.ifEmpty { "取消" }, negativeAction)
        return view
    }

    private fun bindButton(button: TextView, text: String, action: (() -> Unit)?) {
        // Visibility depends only on the action: a button given text but no action stays hidden.
        button.visibility = if (action == null) View.GONE else View.VISIBLE
        button.text = text
        button.setOnClickListener {
            // The action runs first and dismiss comes after it, so the action runs while the
            // dialog is still attached.
            action?.invoke()
            dismiss()
        }
    }

    /**
     * Holds one fragment from the start, so build returns the same instance each time it is
     * called.
     */
    class CommonDialogBuilder {
        private val fragment = CommonDialogFragment()

        fun setTitle(title: String?): CommonDialogBuilder = apply { fragment.title = title }

        fun setMessage(message: String?): CommonDialogBuilder = apply { fragment.message = message }

        /**
         * A positive button must have an action. The negative one defaults to an empty action, so
         * setNegativeButton() with no arguments shows a 取消 button that only closes the dialog.
         */
        fun setPositiveButton(text: String = "", onClick: () -> Unit): CommonDialogBuilder = apply {
            fragment.positiveText = text
            fragment.positiveAction = onClick
        }

        fun setNegativeButton(text: String = "", onClick: () -> Unit = {}): CommonDialogBuilder = apply {
            fragment.negativeText = text
            fragment.negativeAction = onClick
        }

        /**
         * Sets DialogFragment.isCancelable, which covers both the back key and taps outside the
         * dialog.
         */
        fun setCancelable(cancelable: Boolean): CommonDialogBuilder = apply { fragment.isCancelable = cancelable }

        fun build(): CommonDialogFragment = fragment
    }
}
