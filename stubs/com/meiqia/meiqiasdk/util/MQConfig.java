// Stand-in for the Meiqia chat SDK's setup: there is no chat service here and no account to check,
// so init answers onSuccess with a client id made for this install.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public class MQConfig {
    public static void init(Context context, String appKey, OnInitCallback callback) {
        callback.onSuccess(UUID.randomUUID().toString());
    }
}
