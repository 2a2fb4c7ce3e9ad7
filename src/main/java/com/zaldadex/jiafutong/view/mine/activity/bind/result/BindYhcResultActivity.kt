/*
 * Shows a success page at the end of a binding flow. The BIND_CHARD_RESULT_TYPE string from the
 * received bundle picks the title and message, the confirm button closes the page and back presses
 * do nothing. The page works without a presenter.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.result

import android.view.View
import android.widget.TextView

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView

class BindYhcResultActivity : BackBaseActivity() {
  
  override fun getLayoutId(): Int {
    return R.layout.mine_activity_bind_result
  }
  
  override fun createPresenter(): BasePresenter<MvpView>? {
    return null
  }
  
  override fun onMultiClick(v: View) {
    when (v.id) {
      // The confirm button is the only way to leave, because onBackPressed is empty.
      R.id.mConfirm -> finish()
    }
  }
  
  override fun initData() {
    super.initData()
    // Keys "0", "1" and "2" select specific titles. A missing bundle, a missing key or any other
    // value falls through to the generic completion text.
    when (getReceivedBundle()?.getString("BIND_CHARD_RESULT_TYPE")) {
      "0" -> {
        setTitleText("变更结算卡")
        (findViewById<TextView>(R.id.mShowToast)).text = "变更结算卡成功！"
      }
      "1" -> {
        setTitleText("上传资质照片")
        (findViewById<TextView>(R.id.mShowToast)).text = "上传资质照片成功！"
      }
      "2" -> {
        setTitleText("变更资质照片")
        (findViewById<TextView>(R.id.mShowToast)).text = "变更资质照片成功！"
      }
      else -> {
        setTitleText("实名绑卡")
        (findViewById<TextView>(R.id.mShowToast)).text = "完成！"
      }
    }
  }
  
  override fun initListeners() {
    super.initListeners()
    (findViewById<TextView>(R.id.mConfirm)).setOnClickListener(this)
  }
  
  // Back navigation is disabled on the result page
  override fun onBackPressed() {
  }
}
