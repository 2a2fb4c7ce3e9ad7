package com.zaldadex.jiafutong.view.merchantAccess.companyBusinessInfo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo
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
 * 描述：(企业商户入网)提交营业信息
 */
class CompanyBusinessInfoActivity : BackBaseActivity(), CompanyBusinessInfoContract.View, ChoiceDialog.ChooseItemListener {

    /**
     * Draft of this form kept under the "ChangeSmallInfo" preference key. It is loaded in
     * initData, rebuilt by saveSmallInfo after each upload and on back navigation, and reloaded
     * just before submission. Its non-empty fields take precedence over realNameItem when the form
     * is filled.
     */
    var smallAccessUserInfo: SmallAccessUserInfo.SmallAccessUserInfoItem? = null //企业商户入网基本参数model
    /**
     * Real-name data from the launch bundle. It supplies the form's defaults and the account
     * number, real name and cert number returned by the getters below.
     */
    var realNameItem: CompanyAccountRealNameResponse.CompanyAccountRealNameItem? = null

    /**
     * Compared in onUploadPicSuccess to pick the photo slot that receives the uploaded file; set
     * in onMultiClick before the choice dialog opens.
     */
    private var uploadTag: String? = null
    /**
     * Created on first use by getTakePhoto and reused afterwards, including when onActivityResult
     * forwards picker results.
     */
    private var takePhoto: TakePhoto? = null
    /**
     * Local path of the last picked or captured image. The presenter reads it through getImagePath
     * to upload it, and onUploadPicSuccess shows it as the preview.
     */
    private var capturedImagePath: String? = null
    /**
     * Kept only when a permission check returns WAIT, so that onRequestPermissionsResult can
     * resume the photo operation that triggered it.
     */
    private var invokeParam: InvokeParam? = null


    private var isPos: Boolean = false //判断是否从POS机请求
    private var isCollect: Boolean = false //判断是否从收款
    private var cashComeSource: String? = null

    /**
     * Region codes come from real-name data, the draft or an AddrAreaEvent, and are changed
     * together with the address text; validateInput checks only the province code.
     */
    private var provinceCode: String? = "" //省份code
    private var cityCode: String? = "" //城市code
    private var areaCode: String? = "" //区code
    private var customCode: String? = ""
    /**
     * Returned as the MCC code and required by validateInput; replaced when an IndustryEvent
     * arrives.
     */
    private var scopeCode: String? = "" //经营类目code
    private var mccType: String? = ""
    /**
     * Handed to the presenter as the image name through getImageName; onMultiClick sets it per
     * photo slot.
     */
    private var photoType: String? = "" //判断图片上传类型
    /**
     * Photo paths start from the real-name data or the draft, and are replaced by the path the
     * server returns after an upload. These are the values that are validated and saved, not local
     * file paths.
     */
    private var doorPhotoPath: String? = "" //门头照片路径
    private var businessPremisesPhotoPath: String? = "" //营业场所照片路径
    private var cashRegisterPhotoPath: String? = "" //收银台照片路径


    /**
     * Reads the launch bundle and the persisted draft, shows or hides the photo section, then
     * fills the widgets.
     */
    override fun initData() {
        super.initData()
        setTitleText("")

        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")

        // The nullable cast lets a missing draft come back as null without throwing.
        smallAccessUserInfo = PreferenceUtil.getInstance(this).getObject("ChangeSmallInfo") as SmallAccessUserInfo.SmallAccessUserInfoItem?
        realNameItem = getReceivedBundle()?.getSerializable("REAL_NAME_INFO") as CompanyAccountRealNameResponse.CompanyAccountRealNameItem
        // Requires the launch bundle: if it is null, casting the null result to a non-null Boolean
        // throws. A missing key gives false.
        isPos = getReceivedBundle()?.getBoolean("POS") as Boolean
        isCollect = getReceivedBundle()?.getBoolean("COLLECT") as Boolean

        mUploadBusInfoImgLL.visibility = View.VISIBLE
        // The POS flow hides the photo upload section, and validateInput skips the photo checks
        // for the same flag.
        if (isPos) {
            mUploadBusInfoImgLL.visibility = View.GONE
        } else {
            mUploadBusInfoImgLL.visibility = View.VISIBLE
        }
        fillForm()
    }

