/*
 * Shows a small, undecorated dialog built from the ads-loading layout. The dialog can only be
 * created through its Builder, which collects a context, a cancel flag and an optional cancel
 * listener and passes them to the private constructor.
 */
package com.pelnelio.roulettedecision;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

public class ShowAdsDialog extends AlertDialog {
    /**
     * One flag controls both cancelling with the back key and cancelling by touching outside the
     * dialog. A null listener leaves the default cancel behaviour in place.
     */
    private ShowAdsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        if (cancelListener != null) {
            setOnCancelListener(cancelListener);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_ads_loading);
    }

    protected void onStart() {
        if (getWindow() != null) {
            // WRAP_CONTENT shrinks the window to the layout, and the transparent background leaves
            // only the layout's own drawing visible.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        /**
         * Defaults to true, so a dialog built without a call to setCancelable can be dismissed by
         * the user.
         */
        private boolean cancelable = true;
        private OnCancelListener cancelListener;
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Returns the dialog typed as AlertDialog. Set the context first, because it is passed
         * straight to the dialog.
         */
        public AlertDialog build() {
            return new ShowAdsDialog(this.context, this.cancelable, this.cancelListener);
        }
    }
}
