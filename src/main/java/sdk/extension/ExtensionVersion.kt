package sdk.extension

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

object ExtensionVersion {
  /**
   * Below API 30 reports 0, so the holder is only touched at 30 or higher.
   */
  fun getVersion(): Int {
    return if (Build.VERSION.SDK_INT >= 30) {
      ExtensionHolder.version
    } else {
      0
    }
  }

  @RequiresApi(30)
  private object ExtensionHolder {
    // 1000000 is the AD_SERVICES extension
    @get:DoNotInline
    val version: Int
      get() = SdkExtensions.getExtensionVersion(1000000)
  }
}
