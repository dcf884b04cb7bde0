/*
 * Shows a bottom-sheet dialog with four PK invite switches, each mirrored by a boolean field and
 * an on/off icon. Opening the dialog inflates the layout, wires the click handlers and then asks
 * the server for the saved values through loadSettings, which sets both icons and flags. A tap
 * flips the icon and flag at once and posts the new status through saveSetting. Three keys treat
 * status 0 as on, while KEY_ALL treats status 1 as on, so each handler must send the value
 * matching its key.
 */
package com.rentavan.melo.component.vlive.pk.new0

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import app.databinding.DialogPkSettingBinding
import app.dialog.BaseDialog
import api.ApiUrls
import click.ClickListenerWrapper
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.pk.PkSettingResponse
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.mt.http.bean.HttpBaseResponse
import request.RequestExtras

/**
 * PK 设置对话框
 * 
 * 使用 Drake 直接调用 API
 */
class PkSettingDialog(private val context: Context) : BaseDialog(context) {

    /**
     * Assigned in onCreate; loadSettings and saveSetting read it, so neither may run before
     * onCreate.
     */
    private lateinit var binding: DialogPkSettingBinding

    /**
     * Each flag tracks which icon its switch shows. All start false until loadSettings overwrites
     * them.
     */
    private var followEnabled = false
    private var sameAreaEnabled = false
    private var sameLvEnabled = false
    private var allEnabled = false

