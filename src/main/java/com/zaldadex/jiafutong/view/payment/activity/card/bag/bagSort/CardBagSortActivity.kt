/*
 * Lets the user drag cards into a new order and save it. initData asks the presenter for the card
 * list; a successful reply lands in onCardAdded, which refills items and builds the adapter, an
 * ItemTouchHelper and a touch listener that starts drags. Tapping the title bar's right text turns
 * items into the sortOrder string, then asks the presenter to save, and the presenter reads the
 * string back through getSortOrder. So the string must be built before saveSortOrder is called.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort.helper.MyItemTouchCallback
import com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort.helper.OnRecyclerItemClickListener
import com.zaldadex.jiafutong.view.payment.adapter.CardBagSortAdapter
import kotlinx.android.synthetic.main.payment_activity_card_bag_sort.*

/**
 * 设置卡片顺序
 */
class CardBagSortActivity : BackBaseActivity(), CardBagSortContract.View {

    // Handed to the adapter as its backing list, and cleared and refilled on each card-list reply.
    private val items = ArrayList<QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo>()
    private var fromPosition: Int? = 0
    private var toPosition: Int? = 0
    private var adapter: CardBagSortAdapter? = null
    // Holds id:index pairs joined by commas, rebuilt on each save tap.
    private var sortOrder = ""

    override fun createPresenter(): BasePresenter<*>? {
        return providePresenter()
    }

    // Returns a new presenter on each call; createPresenter delegates here.
    fun providePresenter(): CardBagSortPresenter? {
        return CardBagSortPresenter()
    }

    override fun getLayoutId() = R.layout.payment_activity_card_bag_sort

    override fun initView() {
        super.initView()
        mABC.getRightTextView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reset first so a second tap does not append to the last result. Example: items
                // with ids a, b and c give "a:0,b:1,c:2", with no comma after the last pair; an
                // empty list gives an empty string.
                sortOrder = ""
                for (i in 0 until items.size){
                    sortOrder += if (i < items.size - 1){
                        items[i].id + ":" + i + ","
                    }else{
                        items[i].id + ":" + i
                    }
                }
                (getPresenter() as CardBagSortPresenter?)?.saveSortOrder()
            }

        })
    }

    override fun initData() {
        super.initData()
        // The card query is sent after the title is set; its successful reply reaches onCardAdded.
        setTitleText("设置卡片顺序")
        (getPresenter() as CardBagSortPresenter?)?.queryBankcards()
    }

    /**
     * 初始化
     */
    fun initAdapter() {
        // Runs on each non-empty reply, so a new adapter, touch helper and touch listener are made
        // each time.
        adapter = CardBagSortAdapter(R.layout.payment_layout_rv_item_card_bag_sort, items)
        // The cast throws if the layout's mRV is not an IRecyclerView.
        val mRV = mRV as IRecyclerView
        mRV.setHasFixedSize(true)
        mRV.adapter = adapter
        mRV.layoutManager = LinearLayoutManager(this)
        // The touch callback is built around the adapter, and the helper is then attached to the
        // same RecyclerView.
        val callback = MyItemTouchCallback(adapter)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(this.mRV)
        // A drag starts only when this listener calls startDrag, which passes the pressed row's
        // holder to the helper.
        mRV.addOnItemTouchListener(object : OnRecyclerItemClickListener(mRV){
            override fun startDrag(vh: RecyclerView.ViewHolder) {
                helper.startDrag(vh)
            }
        })
    }

    override fun onCardAdded(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // Cleared first so repeated replies do not duplicate cards; with an empty resultList the
        // adapter is not built again.
        items.clear()
        if (info.resultList.isNotEmpty()){
            for (item in info.resultList){
                items.add(item)
            }
            initAdapter()
        }
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun onCardAddResult(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // Reached only on a successful save; a failed save goes to showWarning, and both show a
        // toast.
        showToast(info.msg)
    }

    override fun showWarning(msg: String) {
        showToast(msg)
    }

    override fun getSortOrder() = sortOrder

}
