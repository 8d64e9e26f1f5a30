// Stand-in for the Botion captcha service's client: no captcha service here; verifyWithCaptcha shows
// a plain dialog: confirm answers success(true, token), cancel answers failure.
package com.botion.captcha;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.UUID;

public class BOCaptchaClient {
    public interface OnSuccessListener {
        void onSuccess(boolean verify, String token);
    }

    public interface OnFailureListener {
        void onFailure(String result);
    }

    public interface OnWebViewShowListener {
        void onWebViewShow();
    }

    private final Context context;
    private BOCaptchaConfig config = new BOCaptchaConfig();
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;
    private OnWebViewShowListener showListener;
    private Dialog dialog;

    private BOCaptchaClient(Context context) {
        this.context = context;
    }

    public static BOCaptchaClient getClient(Context context) {
        return new BOCaptchaClient(context);
    }

    /**
     * In this stub the language argument is ignored and only the config is kept; the real client
     * applies the language to the captcha.
     */
    public BOCaptchaClient init(String language, BOCaptchaConfig config) {
        this.config = config;
        return this;
    }

    public BOCaptchaClient addOnSuccessListener(OnSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public BOCaptchaClient addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public BOCaptchaClient addOnWebViewShowListener(OnWebViewShowListener listener) {
        showListener = listener;
        return this;
    }

    public BOCaptchaClient verifyWithCaptcha() {
        dialog = new AlertDialog.Builder(context)
                .setTitle("Captcha")
                .setMessage("Confirm that you are not a robot")
                .setPositiveButton("Confirm", (d, which) -> {
                    if (successListener != null) {
                        successListener.onSuccess(true, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("Cancel", (d, which) -> {
                    if (failureListener != null) {
                        failureListener.onFailure("cancel");
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside);
        dialog.show();
        if (showListener != null) {
            showListener.onWebViewShow();
        }
        return this;
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
