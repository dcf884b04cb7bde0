/*
 * Holds a user's beauty choices: one filter, one makeup look and up to seven makeup style slots.
 * Each slot is addressed by a group id from 1 to 7 through getStyle, putStyle and getAllStyles.
 */
package com.rentavan.melo.thirds.av.agora.beauty.bean

/**
Filename BeautyConfig
Desc :  美颜配置
 */
class BeautyConfig {

    var filterItem: FilterItem? = null
    var makesUpItem: MakeupsItem? = null
    var kouhong: StyleBean? = null
    var meimao: StyleBean? = null
    var saihong: StyleBean? = null
    var xiourong: StyleBean? = null
    var yanjiemao: StyleBean? = null
    var yanxian: StyleBean? = null
    var yanying: StyleBean? = null

    /**
     *
     * 美妆样式
     * 口红 = 1;
     * 美毛 = 2;
     * 腮红 = 3;
     * 修容 = 4;
     * 眼睫毛 = 5;
     * 眼线 = 6;
     * 眼影 = 7;
     */
    fun getAllStyles(): List<StyleBean?> {
        // Only set slots are added, in group order. With just meimao and yanying set, the result
        // is [meimao, yanying] with no null entries, despite the return type.
        val styleList = ArrayList<StyleBean>()
        kouhong?.apply {
            // Writes group_id onto the stored bean itself, so calling getAllStyles also stamps
            // each slot with its group.
            group_id= 1
            styleList.add(this)
        }
        meimao?.apply {
            group_id= 2
            styleList.add(this)
        }
        saihong?.apply {
            group_id= 3
            styleList.add(this)
        }
        xiourong?.apply {
            group_id= 4
            styleList.add(this)
        }
        yanjiemao?.apply {
            group_id= 5
            styleList.add(this)
        }
        yanxian?.apply {
            group_id= 6
            styleList.add(this)
        }
        yanying?.apply {
            group_id= 7
            styleList.add(this)
        }

        return styleList
    }


    /**
     * Ids outside 1..7 return null, the same as an empty slot.
     */
    fun getStyle(parentId:Int):StyleBean?{
        return  when(parentId){
            1 ->kouhong
            2->meimao
            3->saihong
            4->xiourong
            5->yanjiemao
            6->yanxian
            7->yanying
            else -> null
        }
    }

    /**
     * Ids outside 1..7 are ignored; passing null clears that one slot.
     */
    fun putStyle(parentId:Int,styleBean: StyleBean?){
        when(parentId){
            1 -> kouhong = styleBean
            2->meimao = styleBean
            3->saihong = styleBean
            4->xiourong = styleBean
            5->yanjiemao = styleBean
            6->yanxian = styleBean
            7->yanying = styleBean
        }
    }

    /**
     * Clears only the style slots; filterItem and makesUpItem are kept.
     */
    fun resetStyleAll(){
        kouhong = null
        meimao = null
        saihong = null
        xiourong = null
        yanjiemao = null
        yanxian = null
        yanying = null
    }

}
