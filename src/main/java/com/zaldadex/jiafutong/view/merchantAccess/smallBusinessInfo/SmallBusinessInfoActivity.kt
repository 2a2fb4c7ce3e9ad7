/*
 * Collects a small merchant's business details (name, industry, area, street address and up to
 * three shop photos) as the View side of SmallBusinessInfoContract, and hands them to
 * SmallBusinessInfoPresenter for upload and submission. Each on-screen value starts from the
 * real-name record passed in the launch bundle. That value is replaced by a draft stored in
 * PreferenceUtil under "ChangeSmallInfo" whenever the draft field is neither null nor empty.
 * Photos travel from the TakePhoto library through takeSuccess to the presenter's upload, and the
 * returned server path is written back into the draft. The draft is saved on back, on previous and
 * after each upload, and reset to empty fields after a successful submission.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallBusinessInfo

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo.SmallAccessUserInfoItem
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.model.event.IndustryEvent
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.view.merchantAccess.MerchantAccessActivity
import com.zaldadex.jiafutong.view.merchantAccess.smallBankCard.SmallAccesssBankCardActivity
import com.zaldadex.jiafutong.view.merchantAccess.smallUserInfo.SmallUserInfoAccessActivity

import java.io.File

import kotlinx.android.synthetic.main.activity_small_business_info.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

/**
 * ChoiceDialog.show receives this activity as its listener, so the camera-or-gallery choice comes
 * back into takePhotoFromCamera or pickFromGallery here.
 */
class SmallBusinessInfoActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener, SmallBusinessInfoContract.View {

    /**
     * Set on each photo tap before the dialog opens, and read in showUploadSuccess to choose which
     * photo field and preview receive the upload result.
     */
    private var picType: String? = null

    private var takePhoto: TakePhoto? = null
    /**
     * Local original path of the last captured or picked image; the presenter reads it through
     * getImagePath to upload, and showUploadSuccess previews it from disk.
     */
    private var imagePath: String? = null
    /**
     * A TakePhoto call held back while a permission request is pending, so
     * onRequestPermissionsResult can resume it.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * From the "POS" bundle flag; when true, the photo section is hidden and validateInput skips
     * all three photo checks.
     */
    private var isPos = false
    private var isCollect = false
    /**
     * Caller tag from "CASH_COME_SOURCE"; it is forwarded to the result page and mapped to an
     * event code in sendCashAccountEvent.
     */
    private var cashComeSource: String? = null
    /**
     * Region codes start empty, so validateInput rejects a missing province until realNameInfo,
     * the draft or an AddrAreaEvent fills them.
     */
    private var provinceCode: String? = ""
    private var cityCode: String? = ""
    private var areaCode: String? = ""
    private var customCode: String? = ""
    /**
     * Returned by getBusiMccCode; it is set from realNameInfo, then from the draft, or later from
     * an IndustryEvent's icode.
     */
    private var industryCode: String? = ""
    private var mccType: String? = ""
    /**
     * File name the presenter gets through getImageName for the current upload; onMultiClick sets
     * it per photo slot.
     */
    private var picKey: String? = ""

    /**商户门头*/
    private var doorPhotoPath = ""
    /**商户地点图片*/
    private var placePhotoPath = ""
    /**出示收银台照片*/
    private var cashRegisterPath = ""

    /**
     * Read from the "REAL_NAME_INFO" bundle entry. It supplies the default screen values, the
     * account number, real name and cert number sent to the presenter, and the cert and bank image
     * fields copied into the draft.
     */
    var realNameInfo: CompanyAccountRealNameResponse.CompanyAccountRealNameItem? = null

