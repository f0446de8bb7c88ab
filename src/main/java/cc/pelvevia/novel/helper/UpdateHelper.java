/*
 * Shows an update dialog built from the server config. Its text is the message, the confirm button
 * opens the download URL in whatever app handles ACTION_VIEW, and cancel only dismisses the
 * dialog.
 */
package cc.pelvevia.novel.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.ConfigBean;

public class UpdateHelper {

    private final Context mContext;

    /**
     * The context must be able to host an AlertDialog, such as an Activity.
     */
    public UpdateHelper(Context context) {
        mContext = context;
    }

    public void updateApp(ConfigBean config) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.update_title)
                .setMessage(config.getUpdate_content())
                .setPositiveButton(R.string.update_confirm, (dialog, which) -> mContext.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(config.getDownload_url()))))
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }
}
