/*
 * Drives the account screen. initView wires every clickable view to onClick and starts the first
 * office-account request, and pull-to-refresh or refreshData repeat it. MinePresenter answers
 * through the MineContract.View callbacks, which fill in the name, masked phone, real-name badge
 * and points, and keep the info in officeAccountInfo for the amount toggle and the withdrawal
 * page. Amounts are masked again after each successful load, and the show/hide state is kept in
 * SPUtils under Mine_SHOW_HIDE_AMOUNT. The customer-service dialog calls back into onCall to open
 * the dialer.
 */
package com.zaldadex.jiafutong.view.mine.fragment.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.CustomerServiceDialog
import com.zaldadex.jiafutong.model.data.mine.AccountIsHaveResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.BigDecimalUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.utils.SPUtils
import com.gyf.barlibrary.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.mine_fragment_mine.*

class MineFragment : BaseFragment(), MineContract.View,
    CustomerServiceDialog.CustomerServiceListener {

    // This stays null until the first successful office-account response. Until then the toggle
    // shows 0.00 and the withdrawal tap only shows a toast.
    private var officeAccountInfo: OfficeAccountResponse.OfficeAccountInfo? = null

    override fun createPresenter(): BasePresenter<*>? = newPresenter()

    //商家信息 code = 0000
    override fun showUserInfo(info: UserResponse.UserInfo) {
        SPUtils.saveUserInfo(info)
        SPUtils.put("OEM_UID", info.oemUid)
        SPUtils.put("LOGIN_TYPE", "0")
        // The user info and login flags are saved above, before every open activity is finished
        // and the main screen opens.
        AppManager.finishAllActivity()
        NavigationManager.openMain(activity, getBundle())
        PreferenceUtil.getInstance(activity).putObject("ChangeSmallInfo", null)
    }

    //商家信息 code != 0000
    override fun showUserInfoError(msg: String?) {
        showToast(msg)
    }

    //是否拥有办公账户
    private var isHave: String = "1"
    // Only "0" shows the mSwitch entry; any other value, including the default "1", hides it.
    override fun showAccountIsHave(info: AccountIsHaveResponse.AccountIsHaveInfo) {
        isHave = info.isHave
        if (isHave == "0") {
            mSwitch.visibility = View.VISIBLE
        } else {
            mSwitch.visibility = View.GONE
        }
    }

    //是否拥有办公账户 code != 0000
    override fun showAccountIsHaveError(msg: String?) {
        showToast(msg)
    }

    @SuppressLint("CheckResult")
    override fun onCall(mobile: String) {
        // activity!! throws if the fragment is detached when the dialog calls back.
        RxPermissions(activity!!)
            .request(Manifest.permission.CALL_PHONE)
            .subscribe {
                // If permission is denied, nothing happens. ACTION_DIAL only opens the dialer with
                // the number filled in and does not place the call.
                if (it) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
                    startActivity(intent)
                }
            }
    }

    override fun hideLoading() {
        super.hideLoading()
        // Stopping the pull-to-refresh spinner here as well means it stops whenever loading ends.
        mSRL.isRefreshing = false
    }

    // This runs on every successful load, so the amounts are masked and the stored flag is reset
    // to false whatever the user chose before. Points are always shown unmasked.
    private fun hideAmount(info: OfficeAccountResponse.OfficeAccountInfo) {
        officeAccountInfo = info
        mUseAmount.text = "******"
        mTotalAmount.text = "******"
        mIV.setImageResource(R.drawable.mine_icon_gbmm)
        SPUtils.put("Mine_SHOW_HIDE_AMOUNT", false)
        mIntegralTV.text = info.points
    }

    private var authStatus: String? = "0"
    private var servicePhone: String = ""
    //拥有办公账户 code = 0000
    private fun bindAccountInfo(info: OfficeAccountResponse.OfficeAccountInfo) {
        //1已实名 其他未实名
        authStatus = info.authStatus ?: "0"
        // The number stays blank until a successful load, so a customer-service tap before then
        // shows a toast instead of the dialog.
        servicePhone = info.servicePhone ?: ""
        // Falls back to officeName when realName is null or blank.
        mName.text = if (info.realName.isNullOrBlank()) info.officeName else info.realName
        // Masks the mobile number stored in SPUtils, not one from the response: 13812345678
        // becomes 138****5678. A null user info or mobile leaves the text null.
        mPhone.text =
            SPUtils.getUserInfo()?.mobile?.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")

        // Only "1" counts as verified; a null authStatus was already mapped to "0" above.
        if ("1" == authStatus) {
            mRealNameIV.setImageResource(R.drawable.mine_icon_real_name)
        } else {
            mRealNameIV.setImageResource(R.drawable.mine_icon_not_real_name)
        }
    }

    //拥有办公账户 code = 0000
    override fun showOfficeAccount(info: OfficeAccountResponse.OfficeAccountInfo) {
        bindAccountInfo(info)
        hideAmount(info)
        mSRL.isRefreshing = false
    }

    //拥有办公账户 code != 0000
    override fun showOfficeAccountError(info: OfficeAccountResponse.OfficeAccountInfo) {
        showToast(info.msg)
        mSRL.isRefreshing = false
    }

    private fun toggleAmountVisibility(view: ImageView) {
        // true means the amounts are on screen now, so they get masked again. Otherwise the
        // amounts from officeAccountInfo are formatted and shown.
        val showHideAmount = SPUtils.getBoolean("Mine_SHOW_HIDE_AMOUNT") ?: false
        if (showHideAmount) {
            view.setImageResource(R.drawable.mine_icon_gbmm)
            mUseAmount.text = "******"
            mTotalAmount.text = "******"
        } else {
            view.setImageResource(R.drawable.mine_icon_xsmm)
            mUseAmount.text = BigDecimalUtils.formatAmount(officeAccountInfo?.useAmount ?: "0.00")
            mTotalAmount.text = BigDecimalUtils.formatAmount(officeAccountInfo?.totalAmount ?: "0.00")
        }
        // Stores the flipped state so that the next tap reverses it.
        SPUtils.put("Mine_SHOW_HIDE_AMOUNT", !showHideAmount)
    }

    //点击提现
    private fun openAmountPage() {
        val info = officeAccountInfo
        // Guards taps made before the first successful load.
        if (info == null) {
            showToast("数据响应异常,请稍后尝试!")
            return
        }
        val mBundle = getBundle()
        mBundle?.putSerializable("Mine_USER_AMOUNT", info)
        NavigationManager.openDraw(activity, getBundle())
    }

    override fun onClick(view: View?) {
        // view!! throws on a null view; ids not listed here do nothing.
        when(view!!.id){
            R.id.mPersonInfo -> NavigationManager.openUserInfo(activity, getBundle())
            R.id.mAddress -> NavigationManager.openAddressList(activity, getBundle())//收货地址
            // The result comes back through the presenter's handleResponse, which picks the view
            // callback by response type.
            R.id.mSwitch -> (getPresenter() as MinePresenter?)?.loadAccountStatus()
            R.id.mCashAccount -> NavigationManager.openDrawAccount(activity, getBundle())
            R.id.mIV -> toggleAmountVisibility(view as ImageView)
            // Opens the same page as mIncomeDetail.
            R.id.mRevenueRecords -> NavigationManager.openRecordDetail(activity, getBundle())
            R.id.mCashingRecords -> NavigationManager.openCashRecords(activity, getBundle())
            R.id.mIntegralDetail -> NavigationManager.openIntegral(activity, getBundle())
            R.id.mCashOut, R.id.mCashOutIV -> openAmountPage()
            R.id.mSetting -> NavigationManager.openSetting(activity, getBundle())
            R.id.mCustomerService -> {
                if(servicePhone.isBlank()){
                    showToast("请稍后尝试！")
                    // This returns from onClick itself, so the dialog is skipped.
                    return
                }
                CustomerServiceDialog.show(context!!, servicePhone, this)
            }
            R.id.mIncomeDetail -> NavigationManager.openRecordDetail(activity, getBundle())
            R.id.mMineEntry -> NavigationManager.openMoreMenu(activity, getBundle())
        }
    }

    // Requests through loadOfficeAccount, which is a different repository call from the
    // refreshOfficeAccount used by initView and pull-to-refresh.
    override fun loadData() {
        super.loadData()
        (getPresenter() as MinePresenter?)?.loadOfficeAccount()
    }

    override fun initView() {
        super.initView()
        mSRL.setColorSchemeResources(R.color.colorTitleBg1)
        // The spinner is not scaled and comes to rest 300 pixels down.
        mSRL.setProgressViewEndTarget(false, 300)
        // Pull-to-refresh passes false, while the first request from initView passes true.
        mSRL.setOnRefreshListener { (getPresenter() as MinePresenter?)?.refreshOfficeAccount(false) }
        mIV.setOnClickListener(this)
        mCashOut.setOnClickListener(this)
        mCashOutIV.setOnClickListener(this)
        mPersonInfo.setOnClickListener(this)
        mAddress.setOnClickListener(this)
        mCashAccount.setOnClickListener(this)
        mRevenueRecords.setOnClickListener(this)
        mCashingRecords.setOnClickListener(this)
        mIntegralDetail.setOnClickListener(this)
        mSetting.setOnClickListener(this)
        mCustomerService.setOnClickListener(this)
        mIncomeDetail.setOnClickListener(this)
        mSwitch.setOnClickListener(this)
        mMineEntry.setOnClickListener(this)
        // The spinner is shown before the first request. showOfficeAccount, showOfficeAccountError
        // or hideLoading clears it.
        mSRL.isRefreshing = true
        (getPresenter() as MinePresenter?)?.refreshOfficeAccount(true)
    }

    fun newPresenter(): MinePresenter? {
        return MinePresenter()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).init()
    }

    // Lets a host request the office account again. It passes false, as pull-to-refresh does, and
    // does nothing if getPresenter returns null.
    fun refreshData() {
        (getPresenter() as MinePresenter?)?.refreshOfficeAccount(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

}
