/*
 * Reuses the same list for all three levels. Each tap stores the code and name for the current
 * level in one shared event, then replaces the list with the tapped item's children. The third tap
 * posts the filled event.
 */
package com.zaldadex.jiafutong.view.mine.activity.area

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.event.AddrAreaEvent

/** Area picker: province, then city, then county; posts AddrAreaEvent (1000002) and closes. */
class AddrAreaActivity : BackBaseActivity() {
    private val adapter = PickAdapter()
    /**
     * One event is filled across the three taps and posted once.
     */
    private val event = AddrAreaEvent()
    /**
     * Counts the taps so far, which is also the level whose list is shown.
     */
    private var level = 0

    override fun getLayoutId() = R.layout.nav_activity_list

    override fun initView() {
        setTitleText("选择地区")
        val rv = findViewById<RecyclerView>(R.id.mRV)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Callers pass "code" "-1": the choice starts at province level.
        adapter.setNewData(loadPicks(this).areas)
        adapter.setOnItemClickListener { _, _, position -> onPick(adapter.getItem(position)!!) }
    }

    private fun onPick(item: PickItem) {
        // level++ yields the old value. Example: the first tap (0) stores the province and shows
        // its cities; the second (1) stores the city and shows its counties; the third (2) stores
        // the county and posts.
        when (level++) {
            0 -> { event.provinceCode = item.code; event.provinceName = item.name }
            1 -> { event.cityCode = item.code; event.cityName = item.name }
            else -> {
                event.countryCode = item.code
                event.countryName = item.name
                event.code = 1000002
                postEvent(event)
                finish()
                return
            }
        }
        adapter.setNewData(item.children)
    }
}
