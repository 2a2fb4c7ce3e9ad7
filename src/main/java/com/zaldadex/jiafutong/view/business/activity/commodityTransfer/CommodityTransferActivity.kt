/*
 * Extends BackBaseActivity and supplies only the shared common_blank_activity layout as its
 * content, adding no behavior.
 */
package com.zaldadex.jiafutong.view.business.activity.commodityTransfer

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class CommodityTransferActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
