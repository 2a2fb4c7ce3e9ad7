/*
 * Shows a partner's invitation material (a chosen template image, the office name, an invite code
 * and a QR code) and lets the user share a web page to WeChat, save a poster to the gallery, or
 * copy the code. Loading runs as a chain: loadData asks the presenter for office info only when
 * the stored user info has no office name, each show callback triggers the next load, and
 * showDevelopCode finally fills shareUrl and codeBitmap. Button clicks set scene and shareType and
 * request storage permissions, and onPermissionsGranted then dispatches on shareType. Saving fills
 * a second layout and captures it as a bitmap after a delay.
 */
package com.zaldadex.jiafutong.view.partner.share.share

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.PermissionsActivity
import com.zaldadex.jiafutong.model.data.home.DevelopCodeUrlResponse
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.model.data.home.share.SharePicUrl
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse
import com.zaldadex.jiafutong.utils.DensityUtil
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.GlideUtils
import com.zaldadex.jiafutong.utils.ImageUtil
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.utils.share.Util
import com.gyf.barlibrary.ImmersionBar
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.partner_activity_material_share.*

/**
 * 素材分享页面
 */
class MaterialShareActivity :
    PermissionsActivity(),
    MaterialShareContract.View {
    // Created in registerWxApi during initData; the share methods dereference it with !!, so they
    // depend on that having run.
    private var wxApi: IWXAPI? = null
    // QR bitmap of the develop code URL, built in showDevelopCode and reused by saveImage for the
    // poster layout; it stays null until that callback receives a non-empty URL.
    private var codeBitmap: Bitmap? = null
    // Set only from a non-empty develop code URL; onPermissionsGranted refuses both save and share
    // while it is null or blank.
    private var shareUrl: String? = null
    // Filled either from the stored user info in loadData or from showOfficeInfo, and written into
    // both the visible layout and the poster layout.
    private var officeName: String? = ""
    // "0" means save the poster and "1" means share the web page. onPermissionsGranted reads it and the
    // click handlers set it.
    private var shareType = "0"
    // Edge length in pixels of the square thumbnail attached to each WeChat message.
    private val thumbSize = 150
    // Read by every share request; the friend and timeline clicks set it to the session or
    // timeline constant.
    private var scene = 1
    // Storage permissions requested before both save and share; the result arrives in
    // onPermissionsGranted.
    private val permissions =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val permissionRationale =
        arrayOf("申请读写设备目录的权限")
    private val picList = ArrayList<SharePicUrl>()
    // Position of the template image to show, held as a string and taken from the launching
    // bundle; renderShareMould converts it with toInt.
    private var showIndex = "0"

    override fun createPresenter(): MaterialSharePresenter? {
        return MaterialSharePresenter()
    }

    fun getWxApi(): IWXAPI? {
        return wxApi
    }

    fun setWxApi(wxApi: IWXAPI?) {
        this.wxApi = wxApi
    }

    override fun getLayoutId(): Int {
        return R.layout.partner_activity_material_share
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initData() {
        super.initData()
        initImmersionBar()
        registerWxApi()
        showIndex = getReceivedBundle()?.getString("MATERIAL_IMAGE_SHOW_INDEX") ?: "0"
        MultiStateUtils.toContent(mMSV)
    }

    override fun initListeners() {
        mFriend.setOnClickListener(this)
        mFriendCircle.setOnClickListener(this)
        mSave.setOnClickListener(this)
        mCopy.setOnClickListener(this)
        mCancel.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mFriend -> {
                scene = SendMessageToWX.Req.WXSceneSession
                shareType = "1"
                checkPermissions(permissions, permissionRationale)
            }
            R.id.mFriendCircle -> {
                scene = SendMessageToWX.Req.WXSceneTimeline
                shareType = "1"
                checkPermissions(permissions, permissionRationale)
            }
            R.id.mSave -> {
                shareType = "0"
                checkPermissions(permissions, permissionRationale)
            }
            R.id.mCopy -> {
                // Copies the invite code, then keeps the loading indicator up for a fixed 2000 ms
                // before confirming with a toast.
                showLoading()
                val cmb: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = SPUtils.getUserInfo()!!.developCode
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        hideLoading()
                        showToast("已复制到剪切板")
                    }
                }, 2000)

            }
            R.id.mCancel -> finish()
            else -> {

            }
        }
    }

    // Second step of the load chain when the stored user info had no office name: keep the name,
    // then fetch the template.
    override fun showOfficeInfo(officeInfo: OfficeInfoResponse.OfficeInfo) {
        officeName = officeInfo.officeName
        (getPresenter() as MaterialSharePresenter?)?.loadShareMould()
    }

    // Renders the template, then requests the develop code, which is the last step of the load
    // chain.
    override fun showShareMould(shareMouldInfo: ShareMouldResponse.ShareMouldInfo) {
        renderShareMould(shareMouldInfo)
        (getPresenter() as MaterialSharePresenter?)?.loadDevelopCode()
    }

    override fun showDevelopCode(developCodeUrlInfo: DevelopCodeUrlResponse.DevelopCodeUrlInfo) {
        // A null or empty URL leaves shareUrl, the QR code and the labels unchanged, so later save
        // or share attempts end in an error toast.
        if(!developCodeUrlInfo.developCodeUrl.isNullOrEmpty()){
            shareUrl = developCodeUrlInfo.developCodeUrl
            // The QR code is 185 dp wide, converted to pixels for this device.
            codeBitmap =
                CodeUtils.createQRCode(developCodeUrlInfo.developCodeUrl, DensityUtil.dp2px(this, 185F), null)
            mName.text = officeName
            mInvite.text = SPUtils.getUserInfo()!!.developCode
            mIv.setImageBitmap(codeBitmap)
        }
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }

    override fun showToast(s: String?) {
        super.showToast(s)
    }

    override fun showError(s: String?) {
        showToast(s)
    }

    // Keeps only the image whose position equals showIndex and also loads it as the page
    // background. For example, with showIndex "1" and three images, picList ends up holding just
    // the second URL; with showIndex "5", nothing matches and setupBanners falls back to one empty
    // entry.
    private fun renderShareMould(data: ShareMouldResponse.ShareMouldInfo) {
        picList.clear()
        if (data.imgList.isNotEmpty()) {
            for (i in 0 until data.imgList.size) {
                if (i == showIndex.toInt()) {
                    picList.add(
                        SharePicUrl(data.imgList.get(i).imgUrl ?: "")
                    )
                    GlideUtils.loadImage(
                        this@MaterialShareActivity,
                        data.imgList[i].imgUrl ?: "",
                        mBgIV
                    )
                }
            }
        }
        setupBanners()
    }

    private fun setupBanners() {
        // An entry with an empty URL guarantees that both banners get at least one item.
        if (picList.isEmpty()) {
            picList.add(SharePicUrl(""))
        }
        // Both banners bind the same picList, each with its own item layout; the loaders read the
        // URL from picList by position rather than from model.
        mBanner.setBannerData(R.layout.partner_layout_banner_item, picList)
        mBanner.loadImage { banner, model, view, position ->
            val draweeView = view.findViewById<SimpleDraweeView>(R.id.mIV)
            FrescoUtils.loadImage(picList[position].xBannerUrl, draweeView)
        }
        mSaveBanner.setBannerData(R.layout.partner_layout_banner_item_save, picList)
        mSaveBanner.loadImage { banner, model, view, position ->
            val draweeView = view.findViewById<SimpleDraweeView>(R.id.mIV)
            FrescoUtils.loadImage(picList[position].xBannerUrl, draweeView)
        }
    }

    private fun registerWxApi() {
        setWxApi(
            WXAPIFactory.createWXAPI(
                this,
                "YOUR_WECHAT_APP_ID",
                false
            )
        )
        getWxApi()!!.registerApp("YOUR_WECHAT_APP_ID")
    }


    // Builds a WeChat web page message that points at shareUrl, with a fixed title and description
    // and a thumbnail scaled from the app icon.
    private fun shareWebpage() {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)
        msg.title = "云朵支付邀请函"
        msg.description = "邀请您加入云朵支付，足不出户，乐享收益！"
        val bmp = BitmapFactory.decodeResource(resources, R.mipmap.app_icon)
        val thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true)
        // The full-size icon is recycled once the scaled copy exists; only the thumbnail is
        // encoded into thumbData.
        bmp.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = scene

        getWxApi()!!.sendReq(req)

    }

    // Sends the given bitmap as an image message; the bitmap is recycled right after the thumbnail
    // is scaled from it, so callers must not use it afterwards.
    private fun shareImage(bitmap: Bitmap) {
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true)
        bitmap.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = scene
        getWxApi()!!.sendReq(req)
    }


    // Sends plain text, which is used both as the text object's content and as the message
    // description.
    private fun shareText(text: String) {
        val textObj = WXTextObject()
        textObj.text = text

        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = msg
        req.scene = scene

        getWxApi()!!.sendReq(req)
    }

    // Makes a transaction id from the type prefix plus the current time in milliseconds; for
    // example, "webpage" becomes "webpage" followed by the millisecond digits, and a null type
    // yields the digits alone.
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString()
        else type + System.currentTimeMillis()
    }

    // Copies the QR code, office name and invite code into the poster layout, switches the state
    // view to loading, and after 3000 ms captures mSaveLL and saves it to the gallery.
    private fun saveImage() {
        showLoading()
        mSaveIV.setImageBitmap(codeBitmap)
        mSaveName.text = officeName
        mSaveInvite.text = SPUtils.getUserInfo()!!.developCode
        MultiStateUtils.toLoading(mMSV)

        // The capture waits for the delay so the contents set above have a chance to be drawn;
        // every branch hides the loading indicator and returns the state view to content.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                var shareImageBitmap = captureView(mSaveLL)
                if (null != shareImageBitmap) {
                    val saved = ImageUtil.saveImageToGallery(this@MaterialShareActivity, shareImageBitmap)
                    hideLoading()
                    if (saved) {
                        showToast(resources.getString(R.string.home_picture_save_success))
                        MultiStateUtils.toContent(mMSV)
                    } else {
                        showToast(resources.getString(R.string.home_picture_save_fail))
                        MultiStateUtils.toContent(mMSV)
                    }
                } else {
                    hideLoading()
                    showToast(resources.getString(R.string.home_picture_save_fail))
                    MultiStateUtils.toContent(mMSV)
                }
            }
        }, 3000)
    }

    /**
     * Copies the view's drawing cache into a new bitmap, or returns null if no cache could be built.
     */
    private fun captureView(v: View): Bitmap? {

        // Focus and pressed state are cleared so their highlights are not drawn into the capture.
        v.clearFocus()
        v.setPressed(false)
        // Saves the caching flag and the cache background colour, then forces caching on with a
        // background of 0; both are restored after a successful copy.
        val willNotCache = v.willNotCacheDrawing()
        v.setWillNotCacheDrawing(false)
        val color = v.drawingCacheBackgroundColor
        v.drawingCacheBackgroundColor = 0
        // An existing cache built with another background colour is dropped so that
        // buildDrawingCache draws a fresh one.
        if (color != 0) {
            v.destroyDrawingCache()
        }
        v.buildDrawingCache()
        val cacheBitmap = v.drawingCache
        var bitmap: Bitmap? = null
        if (cacheBitmap != null) {
            // The cache is copied before destroyDrawingCache, so the returned bitmap outlives the
            // freed cache.
            val bitmap1 = Bitmap
                .createBitmap(cacheBitmap)
            bitmap = bitmap1
            v.destroyDrawingCache()
            v.setWillNotCacheDrawing(willNotCache)
            v.setDrawingCacheBackgroundColor(color)
        }
        return bitmap
    }


    // Starts the load chain; when the stored user info already holds an office name, the office
    // info request is skipped and loading begins with the template.
    override fun loadData() {
        super.loadData()
        val userOfficeName = SPUtils.getUserInfo()!!.officeName
        if (userOfficeName.isNullOrEmpty()) {
            (getPresenter() as MaterialSharePresenter?)?.loadOfficeInfo()
        } else {
            officeName = userOfficeName
            (getPresenter() as MaterialSharePresenter?)?.loadShareMould()
        }
    }

    // shareType "0" saves the poster and "1" shares the web page; both need the develop code URL
    // to have arrived first.
    override fun onPermissionsGranted() {
        when (shareType) {
            "0" -> {
                if (shareUrl.isNullOrBlank()) {
                    showToast("分享地址异常,暂不支持保存")
                } else {
                    saveImage()
                }
            }
            "1" -> {
                if (shareUrl.isNullOrBlank()) {
                    showToast("分享地址异常，暂不支持分享")
                } else {
                    shareWebpage()
                }
            }
        }

    }

    // Shows a toast when a WeChat API object exists but reports that the WeChat app is not
    // installed.
    private fun checkWxInstalled() {
        if (null != wxApi) {
            if (!getWxApi()!!.isWXAppInstalled) {
                showToast("当前设备没有安装微信客户端！")
                return
            }
        }
    }

}
