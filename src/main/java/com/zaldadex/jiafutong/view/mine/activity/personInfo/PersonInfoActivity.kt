/*
 * Shows the user's profile screen. initListeners registers the address icon click and asks the
 * presenter for office info and the address list, and the presenter answers through
 * showOfficeInfo, showAddress, showError or showErrorState. Office info fills the name, phone and
 * mID text and a channel list, and the address text comes from a matching address entry.
 * showErrorState also switches the multi-state view to its error state, while showError only shows
 * a toast.
 */
package com.zaldadex.jiafutong.view.mine.activity.personInfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse
import com.zaldadex.jiafutong.model.data.order.ReceiveAddressResponse
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.mine.adapter.PersonInfoAdapter
import com.kennyc.view.MultiStateView

class PersonInfoActivity : BackBaseActivity(), PersonInfoContract.View {

    /**
     * Writes the address of each entry with status "0" into mAddress, so with several such entries
     * the last one wins. With no such entry, or an empty list, the text stays as it was.
     */
    override fun showAddress(addressInfo: ReceiveAddressResponse.ReceiveAddressInfo) {
        if (addressInfo.resultList.isNotEmpty()) {
            for (i in 0..(addressInfo.resultList.size - 1)) {
                val addressDetail = addressInfo.resultList[i]
                if (addressDetail.status == "0") {
                    val addressStr = addressInfo.resultList[i].addr
                    findViewById<TextView>(R.id.mAddress).text = addressStr
                }
            }
        }
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    private fun setupChannelList(info: OfficeInfoResponse.OfficeInfo) {
        findViewById<IRecyclerView>(R.id.mRV).layoutManager = LinearLayoutManager(this)
        val adapter = PersonInfoAdapter()
        adapter.setNewData(info.channelList)
        findViewById<IRecyclerView>(R.id.mRV).iAdapter = adapter
    }

    private fun bindBasicInfo(info: OfficeInfoResponse.OfficeInfo) {
        findViewById<TextView>(R.id.mName).text = info.masterName
        findViewById<TextView>(R.id.mPhone).text = info.mobile
        // mID is filled from fatherName.
        findViewById<TextView>(R.id.mID).text = info.fatherName
    }

    override fun showOfficeInfo(info: OfficeInfoResponse.OfficeInfo) {
        bindBasicInfo(info)
        setupChannelList(info)
    }

    override fun showErrorState(codeMsg: String) {
        showToast(codeMsg)
        MultiStateUtils.toError(findViewById<MultiStateView>(R.id.mMSV))
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mAddressIV -> {
                // Passes this screen's own bundle on to the address screen.
                NavigationManager.openAddress(this, getBundle())
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Both loads start here, and each reply fills its own views: office info sets the name,
        // phone, mID and channel list, and the address reply sets mAddress.
        findViewById<ImageView>(R.id.mAddressIV).setOnClickListener(this)

        (getPresenter() as PersonInfoPresenter?)?.loadOfficeInfo()
        (getPresenter() as PersonInfoPresenter?)?.loadAddressList()
    }

    override fun initView() {
        super.initView()
        setTitleText("个人信息")
    }

    override fun createPresenter(): PersonInfoPresenter? {
        return PersonInfoPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_person_info
    }
}
