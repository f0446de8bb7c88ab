/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): the platforms the app signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