    /**
     * Each field is set from realNameItem first and then overwritten by the draft when the draft
     * value is non-empty. For example, real-name busiName "A" with draft busiName "B" shows "B";
     * with an empty draft value it shows "A".
     */
    private fun fillForm() {
        mName.setText(realNameItem?.busiName)
        if (!smallAccessUserInfo?.busiName.isNullOrEmpty()) {
            mName.setText(smallAccessUserInfo?.busiName)
        }
        mBusinessScope.setText(realNameItem?.busiMccName)
        scopeCode = realNameItem?.busiMccCode
        if (!smallAccessUserInfo?.busiMccName.isNullOrEmpty()) {
            mBusinessScope.setText(smallAccessUserInfo?.busiMccName.toString())
            scopeCode = smallAccessUserInfo?.busiMccCode.toString()
        }
        // Address text is built as "province city area" with spaces, and only when the province
        // name is non-null. The three codes are copied in the same block so text and codes come
        // from the same source.
        if (realNameItem?.provinceName != null) {
            mBusinessAddress.text = StringBuilder().append(realNameItem?.provinceName).append(" ").append(realNameItem?.cityName).append(" ")
                    .append(realNameItem?.areaName).toString()
            provinceCode = realNameItem?.province
            cityCode = realNameItem?.city
            areaCode = realNameItem?.area
        }
        if (!smallAccessUserInfo?.businessAddress.isNullOrEmpty()) {
            mBusinessAddress.text = smallAccessUserInfo?.businessAddress.toString()
            provinceCode = smallAccessUserInfo?.province.toString()
            cityCode = smallAccessUserInfo?.city.toString()
            areaCode = smallAccessUserInfo?.area.toString()
        }

        mAddress.setText(realNameItem?.officeAddr)
        if (!smallAccessUserInfo?.officeAddr.isNullOrEmpty()) {
            mAddress.setText(smallAccessUserInfo?.officeAddr.toString())
        }
        val picPath = realNameItem?.busiPlacePho.toString()
        FrescoUtils.loadImage(picPath, mSdvPlace)
        businessPremisesPhotoPath = realNameItem?.busiPlacePho
        if (!smallAccessUserInfo?.busiPlacePho.isNullOrEmpty()) {
            FrescoUtils.loadImage(smallAccessUserInfo?.busiPlacePho.toString(), mSdvPlace)
            businessPremisesPhotoPath = smallAccessUserInfo?.busiPlacePho.toString()
        }
        val doorPicPath = realNameItem?.busiDoorPho.toString()
        FrescoUtils.loadImage(doorPicPath, mSdvDoor)
        doorPhotoPath = realNameItem?.busiDoorPho
        if (!smallAccessUserInfo?.busiDoorPho.isNullOrEmpty()) {
            FrescoUtils.loadImage(smallAccessUserInfo?.busiDoorPho.toString(), mSdvDoor)
            doorPhotoPath = smallAccessUserInfo?.busiDoorPho.toString()
        }
        val cashierPicPath = realNameItem?.busiCashierPho.toString()
        FrescoUtils.loadImage(cashierPicPath, mCashRegister)
        cashRegisterPhotoPath = realNameItem?.busiCashierPho
        if (!smallAccessUserInfo?.busiCashierPho.isNullOrEmpty()) {
            FrescoUtils.loadImage(smallAccessUserInfo?.busiCashierPho.toString(), mCashRegister)
            cashRegisterPhotoPath = smallAccessUserInfo?.busiCashierPho.toString()
        }
    }

