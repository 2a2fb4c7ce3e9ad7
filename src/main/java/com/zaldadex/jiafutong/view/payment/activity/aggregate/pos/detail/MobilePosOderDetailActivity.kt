/*
 * Shows the details of a completed mobile POS trade. It parses the JSON string received under
 * "MOBILE_POS_TRADE_RESULT" into a MobilePosPayResult with fastjson, then copies the settled
 * amount, time, card number and transaction number into the layout. Both back paths close the
 * result and POS screens before this one finishes, so the user leaves the whole POS flow at once.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.detail

import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.pos.MobilePosPayResult
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.MobilePosActivity
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.result.MobilePosResultActivity
import per.goweii.actionbarex.common.ActionBarCommon
import per.goweii.actionbarex.common.OnActionBarChildClickListener

class MobilePosOderDetailActivity : BackBaseActivity() {

    override fun createPresenter(): BasePresenter<MvpView>? {
        return null
    }
    override fun initData() {
        super.initData()
        setTitleText("详情")

        // The string is the raw result that MobilePosResultActivity forwards unchanged on success.
        val result = JSONObject.parseObject(getReceivedBundle()?.getString("MOBILE_POS_TRADE_RESULT"),MobilePosPayResult::class.java)

        findViewById<TextView>(R.id.mAmount).text = result.settleAmt
        findViewById<TextView>(R.id.mTime).text = result.txnTime
        findViewById<TextView>(R.id.mCard).text = result.accNo
        findViewById<TextView>(R.id.mOrder).text = result.transactionNum

    }

    override fun initListeners() {
        super.initListeners()
        // The left icon goes through onBackPressed so that both back paths share the same closing
        // sequence.
        findViewById<ActionBarCommon>(R.id.mABC).setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.payment_activity_mobile_pos_result
    }


    /**
     * The earlier screens are closed first; finish() alone would return the user to the result
     * screen.
     */
    override fun onBackPressed() {
        AppManager.finishActivity(MobilePosResultActivity::class.java)
        AppManager.finishActivity(MobilePosActivity::class.java)
        finish()
    }

}
