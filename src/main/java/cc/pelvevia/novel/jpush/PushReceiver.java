/*
 * Acts only on notification-open broadcasts. It reads an integer type from the extras JSON, stores
 * it in PushUtil together with a clicked flag, then starts the app's launch activity.
 */
package cc.pelvevia.novel.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/** An opened notification: its type kept for the home screen, the app brought to the front. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        int type;
        try {
            type = new JSONObject(extras).optInt("type");
        } catch (Exception e) {
            // Missing or unparseable extras give type 0, the same value optInt returns when the
            // key is absent.
            type = 0;
        }
        PushUtil.getInstance().setNotificationType(type);
        PushUtil.getInstance().setClickNotification(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is needed because a receiver's context is not an activity.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launch);
    }
}
