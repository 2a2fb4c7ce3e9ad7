package com.zaldadex.jiafutong.view.merchantAccess

import android.view.View
import android.widget.LinearLayout
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.OpenAMerchantHintDialog
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import kotlinx.android.synthetic.main.merchant_acitvity_merchant_access.*
import per.goweii.actionbarex.common.ActionBarCommon

class MerchantAccessActivity : BackBaseActivity(), OpenAMerchantHintDialog.GoToOpenListener, MerchantAccessContract.View {

    private var posFlag: Boolean = false
    private var collectFlag: Boolean = false
    private var cashComeSource: String? = null
    private var merchantStatus: String? = ""
    private var descUrl: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.merchant_acitvity_merchant_access
    }

    override fun providePresenter(): BasePresenter<*> {
        return createPresenter()
    }

    fun createPresenter() = MerchantAccessPresenter()

    override fun initData() {
        showLoading("")
        var presenter = presenter as MerchantAccessPresenter?
        presenter?.loadMerchantStatus()
        posFlag = extras?.getBoolean("POS") as Boolean
        collectFlag = extras?.getBoolean("COLLECT") as Boolean
        cashComeSource = extras?.getString("CASH_COME_SOURCE")
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.mEnterpriseMerchant).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mSmall).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mCompany).setOnClickListener(this)

        findViewById<ActionBarCommon>(R.id.mABC).rightTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (descUrl != "") {
                    extras?.putString("web_title", "")
                    extras?.putString("web_url", descUrl)
                }
            }
        })
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mSmall, R.id.mCompany, R.id.mEnterpriseMerchant -> OpenAMerchantHintDialog.show(this, "", this)
        }
    }

    override fun onGoToOpen(tag: String) {
        when (tag) {
            "0" -> {
                navBundle?.putBoolean("POS", posFlag)
                navBundle?.putBoolean("COLLECT", collectFlag)
                navBundle?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openSmallUserInfoAccess(this, navBundle)
            }
            "1" -> {
                navBundle?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openCompanyAccess(this, navBundle)
            }
            "2" -> {
                navBundle?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openCorporationAccess(this, navBundle)
            }
        }
    }

    //商户资格检测
    override fun showMerchantStatus(info: MerchantStatusResponse.MerchantStatusInfo) {
        merchantStatus = info.status
        descUrl = info.descUrl
        when (info.status) {
            "0" -> {//未开通身份认证
                navBundle?.putString("CASH_COME_SOURCE", "HOME_FRAGMENT")
                NavigationManager.openIdVerify(this, navBundle)
                showMessage(info.msg)
            }
            "1" -> {
                mSmall.isEnabled = true
                mCompany.isEnabled = true
                mEnterpriseMerchant.isEnabled = true
            }
            "2" -> {
                when (info.unionStatus) {
                    "3" -> {
                        mSmall.isEnabled = true
                        mCompany.isEnabled = true
                        mEnterpriseMerchant.isEnabled = true
                    }
                    else -> {
                        mSmall.isEnabled = false
                        mCompany.isEnabled = true
                        mEnterpriseMerchant.isEnabled = true
                    }
                }
            }
            "3" -> {
                when (info.unionStatus) {
                    "3" -> {
                        mSmall.isEnabled = true
                        mCompany.isEnabled = true
                        mEnterpriseMerchant.isEnabled = true
                    }
                    else -> {
                        mSmall.isEnabled = false
                        mCompany.isEnabled = false
                        mEnterpriseMerchant.isEnabled = true
                    }
                }
            }
            "4" -> {
                when (info.unionStatus) {
                    "3" -> {
                        mSmall.isEnabled = true
                        mCompany.isEnabled = true
                        mEnterpriseMerchant.isEnabled = true
                    }
                    else -> {
                        mSmall.isEnabled = false
                        mCompany.isEnabled = false
                        mEnterpriseMerchant.isEnabled = false
                    }
                }
            }
        }
    }

    override fun showMerchantStatusError(info: MerchantStatusResponse.MerchantStatusInfo) {
        showMessage(info.msg)
    }

    override fun showError(msg: String?) {
        showMessage(msg)
    }

    //查询用户实名信息返回结果
    override fun showCompanyAccountRealName(item: CompanyAccountRealNameResponse.CompanyAccountRealNameItem) {
        LogUtils.log("", item.toString())
    }
}
