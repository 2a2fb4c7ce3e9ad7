/*
 * Runs a barcode scanner over the camera view through the ZXing embedded CaptureManager, with
 * buttons to close, toggle the torch, jump to the payment screen and open the album. onCreate
 * builds the manager from the launching intent and starts one decode. After that, the save-state,
 * pause, resume and destroy callbacks each forward to that same manager, so the camera follows the
 * activity's lifecycle. flashOn is the only record of torch state, flipped together with each
 * torch call. An image picked from the gallery reaches whichever OnIdentifyThePictureListener was
 * registered last, as a URI string.
 */
package com.zaldadex.jiafutong.view.main.activity.sweep

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.utils.Constants
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.main.activity.sweep.listener.OnIdentifyThePictureListener
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class ScanItActivity : BackBaseActivity() {
    /**
     * Null until onCreate; the safe calls below do nothing if a callback arrives before then.
     */
    private var captureManager: CaptureManager? = null
    //闪光灯状态
    private var flashOn: Boolean = false

    //识别图片监听
    private var pictureListener : OnIdentifyThePictureListener? = null

    override fun getLayoutId(): Int {
        return R.layout.main_activity_sweep2
    }

    override fun initListeners() {
        super.initListeners()
        //关闭
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener { finish() }

        //闪光灯
        findViewById<TextView>(R.id.mFlashlight).setOnClickListener {
            // Each tap flips the torch: off turns it on and sets flashOn true, on turns it off and
            // sets it false.
            if (!flashOn){
                findViewById<DecoratedBarcodeView>(R.id.mDBV).setTorchOn() //打开闪光灯
                flashOn = true
            }else{
                findViewById<DecoratedBarcodeView>(R.id.mDBV).setTorchOff()  //关闭闪光灯
                flashOn = false
            }

        }

        //收款码
        findViewById<TextView>(R.id.mQrCode).setOnClickListener {
            // Finishes right after opening payment, so pressing back does not return to this
            // scanner.
            NavigationManager.openPayment(this, getBundle())
            //关闭此界面
            finish()
        }

        //相册
        findViewById<TextView>(R.id.mPhotoAlbum).setOnClickListener {
            // The album button only shows a notice that the feature is not yet available.
            showToast("尚未开通此功能！")
        }

    }

    override fun createPresenter(): BasePresenter<MvpView>? {
        return null
    }


    //扫码器
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // decode() requests a single scan, and the manager hands its result back through this
        // activity's result.
        captureManager = CaptureManager(this, findViewById<DecoratedBarcodeView>(R.id.mDBV))
        captureManager?.initializeFromIntent(intent, savedInstanceState)
        captureManager?.decode()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        captureManager?.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view handles key presses first; only keys it does not consume reach the
        // default handling, such as back.
        return findViewById<DecoratedBarcodeView>(R.id.mDBV).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onResume() {
        super.onResume()
        captureManager?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    //选取相片
    fun openGallery(){
        // The picker returns its choice in onActivityResult under the PICK_PICTURE request code.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"//相片类型
        startActivityForResult(intent, Constants.scanToPay.PICK_PICTURE.code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to super alone.
        if (requestCode == Constants.scanToPay.PICK_PICTURE.code){
            // A non-OK result or a missing intent, such as a cancelled pick, shows an invalid-code
            // toast. On OK the URI goes out as a string, or as "null" when data.data is null.
            if (Activity.RESULT_OK == resultCode && null != data){
                val selectedImage = data.data
                Log.d("Scanlt_识别的图片" , selectedImage.toString())
                pictureListener?.onPictureSelected(selectedImage.toString())
            }else{
                showToast("无效的收款码！")
            }
        }
    }

    //设置监听
    fun setOnIdentifyThePictureListener(listener: OnIdentifyThePictureListener){
        // Replaces any earlier listener, so only one receives picked images.
        pictureListener = listener
    }

}
