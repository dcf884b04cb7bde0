// Stand-in for Tencent HuiYan overseas face verification (service SDK with native parts, not served): only what this
// app calls. No face check can run here: every verification reports failure to the callback.
package com.tencent.could.huiyansdk.entity;

public enum LanguageStyle {
    CUSTOMIZE_LANGUAGE
}
