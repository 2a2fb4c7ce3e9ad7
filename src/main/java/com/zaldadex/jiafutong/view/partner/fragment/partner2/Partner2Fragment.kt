/*
 * Shows the partner statistics page, where LOGIN_TYPE from SPUtils picks the labels, icons and
 * data source. Type "1" loads the mine count, and its success and error callbacks then request the
 * team count, so the two requests run one after the other. Every other type loads the overall
 * statistics once and fills both numbers from that response. The buttons store extra values in the
 * fragment's bundle and open other screens through NavigationManager.
 */
package com.zaldadex.jiafutong.view.partner.fragment.partner2

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse
import com.zaldadex.jiafutong.model.data.statistical.AllStatisticsResponse
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.SPUtils
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.statistical_fragment_partner_new_style.*

class Partner2Fragment : BaseFragment(), Partner2Contract.View {

    // Sets light status-bar text for this page; initView calls this again.
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.statistical_fragment_partner_new_style
    }

    fun newPresenter(): Partner2Presenter? {
        return Partner2Presenter()
    }

    // Callers later cast getPresenter() to Partner2Presenter, so this must keep returning that
    // type.
    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }

    override fun initView() {
        super.initView()
        initImmersionBar()

        val loginType = SPUtils.getString("LOGIN_TYPE")
        // Only "0" and "1" change the labels; any other value keeps the layout's own text.
        when (loginType) {
            "0" -> {
                mMineTV.text = "直属伙伴"
                mTeamTV.text = "团队伙伴"
            }
            "1" -> {
                mMineTV.text = "我的团队"
                mTeamTV.text = "我的服务商"
            }
        }
    }

    override fun onViewClick(v: android.view.View) {
        when (v.id) {
            R.id.mShareCopywriting -> {
                NavigationManager.openShareCopywriting(activity, getBundle())
            }
            R.id.mShareMaterial -> {
                NavigationManager.openMaterial(activity, getBundle())
            }
            R.id.mShareUrl -> {
                NavigationManager.openMaterialShare(activity, getBundle())
            }
            // Both partner entries set search type "0" and differ only in the MINE or TEAM value
            // written into the bundle before opening the screen.
            R.id.mMinePartner -> {
                getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_PARTNER", "MINE")
                getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE", "0")
                NavigationManager.openHbgl(activity, getBundle())
            }
            R.id.mTeamPartner -> {
                getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_PARTNER", "TEAM")
                getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE", "0")
                NavigationManager.openHbgl(activity, getBundle())
            }
        }
    }

    // Loading starts here rather than in initView, after the click listeners are set.
    override fun initListeners() {
        super.initListeners()
        mMinePartner.setOnClickListener(this)
        mTeamPartner.setOnClickListener(this)
        mShareUrl.setOnClickListener(this)
        mShareMaterial.setOnClickListener(this)
        mShareCopywriting.setOnClickListener(this)

        val loginType = SPUtils.getString("LOGIN_TYPE")
        // Unlike initView, any value other than "1", "0" included, falls through to the overall
        // statistics and the first icon set.
        when (loginType) {
            "1" -> {
                (getPresenter() as Partner2Presenter?)?.apply { loadDevelopOfficeDetail(false) }

                iv.setBackgroundResource(R.drawable.statistical_icon_share1)
                iv2.setBackgroundResource(R.drawable.statistical_icon_material1)
            }
            else -> {
                (getPresenter() as Partner2Presenter?)?.apply { loadAllStatistics(false) }

                iv.setBackgroundResource(R.drawable.statistical_icon_share)
                iv2.setBackgroundResource(R.drawable.statistical_icon_material)
            }
        }
    }

    // The team request starts only after the mine result arrives, because the presenter keeps one
    // shared isTeam flag to route responses. Two overlapping requests would send both results to
    // the same callback.
    override fun showMinePartnerCount(info: DevelopOfficeDetailResponse.DevelopOfficeDetailInfo) {
        mMinePartnerNum.text = "${info.totalCount}"
        (getPresenter() as Partner2Presenter?)?.apply { loadDevelopOfficeDetail(true) }
    }

    // A failed mine request still goes on to the team count, so the team number loads anyway.
    override fun showMineError(msg: String?) {
        showToast(msg)
        (getPresenter() as Partner2Presenter?)?.apply { loadDevelopOfficeDetail(true) }
    }

    override fun showTeamPartnerCount(info: DevelopOfficeDetailResponse.DevelopOfficeDetailInfo) {
        mTeamPartnerNum.text = "${info.totalCount}"
    }

    override fun showTeamError(msg: String?) {
        showToast(msg)
    }

    // The first timeoffs entry supplies both numbers, levelOff for mine and teamlOff for team. An
    // empty list shows 0 for both.
    override fun showStatistics(info: AllStatisticsResponse.AllStatisticsInfo) {
        val privilege = info.officeStatisticsRes.timeoffs
        if (privilege?.isNotEmpty()!!) {
            mMinePartnerNum.text = info.officeStatisticsRes.timeoffs[0].levelOff
            mTeamPartnerNum.text = info.officeStatisticsRes.timeoffs[0].teamlOff
        } else {
            mMinePartnerNum.text = "0"
            mTeamPartnerNum.text = "0"
        }
    }

    override fun showMessage(msg: String) = showToast(msg)

    // Repeats initListeners' choice of request by LOGIN_TYPE but leaves the icons unchanged.
    fun refreshData() {
        when (SPUtils.getString("LOGIN_TYPE")) {
            "1" -> {
                (getPresenter() as Partner2Presenter?)?.loadDevelopOfficeDetail(false)
            }
            else -> {
                (getPresenter() as Partner2Presenter?)?.loadAllStatistics(false)
            }
        }
    }
}
