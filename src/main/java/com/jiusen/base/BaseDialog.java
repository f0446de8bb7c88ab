/*
 * AppCompatDialog plus a chainable Builder. The Builder inflates a content layout and keeps the
 * settings, and on its first show it creates one BaseDialog. Later shows reuse that same dialog.
 */
package com.jiusen.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * B is the concrete builder type, so setters return it and subclass builders keep chaining.
     * That is why the casts of this are unchecked.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private View mContentView;
        private boolean mCanceledOnTouchOutside = true;
        private BaseDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int layoutId) {
            // The throwaway FrameLayout lets the root's XML layout params be read without
            // attaching the view anywhere.
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return (B) this;
        }

        /**
         * Requires setContentView to have run first, or mContentView is null and the lookup throws
         * NullPointerException.
         */
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public BaseDialog show() {
            // The dialog is built only once, so content or cancel settings changed after the first
            // show do not reach it.
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            // Does nothing before the first show.
            if (mDialog != null) mDialog.dismiss();
        }
    }
}
