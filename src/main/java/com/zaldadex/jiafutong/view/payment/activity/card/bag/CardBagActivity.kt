/*
 * Shows the user's bank card list and lets each card be unbound or chosen as cash or settlement
 * card, with a footer row that opens the add-card screen. initView builds the footer before the
 * RecyclerView so the footer can be attached, then asks the presenter for the bind status.
 * onResume reloads the card list each time the screen returns to the front. The bind-status
 * callback sets hasBoundCard, which later decides where the cash-card action navigates.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.bag

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardResponse
import com.zaldadex.jiafutong.model.data.payment.card.DelOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.payment.adapter.CardBagAdapter
import kotlinx.android.synthetic.main.payment_activity_card_bag.*

class CardBagActivity : BackBaseActivity(),
    BaseQuickAdapter.OnItemChildClickListener,
    CardBagContract.View {

    private var footerView: View? = null

    private var adapter: CardBagAdapter? = null

    // Stays false until a bind-status reply arrives, so a cash-card tap before then takes the
    // non-bound route.
    private var hasBoundCard = false

    // Only the first result entry is examined. hasBoundCard becomes true only when its status is
    // "3", and false for any other status or an empty list.
    override fun onBindCardStatus(info: OfficeSprataBindCardResponse.OfficeSprataBindCardInfo) {
        if (info.resultList.isEmpty().not()) {
            val cardInfo = info.resultList[0]
            if (cardInfo.status == "3") {
                hasBoundCard = true
            } else {
                hasBoundCard = false
            }
        } else {
            hasBoundCard = false
        }
    }

    override fun onBindCardError(info: OfficeSprataBindCardResponse.OfficeSprataBindCardInfo) {
        showToast(info.msg)
    }

    // Reloads the whole list from the presenter instead of removing the row locally.
    override fun onUnbindCardSuccess(info: DelOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        (getPresenter() as CardBagPresenter?)?.loadBankcards()
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }

    // An empty result clears the adapter by passing null, so a removed last card disappears from
    // the list.
    override fun onBankcardListLoaded(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        if (info.resultList.isEmpty().not()) {
            adapter?.setNewData(info.resultList)
        } else {
            adapter?.setNewData(null)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun showErrorMessage(msg: String) {
        showToast(msg)
    }

    // Inflated with no parent so the list can attach it as a footer. A tap puts
    // CARDBAG_CARD_ADD=true into the screen bundle and opens the add-card screen with it.
    private fun initFooterView() {
        footerView =
            LayoutInflater.from(this)
                .inflate(R.layout.payment_layout_card_bag_footer_view, null, false)
        footerView?.setOnClickListener {
            getBundle()?.putBoolean("CARDBAG_CARD_ADD", true)
            NavigationManager.openAddCardBag(this, getBundle())
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // the list carries two header rows before the first card
        val info = adapter?.getItem(position - 2) as QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo
        when (view?.id) {
            R.id.mUnbind -> {
                (getPresenter() as CardBagPresenter?)?.unbindCard(info.cardNumber)
            }
            R.id.mSetCashCard -> {
                ChoiceDialog.reset()
                getBundle()?.putString("ACCOUNTNO", info.cardNumber)
                // With a bound card, the cash action goes to the electronic-bind screen with the
                // card info; otherwise only the account number is passed to the modify-card
                // screen.
                if (hasBoundCard) {
                    getBundle()?.putString("CASH_COME_SOURCE", "CASH_ACCOUNT")
                    getBundle()?.putSerializable("BIND_CARD_INFO", info)
                    NavigationManager.openBindElectronic(this, getBundle())
                } else {
                    NavigationManager.openXModifyCard(this, getBundle())
                }
            }
            R.id.mSetSettlementCard -> {
                getBundle()?.putString("CHANGE_CARD_TYPE", "1")
                getBundle()?.putSerializable("CARD_BAG_CLICK_INFO", info)
                NavigationManager.openChangeCard(this, getBundle())
            }
        }
    }

    private fun initRecyclerView() {
        mRV.layoutManager = LinearLayoutManager(this)
        mRV.addFooterView(footerView)
        adapter = CardBagAdapter()
        mRV.iAdapter = adapter
        adapter?.onItemChildClickListener = this
    }

    // Order matters: the footer must exist before initRecyclerView adds it, and the bind-status
    // request follows so the card actions can use its result.
    override fun initView() {
        super.initView()
        setTitleText("银行卡包")
        initFooterView()
        initRecyclerView()
        (getPresenter() as CardBagPresenter?)?.loadBindCardStatus()
    }

    override fun initListeners() {
        super.initListeners()
        mRV.setLoadMoreEnabled(false)
        mRV.setRefreshEnabled(false)
        mABC.rightTextView.setOnClickListener {
            NavigationManager.openCardBagSort(this, getBundle())
        }
    }

    override fun createPresenter(): CardBagPresenter? {
        return CardBagPresenter()
    }

    override fun onResume() {
        super.onResume()
        (getPresenter() as CardBagPresenter?)?.loadBankcards()
    }

    override fun getLayoutId(): Int {
        return R.layout.payment_activity_card_bag
    }
}
