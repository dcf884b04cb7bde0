/*
 * Persists a single BeautyConfig as Gson JSON under one key in the beauty_file_config preferences
 * file, through the shared Instance.
 */
package com.rentavan.melo.thirds.av.agora.beauty.bean

import com.google.gson.Gson
import appcontext.AppContext
import prefs.SpUtils2

/**
Filename:  BeautyConfigDepository
 */
class BeautyConfigDepository private constructor() {
    companion object {
        val Instance = BeautyConfigDepository()
    }

    private val gson: Gson by lazy { Gson() }
    /**
     * Must stay lazy: BEAUTY_FILE_CONFIG is declared below it and is still null while the earlier
     * initializers run.
     */
    private val spUtils by lazy { SpUtils2.getInstance(AppContext.getContext(), BEAUTY_FILE_CONFIG) }

    private val BEAUTY_FILE_CONFIG = "beauty_file_config"
    private val BEAUTY_FILE_USER_CONFIG = "beauty_file_user_config"


    fun getBeautyConfig():BeautyConfig?{
        val config = spUtils.get(BEAUTY_FILE_USER_CONFIG,"") as String
        if (config.isBlank()){
            return null
        }
        return gson.fromJson(config, BeautyConfig::class.java)
    }

    /**
     * A null config is ignored rather than clearing the saved one.
     */
    fun saveBeautyConfig(config: BeautyConfig?){
        config?.apply {
            spUtils.put(BEAUTY_FILE_USER_CONFIG,gson.toJson(this))
        }
    }
}
