/*
 * Phone-entry presenter with no behavior beyond what BasePresenter provides.
 */
package com.zaldadex.jiafutong.view.user.activity.login.loginPhone

import com.zaldadex.jiafutong.base.BasePresenter

class LoginPhonePresenter : BasePresenter<LoginPhoneContract.View>(), LoginPhoneContract.Presenter{

}
