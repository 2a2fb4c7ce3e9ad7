/*
 * Builds the college home list, where each row of type 1, 2 or 3 holds a nested list of class
 * rooms, school videos or questions. On every bind, convert creates a new child adapter over at
 * most the first five entries and shows the row's more view only when entries were cut off.
 * Child-view taps from the nested adapters come back here, are matched by view id to an item type,
 * and are forwarded to the listener set through setOnClickItemViewClickListener.
 */
package com.zaldadex.jiafutong.view.college.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.IRecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.listener.OnCollegeChildItemClickListener
import com.zaldadex.jiafutong.model.data.college.CollegeMultiItemEntity
import com.zaldadex.jiafutong.model.data.college.HomePageInfoResponse

class CollegeAdapter(data: List<CollegeMultiItemEntity>?) :
    BaseMultiItemQuickAdapter<CollegeMultiItemEntity, BaseViewHolder>(data),
    BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The item type values 1, 2 and 3 choose the layout, and convert switches on the same values,
     * so a new section needs an entry in both places.
     */
    init {
        addItemType(
            1,
            R.layout.college_layout_rv_item_college_1
        )
        addItemType(
            2,
            R.layout.college_layout_rv_item_college_4
        )
        addItemType(
            3,
            R.layout.college_layout_rv_item_college_2
        )
    }

    override fun convert(helper: BaseViewHolder?, item: CollegeMultiItemEntity?) {
        if (helper != null) {
            when (helper.itemViewType) {
                1 -> {
                    val recyclerView = helper.getView<IRecyclerView>(R.id.mCollegeRV)
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    classRoomItems.clear()
                    // Both item and its classRoomList must be non-null, or the !! throws during
                    // binding.
                    val classRoomList = item?.classRoomList!!
                    // Passing true to setGone makes the more view visible. With 8 entries, items 0
                    // to 4 are copied and more shows. With 5 entries, all are copied and more is
                    // hidden.
                    if (classRoomList.size > 5) {
                        helper.setGone(R.id.mCollegeMore,true)
                        for (i in 0..4){
                            classRoomItems.add(classRoomList[i])
                        }
                    } else {
                        helper.setGone(R.id.mCollegeMore,false)
                        classRoomItems.addAll(classRoomList)
                    }

                    val adapter = CollegeChildAdapter()
                    adapter.setNewData(classRoomItems)
                    recyclerView.iAdapter = adapter
                    // Registers the more view so taps on it reach this outer adapter's own
                    // child-click listener.
                    helper.addOnClickListener(R.id.mCollegeMore)
                    // Taps on child views inside the nested list come back to onItemChildClick
                    // with the child adapter as the source.
                    adapter.onItemChildClickListener = this
                }
                2 -> {
                    val schoolVideoRV =
                        helper.getView<IRecyclerView>(R.id.mSchoolVideoRV)
                    schoolVideoRV.layoutManager = LinearLayoutManager(mContext)
                    schoolVideoItems.clear()
                    // Same precondition and five-item cap as the class room section, with
                    // mVideoMore as the more view.
                    val getSchoolVideoList = item?.getSchoolVideoList!!
                    if (getSchoolVideoList.size > 5) {
                        helper.setGone(R.id.mVideoMore,true)
                        for (i in 0..4){
                            schoolVideoItems.add(getSchoolVideoList[i])
                        }
                    } else {
                        helper.setGone(R.id.mVideoMore,false)
                        schoolVideoItems.addAll(getSchoolVideoList)
                    }
                    val adapter: GetSchoolVideoAdapter = GetSchoolVideoAdapter()
                    adapter.setNewData(schoolVideoItems)
                    schoolVideoRV.iAdapter = adapter
                    helper.addOnClickListener(R.id.mVideoMore)
                    adapter.onItemChildClickListener = this
                }
                3->{
                    val questionRV = helper.getView<IRecyclerView>(R.id.mQuestionRV)
                    questionRV.layoutManager = LinearLayoutManager(mContext)
                    questionItems.clear()
                    // Same five-item cap for questions. Taps from the nested QuestAdapter are also
                    // routed through onItemChildClick.
                    val questionList = item?.questionList!!
                    if (questionList.size > 5) {
                        helper.setGone(R.id.mQuestionMore,true)
                        for (i in 0..4){
                            questionItems.add(questionList[i])
                        }
                    } else {
                        helper.setGone(R.id.mQuestionMore,false)
                        questionItems.addAll(questionList as Collection<HomePageInfoResponse.QuestionInfoItem>)
                    }
                    val adapter: QuestAdapter = QuestAdapter()
                    adapter.setNewData(questionItems)
                    questionRV.iAdapter = adapter
                    helper.addOnClickListener(R.id.mQuestionMore)
                    adapter.onItemChildClickListener = this
                }
            }
        }

    }
    /**
     * Reused across binds. Each list is cleared at the start of its section's bind and then
     * refilled before the new child adapter is given it.
     */
    private var classRoomItems: ArrayList<HomePageInfoResponse.ClassRoomItem> = ArrayList()
    private var schoolVideoItems: ArrayList<HomePageInfoResponse.GetSchoolVideoItem> = ArrayList()
    private var questionItems: ArrayList<HomePageInfoResponse.QuestionInfoItem> = ArrayList()
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: android.view.View?, position: Int) {
        // The position is shifted by 2 before the lookup in the child adapter. The view id then
        // decides which item type is expected, and a mismatched item fails the cast.
        val info = adapter?.getItem(position - 2)
        when (view?.id) {
            R.id.mCollegeLL -> {
                val item = info as HomePageInfoResponse.ClassRoomItem
                itemClickListener?.onClassRoomClick(item)
            }
            R.id.mQuestionLL -> {
                val item = info as HomePageInfoResponse.QuestionInfoItem
                itemClickListener?.onQuestionClick(item)
            }
            R.id.mSchoolVideoLL -> {
                val item = info as HomePageInfoResponse.GetSchoolVideoItem
                itemClickListener?.onSchoolVideoClick(item)
            }
        }
    }


    /**
     * Stays null until setOnClickItemViewClickListener is called, and until then child taps are
     * ignored.
     */
    private var itemClickListener: OnCollegeChildItemClickListener? = null
    fun setOnClickItemViewClickListener(listener: OnCollegeChildItemClickListener) {
        this.itemClickListener = listener
    }

}
