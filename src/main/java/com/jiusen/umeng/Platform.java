/*
 * The two login platforms the app offers, each tied to the matching UMeng SHARE_MEDIA value that
 * UmengClient passes to the SDK.
 */
package com.jiusen.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

public enum Platform {
    QQ(SHARE_MEDIA.QQ),
    WECHAT(SHARE_MEDIA.WEIXIN);

    final SHARE_MEDIA media;

    Platform(SHARE_MEDIA media) {
        this.media = media;
    }
}
