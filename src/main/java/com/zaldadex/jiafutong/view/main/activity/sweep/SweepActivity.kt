/*
 * Shows a bare scanner screen whose only control is a close button that finishes the activity.
 * onCreate wraps the layout's barcode view in a ZXing CaptureManager and starts one decode.
 * Save-state, pause, resume and destroy then forward to that manager, and key events go to the
 * view first.
 */
package com.zaldadex.jiafutong.view.main.activity.sweep

import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.widget.ImageView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class SweepActivity : BackBaseActivity() {
    private var captureManager: CaptureManager? = null
    var isFlashOn : Boolean = false//闪光灯是否打开

    override fun getLayoutId(): Int {
        return R.layout.main_activity_sweep
    }

    override fun initListeners() {
        //返回
        super.initListeners()
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener { finish() }
    }

    override fun createPresenter(): BasePresenter<MvpView>? {
        return null
    }

    /*扫码*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        captureManager = CaptureManager(this, findViewById<DecoratedBarcodeView>(R.id.mDBV))
        // initializeFromIntent reads scan options from the launching intent and any saved state;
        // it must run before decode() starts the single scan.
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
        // Keys the barcode view consumes stop here, and the rest fall through to the default
        // handling.
        return findViewById<DecoratedBarcodeView>(R.id.mDBV).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Pausing the manager releases the camera, and onResume reopens it.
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


}
