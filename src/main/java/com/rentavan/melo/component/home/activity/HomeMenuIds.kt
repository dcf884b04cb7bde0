/*
 * Maps each HomeMenu value to a fixed Long id, from 1001 to 1011, through a when expression.
 */
package com.rentavan.melo.component.home.activity

import com.common.other.menu.HomeMenu

/**
 * 首页菜单对应的数字 id
 */
fun HomeMenu.getId(): Long{
    return menuIdOf(this)
}

private fun menuIdOf(menu: HomeMenu): Long {
    // The when has no else branch, so any new HomeMenu constant stops this from compiling until it
    // gets an id.
    return when(menu) {
        HomeMenu.HOME_MTACH_PLANET -> 1001L
        HomeMenu.HOME_LIVE -> 1002L
        HomeMenu.HOME_DYNAMIC -> 1003L
        HomeMenu.HOME_IM_MSG -> 1004L
        HomeMenu.HOME_USER_CENTER -> 1005L
        HomeMenu.HOME_AUDIO_LIVE -> 1006L
        HomeMenu.HOME_AR_APRTY -> 1007L
        HomeMenu.HOME_AR_LIVE -> 1008L
        HomeMenu.HOME_AR_MSG -> 1009L
        HomeMenu.HOME_AR_DYNAMIC -> 1010L
        HomeMenu.HOME_AR_USER_CENTER -> 1011L
    }
}
