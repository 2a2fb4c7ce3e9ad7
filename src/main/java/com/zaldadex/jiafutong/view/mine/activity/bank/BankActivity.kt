/*
 * Reuses one list for both stages, and whether a tap picks a bank or a branch depends on
 * event.bankCode still being null. A bank tap either narrows the list to that bank's branches in
 * the received city or, for CARD_TYPE "1", posts at once.
 */
package com.zaldadex.jiafutong.view.mine.activity.bank

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.view.mine.activity.area.PickAdapter
import com.zaldadex.jiafutong.view.mine.activity.area.PickItem
import com.zaldadex.jiafutong.view.mine.activity.area.loadPicks

/**
 * Bank picker: a bank, then one of its branches in the city given as "code"; posts BankBranchEvent
 * (1000003) and closes. With CARD_TYPE "1" the bank alone is the choice.
 */
class BankActivity : BackBaseActivity() {
    private val adapter = PickAdapter()
    private val event = BankBranchEvent()

    override fun getLayoutId() = R.layout.nav_activity_list

    override fun initView() {
        setTitleText("选择银行")
        val rv = findViewById<RecyclerView>(R.id.mRV)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setNewData(loadPicks(this).banks)
        adapter.setOnItemClickListener { _, _, position -> onPick(adapter.getItem(position)!!) }
    }

    private fun onPick(item: PickItem) {
        // bankCode still null means no bank was chosen yet, so this tap is the bank.
        if (event.bankCode == null) {
            event.bankCode = item.code
            event.bankName = item.name
            if (getReceivedBundle()?.getString("CARD_TYPE") != "1") {
                // Keeps the branches whose city equals the received "code". For example, with
                // "code" "A" a branch with city "A" stays and one with city "B" goes. A bank
                // without children leaves a null list.
                adapter.setNewData(item.children?.filter { it.city == getReceivedBundle()?.getString("code") })
                return
            }
        } else {
            event.subCode = item.code
            event.subName = item.name
        }
        // Reached by a CARD_TYPE "1" bank tap or by any branch tap; on the first path subCode and
        // subName stay unset.
        event.code = 1000003
        postEvent(event)
        finish()
    }
}