    /**
     * In-memory copy of the persisted draft; saveBusinessInfo rebuilds it, and confirm reloads it
     * from preferences before submitting.
     */
    var accessUserInfo: SmallAccessUserInfoItem? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_small_business_info
    }

    fun hasBackButton(): Boolean {
        return true
    }

    /**
     * After a successful submission, closes the three earlier onboarding screens so they are not
     * left on the back stack. It passes title type "0" and the caller tag to the result page, and
     * wipes the draft so the next visit starts again from realNameInfo.
     */
    override fun showTradeDetailSuccess(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo) {
        AppManager.finishActivity(MerchantAccessActivity::class.java)
        AppManager.finishActivity(SmallUserInfoAccessActivity::class.java)
        AppManager.finishActivity(SmallAccesssBankCardActivity::class.java)
        getBundle()?.putString("MERCHANT_IN_NEW_TITLE_TYPE", "0")
        getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
        NavigationManager.openMerchantInNetResult(this, getBundle())
        clearBusinessInfo()
        finish()
    }

    /**
     * 按来源发送刷新事件并关闭页面
     */
    private fun sendCashAccountEvent() {
        // A source not listed, including null, gets code 1000009; for example "CASH" posts code
        // 1000011 with refresh set. Afterwards the draft is cleared and the screen closed.
        val event = CashAccountEvent()
        when (cashComeSource) {
            "AGGREGATE_FRAGMENT" -> event.code = 1000025
            "CASH" -> event.code = 1000011
            "MINE_FRAGMENT" -> event.code = 1000023
            "HOME_FRAGMENT" -> event.code = 1000022
            else -> event.code = 1000009
        }
        event.refresh = true
        postEvent(event)
        clearBusinessInfo()
        finish()
    }

    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }

    override fun showTradeDetailFailure(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo) {
        showToast(info.msg)
    }

    /**
     * Stores the server filePath (empty when null) in the photo field chosen by picType and
     * previews the local imagePath. It then saves the draft so the new path survives leaving the
     * screen.
     */
    override fun showUploadSuccess(info: UploadPicResponse.UploadPicInfo) {
        when (picType) {
            "" -> {// 出示收银台照片
                cashRegisterPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mCashRegister)
            }
            "" -> {// 商户门头
                doorPhotoPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvDoor)
            }
            "" -> {// 经营场所照片
                placePhotoPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvPlace)
            }
        }
        saveBusinessInfo()
    }

    override fun showUploadFailure(info: UploadPicResponse.UploadPicInfo) {
        showToast(info.msg)
    }

    override fun getImageName(): String? {
        return picKey
    }

    override fun getBusinessPlacePhoto(): String? {
        return placePhotoPath
    }

    override fun getBusinessDoorPhoto(): String? {
        return doorPhotoPath
    }

    override fun getBusinessCashierPhoto(): String? {
        return cashRegisterPath
    }

    override fun getImagePath(): String? {
        return imagePath
    }

    /**
     * These getters read the live text fields, so they reflect what is on screen at the moment
     * they are called.
     */
    override fun getCustName(): String? {
        return "${mName.text}"
    }

    override fun getBusiMccCode(): String? {
        return industryCode
    }

    override fun getProvince(): String? {
        return provinceCode
    }

    override fun getCity(): String? {
        return cityCode
    }

    override fun getArea(): String? {
        return areaCode
    }

    override fun getOfficeAddr(): String? {
        return "${mAddress.text}"
    }

    /**
     * These three come only from realNameInfo and are null when it is null.
     */
    override fun getAccountNo(): String? {
        return realNameInfo?.accountNo
    }

    override fun getRealName(): String? {
        return realNameInfo?.realName
    }

    override fun getCertNo(): String? {
        return realNameInfo?.certNo
    }

    /**
     * The TakePhoto instance is created once and wrapped by TakePhotoInvocationHandler, so its
     * calls pass through invoke for a permission check. Compression (size limit 102400, at most
     * 800 pixels) is applied again on every call.
     */
    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        takePhoto!!.onEnableCompress(CompressConfig.Builder().setMaxSize(102400).setMaxPixel(800).create(), false)
        return takePhoto
    }

    private fun createTempImageUri(): Uri {
        // Each capture gets a new file named by the current time in milliseconds under a temp
        // folder on external storage. The folder is created on first use, and Uri.fromFile yields
        // a file-scheme URI.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile!!.exists()) {
            file.parentFile!!.mkdirs()
        }
        return Uri.fromFile(file)
    }

    override fun pickFromGallery() {
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createTempImageUri())
    }

    /**
     * A missing result leaves imagePath empty. The upload starts at once, and the presenter reads
     * getImagePath and getImageName for it.
     */
    override fun takeSuccess(result: TResult?) {
        imagePath = result?.image?.originalPath ?: ""
        (getPresenter() as SmallBusinessInfoPresenter?)?.uploadImage()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    /**
     * Cancelling leaves the current photos and fields unchanged.
     */
    override fun takeCancel() {

    }

    /**
     * Permission gate for the wrapped TakePhoto calls: WAIT means a request is outstanding, so the
     * call is kept in invokeParam; the returned type tells the handler whether to proceed now.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Turns the system result into a permission type and lets PermissionManager run or drop
        // the saved invokeParam.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * 保存业务信息
     */
    private fun saveBusinessInfo() {
        // Each cert and bank image field starts from realNameInfo and is replaced only by a draft
        // value that is non-null and non-empty. For example, a null draft certFace passes the !=
        // "" test but fails != null, so realNameInfo's certFace is kept. The same happens when
        // accessUserInfo itself is null.
        var certStime: String? = realNameInfo?.certStime
        var certEtime: String? = realNameInfo?.certEtime
        var certFace: String? = realNameInfo?.certFace
        var certBack: String? = realNameInfo?.certBack
        var certBody: String? = realNameInfo?.certBody
        var bankImg: String? = realNameInfo?.bankImg
        var bankImgBack: String? = realNameInfo?.bankImgBack
        if (accessUserInfo?.certStime != "") {
            if (accessUserInfo?.certStime != null) {
            certStime = accessUserInfo?.certStime
            }
        }
        if (accessUserInfo?.certEtime != "") {
            if (accessUserInfo?.certEtime != null) {
            certEtime = accessUserInfo?.certEtime
            }
        }
        if (accessUserInfo?.certFace != "") {
            if (accessUserInfo?.certFace != null) {
            certFace = accessUserInfo?.certFace
            }
        }
        if (accessUserInfo?.certBack != "") {
            if (accessUserInfo?.certBack != null) {
            certBack = accessUserInfo?.certBack
            }
        }
        if (accessUserInfo?.certBody != "") {
            if (accessUserInfo?.certBody != null) {
            certBody = accessUserInfo?.certBody
            }
        }
        if (accessUserInfo?.bankImg != "") {
            if (accessUserInfo?.bankImg != null) {
            bankImg = accessUserInfo?.bankImg
            }
        }
        if (accessUserInfo?.bankImgBack != "") {
            if (accessUserInfo?.bankImgBack != null) {
                bankImgBack = accessUserInfo?.bankImgBack
            }
        }
        // The business fields come from the current screen and fields, not from the old draft, so
        // the draft always stores what is shown.
        val busiName = getCustName()
        val busiMccCode = getBusiMccCode()
        val province = getProvince()
        val city = getCity()
        val area = getArea()
        val officeAddr = getOfficeAddr()
        val busiPlacePho = getBusinessPlacePhoto()
        val busiDoorPho = getBusinessDoorPhoto()
        val busiCashierPho = getBusinessCashierPhoto()
        val busiMccName = "${mBusinessScope.text}"
        val businessAddress = "${mBusinessAddress.text}"
        // Arguments are positional, so their order must follow the SmallAccessUserInfoItem
        // constructor. The result is stored under "ChangeSmallInfo", the same key initData and
        // confirm read.
        accessUserInfo = SmallAccessUserInfoItem(certStime, certEtime, certFace, certBack, certBody,
                bankImg, bankImgBack,
                busiName, busiMccCode, province, city, area, officeAddr,
                busiPlacePho, busiDoorPho, busiCashierPho, busiMccName, businessAddress)
        PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo", accessUserInfo)
    }

    private fun clearBusinessInfo() {
        // The draft is overwritten with empty fields rather than removed. Empty counts as missing
        // in fillBusinessInfo and saveBusinessInfo, so the next visit falls back to realNameInfo.
        val emptyInfo = SmallAccessUserInfoItem("", "", "",
                "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "")
        PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo", emptyInfo)
    }

    override fun initData() {
        super.initData()
        setTitleText("")
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
        // The draft and the real-name record are loaded before fillBusinessInfo runs, because it
        // reads both.
        accessUserInfo = PreferenceUtil.getInstance(this).getObject("ChangeSmallInfo") as SmallAccessUserInfoItem?
        realNameInfo = getReceivedBundle()?.getSerializable("REAL_NAME_INFO") as CompanyAccountRealNameResponse.CompanyAccountRealNameItem
        isPos = getReceivedBundle()?.getBoolean("POS") as Boolean
        isCollect = getReceivedBundle()?.getBoolean("COLLECT") as Boolean
        mUploadBusInfoImgLL.visibility = View.VISIBLE
        if (isPos) {
            mUploadBusInfoImgLL.visibility = View.GONE
        } else {
            mUploadBusInfoImgLL.visibility = View.VISIBLE
        }
        fillBusinessInfo()
    }

    private fun fillBusinessInfo() {
        mName.setText(realNameInfo?.busiName)
        if (accessUserInfo?.busiName != "") {
            if (accessUserInfo?.busiName != null) {
                mName.setText("${accessUserInfo?.busiName}")
            }
        }
        mBusinessScope.text = realNameInfo?.busiMccName
        industryCode = realNameInfo?.busiMccCode
        if (accessUserInfo?.busiMccName != "") {
            if (accessUserInfo?.busiMccName != null) {
                mBusinessScope.text = "${accessUserInfo?.busiMccName}"
                industryCode = accessUserInfo?.busiMccCode
            }
        }
        // Address text joins the three names with spaces, and the codes are only taken from
        // realNameInfo when provinceName is present.
        if (realNameInfo?.provinceName != null) {
            mBusinessAddress.text = "${realNameInfo?.provinceName} ${realNameInfo?.cityName} ${realNameInfo?.areaName}"
            provinceCode = realNameInfo?.province
            cityCode = realNameInfo?.city
            areaCode = realNameInfo?.area
        }
        // When the draft has address text, the three codes are taken from the draft as well, so
        // the text and the codes come from the same source.
        if (accessUserInfo?.businessAddress != "") {
            if (accessUserInfo?.businessAddress != null) {
                mBusinessAddress.text = "${accessUserInfo?.businessAddress}"
                provinceCode = accessUserInfo?.province
                cityCode = accessUserInfo?.city
                areaCode = accessUserInfo?.area
            }
        }
        mAddress.setText(realNameInfo?.officeAddr)
        if (accessUserInfo?.officeAddr != "") {
            if (accessUserInfo?.officeAddr != null) {
                mAddress.setText("${accessUserInfo?.officeAddr}")
            }
        }
        // Stored photo paths are shown with loadImage, while fresh uploads are previewed from the
        // local file with loadLocalImage.
        var urlStr: String = "${realNameInfo?.busiPlacePho}"
        FrescoUtils.loadImage(urlStr, mSdvPlace)
        // The path stays empty when there is no photo, so validateInput asks for an upload outside
        // POS mode.
        placePhotoPath = realNameInfo?.busiPlacePho ?: ""
        if (accessUserInfo?.busiPlacePho != "") {
            if (accessUserInfo?.busiPlacePho != null) {
                urlStr = "${accessUserInfo?.busiPlacePho}"
                FrescoUtils.loadImage(urlStr, mSdvPlace)
                placePhotoPath = "${accessUserInfo?.busiPlacePho}"
            }
        }
        urlStr = "${realNameInfo?.busiDoorPho}"
        FrescoUtils.loadImage(urlStr, mSdvDoor)
        doorPhotoPath = realNameInfo?.busiDoorPho ?: ""
        if (accessUserInfo?.busiDoorPho != "") {
            if (accessUserInfo?.busiDoorPho != null) {
                urlStr = "${accessUserInfo?.busiDoorPho}"
                FrescoUtils.loadImage(urlStr, mSdvDoor)
                doorPhotoPath = "${accessUserInfo?.busiDoorPho}"
            }
        }
        urlStr = "${realNameInfo?.busiCashierPho}"
        FrescoUtils.loadImage(urlStr, mCashRegister)
        cashRegisterPath = realNameInfo?.busiCashierPho ?: ""
        if (accessUserInfo?.busiCashierPho != "") {
            if (accessUserInfo?.busiCashierPho != null) {
                urlStr = "${accessUserInfo?.busiCashierPho}"
                FrescoUtils.loadImage(urlStr, mCashRegister)
                cashRegisterPath = "${accessUserInfo?.busiCashierPho}"
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // The toolbar back icon saves the draft before closing, like Previous, so edits remain
        // when the user returns.
        mABC.leftIconView.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                saveBusinessInfo()
                finish()
            }
        })
        // All remaining clicks are routed to onMultiClick.
        mBusinessScope.setOnClickListener(this)
        mBusinessAddress.setOnClickListener(this)
        mBusinessPremisesLayout.setOnClickListener(this)
        mUploadDoorPic.setOnClickListener(this)
        mCashRegisterRL.setOnClickListener(this)
        mPrevious.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
    }

    /**
     * Photo taps set picType and picKey, then open the camera-or-gallery dialog. The flow
     * continues in takePhotoFromCamera or pickFromGallery, then takeSuccess, then the presenter
     * upload.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v.id) {
            R.id.mBusinessScope -> NavigationManager.openIndustry(this, getBundle())
            R.id.mBusinessAddress -> {
                // The area picker gets code "-1", and its choice comes back as an AddrAreaEvent
                // handled in onEvent.
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mBusinessPremisesLayout -> {// 经营场所照片
                picType = ""
                picKey = "businessPremisesPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadDoorPic -> {// 商户门头
                picType = ""
                picKey = "doorHeadPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mCashRegisterRL -> {// 出示收银台照片
                picType = ""
                picKey = "busiCashierPho"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mPrevious -> {
                saveBusinessInfo()
                finish()
            }
            R.id.mConfirm -> { //提交修改信息
                // Confirm reloads the stored draft and validates the current screen through the
                // getters. If validation passes, it sends the draft as last written to
                // preferences.
                accessUserInfo = PreferenceUtil.getInstance(this).getObject("ChangeSmallInfo") as SmallAccessUserInfoItem?
                if (validateInput()) return
                (getPresenter() as SmallBusinessInfoPresenter?)?.submitInfo(accessUserInfo)
            }
        }
    }

    /**
     * Returns true when a check fails, after showing a toast, so the caller stops. Checks run in
     * order and only the first failure is reported.
     */
    private fun validateInput(): Boolean {
        if (getCustName().isNullOrBlank()) {
            showToast("请上填写商户名称")
            return true
        }
        if (getBusiMccCode().isNullOrBlank()) {
            showToast("")
            return true
        }
        if (getProvince().isNullOrBlank()) {
            showToast("请选择营业地址")
            return true
        }
        if (getOfficeAddr().isNullOrBlank()) {
            showToast("请填写详细地址")
            return true
        }
        // Photos are required only outside POS mode, matching the section hidden in initData.
        if (isPos.not()) {
            if (getBusinessPlacePhoto().isNullOrBlank()) {
                showToast("请上传营业场所照片")
                return true
            }
            if (getBusinessDoorPhoto().isNullOrBlank()) {
                showToast("请上传门头照照片")
                return true
            }
            if (getBusinessCashierPhoto().isNullOrBlank()) {
                showToast("请上传收银台照片")
                return true
            }
        }

        return false
    }

    override fun onEvent(event: BaseEvent) {
        // Code 1000013 carries the industry picker's choice and 1000002 the area picker's; each
        // event is cast to its own class. Area names here are joined without the spaces
        // fillBusinessInfo uses.
        if (event.code == 1000013) {
            event as IndustryEvent
            mccType = event.mccType
            customCode = event.customCode
            industryCode = event.icode
            mBusinessScope.text = event.name
        }
        if (event.code == 1000002) {
            event as AddrAreaEvent
            provinceCode = event.provinceCode
            cityCode = event.cityCode
            areaCode = event.countryCode
            mBusinessAddress.text = "${event.provinceName}${event.cityName}${event.countryName}"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are passed to TakePhoto; cancelled camera or gallery results are
        // not forwarded.
        if (resultCode == RESULT_OK) {
            getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
        }
  }

    /**
     * Used by createPresenter; every call returns a new presenter.
     */
    fun newPresenter(): SmallBusinessInfoPresenter? {
        return SmallBusinessInfoPresenter()
    }
}
