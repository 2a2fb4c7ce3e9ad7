/*
 * Collects a micro-merchant's settlement details and seven photos, then submits them through
 * Small2AccessPresenter. On start, initData takes the MicroMerchantsInfo passed in the bundle, and
 * initView restores the last draft saved with LitePal into the form. Each upload button records
 * which photo is wanted and opens ChoiceDialog. The gallery or camera result comes back through
 * TakePhoto's takeSuccess, which has the presenter upload it; onUploadSuccess then stores the
 * server path and shows a preview. Address and bank-branch choices made in other screens return
 * through onEvent. Confirm validates, copies the form into merchantsInfo and submits it, while
 * Back saves a local draft before finishing.
 */
package com.zaldadex.jiafutong.view.merchantAccess.small2

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import com.zaldadex.jiafutong.model.data.report.micro.MicroMerchantAccount
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.widgets.CommonDialogFragment

import java.io.File

import kotlinx.android.synthetic.main.merchant_activity_small2_access.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import org.litepal.LitePal
import org.litepal.crud.callback.SaveCallback

import per.goweii.actionbarex.common.OnActionBarChildClickListener

/**
 * Acts as the contract view: the presenter pulls every form value and photo path through the
 * getters below, rather than being handed them.
 */
class Small2AccessActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener, Small2AccessContract.View {

    /**
     * Created lazily by getTakePhotoInstance; always reach it through that method so the
     * compression settings are applied.
     */
    private var takePhoto: TakePhoto? = null
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can resume the
     * pending pick or capture.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * Local path of the last picked or captured image. It is read by the presenter via
     * getImagePath and by onUploadSuccess for the preview.
     */
    private var photoPath: String? = null
    /**
     * Label set by onMultiClick that selects the branch in onUploadSuccess; a label that matches
     * no branch there leaves every photo field unchanged.
     */
    private var photoType: String? = null
    /**
     * Assigned in initData; the Confirm branch writes into it before submitting.
     */
    private lateinit var merchantsInfo: MicroMerchantsInfo
    private var merchantAccount: MicroMerchantAccount? = null

    /**
     * Server paths of the uploaded photos, or paths restored from the saved draft; an empty string
     * means nothing is stored for that slot yet.
     */
    private var cardPositivePhoto = ""
    private var cardNegativePhoto = ""
    private var cardHandHoldPhoto = ""
    private var frontOfBankCardPhoto = ""
    private var reverseBankCardPhoto = ""
    private var doorHeadPhoto = ""
    private var businessPremisesPhoto = ""

    /**
     * Filled from picker events in onEvent; cityCode also narrows the bank picker opened from
     * mOpen.
     */
    private var provinceCode = ""
    private var cityCode = ""
    private var countryCode = ""
    private var bankCode = ""
    private var bankName = ""
    private var bankCodeBranch = ""
    private var bankNameBranch = ""
    /**
     * Name of the photo field being uploaded; the presenter reads it through getImageName.
     */
    private var photoField = ""

    override fun getLayoutId(): Int {
        return R.layout.merchant_activity_small2_access
    }

    /**
     * Marks the result screen with title type "0", opens it, and finishes so Back cannot return to
     * this form.
     */
    override fun onIncomeQuerySuccess(info: PerMercIncomeResponse.PerMercIncomeInfo) {
        getBundle()?.putString("MERCHANT_IN_NEW_TITLE_TYPE", "0")
        NavigationManager.openMerchantInNetResult(this, getBundle())
        finish()
    }

    override fun showErrorMessage(message: String?) {
        showToast(message)
    }

