/*
 * Shows a two-column grid of share images and opens the share screen for a tapped one. loadData
 * asks MaterialPresenter for the images, and the presenter calls showShareMould back on success or
 * showMessage otherwise. showShareMould copies each image URL into imageUrls and hands that list
 * to the adapter. setupRecyclerView must run before any result arrives, since adapter is
 * dereferenced with !!.
 */
package com.zaldadex.jiafutong.view.partner.share.material

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.partner.adapter.MaterialAdapter
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.partner_activity_material.*

class MaterialActivity : BackBaseActivity(), BaseQuickAdapter.OnItemClickListener, MaterialContract.View {

    // Null until setupRecyclerView creates it.
    private var adapter: MaterialAdapter? = null
    private val materialIcons =
        arrayOf(
            R.drawable.partner_icon_material_1,
            R.drawable.partner_icon_material_2,
            R.drawable.partner_icon_material_3,
            R.drawable.partner_icon_material_4
        )
    // Reused for every result: cleared and refilled each time a non-empty image list comes in.
    private val imageUrls : ArrayList<String> = ArrayList()


    override fun createPresenter(): MaterialPresenter? = MaterialPresenter()

    override fun getLayoutId(): Int = R.layout.partner_activity_material

    override fun showMessage(message: String?) {
        showToast(message)
    }

    override fun showShareMould(info: ShareMouldResponse.ShareMouldInfo) {
        // An empty image list leaves the grid showing its previous contents.
        if(!info.imgList.isEmpty()){
            imageUrls.clear()
            for (index in 0 until info.imgList.size){
                // A null imgUrl becomes an empty string, so each grid position still matches its
                // entry in imgList.
                imageUrls.add(info.imgList[index].imgUrl ?: "")
                adapter!!.setNewData(imageUrls)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        // The tapped position is shifted down by two: position 5 sends "3", and position 0 sends
        // "-2".
        val index = i - 2
        // If getBundle returns null, no index is stored and the share screen is still opened.
        getBundle()?.putString("MATERIAL_IMAGE_SHOW_INDEX", "$index")
        NavigationManager.openMaterialShare(this, getBundle())
    }

    private fun setupRecyclerView() {
        mRV.layoutManager=GridLayoutManager(this, 2)
        adapter = MaterialAdapter()
        mRV.iAdapter = adapter
        // Registering the activity routes grid taps to onItemClick.
        adapter!!.onItemClickListener = this
    }

    override fun initView() {
        super.initView()
        setupRecyclerView()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // A false dark-font flag keeps the status bar text light.
        applyStatusBar()
    }

    override fun loadData() {
        super.loadData()
        (getPresenter() as MaterialPresenter?)?.loadData()
    }

    fun applyStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }
}
