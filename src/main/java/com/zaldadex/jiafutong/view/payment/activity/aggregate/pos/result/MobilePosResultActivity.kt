/*
 * Shows the outcome of a mobile POS trade from two strings in the received bundle. Status "0"
 * means success; anything else, including a missing value, is treated as failure. On success the
 * action bar's right text becomes an order-details link that forwards the raw result to the detail
 * screen. On failure that text is blanked, no click handler is attached, and the result string
 * itself is shown as the message. Leaving through the left icon also closes MobilePosActivity. The
 * presenter is empty.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.MobilePosActivity
import per.goweii.actionbarex.common.ActionBarCommon
import per.goweii.actionbarex.common.OnActionBarChildClickListener

class MobilePosResultActivity : BackBaseActivity(), MobilePosResultContract.View {

    override fun createPresenter(): BasePresenter<MobilePosResultContract.View>? {
        return newPresenter()
    }

    override fun initData() {
        super.initData()
        setTitleText("交易结果")

        // This string has two uses: on success it is JSON that the detail screen parses, and on
        // failure it is displayed as the error text.
        val result = getReceivedBundle()?.getString("MOBILE_POS_TRADE_RESULT")

        val status = getReceivedBundle()?.getString("MOBILE_POS_TRADE_STATUS")
        // A null status, for example when no bundle was received, fails this test and takes the
        // failure branch.
        if (status == "0") {

            findViewById<ActionBarCommon>(R.id.mABC).rightTextView.text = "订单详情"
            findViewById<ImageView>(R.id.mIV).setBackgroundResource(R.drawable.quick_icon_finish)
            findViewById<TextView>(R.id.mMsg).text = "交易成功"

            findViewById<ActionBarCommon>(R.id.mABC).rightTextView.setOnClickListener{
                // The untouched result string is forwarded under the same key, which the detail
                // screen reads.
                getBundle()?.putString("MOBILE_POS_TRADE_RESULT",result)
                //跳转到详情
                NavigationManager.openMobilePosOderDetail(this, getBundle())
            }
        } else {
            findViewById<ActionBarCommon>(R.id.mABC).rightTextView.text = ""
            findViewById<ImageView>(R.id.mIV).setBackgroundResource(R.drawable.quick_icon_fail)
            findViewById<TextView>(R.id.mMsg).text =  result
        }

    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ActionBarCommon>(R.id.mABC).setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(v: View) {
                // The POS entry screen is closed as well, so going back does not return to the
                // finished trade.
                AppManager.finishActivity(MobilePosActivity::class.java)
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.payment_activity_mobile_pos_result_fail
    }

    fun newPresenter(): MobilePosResultPresenter? {
        return MobilePosResultPresenter()
    }

}
