/*
 * Builds each request from getParams plus the view's buildParams and sends it through request.
 * Each reply is then routed by its response type to the matching MineContract.View callback. A
 * reply is passed on only when its data is non-null, and code "0000" chooses between the success
 * and error callbacks. Other response types are ignored.
 */
package com.zaldadex.jiafutong.view.mine.fragment.mine

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.AccountIsHaveResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse

class MinePresenter : BasePresenter<MineContract.View>(), MineContract.Presenter {

    override fun refreshOfficeAccount(refresh: Boolean) {
        val hms = getParams()
        // With no view attached this throws NullPointerException before any request is made; the
        // other two loaders behave the same way.
        val api = getRepository().getOfficeAccount(getView()?.buildParams(hms) ?: throw NullPointerException())
        // The refresh flag is passed on to request unchanged.
        request(api, refresh)
    }

    override fun loadOfficeAccount() {
        val hms = getParams()
        val api = getRepository().loadOfficeAccount(getView()?.buildParams(hms) ?: throw NullPointerException())
        request(api)
    }

    override fun loadAccountStatus() {
        val params = getParams()
        // This is the only call that adds catAgtType, set to "1", to the shared parameters.
        params["catAgtType"] = "1"
        val api = getRepository().loadAccountStatus(getView()?.buildParams(params) ?: throw NullPointerException())
        request(api)
    }

    /**
     * For example, an OfficeAccountResponse whose data has code "1001" goes to
     * showOfficeAccountError with the whole info. The same code on the other two types passes only
     * msg.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            //加载完办公账户数据
            is OfficeAccountResponse -> {
                response.data?.let {
                    when (it.code) {
                        "0000" -> {
                            getView()?.showOfficeAccount(it)
                        }
                        else -> {
                            getView()?.showOfficeAccountError(it)
                        }
                    }
                }
            }
            //是否拥有办公账户
            is AccountIsHaveResponse -> {
                response.data?.let {
                    when (it.code) {
                        "0000" -> {
                            getView()?.showAccountIsHave(it)
                        }
                        else -> {
                            getView()?.showAccountIsHaveError(it.msg)
                        }
                    }
                }
            }
            //获取新商家信息
            is UserResponse -> {
                response.data?.let {
                    when (it.code) {
                        "0000" -> {
                            // On success the view saves this user, finishes every activity and
                            // reopens the main screen.
                            getView()?.showUserInfo(it)
                        }
                        else -> {
                            getView()?.showUserInfoError(it.msg)
                        }
                    }
                }
            }
        }
    }
}
