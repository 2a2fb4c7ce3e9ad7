/*
 * Lists the OEM entries received under LoginID_OEM_COLUMNS. On a tap, it posts a ColumnsOemEvent
 * carrying the received OEM_SOURCE and the chosen oemUid, then closes, so the opener learns the
 * choice only through that event.
 */
package com.zaldadex.jiafutong.view.user.activity.columnsOEM

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.user.LoginAccountResponse
import com.zaldadex.jiafutong.model.event.ColumnsOemEvent
import com.zaldadex.jiafutong.view.mine.activity.area.PickAdapter
import com.zaldadex.jiafutong.view.mine.activity.area.PickItem

/** OEM list (LoginID_OEM_COLUMNS): posts ColumnsOemEvent (1000010) with OEM_SOURCE and the chosen oemUid and closes. */
class ColumnsOemActivity : BackBaseActivity() {
    private val adapter = PickAdapter()

    override fun getLayoutId() = R.layout.nav_activity_list

    /**
     * The bundle returns a plain Serializable, so the cast to a typed list cannot be checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        setTitleText("选择机构")
        val rv = findViewById<RecyclerView>(R.id.mRV)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        val oems = getReceivedBundle()?.getSerializable("LoginID_OEM_COLUMNS") as List<LoginAccountResponse.OemInfo>?
        adapter.setNewData(oems?.map { PickItem(code = it.oemUid, name = it.oemUid) })
        adapter.setOnItemClickListener { _, _, position ->
            val event = ColumnsOemEvent()
            event.code = 1000010
            // OEM_SOURCE is copied unchanged from the received bundle into the event; it is null
            // when absent.
            event.source = getReceivedBundle()?.getString("OEM_SOURCE")
            event.oemUid = adapter.getItem(position)?.code
            postEvent(event)
            // Posting happens before finish, so the event is already sent when the previous screen
            // resumes.
            finish()
        }
    }
}
