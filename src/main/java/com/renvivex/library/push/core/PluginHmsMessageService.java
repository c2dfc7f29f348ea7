package com.renvivex.library.push.core;

import com.huawei.hms.push.HmsMessageService;

import logging.Logger;

/**
 * This class extends the HmsMessageService and is used to get the HMS Push token
 *
 */
public class PluginHmsMessageService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        Logger.info("Get Huawei Push token: " + token);
        VendorInitUtils.receiveDeviceToken(token == null ? "" : token);
    }
}
