package dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView

import com.rentavan.melo.R

import app.dialog.BaseDialog

import listener.DialogListener

/**
 * The app rating prompt: a tip and one button. The button confirms (onConfirm with an empty text) and closes;
 * closing it by back or a tap outside cancels (onCancel).
 */
class RatingDialog(context: Context, tips: String, buttonText: String, private val listener: DialogListener) :
    BaseDialog(context) {

    init {
        // The prompt belongs to the screen it was made for (AppReviewHelper tells a prompt already showing by it).
        (context as? Activity)?.let { setOwnerActivity(it) }
        setContentView(R.layout.dialog_app_rating)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.app_rating_tips).text = tips
        val button = findViewById<TextView>(R.id.app_rating_bt)
        button.text = buttonText
        button.setOnClickListener {
            listener.onConfirm("")
            dismiss()
        }
        setOnCancelListener { listener.onCancel() }
    }
}