    companion object {
        /**
         * Server-side setting names. The same strings are matched against the loaded list and sent
         * back as the "key" parameter.
         */
        private const val KEY_FOLLOW = "pk_invite_set"
        private const val KEY_SAME_AREA = "pk_invite_set_random_location"
        private const val KEY_SAME_LV = "pk_invite_set_random_charm"
        private const val KEY_ALL = "pk_infuse_random_invite"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = DialogPkSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 设置对话框样式
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.6f)
            setWindowAnimations(R.style.sdkr_animBottomWithDecelerate)
            // Full width and a fixed height of 530dp converted to pixels, anchored to the bottom
            // by the gravity below.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(530f))
            setGravity(Gravity.BOTTOM)
        }
        
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        
        // 关闭按钮
        binding.dialogPkSettingBack.setOnClickListener(ClickListenerWrapper {
            dismiss()
        })
        
        // 关注
        binding.dialogPkSettingFollow.setOnClickListener(ClickListenerWrapper {
            // Follow uses inverted codes: turning it off sends 1 and turning it on sends 0. For
            // example, with followEnabled false a tap sends status 0, shows the on icon and sets
            // the flag true. If tapped before loadSettings answers, the flag is still its default
            // false.
            if (followEnabled) {
                saveSetting(KEY_FOLLOW, 1)
                binding.dialogPkSettingFollow.setImageResource(R.drawable.ic_pk_setting_off)
                followEnabled = false
            } else {
                saveSetting(KEY_FOLLOW, 0)
                binding.dialogPkSettingFollow.setImageResource(R.drawable.ic_pk_setting_on)
                followEnabled = true
            }
        })
        
        // 同区域
        binding.dialogPkSettingSameArea.setOnClickListener(ClickListenerWrapper {
            // Same inverted coding as follow: 1 means off and 0 means on.
            if (sameAreaEnabled) {
                saveSetting(KEY_SAME_AREA, 1)
                binding.dialogPkSettingSameArea.setImageResource(R.drawable.ic_pk_setting_off)
                sameAreaEnabled = false
            } else {
                saveSetting(KEY_SAME_AREA, 0)
                binding.dialogPkSettingSameArea.setImageResource(R.drawable.ic_pk_setting_on)
                sameAreaEnabled = true
            }
        })
        
        // 近魅力值
        binding.dialogPkSettingSameLv.setOnClickListener(ClickListenerWrapper {
            // Same inverted coding as follow: 1 means off and 0 means on.
            if (sameLvEnabled) {
                saveSetting(KEY_SAME_LV, 1)
                binding.dialogPkSettingSameLv.setImageResource(R.drawable.ic_pk_setting_off)
                sameLvEnabled = false
            } else {
                saveSetting(KEY_SAME_LV, 0)
                binding.dialogPkSettingSameLv.setImageResource(R.drawable.ic_pk_setting_on)
                sameLvEnabled = true
            }
        })
        
        // 全部（反选）
        binding.dialogPkSettingAll.setOnClickListener(ClickListenerWrapper {
            // Unlike the other three, this switch sends 1 for on and 0 for off.
            if (allEnabled) {
                saveSetting(KEY_ALL, 0)
                binding.dialogPkSettingAll.setImageResource(R.drawable.ic_pk_setting_off)
                allEnabled = false
            } else {
                saveSetting(KEY_ALL, 1)
                binding.dialogPkSettingAll.setImageResource(R.drawable.ic_pk_setting_on)
                allEnabled = true
            }
        })
        
        // 加载设置
        loadSettings()
    }

    /**
     * 加载设置
     */
    private fun loadSettings() {
        // The coroutine is tied to the follow switch view, so Drake Net cancels it with that
        // view's lifecycle.
        binding.dialogPkSettingFollow.scopeNetLife {
            val response = Post<PkSettingResponse>(ApiUrls.getAPIUrl("/live/pk/getPkSetting")) {
                converter = RequestExtras()
            }.await()
            // Only result 1 updates anything. On any other result, a null data list or an unknown
            // key, the switches keep their current icons and flags. If a key appears twice, the
            // later entry wins.
            if (response.result == 1) {
                response.data?.forEach { setting ->
                    when (setting.key) {
                        KEY_FOLLOW -> {
                            // status=0 表示开启
                            if (setting.status == 0) {
                                binding.dialogPkSettingFollow.setImageResource(R.drawable.ic_pk_setting_on)
                                followEnabled = true
                            } else {
                                binding.dialogPkSettingFollow.setImageResource(R.drawable.ic_pk_setting_off)
                                followEnabled = false
                            }
                        }
                        KEY_SAME_AREA -> {
                            if (setting.status == 0) {
                                binding.dialogPkSettingSameArea.setImageResource(R.drawable.ic_pk_setting_on)
                                sameAreaEnabled = true
                            } else {
                                binding.dialogPkSettingSameArea.setImageResource(R.drawable.ic_pk_setting_off)
                                sameAreaEnabled = false
                            }
                        }
                        KEY_SAME_LV -> {
                            if (setting.status == 0) {
                                binding.dialogPkSettingSameLv.setImageResource(R.drawable.ic_pk_setting_on)
                                sameLvEnabled = true
                            } else {
                                binding.dialogPkSettingSameLv.setImageResource(R.drawable.ic_pk_setting_off)
                                sameLvEnabled = false
                            }
                        }
                        KEY_ALL -> {
                            // KEY_ALL is read the opposite way: only status 1 counts as on, and
                            // any other value shows it off.
                            if (setting.status == 1) {
                                binding.dialogPkSettingAll.setImageResource(R.drawable.ic_pk_setting_on)
                                allEnabled = true
                            } else {
                                binding.dialogPkSettingAll.setImageResource(R.drawable.ic_pk_setting_off)
                                allEnabled = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存设置
     */
    private fun saveSetting(key: String, status: Int) {
        // The response is never awaited or checked. The click handlers have already changed the
        // icon and flag, so the switch shows the new value whether or not the server accepts it.
        binding.dialogPkSettingFollow.scopeNetLife {
            Post<HttpBaseResponse>(ApiUrls.getAPIUrl("/live/pk/setPkSetting")) {
                converter = RequestExtras()
                param("key", key)
                param("status", status)
            }
        }
    }

    /**
     * Only defers to the base class; nothing here depends on the dialog being shown.
     */
    override fun onShown() {
        super.onShown()
    }
}
