/*
 * The callback contract of a UMeng login and the user data it delivers, read from the SDK's string
 * map.
 */
package com.jiusen.umeng;

import java.util.Map;

public final class UmengLogin {

    public interface OnLoginListener {

        void onSucceed(Platform platform, LoginData data);

        void onError(Platform platform, Throwable t);

        void onCancel(Platform platform);
    }

    public static final class LoginData {

        private final String id;
        private final String name;
        private final String avatar;
        private final String gender;
        /**
         * Not read from the map, so it stays null until the caller sets it.
         */
        private String type;

        /**
         * A key missing from the map leaves that field null.
         */
        LoginData(Map<String, String> data) {
            id = data.get("uid");
            name = data.get("name");
            avatar = data.get("iconurl");
            gender = data.get("gender");
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isMan() {
            // True only for that exact value. Null or any other text gives false.
            return "男".equals(gender);
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
