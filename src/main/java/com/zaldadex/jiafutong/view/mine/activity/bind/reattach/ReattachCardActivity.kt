package com.zaldadex.jiafutong.view.mine.activity.bind.reattach

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.RealNameAuthResponse
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.utils.NavigationManager
import kotlinx.android.synthetic.main.mine_activity_reattach_card.*

/**
 * Binds the settlement card again: area and bank from their pickers, then the sms code and submit;
 * a successful binding closes the screen.
 */
class ReattachCardActivity : BackBaseActivity(), ReattachCardContract.View {
    private var province = ""
    private var city = ""
    private var area = ""
    private var bankCode = ""
    private var bankName = ""
    private var subCode = ""
    private var subName = ""

    override fun getLayoutId() = R.layout.mine_activity_reattach_card

    override fun createPresenter() = ReattachCardPresenter()

    override fun initListeners() {
        super.initListeners()
        mAreaLL.setOnClickListener(this)
        mBankLL.setOnClickListener(this)
        mSend.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mAreaLL -> {
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mBankLL -> {
                getBundle()?.putString("code", city)
                NavigationManager.openBank(this, getBundle())
            }
            R.id.mSend -> (getPresenter() as ReattachCardPresenter?)?.sendVerifyCode()
            R.id.mConfirm -> (getPresenter() as ReattachCardPresenter?)?.submit()
        }
    }

    override fun onEvent(event: BaseEvent) {
        if (event is AddrAreaEvent && event.code == 1000002) {
            province = event.provinceCode ?: ""
            city = event.cityCode ?: ""
            area = event.countryCode ?: ""
            mAreaTV.text = "${event.provinceName}${event.cityName}${event.countryName}"
        }
        if (event is BankBranchEvent && event.code == 1000003) {
            bankCode = event.bankCode ?: ""
            bankName = event.bankName ?: ""
            subCode = event.subCode ?: ""
            subName = event.subName ?: ""
            mBankTV.text = event.subName
        }
    }

    override fun getProvince() = province

    override fun getCity() = city

    override fun getArea() = area

    override fun getOfficeAddr() = mOfficeAddr.text.toString()

    override fun getVerifyCode() = mCode.text.toString()

    override fun getBankCode() = bankCode

    override fun getSubCode() = subCode

    override fun getAccountNo() = mAccountNo.text.toString()

    override fun getMobile() = mPhone.text.toString()

    override fun getBankName() = bankName

    override fun getSubName() = subName

    override fun showMessage(msg: String) = showToast(msg)

    override fun onVerifyCodeSuccess(it: VerifyCodeInfo) = showToast(it.msg)

    override fun onVerifyCodeFail(it: VerifyCodeInfo) = showToast(it.msg)

    override fun onRealNameAuthSuccess(it: RealNameAuthResponse.RealNameAuthInfo) {
        showToast(it.msg)
        finish()
    }

    override fun onRealNameAuthFail(msg: String?) = showToast(msg)
}
