/*
 * Sends the user to the login screen after a login has become invalid, first showing the tip as a
 * toast when there is one.
 */
package cc.pelvevia.novel.utils;

import android.content.Intent;
import android.text.TextUtils;

import cc.pelvevia.novel.MyApplication;
import cc.pelvevia.novel.jsReader.utils.ToastUtils;
import cc.pelvevia.novel.ui.activity.my.MyLoginActivity;

public class RouteUtil {

    public static void forwardLoginInvalid(String tip) {
        // A null or empty tip skips the toast, and the login screen still opens.
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.show(tip);
        }
        Intent intent = new Intent(MyApplication.getInstance(), MyLoginActivity.class);
        // The application context is not an Activity, and Android requires NEW_TASK to start an
        // activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
}
