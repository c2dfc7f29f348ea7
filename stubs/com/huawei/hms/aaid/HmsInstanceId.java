// Stand-in for Huawei HMS Push's instance id (com.huawei.hms:push, not served by any registry).
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Hands out the HMS push token of this app. */
public class HmsInstanceId {
    /** HMS's code for invalid arguments. */
    public static final int ARGUMENTS_INVALID = 907135000;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** A token derived from appId and the package name; ApiException for an empty appId. */
    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(ARGUMENTS_INVALID, "appId is empty");
        }
        String seed = "hms:" + appId + ":" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