    /**
     * Runs after the presenter's upload succeeds. A null server path is stored as "".
     */
    override fun onUploadSuccess(info: UploadPicResponse.UploadPicInfo) {
        when (photoType) {
            "身份证正面" -> {
                cardPositivePhoto = info.filePath ?: ""
                // The preview loads the local file from photoPath, not the uploaded copy, so
                // takeSuccess must have set photoPath first.
                FrescoUtils.loadLocalImage(photoPath!!, mSdvFaceFront)
            }
            "身份证反面" -> {
                cardNegativePhoto = info.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath!!, mSdvFaceBack)
            }
            "手持身份证照" -> {
                cardHandHoldPhoto = info.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath!!, mSdvBank)
            }
            "银行卡正面" -> {
                frontOfBankCardPhoto = info.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath!!, mFrontOfBankCardIm)
            }
            "银行卡反面" -> {
                reverseBankCardPhoto = info.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath!!, mReverseBankCardIm)
            }
            "门头照" -> {
                doorHeadPhoto = info.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath!!, mSdvDoor)
            }
            "营业场所" -> {
                businessPremisesPhoto = info.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath!!, mBusinessPremises)
            }
        }
    }

    override fun onUploadFailure(info: UploadPicResponse.UploadPicInfo) {
        showToast(info.msg)
    }

    /**
     * Each getter reads the widget text at call time, so validation and submission always see the
     * latest edits.
     */
    override fun getName(): String? {
        return mName.text.toString()
    }

    override fun getIdCardNum(): String? {
        return mIdentityNumber.text.toString()
    }

    override fun getBankCardNum(): String? {
        return mCard.text.toString()
    }

    override fun getBankBranch(): String? {
        return mOpen.text.toString()
    }

    override fun getBankAddress(): String? {
        return mAddress.text.toString()
    }

    private fun getBankNameBranch(): String {
        return bankNameBranch
    }

    override fun getPhone(): String? {
        return mPhone.text.toString()
    }

    override fun getCardPositivePhoto(): String? {
        return cardPositivePhoto
    }

    override fun getCardNegativePhoto(): String? {
        return cardNegativePhoto
    }

    /**
     * Returns the current photo label, not a value typed into the form.
     */
    override fun getCardValidity(): String? {
        return photoType
    }

    override fun getCardHandHoldPhoto(): String? {
        return cardHandHoldPhoto
    }

    /**
     * This getter and the next three return the uploaded bank-card front, bank-card back,
     * door-head and business-premises photo paths, in that order.
     */
    override fun getStoreAddress(): String? {
        return frontOfBankCardPhoto
    }

    override fun getBusinessScope(): String? {
        return reverseBankCardPhoto
    }

    override fun getMerchantType(): String? {
        return doorHeadPhoto
    }

    override fun getSettleType(): String? {
        return businessPremisesPhoto
    }

    override fun getImageName(): String? {
        return photoField
    }

    /**
     * Results from this pick and the camera capture arrive in takeSuccess, takeFail or takeCancel.
     */
    override fun pickFromGallery() {
        getTakePhotoInstance()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        // The camera writes into a fresh temporary file created by createTempPhotoUri.
        getTakePhotoInstance()?.onPickFromCapture(createTempPhotoUri())
    }

    override fun getImagePath(): String? {
        return photoPath
    }

    fun isBackEnabled(): Boolean {
        return true
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            // Opens the area picker with code "-1"; the chosen area comes back in onEvent.
            R.id.mAddress -> {
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mOpen -> {
                // The bank picker is filtered by cityCode, so an address must be chosen first; the
                // check reads the address text shown in mAddress.
                if (getBankAddress().isNullOrBlank()) {
                    showToast("请先选择开户地址！")
                    return
                }
                getBundle()?.putString("code", cityCode)
                NavigationManager.openBank(this, getBundle())
            }
            // Every upload button follows the same pattern: it sets the label and the field name,
            // then opens the choice dialog with this activity as listener.
            R.id.mUploadFaceFront -> {
                photoType = ""
                photoField = "cardPositivePhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadFaceBack -> {
                photoType = ""
                photoField = "cardNegativePhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadBank -> {
                photoType = "手持身份证照"
                photoField = "cardHandHoldPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadDoor -> {
                photoType = ""
                photoField = "doorHeadPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadBusiness -> {
                photoType = ""
                photoField = "businessPremisesPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadFront -> {
                photoType = ""
                photoField = "frontOfBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadReverse -> {
                photoType = ""
                photoField = "reverseBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mConfirm -> {
                // validateInput returning true means the input was rejected, so nothing is copied
                // or sent.
                if ((getPresenter() as Small2AccessPresenter?)?.validateInput()!!) return
                // Copies form values and picker codes into the bundle's MicroMerchantsInfo just
                // before it is submitted for modification.
                merchantsInfo.settleName = getName()
                merchantsInfo.accNum = getBankCardNum()
                merchantsInfo.setIdentityNumber(getIdCardNum())
                merchantsInfo.bankCardProvCode = provinceCode//银行卡开户省
                merchantsInfo.bankCardCityCode = cityCode//银行卡开户市
                merchantsInfo.bankName = bankName//银行名称
                merchantsInfo.bankCode = bankCode//银行编号
                merchantsInfo.bankNameBranch = bankNameBranch//银行卡所属支行
                merchantsInfo.bankCodeBranch = bankCodeBranch//银行卡支行编号
                merchantsInfo.phoneShow = getPhone()
                (getPresenter() as Small2AccessPresenter?)?.modifyMerchantInfo(merchantsInfo)
            }
        }
    }

    override fun initData() {
        super.initData()
        // The bundle must carry this serializable extra; casting a missing value with a non-null
        // "as" throws.
        merchantsInfo =
            getReceivedBundle()?.getSerializable("REPORT_PRODUCT_MICRO_MERCHANT") as MicroMerchantsInfo
    }

    override fun initView() {
        super.initView()
        setTitleText("小微商户入网")
        // findLast returns the most recently saved draft, or null when none exists, in which case
        // the fields are filled from null values.
        merchantAccount = LitePal.findLast(MicroMerchantAccount::class.java)
        fillViewsFromAccount()
    }

    override fun initListeners() {
        super.initListeners()
        mAddress.setOnClickListener(this)
        mOpen.setOnClickListener(this)
        mUploadFaceFront.setOnClickListener(this)
        mUploadFaceBack.setOnClickListener(this)
        mUploadBank.setOnClickListener(this)
        mUploadDoor.setOnClickListener(this)
        mUploadBusiness.setOnClickListener(this)
        mUploadFront.setOnClickListener(this)
        mUploadReverse.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        // The action-bar back icon goes through onBackPressed, so it also saves the draft.
        mABC.setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun createPresenter(): Small2AccessPresenter? {
        return Small2AccessPresenter()
    }

    /**
     * A null result or image gives an empty path; the upload starts at once and reads the path
     * back through getImagePath.
     */
    override fun takeSuccess(result: TResult?) {
        photoPath = result?.image?.originalPath ?: ""
        (getPresenter() as Small2AccessPresenter?)?.uploadPhoto()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    /**
     * A cancelled pick leaves photoPath and every stored photo unchanged.
     */
    override fun takeCancel() {

    }

    /**
     * TakePhoto's proxy calls this before it acts; a WAIT answer means permission was requested
     * and the call will be resumed later.
     */
    override fun invoke(param: InvokeParam?): PermissionManager.TPermissionType {//请求具体的权限
        val type = PermissionManager.checkPermission(TContextWrap.of(this), param!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = param
        }
        return type
    }

    /**
     * Forwarding is required for TakePhoto to finish a gallery pick or camera capture and call
     * takeSuccess.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {//传递回调接口结果
        super.onActivityResult(requestCode, resultCode, data)
        getTakePhotoInstance()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(//传递回调权限申请结果
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // Uses the invokeParam saved in invoke to continue or drop the pending operation.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * The proxy is built once, but compression is configured on every call, capped at 100 * 1024 =
     * 102400 bytes and 800 pixels.
     */
    private fun getTakePhotoInstance(): TakePhoto? {//获取TakePhoto实例
        if (takePhoto == null) {
            takePhoto =
                TakePhotoInvocationHandler.of(this)
                    .bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        val config = CompressConfig.Builder()
            .setMaxSize(100 * 1024)//最大100Kb
            .setMaxPixel(800)//最大像素
            .create()
        takePhoto!!.onEnableCompress(config, false)//设置为需要压缩
        return takePhoto
    }

    private fun createTempPhotoUri(): Uri {
        // Named by the current time in milliseconds under a temp folder on external storage; the
        // folder is created when it is missing.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        return Uri.fromFile(file)
    }

    /**
     * Events posted by the area and bank pickers; the code picks the concrete event type before
     * the cast.
     */
    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000002) {
            event as AddrAreaEvent
            provinceCode = event.provinceCode ?: ""
            cityCode = event.cityCode ?: ""
            countryCode = event.countryCode ?: ""
            // The province, city and district names are joined with no separator.
            mAddress.text = event.provinceName + event.cityName + event.countryName
        }
        if (event.code == 1000003) {
            event as BankBranchEvent
            bankCode = event.bankCode ?: ""
            bankName = event.bankName ?: ""
            bankCodeBranch = event.subCode ?: ""
            bankNameBranch = event.subName ?: ""
            // The branch name is shown in mOpen, and getBankBranch reads it back from there.
            mOpen.text = event.subName
        }
    }

    /**
     * super is not called; the activity finishes only from the save callback.
     */
    override fun onBackPressed() {
        saveAccountLocally()
    }

    /**
     * Restores the text fields and photo paths from the draft; codes, bank names and the ID number
     * are not part of the draft, so they stay empty until picked again.
     */
    private fun fillViewsFromAccount() {
        mName.text = merchantAccount?.settleName
        mCard.setText(merchantAccount?.accNum)
        mPhone.setText(merchantAccount?.phoneShow)

        cardPositivePhoto = merchantAccount?.cardPositivePhoto ?: ""
        FrescoUtils.loadImage(cardPositivePhoto, mSdvFaceFront)

        cardNegativePhoto = merchantAccount?.cardNegativePhoto ?: ""
        FrescoUtils.loadImage(cardNegativePhoto, mSdvFaceBack)

        cardHandHoldPhoto = merchantAccount?.cardHandHoldPhoto ?: ""
        FrescoUtils.loadImage(cardHandHoldPhoto, mSdvBank)

        frontOfBankCardPhoto = merchantAccount?.frontOfBankCardPhoto ?: ""
        FrescoUtils.loadImage(frontOfBankCardPhoto, mFrontOfBankCardIm)

        reverseBankCardPhoto = merchantAccount?.reverseBankCardPhoto ?: ""
        FrescoUtils.loadImage(reverseBankCardPhoto, mReverseBankCardIm)

        doorHeadPhoto = merchantAccount?.doorHeadPhoto ?: ""
        FrescoUtils.loadImage(doorHeadPhoto, mSdvDoor)

        businessPremisesPhoto = merchantAccount?.businessPremisesPhoto ?: ""
        FrescoUtils.loadImage(businessPremisesPhoto, mBusinessPremises)
    }

    /**
     * Builds a new MicroMerchantAccount holding only the name, card number, phone and seven photo
     * paths.
     */
    private fun saveAccountLocally() {
        showLoading()//显示正在加载
        val account = MicroMerchantAccount()//本地保存存实际商户信息对象
        account.settleName = getName()
        account.accNum = getBankCardNum()
        account.phoneShow = getPhone()

        account.cardPositivePhoto = cardPositivePhoto
        account.cardNegativePhoto = cardNegativePhoto
        account.cardHandHoldPhoto = cardHandHoldPhoto
        account.frontOfBankCardPhoto = frontOfBankCardPhoto
        account.reverseBankCardPhoto = reverseBankCardPhoto
        account.doorHeadPhoto = doorHeadPhoto
        account.businessPremisesPhoto = businessPremisesPhoto
        // On success it hides the loader and finishes. On failure a dialog either finishes without
        // saving or retries by calling this method again.
        account.saveOrUpdateAsync().listen(object : SaveCallback {

            override fun onFinish(z: Boolean) {
                if (z) {
                    hideLoading()//隐藏正在加载
                    finish()
                } else {
                    hideLoading()
                    CommonDialogFragment.CommonDialogBuilder()
                        .setMessage("数据保存本地失败!")
                        .setTitle("")
                        .setNegativeButton("") { finish() }
                        .setPositiveButton("") {
                            saveAccountLocally()
                        }
                        .setCancelable(true)
                        .build().show(supportFragmentManager, "test")
                }
            }
        })
    }

}
