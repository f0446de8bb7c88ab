/*
 * Short toasts through the application context, so no screen is held; MyApplication.onCreate must
 * already have run.
 */
package cc.pelvevia.novel.jsReader.utils;

import android.widget.Toast;

import cc.pelvevia.novel.MyApplication;

public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