    /**
     * Wrapping TakePhotoImpl in TakePhotoInvocationHandler routes its operations through invoke()
     * for permission checks. The compression config is reapplied on every call: at most 100 * 1024
     * = 102400 bytes and 800 pixels.
     */
    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto

        }
        val config = CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .create()
        takePhoto!!.onEnableCompress(config, false)
        return takePhoto
    }


    /**
     * Builds a unique file under external storage "/temp/", named after the current millisecond
     * time, and creates the folder if it is missing. The camera writes its capture to the returned
     * file Uri.
     */
    private fun createTempImageUri(): Uri {
        val images = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!images.parentFile.exists()) {
            images.parentFile.mkdirs()
        }
        return Uri.fromFile(images)
    }

    override fun pickFromGallery() {
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createTempImageUri())
    }

    /**
     * Stores the original path, or an empty string if the result has no image. The presenter then
     * uploads it, reading the path back through getImagePath.
     */
    override fun takeSuccess(result: TResult?) {
        capturedImagePath = result?.image?.originalPath ?: ""
        //上传图片
        (getPresenter() as CompanyBusinessInfoPresenter?)?.uploadImage()
    }

    /**
     * Stores the server path in the slot chosen by uploadTag and previews the local file;
     * capturedImagePath is set by takeSuccess before the upload starts. Saving the draft
     * afterwards keeps the uploaded path if the user leaves this screen.
     */
    override fun onUploadPicSuccess(info: UploadPicResponse.UploadPicInfo) {
        when (uploadTag) {
            "" -> {
                businessPremisesPhotoPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvPlace)
            }
            "" -> {
                doorPhotoPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvDoor)
            }
            "" -> {
                cashRegisterPhotoPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mCashRegister)
            }
        }
        saveSmallInfo()
    }


    override fun onUploadPicFailure(info: UploadPicResponse.UploadPicInfo) {
        showToast(info.msg)
    }

    override fun takeCancel() {

    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    /**
     * Called through the invocation handler before a photo operation. On WAIT the permission
     * request is in flight, and the parameter is kept so the operation can run once the user
     * answers.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    /**
     * PermissionManager uses the stored invokeParam to continue or abandon the pending photo
     * operation according to the user's answer.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * These getters are what the presenter reads; the text-based ones read the live widgets, so
     * edits that have not been saved still count.
     */
    override fun getImagePath() = capturedImagePath

    /**
     * Never null, because the widget text is converted with toString; a blank name is caught by
     * validateInput.
     */
    override fun getCustomerName(): String? = mName.text.toString()

    override fun getBusinessMccCode() = scopeCode

    override fun getProvince() = provinceCode

    override fun getCity() = cityCode

    override fun getArea() = areaCode

    override fun getOfficeAddress(): String? = mAddress.text.toString()

    override fun getBusinessPlacePhoto() = businessPremisesPhotoPath

    override fun getBusinessDoorPhoto() = doorPhotoPath

    override fun getBusinessCashierPhoto() = cashRegisterPhotoPath

    override fun getImageName() = photoType

    /**
     * These come only from the real-name data; the draft does not carry them.
     */
    override fun getAccountNo() = realNameItem?.accountNo

    override fun getRealName() = realNameItem?.realName

    override fun getCertNo() = realNameItem?.certNo

    /**
     * Closes the earlier onboarding screens, opens the result page with title type "0" and the
     * original source, then resets the draft so the next onboarding starts from the real-name
     * data.
     */
    override fun onTradeDetailSuccess(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo) {
        AppManager.finishActivity(MerchantAccessActivity::class.java)
        AppManager.finishActivity(SmallUserInfoAccessActivity::class.java)
        AppManager.finishActivity(SmallAccesssBankCardActivity::class.java)
        getBundle()?.putString("MERCHANT_IN_NEW_TITLE_TYPE", "0")
        getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
        NavigationManager.openMerchantInNetResult(this, getBundle())
        clearSmallInfo()
        finish()
    }

    private fun postCashAccountEvent() {
        val event = CashAccountEvent().apply {
            code = when (cashComeSource) {
                "HOME_FRAGMENT" -> {
                    1000022 //从主页发起
                }
                "MINE_FRAGMENT" -> {
                    1000023 //从我发起
                }
                "CASH" -> {
                    1000011 //从收款发起
                }
                "AGGREGATE_FRAGMENT" -> {
                    1000025
                }
                else -> {
                    1000009 //从添加结算卡发起
                }
            }
            this.refresh = true
        }
        postEvent(event)
        clearSmallInfo()
        finish()
    }

    override fun onTradeDetailFailure(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo) {
        showToast(info.msg)
    }

    /**
     * Creates the presenter whose upload and submit calls this view triggers.
     */
    override fun createPresenter(): CompanyBusinessInfoPresenter? {
        return CompanyBusinessInfoPresenter()
    }

    /**
     * The certificate and bank image fields are not edited on this screen. Each is taken from the
     * draft when non-empty, otherwise from realNameItem, the same precedence fillForm uses. The
     * draft is then rebuilt from the current form state and replaces the stored one.
     */
    private fun saveSmallInfo() {
        var certStime = realNameItem?.certStime
        var certEtime = realNameItem?.certEtime
        var certFace = realNameItem?.certFace
        var certBack = realNameItem?.certBack
        var certBody = realNameItem?.certBody
        var bankImg = realNameItem?.bankImg
        var bankImgBack = realNameItem?.bankImgBack
        if (!smallAccessUserInfo?.certStime.isNullOrEmpty()) {
            certStime = smallAccessUserInfo?.certStime
        }
        if (!smallAccessUserInfo?.certEtime.isNullOrEmpty()) {
            certEtime = smallAccessUserInfo?.certEtime
        }
        if (!smallAccessUserInfo?.certFace.isNullOrEmpty()) {
            certFace = smallAccessUserInfo?.certFace
        }
        if (!smallAccessUserInfo?.certBack.isNullOrEmpty()) {
            certBack = smallAccessUserInfo?.certBack
        }
        if (!smallAccessUserInfo?.certBody.isNullOrEmpty()) {
            certBody = smallAccessUserInfo?.certBody
        }
        if (!smallAccessUserInfo?.bankImg.isNullOrEmpty()) {
            bankImg = smallAccessUserInfo?.bankImg
        }
        if (!smallAccessUserInfo?.bankImgBack.isNullOrEmpty()) {
            bankImgBack = smallAccessUserInfo?.bankImgBack
        }

        val customerName = getCustomerName()
        val businessMccCode = getBusinessMccCode()
        val province = getProvince()
        val city = getCity()
        val area = getArea()

        val officeAddress = getOfficeAddress()
        val businessPlacePhoto = getBusinessPlacePhoto()
        val businessDoorPhoto = getBusinessDoorPhoto()
        val businessCashierPhoto = getBusinessCashierPhoto()
        val businessName = mBusinessScope.text.toString()
        val businessAddress = mBusinessAddress.text.toString()


        // Arguments are positional and must follow the constructor order. businessName here is the
        // category text shown in mBusinessScope, and businessAddress is the displayed region text.
        smallAccessUserInfo = SmallAccessUserInfo.SmallAccessUserInfoItem(certStime, certEtime, certFace, certBack, certBody, bankImg, bankImgBack, customerName, businessMccCode, province, city, area, officeAddress, businessPlacePhoto, businessDoorPhoto, businessCashierPhoto, businessName, businessAddress)
        PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo", smallAccessUserInfo)
    }

    /**
     * Writes an item with every field empty instead of removing the key. fillForm treats empty
     * values as absent, so the next load falls back to realNameItem, and the cast in initData
     * still succeeds.
     */
    private fun clearSmallInfo() {
        val smallAccessUserInfo = SmallAccessUserInfo.SmallAccessUserInfoItem("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
        PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo", smallAccessUserInfo)
    }

    override fun initListeners() {
        super.initListeners()
        // The top-bar back icon saves the draft before finishing, the same as mPrevious.
        mABC.leftIconView.setOnClickListener {
            saveSmallInfo()
            finish()
        }
        mBusinessScope.setOnClickListener(this)//营业所属经营类目
        mBusinessAddress.setOnClickListener(this)//选择地址
        mBusinessPremisesLayout.setOnClickListener(this)//营业场所上传
        mUploadDoorPic.setOnClickListener(this)//门头上传
        mCashRegisterRL.setOnClickListener(this)//收银台上传
        mPrevious.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
    }

    /**
     * Each photo slot sets uploadTag and photoType first, because the later upload callbacks rely
     * on them. It then opens ChoiceDialog with this activity as its listener.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v.id) {
            // The chosen industry comes back as event code 1000013, handled in onEvent.
            R.id.mBusinessScope -> NavigationManager.openIndustry(this, getBundle())

            R.id.mBusinessPremisesLayout -> {
                uploadTag = ""
                photoType = "businessPremisesPhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mUploadDoorPic -> {
                uploadTag = ""
                photoType = "doorHeadPhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mCashRegisterRL -> {
                uploadTag = ""
                photoType = "busiCashierPho"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mBusinessAddress -> {
                // The area picker's choice comes back as event code 1000002, handled in onEvent.
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }

            R.id.mPrevious -> {
                saveSmallInfo()
                finish()
            }

            R.id.mConfirm -> {
                // Submits the draft as last written by saveSmallInfo. Text typed since then is not
                // in it; it lives only in the widgets read through the getters.
                smallAccessUserInfo = PreferenceUtil.getInstance(this).getObject("ChangeSmallInfo") as SmallAccessUserInfo.SmallAccessUserInfoItem?
                if (validateInput()) return
                //提交信息及信息核验
               (getPresenter() as CompanyBusinessInfoPresenter?)?.submitBusinessInfo(smallAccessUserInfo)
            }
        }
    }

    /**
     * Returns true after showing a toast when a check fails, and the caller then aborts. Checks
     * run in order and stop at the first failure: with both the name and the province empty, only
     * the name message is shown.
     */
    private fun validateInput(): Boolean {
        when {
            getCustomerName().isNullOrBlank() -> {
                showToast("请上填写商户名称")
                return true
            }

            getBusinessMccCode().isNullOrBlank() -> {
                showToast("")
                return true
            }

            getProvince().isNullOrBlank() -> {
                showToast("请选择营业地址")
                return true
            }

            getOfficeAddress().isNullOrBlank() -> {
                showToast("请填写详细地址")
                return true
            }

            // When not POS and all three photos are present, the inner when matches nothing and
            // control reaches return false.
            !isPos -> when {
                getBusinessPlacePhoto().isNullOrBlank() -> {
                    showToast("请上传营业场所照片")
                    return true
                }

                getBusinessDoorPhoto().isNullOrBlank() -> {
                    showToast("请上传门头照照片")
                    return true
                }

                getBusinessCashierPhoto().isNullOrBlank() -> {
                    showToast("请上传收银台照片")
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only codes 1000013 and 1000002 are handled, and each cast assumes the event with that code
     * has the matching type. Area names are joined without spaces here, unlike the spaced text
     * built in fillForm.
     */
    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000013) {
            val item = event as IndustryEvent
            mccType = item.mccType
            customCode = item.customCode
            scopeCode = item.icode
            mBusinessScope.text = item.name
        }

        if (event.code == 1000002) {
            val event1 = event as AddrAreaEvent
            provinceCode = event1.provinceCode
            cityCode = event1.cityCode
            areaCode = event1.countryCode
            mBusinessAddress.text = event1.provinceName + event1.cityName + event1.countryName
        }
    }

    /**
     * Only successful results are passed to TakePhoto, so cancelled gallery or camera results
     * never reach it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Supplies the layout whose views are accessed through the synthetic imports.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_small_business_info
    }

    fun isBackEnabled(): Boolean {
        return true
    }
}
