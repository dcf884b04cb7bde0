package com.rentavan.melo.utils.crash

import android.os.Build

/** Tells an emulator or a test environment (such as Robolectric) from a real device, by the build's marks. */
object EmulatorDetector {

    fun isEmulatorOrTestingEnv(): Boolean {
        val fingerprint = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val product = Build.PRODUCT ?: ""
        val hardware = Build.HARDWARE ?: ""
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") ||
            fingerprint.contains("robolectric") || model.contains("google_sdk") ||
            model.contains("Emulator") || model.contains("Android SDK built for") ||
            product.contains("sdk") || product.contains("emulator") || product == "robolectric" ||
            hardware.contains("goldfish") || hardware.contains("ranchu") || hardware == "robolectric"
    }
}
