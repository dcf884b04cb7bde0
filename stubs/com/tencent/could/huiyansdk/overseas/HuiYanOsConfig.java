// Stand-in for Tencent HuiYan overseas face verification (service SDK with native parts, not served): only what this
// app calls. No face check can run here: every verification reports failure to the callback.
package com.tencent.could.huiyansdk.overseas;

import com.tencent.could.huiyansdk.entity.LanguageStyle;

/** Settings of one verification: kept as given. */
public class HuiYanOsConfig {
    private String authLicense;
    private LanguageStyle languageStyle;
    private String languageCode;
    private boolean showGuidePage = true;

    public String getAuthLicense() {
        return authLicense;
    }

    public void setAuthLicense(String authLicense) {
        this.authLicense = authLicense;
    }

    public LanguageStyle getLanguageStyle() {
        return languageStyle;
    }

    public void setLanguageStyle(LanguageStyle languageStyle) {
        this.languageStyle = languageStyle;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isShowGuidePage() {
        return showGuidePage;
    }

    public void setShowGuidePage(boolean showGuidePage) {
        this.showGuidePage = showGuidePage;
    }
}
