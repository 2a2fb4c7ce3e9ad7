/*
 * Shows the user's profile and real-name verification state, and opens the screens for
 * verification, card change, qualification upload and name change. loadData asks the presenter for
 * the merchant status. showMerchantStatus stores that status in realNameStatus, sets the
 * verification rows and, for statuses "1" to "4", requests the real-name account info, which
 * showRealNameInfo caches in realNameInfo. onStart fetches the office info each time, and
 * fillOfficeInfo fills the profile rows from it. onMultiClick reads both cached fields to decide
 * which extras go into the bundle passed to NavigationManager.
 */
package com.zaldadex.jiafutong.view.mine.activity.userInfo

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberInfoResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.StringUtils
import com.loopeer.cardstack.CardStackView
import kotlinx.android.synthetic.main.mine_activity_user_info.*

/**
 * 个人资料
 */
class UserInfoActivity : BackBaseActivity(), UserInfoContract.View, CardStackView.ItemExpendListener {

    //实名状态
    private var realNameStatus: String? = ""
    // Filled only by showRealNameInfo, so it stays null for status "0" or until the account
    // response arrives, and is then passed on as null in the click extras.
    private var realNameInfo: CompanyAccountRealNameResponse.CompanyAccountRealNameItem? = null

    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }

    private var channelList: List<OfficeInfoResponse.ChannelInfo>? = null

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_info
    }

    override fun showMerchantStatus(statusInfo: MerchantStatusResponse.MerchantStatusInfo) {
        realNameStatus = statusInfo.status
        // Matching is on exact strings: any other status changes no view, though realNameStatus
        // has already been overwritten.
        when (statusInfo.status) {
        //未实名
            "0" -> {
                mHasARealNameLL.visibility = View.GONE
                mVerifiedPhotoRL.visibility = View.GONE
                mVerifiedName.text = "待实名"
                mVerNaRightIV.visibility = View.VISIBLE
                mVerifiedName.setTextColor(resources.getColor(R.color.uploadQualification2))
                mSettlementCardSet.visibility = View.VISIBLE
            }
        // 已实名待上传
            "1" -> {
                (getPresenter() as UserInfoPresenter?)?.loadRealNameInfo()
                mHasARealNameLL.visibility = View.VISIBLE
                mVerifiedName.text = "已实名"
                mVerNaRightIV.visibility = View.GONE
                mVerifiedPhoto.text = "待上传"
                mVerPhoRightIV.visibility = View.VISIBLE
                mVerifiedPhoto.setTextColor(resources.getColor(R.color.uploadQualification2))
                mSettlementCardSet.visibility = View.VISIBLE
            }
        // 已实名已上传
            "2", "3" -> {
                (getPresenter() as UserInfoPresenter?)?.loadRealNameInfo()
                mHasARealNameLL.visibility = View.VISIBLE
                mVerifiedName.text = "已实名"
                mVerNaRightIV.visibility = View.GONE
                mVerifiedPhoto.text = "已上传"
                mVerPhoRightIV.visibility = View.GONE
                mVerifiedPhoto.setTextColor(resources.getColor(R.color.uploadQualification1))
                mSettlementCardSet.visibility = View.VISIBLE
            }
        // 已实名已上传，不可更换结算卡
            "4" -> {
                (getPresenter() as UserInfoPresenter?)?.loadRealNameInfo()
                mHasARealNameLL.visibility = View.VISIBLE
                mVerifiedName.text = "已实名"
                mVerNaRightIV.visibility = View.GONE
                mVerifiedPhoto.text = "已上传"
                mVerPhoRightIV.visibility = View.GONE
                mVerifiedPhoto.setTextColor(resources.getColor(R.color.uploadQualification1))
                // Only status "4" hides the card-change row, so its click branch can't be reached
                // in that state.
                mSettlementCardSet.visibility = View.GONE
            }
        }
    }

    override fun showMerchantStatusError(statusInfo: MerchantStatusResponse.MerchantStatusInfo) {
        showToast(statusInfo.msg)
    }

    override fun showRealNameInfo(realNameItem: CompanyAccountRealNameResponse.CompanyAccountRealNameItem) {
        realNameInfo = realNameItem
        // Takes the last four characters of the account number, e.g. "6222021234567890" gives
        // "7890", which is then shown in brackets after the bank name.
        val serviceNo =realNameItem.accountNo?.substring(realNameItem.accountNo!!.length - 4,realNameItem.accountNo!!.length)
        // The card label and phone are updated only when a bank name is present; otherwise those
        // views keep what they already show.
        if (!realNameItem.bankName.isNullOrBlank()){
            mSettlementCard.text =realNameItem.bankName+" ("+serviceNo+")"
            // Keeps the first three and last four digits of an 11-digit number, e.g. "13812345678"
            // becomes "138****5678".
            mBankPhoneNum.text = realNameItem.reservedMobile?.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
        }

    }

    override fun showAccountError(msg: String?) {
        showToast(msg)
    }

    override fun initView() {
        super.initView()
        setTitleText("个人信息")
    }

    override fun showOfficeInfo(officeInfo: OfficeInfoResponse.OfficeInfo) {
        fillOfficeInfo(officeInfo)
    }

    override fun showOfficeError(msg: String) {
        showToast(msg)
    }


    /**
     * 填充用户数据
     */
    private fun fillOfficeInfo(info: OfficeInfoResponse.OfficeInfo) {
        channelList = info.channelList
        mNickName.text = info.officeName
        // Name and ID number are formatted only when a real name exists, so for an unverified user
        // those two views keep their current text.
        if (!info.realName.isNullOrBlank()) {
            mName.text = StringUtils.formatName(info.realName)
            mID.text = StringUtils.formatCertNo(info.certNo)
        }
        // Masks the mobile with the same pattern used for the reserved mobile in showRealNameInfo.
        mPhoneName.text = info.mobile?.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
        mInvitationCode.text = info.developCode
        mHigherLevel.text = info.fatherOfficeName
    }

    // Runs every time the screen comes back to the foreground, so the profile is fetched again
    // after returning from a screen opened here, such as the name change.
    override fun onStart() {
        super.onStart()
        (getPresenter() as UserInfoPresenter?)?.loadOfficeInfo()
    }

    // Clicks on these four views end up in onMultiClick; passing this works because the activity,
    // through its base class, is the click listener.
    override fun initListeners() {
        super.initListeners()
        mVerifiedNameRL.setOnClickListener(this)
        mSettlementCardSet.setOnClickListener(this)
        mVerifiedPhotoRL.setOnClickListener(this)
        mNickName.setOnClickListener(this)
    }

    // Merchant status is the only request made here; the real-name account request follows from
    // showMerchantStatus.
    override fun loadData() {
        super.loadData()
        (getPresenter() as UserInfoPresenter?)?.loadMerchantStatus()
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v.id) {
            R.id.mVerifiedNameRL -> {              //实名跳转
                // Only an unverified user ("0") is sent to ID verification; for any other status,
                // or before the status has loaded, the click does nothing.
                if (realNameStatus == "0") {
                    getBundle()?.putString("CASH_COME_SOURCE", "HOME_FRAGMENT")
                    NavigationManager.openIdVerifyMyInfo(this, getBundle())
                }
            }
            R.id.mSettlementCardSet -> { //更换提现储蓄卡
                getBundle()?.putSerializable("USER_REAL_NAME_INFO", realNameInfo)
                getBundle()?.putBoolean("MY_INFO_ID_VERIFY",true)
                getBundle()?.putString("CHANGE_CARD_TYPE","0")
                NavigationManager.openChangeCard(this, getBundle())
            }
            R.id.mVerifiedPhotoRL -> {         //资质上传
                // Statuses "2" and "3" map to type "0" and "1"; for other statuses no type is put,
                // while REALNAME_STATUS always carries the raw status.
                if (realNameStatus == "2") {
                    getBundle()?.putString("UER_REAL_MERTYPE", "0")
                }
                if (realNameStatus == "3") {
                    getBundle()?.putString("UER_REAL_MERTYPE", "1")
                }
                getBundle()?.putString("REALNAME_STATUS", realNameStatus)
                getBundle()?.putSerializable("USER_REAL_NAME_INFO", realNameInfo)
                NavigationManager.openUploadQualification(this, getBundle())
            }
            R.id.mNickName -> {
                NavigationManager.openChangeUsername(this,getBundle())
            }
        }
    }

    // Called by createPresenter and returns a new presenter on each call.
    fun newPresenter(): UserInfoPresenter? {
        return UserInfoPresenter()
    }

    override fun showMemberInfo(memberInfo: MemberInfoResponse.MemberInfo) {

    }

    override fun showMemberError(msg: String?) {
    }


    override fun onItemExpend(expend: Boolean) {
    }
}
