package com.common.other.menu

/** The home screen's menu as the server configures it; null when the configuration could not be had. */
class MenuManager private constructor() {

    var menuData: List<Any>? = null

    companion object {
        private val instance = MenuManager()

        fun getInstance(): MenuManager = instance
    }
}
