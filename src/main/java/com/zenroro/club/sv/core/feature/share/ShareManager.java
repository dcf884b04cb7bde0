package com.zenroro.club.sv.core.feature.share;

import com.zenroro.club.sv.core.helper.share.ShareHelper;

/** Shares a link with its title, picture and text to one platform's app. */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** img is the picture's address (also the preview picture); the text carries content and url. */
    public void share(String platform, String title, String img, String url, String content) {
        ShareHelper.getInstance().share(platform, title, img, img, url, content);
    }
}
