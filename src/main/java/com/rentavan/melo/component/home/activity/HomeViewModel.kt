package com.rentavan.melo.component.home.activity

import api.ApiUrls
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.DefaultLocationResponse
import com.rentavan.melo.data.bean.http.QuickCommentData
import com.rentavan.melo.data.bean.vip.MineVipInfoResponse
import com.drake.net.Post
import com.drake.net.utils.scopeNet
import request.RequestExtras

/**
 * Each method starts its own request and returns at once; results only reach shared stores.
 */
class HomeViewModel {
    fun getQuickCommentData() {
        scopeNet {
            val quickCommentsResponse =
                Post<QuickCommentData>(ApiUrls.getAPIUrl("/feed/dynamic/getRecommendCommentList")).await()
            // A null response keeps the previously stored quick comments.
            quickCommentsResponse?.run {
                AppConfigManager.getInstance().quickComments = this.list
            }
        }
    }

    fun getUserLocationState() {
        scopeNet {
            val userLocation =
                Post<DefaultLocationResponse.DataBean>(ApiUrls.getAPIUrl(ApiUrls.USER_DEFAULT_LOCATION)).await()
            // A null response writes none of the three location keys, so older stored values stay.
            userLocation?.run {
                UserLoginInfo.getInstance().spUtils.run {
                    put("user_default_location_code", location)
                    put("user_default_location_name", location_name)
                    put("user_default_location_can_modify", can_modify)
                }
            }
        }
    }

    fun getVipInfo() {
        scopeNet {
            // This response is read whole (result + data), so the request uses its own converter
            val vipInfo =
                Post<MineVipInfoResponse>(ApiUrls.getAPIUrl("/u/Vip/getUserVipInfo")) {
                    converter = RequestExtras()
                }.await()
            // Only a result of 1 is saved; any other result, or a null data, leaves the stored VIP
            // info as it was.
            vipInfo?.takeIf { it.result == 1 }?.data?.run {
                VipManager.saveMyVipInfo(this)
            }
        }
    }
}
