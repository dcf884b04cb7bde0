/*
 * Builds the login screen's method buttons from a LoginPageConfig. render splits the methods into
 * at most three large main buttons and a horizontally scrolling row of round "other" buttons. It
 * marks the button whose type matches the last login type read from the key-value store, and it
 * fills the tip, notice and server-entry views. A click on a button either toasts for a disabled
 * method or passes the method to onMethodClick. Before the first render, getConfigKey returns
 * "default" and getRenderKey returns an empty string.
 */
package com.rentavan.melo.component.login.helper

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.rentavan.melo.R
import com.bumptech.glide.Glide
import java.util.Comparator
import util.CommonUtils
import storage.KvStoreHolder
import com.rentavan.melo.utils.others.PlatformFactory

class LoginMethodPanel(
    root: View,
    private val onMethodClick: (LoginMethodConfig.LoginMethod) -> Unit
) {
    private val mainContainer: LinearLayout = root.findViewById(R.id.login_main_container)
    private val otherContainer: LinearLayout = root.findViewById(R.id.iv_login_more)
    private val otherScroll: HorizontalScrollView = root.findViewById(R.id.login_other_scroll)
    private val tipView: TextView = root.findViewById(R.id.login_tip)
    private val noticeView: TextView = root.findViewById(R.id.login_notice)
    private val serverView: View = root.findViewById(R.id.activity_login_server2)

    /**
     * Holds the last rendered config, so a repeated render with an equal config does nothing; it
     * stays null until the first render.
     */
    private var currentConfig: LoginMethodConfig.LoginPageConfig? = null
    /**
     * Holds the main types joined by commas, then "|", then the other types; for example main wx
     * and google with other phone gives "wx,google|phone".
     */
    private var renderKey: String = ""

    fun render(config: LoginMethodConfig.LoginPageConfig) {
        // The check uses ==, so whether a new but equal config is skipped depends on
        // LoginPageConfig's equals.
        if (config == currentConfig) return
        currentConfig = config

        // Both lists are mutable because the promotion and overflow steps below move items between
        // them.
        val main = config.methods
            .asSequence()
            .filter { it.slot == "main" }
            .sortedWith(MainMethodComparator())
            .toMutableList()
        // Any slot value other than "main", including an empty one, lands in the other row.
        val other = config.methods
            .asSequence()
            .filter { it.slot != "main" }
            .sortedWith(OtherMethodComparator())
            .toMutableList()

        if (main.isEmpty() && other.isNotEmpty()) {
            // 配置里没有主按钮时，把第一个其他登录方式提升为主按钮。
            main.add(other.removeAt(0))
        }
        // With five main methods, the first three stay and the fourth and fifth are inserted at
        // the front of other, keeping their order.
        if (main.size > 3) {
            val overflow = main.subList(3, main.size)
            other.addAll(0, overflow)
            // Clearing the subList view removes those items from main itself; without this they
            // would show in both rows.
            overflow.clear()
        }

        val lastType = getLastLoginType()
        // Old buttons are removed first, so a new render replaces the previous one rather than
        // appending to it.
        mainContainer.removeAllViews()
        main.forEachIndexed { index, method ->
            mainContainer.addView(createMainButton(method, index, method.type == lastType))
        }

        otherContainer.removeAllViews()
        other.forEachIndexed { index, method ->
            otherContainer.addView(
                createOtherButton(
                    method,
                    index == other.lastIndex,
                    method.type == lastType
                )
            )
        }
        // 上次登录方式不在可展示列表中时，用“上次登录”标记占位，保持原入口提示。
        if (!config.remote && other.isEmpty() && lastType != null && main.none { it.type == lastType }) {
            // This placeholder shows only the last-login marker and has no click listener, but it
            // still counts as a child, so it makes the other row visible below.
            LayoutInflater.from(otherContainer.context)
                .inflate(R.layout.item_login_other_btn, otherContainer, false).apply {
                    findViewById<View>(R.id.login_method_last).visibility = View.VISIBLE
                }
                .also(otherContainer::addView)
        }

        // A local config with no other buttons keeps the row's space with INVISIBLE, while a
        // remote config collapses it with GONE.
        val otherVisibility = when {
            otherContainer.childCount > 0 -> View.VISIBLE
            !config.remote -> View.INVISIBLE
            else -> View.GONE
        }
        tipView.visibility = otherVisibility
        otherScroll.visibility = otherVisibility
        // 滚动到列表起始一侧（RTL 时为右侧）。
        otherScroll.post { otherScroll.fullScroll(if (otherScroll.layoutDirection == View.LAYOUT_DIRECTION_RTL) View.FOCUS_RIGHT else View.FOCUS_LEFT) }

        if (config.otherTitle.isNotEmpty()) {
            tipView.text = config.otherTitle
        } else {
            tipView.setText(R.string.login_other_type)
        }
        noticeView.text = config.notice
        noticeView.isVisible = config.notice.isNotEmpty()
        serverView.isVisible = config.serviceEntry

        renderKey = buildString {
            append(main.joinToString(",") { it.type })
            append("|")
            append(other.joinToString(",") { it.type })
        }
    }

    /**
     * Returns "default" when nothing has been rendered or the config is local; a remote config
     * with ver 3 gives "3", and a ver of 0 or less gives "remote".
     */
    fun getConfigKey(): String {
        val config = currentConfig ?: return "default"
        if (!config.remote) return "default"
        return when {
            config.ver > 0 -> config.ver.toString()
            else -> "remote"
        }
    }

    fun getRenderKey(): String = renderKey

    private fun createMainButton(
        method: LoginMethodConfig.LoginMethod,
        index: Int,
        isLastLoginType: Boolean
    ): View {
        val context = mainContainer.context
        val style = buttonStyleFor(method.type)
        return LayoutInflater.from(context)
            .inflate(R.layout.item_login_main_btn, mainContainer, false).apply {
                // Only buttons after the first get a 16dp gap above them; at density 3 that is
                // 48px.
                if (index > 0) {
                    (layoutParams as LinearLayout.LayoutParams).topMargin =
                        (16 * context.resources.displayMetrics.density).toInt()
                }
                findViewById<View>(R.id.login_method_bg).apply {
                    // A valid bgColor becomes a shape with 50dp corners; an empty or unparsable
                    // one falls back to the default drawable.
                    method.bgColor.parseColorOrNull()?.let { color ->
                        background = GradientDrawable().also { shape ->
                            shape.cornerRadius = 50 * context.resources.displayMetrics.density
                            shape.setColor(color)
                        }
                    } ?: setBackgroundResource(R.drawable.shape_login_main_btn)
                }
                findViewById<TextView>(R.id.login_method_text).apply {
                    // The style's text lambda runs only when the config gives no text.
                    text = method.text.takeIf { it.isNotEmpty() } ?: style.text()
                    setTextColor(
                        method.textColor.parseColorOrNull()
                            ?: ContextCompat.getColor(context, R.color.login_main_btn_text)
                    )
                }
                loadIcon(
                    findViewById(R.id.login_method_icon),
                    method.icon,
                    style.icon
                )
                // INVISIBLE keeps the marker's space in main buttons, whereas other buttons set
                // isVisible and so collapse it to GONE.
                findViewById<View>(R.id.login_method_last).visibility =
                    if (isLastLoginType) View.VISIBLE else View.INVISIBLE
                findViewById<TextView>(R.id.login_method_tip).apply {
                    text = method.tip
                    isVisible = method.tip.isNotEmpty()
                }
                setOnClickListener {
                    // Only disabled == 1 blocks the click; any other value lets the method
                    // through.
                    if (method.disabled == 1) {
                        showUnavailableTip(method)
                        return@setOnClickListener
                    }
                    onMethodClick(method)
                }
            }
    }

    private fun createOtherButton(
        method: LoginMethodConfig.LoginMethod,
        isLast: Boolean,
        isLastLoginType: Boolean
    ): View {
        val context = otherContainer.context
        val style = buttonStyleFor(method.type)
        return LayoutInflater.from(context)
            .inflate(R.layout.item_login_other_btn, otherContainer, false).apply {
                if (!isLast) {
                    (layoutParams as LinearLayout.LayoutParams).marginEnd =
                        (30 * context.resources.displayMetrics.density).toInt()
                }
                loadIcon(
                    findViewById(R.id.login_method_icon),
                    method.roundIcon,
                    style.roundIcon
                )
                findViewById<View>(R.id.login_method_last).isVisible = isLastLoginType
                setOnClickListener {
                    if (method.disabled == 1) {
                        showUnavailableTip(method)
                        return@setOnClickListener
                    }
                    // Other buttons show the tip as a toast before calling back, since they have
                    // no tip text view, unlike main buttons.
                    if (method.tip.isNotEmpty()) {
                        CommonUtils.showToast(method.tip)
                    }
                    onMethodClick(method)
                }
            }
    }

    /**
     * Uses the method's own tip as the message and falls back to the generic unavailable string
     * when the tip is empty.
     */
    private fun showUnavailableTip(method: LoginMethodConfig.LoginMethod) {
        val tip = method.tip
        CommonUtils.showToast(if (tip.isEmpty()) CommonUtils.getStringFromRes(R.string.login_method_unavailable) else tip)
    }

    private fun loadIcon(view: ImageView, url: String, @DrawableRes fallback: Int) {
        // An empty URL skips Glide and sets the fallback directly; otherwise the fallback serves
        // as both placeholder and error image.
        if (url.isEmpty()) {
            view.setImageResource(fallback)
            return
        }
        Glide.with(view)
            .load(url)
            .placeholder(fallback)
            .error(fallback)
            .into(view)
    }

    /**
     * Any unlisted type, including "phone", gets the phone style.
     */
    private fun buttonStyleFor(type: String): ButtonStyle {
        return when (type) {
            "wx" -> ButtonStyle(
                R.drawable.ic_login_main_wx,
                R.drawable.ic_login_round_wx
            ) { "WeChat" }
            "facebook" -> ButtonStyle(
                R.drawable.ic_login_main_facebook,
                R.drawable.ic_login_round_facebook
            ) { "Facebook" }
            "google" -> ButtonStyle(
                R.drawable.ic_login_main_google,
                R.drawable.ic_login_round_google
            ) { "Google" }
            "line" -> ButtonStyle(
                R.drawable.ic_login_main_line,
                R.drawable.ic_login_round_line
            ) { "LINE" }
            "email" -> ButtonStyle(
                R.drawable.ic_login_main_email,
                R.drawable.ic_login_round_email
            ) { CommonUtils.getStringFromRes(R.string.email_login_entry) }
            else -> ButtonStyle(
                R.drawable.ic_login_main_phone,
                R.drawable.ic_login_round_phone
            ) { CommonUtils.getStringFromRes(R.string.phone_login) }
        }
    }

    /**
     * Returns null both for an empty string and for a string Color.parseColor rejects, so callers
     * can use ?: for defaults.
     */
    private fun String.parseColorOrNull(): Int? {
        if (isEmpty()) return null
        return try {
            Color.parseColor(this)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    companion object {
        private fun getLastLoginType(): String? {
            // A failed read gives 0, which then goes through the same mapping. The stored int is
            // turned into the same type strings that method.type uses, and unknown codes give
            // null.
            return when (runCatching { KvStoreHolder.getInstance().getMmkv().decodeInt("last_login_type") }.getOrDefault(0)) {
                PlatformFactory.PlatFormType.PHONE_LOGIN.type -> "phone"
                PlatformFactory.PlatFormType.WX.type -> "wx"
                PlatformFactory.PlatFormType.FACEBOOK.type -> "facebook"
                PlatformFactory.PlatFormType.GOOGLE.type -> "google"
                PlatformFactory.PlatFormType.LINE.type -> "line"
                PlatformFactory.PlatFormType.EMAIL.type -> "email"
                else -> null
            }
        }
    }

    /**
     * The text is a lambda so that string resources are resolved only when a button needs the
     * default text.
     */
    private class ButtonStyle(
        @DrawableRes val icon: Int,
        @DrawableRes val roundIcon: Int,
        val text: () -> String
    )

    /**
     * Sorts by order ascending. Sequence sorting is stable, so methods with equal order keep their
     * config order.
     */
    private class MainMethodComparator : Comparator<LoginMethodConfig.LoginMethod> {
        override fun compare(o1: LoginMethodConfig.LoginMethod, o2: LoginMethodConfig.LoginMethod): Int {
            return compareValues(o1.order, o2.order)
        }
    }

    /**
     * Uses the same ascending order rule as the main comparator, applied to the other row.
     */
    private class OtherMethodComparator : Comparator<LoginMethodConfig.LoginMethod> {
        override fun compare(o1: LoginMethodConfig.LoginMethod, o2: LoginMethodConfig.LoginMethod): Int {
            return compareValues(o1.order, o2.order)
        }
    }
}
