/*
 * Shows a fixed banner image, read from the app's assets, in a BigView under the title 详情.
 * initView opens the asset stream and hands it to the view, then closes the stream in finally
 * whether or not loading failed. initData sets the title. Views are looked up through a lazily
 * built id-to-view map, so repeated lookups skip findViewById.
 */
package com.zaldadex.jiafutong.view.home.activity.footer.banner

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.widgets.BigView
import java.io.IOException
import java.io.InputStream

class BannerDetailActivity : BackBaseActivity(), BannerDetailContract.View {

    override fun initView() {
        super.initView()
        var inputStream: InputStream? = null
        try {
            inputStream = assets.open("home_icon_banner2.png")
            (getCachedView(R.id.mIV) as BigView).setImage(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // A failure to close is only logged, so it never stops the screen from opening.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }


    }

    override fun initData() {
        super.initData()
        setTitleText("详情")

    }

    override fun createPresenter(): BannerDetailPresenter? {
        return BannerDetailPresenter()
    }

    private var viewCache: HashMap<Int, View>? = null
    fun getCachedView(id: Int): View? {
        // The map is created on the first lookup and reused for later calls.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        // On a miss, findViewById is called and its result is stored under that id.
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity_banner
    }
}
