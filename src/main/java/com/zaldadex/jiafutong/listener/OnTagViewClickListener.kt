/*
 * Callback reporting the tapped tag view and its position.
 */
package com.zaldadex.jiafutong.listener

import android.view.View

//按钮选中回调
interface OnTagViewClickListener {
    fun onTagClick(view: View, position: Int)
}
