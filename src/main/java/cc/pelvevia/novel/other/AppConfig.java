/*
 * Returns the installed package's versionCode from the package manager, or 0 if looking up its own
 * package name fails.
 */
package cc.pelvevia.novel.other;

import android.content.Context;
import android.content.pm.PackageManager;

import cc.pelvevia.novel.MyApplication;

public class AppConfig {

    public static int getVersionCode() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
