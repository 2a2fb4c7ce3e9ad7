/*
 * Lets the user pick one of three merchant onboarding paths, gated by a merchant status check.
 * initData starts the status request and keeps the entry values from the incoming bundle. When the
 * presenter reports the status, showMerchantStatus enables or disables the three option rows.
 * Tapping a row opens a hint dialog, and its onGoToOpen callback forwards the kept values and
 * navigates to the screen for the chosen tag.
 */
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

    /**
     * posFlag, collectFlag and cashComeSource hold the values received at launch so they can be
     * forwarded when a path is chosen.
     */
    private var posFlag: Boolean = false
    private var collectFlag: Boolean = false
    private var cashComeSource: String? = null
    private var merchantStatus: String? = ""
    /**
     * Filled from the status response; the action bar's right text acts only once this is
     * non-empty.
     */
    private var descUrl: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.merchant_acitvity_merchant_access
    }

    override fun createPresenter() = MerchantAccessPresenter()

    override fun initData() {
        showLoading()
        var presenter = getPresenter() as MerchantAccessPresenter?
        presenter?.loadMerchantStatus()
        // The launching screen must pass a bundle; a missing POS or COLLECT key reads as false.
        posFlag = getReceivedBundle()?.getBoolean("POS") as Boolean
        collectFlag = getReceivedBundle()?.getBoolean("COLLECT") as Boolean
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
    }

    override fun initListeners() {
        findViewById<LinearLayout>(R.id.mEnterpriseMerchant).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mSmall).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mCompany).setOnClickListener(this)

        // Puts the description URL and a title into the outgoing bundle only after a status
        // response has supplied a non-empty descUrl.
        findViewById<ActionBarCommon>(R.id.mABC).rightTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (descUrl != "") {
                    getBundle()?.putString("web_title", "")
                    getBundle()?.putString("web_url", descUrl)
                }
            }
        })
    }

    /**
     * All three rows open the same hint dialog, and the chosen path comes back as a tag through
     * onGoToOpen rather than from which row was tapped.
     */
    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mSmall, R.id.mCompany, R.id.mEnterpriseMerchant -> OpenAMerchantHintDialog.show(this, "", this)
        }
    }

    /**
     * Tag "0" forwards all three launch values, while tags "1" and "2" forward only the cash
     * source; any other tag does nothing.
     */
    override fun onGoToOpen(tag: String) {
        when (tag) {
            "0" -> {
                getBundle()?.putBoolean("POS", posFlag)
                getBundle()?.putBoolean("COLLECT", collectFlag)
                getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openSmallUserInfoAccess(this, getBundle())
            }
            "1" -> {
                getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openCompanyAccess(this, getBundle())
            }
            "2" -> {
                getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openCorporationAccess(this, getBundle())
            }
        }
    }

    //商户资格检测
    override fun showMerchantStatus(info: MerchantStatusResponse.MerchantStatusInfo) {
        merchantStatus = info.status
        descUrl = info.descUrl
        // Status "0" sends the user to identity verification with the source marked HOME_FRAGMENT.
        // Statuses "1" to "4" set the rows: status "1", or a unionStatus of "3", enables all
        // three. Otherwise each higher status disables more rows; for example, status "3" with
        // unionStatus "1" leaves only mEnterpriseMerchant enabled. Any other status changes
        // nothing.
        when (info.status) {
            "0" -> {//未开通身份认证
                getBundle()?.putString("CASH_COME_SOURCE", "HOME_FRAGMENT")
                NavigationManager.openIdVerify(this, getBundle())
                showToast(info.msg)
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

    /**
     * A failed status check only shows the message and leaves the rows as they are.
     */
    override fun showMerchantStatusError(info: MerchantStatusResponse.MerchantStatusInfo) {
        showToast(info.msg)
    }

    override fun showError(msg: String?) {
        showToast(msg)
    }

    //查询用户实名信息返回结果
    override fun showCompanyAccountRealName(item: CompanyAccountRealNameResponse.CompanyAccountRealNameItem) {
        // The real-name result is only logged and changes no screen state.
        LogUtils.log("", item.toString())
    }
}
