package com.zaldadex.jiafutong.base

import com.zaldadex.jiafutong.widgets.CommonDialogFragment.CommonDialogBuilder

/** The usual buttons of a CommonDialogFragment. */
object BaseDialogBuilder {
    /** Adds a cancel button that only closes the dialog. */
    fun setNegative(builder: CommonDialogBuilder): CommonDialogBuilder = builder.setNegativeButton()

    /** Adds a confirm button that runs tv_positive. */
    fun setPositive(builder: CommonDialogBuilder, tv_positive: () -> Unit): CommonDialogBuilder =
        builder.setPositiveButton(onClick = tv_positive)
}
