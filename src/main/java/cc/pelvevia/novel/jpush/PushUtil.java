/*
 * In-memory singleton that PushReceiver writes to. The clicked flag and type live only as long as
 * the process and are not persisted.
 */
package cc.pelvevia.novel.jpush;

import cc.pelvevia.novel.MyApplication;
import cn.jpush.android.api.JPushInterface;

public class PushUtil {

    private static final PushUtil INSTANCE = new PushUtil();

    private boolean clickNotification;
    private int notificationType;

    public static PushUtil getInstance() {
        return INSTANCE;
    }

    public void resumePush() {
        // Both SDK calls use the application context, so MyApplication.onCreate must already have
        // run.
        JPushInterface.resumePush(MyApplication.getInstance());
    }

    public String getPushID() {
        return JPushInterface.getRegistrationID(MyApplication.getInstance());
    }

    public boolean isClickNotification() {
        return clickNotification;
    }

    public void setClickNotification(boolean clickNotification) {
        this.clickNotification = clickNotification;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }
}
