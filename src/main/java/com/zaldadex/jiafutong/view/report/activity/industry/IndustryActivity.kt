/*
 * Lists business categories from loadPicks in a PickAdapter. On a tap, it copies the chosen row's
 * mccType, customCode, code and name into an IndustryEvent, posts it and closes. The screen that
 * opened it learns the choice only through that event.
 */
package com.zaldadex.jiafutong.view.report.activity.industry

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.event.IndustryEvent
import com.zaldadex.jiafutong.view.mine.activity.area.PickAdapter
import com.zaldadex.jiafutong.view.mine.activity.area.loadPicks

/** Business-category picker: posts IndustryEvent (1000013) with the chosen category and closes. */
class IndustryActivity : BackBaseActivity() {
    private val adapter = PickAdapter()

    override fun getLayoutId() = R.layout.nav_activity_list

    override fun initView() {
        setTitleText("经营范围")
        val rv = findViewById<RecyclerView>(R.id.mRV)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The list is read once per initView; it is not reloaded while the screen stays open.
        adapter.setNewData(loadPicks(this).industries)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)!!
            val event = IndustryEvent()
            event.code = 1000013
            event.mccType = item.mccType
            event.customCode = item.customCode
            // The row's own code travels in the event's icode field, not in code, which carries
            // the event id.
            event.icode = item.code
            event.name = item.name
            postEvent(event)
            // The event is posted before finish, so it is already sent when the previous screen
            // comes back.
            finish()
        }
    }
}
