/*
 * Returns the device's AD_SERVICES SDK extension version, or 0 below Android R. The R-only call
 * sits in a nested holder annotated with RequiresApi.
 */
package sdk.extension

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

object ExtensionVersion {
  fun getVersion(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      ExtensionHolder.version
    } else {
      0
    }
  }

  @RequiresApi(Build.VERSION_CODES.R)
  private object ExtensionHolder {
    @get:DoNotInline
    val version: Int
      get() = SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
  }
}
