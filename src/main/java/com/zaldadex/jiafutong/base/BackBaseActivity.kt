package com.zaldadex.jiafutong.base

import com.zaldadex.jiafutong.R
import per.goweii.actionbarex.common.ActionBarCommon

/**
 * A screen with the title bar mABC: its back icon finishes the screen, setTitleText sets the title.
 */
abstract class BackBaseActivity : BaseActivity() {

    override fun onContentChanged() {
        super.onContentChanged()
        findViewById<ActionBarCommon>(R.id.mABC)?.setOnLeftIconClickListener { finish() }
    }

    fun setTitleText(title: String?) {
        findViewById<ActionBarCommon>(R.id.mABC)?.titleTextView?.text = title
    }
}
