/*
 * Sizes an optional icon to the text size plus 8 px and places it before the text, 8 px from it.
 */
package com.rentavan.melo.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text button with an icon before its text. */
class IconTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setIcon(icon: Drawable?) {
        // With a 24 px text size the icon is drawn 32 by 32 px; a null icon clears the start
        // drawable.
        icon?.setBounds(0, 0, textSize.toInt() + 8, textSize.toInt() + 8)
        setCompoundDrawablesRelative(icon, null, null, null)
        compoundDrawablePadding = 8
    }
}
