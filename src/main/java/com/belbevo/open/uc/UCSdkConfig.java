/*
 * Static settings for the UC SDK: the game id and debug flag used at init, the API key appended to
 * payment signatures, and the server URLs for account id lookup and payment notification.
 */
package com.belbevo.open.uc;

import android.util.Base64;

public class UCSdkConfig {
    public static int gameId = 0;
    public static boolean debugMode = false;

    public static String getApiKey() {
        // Decodes the key on every call, using Base64 default flags.
        return new String(Base64.decode("YTRkMGZmMTAzYzExMWUzZDg5ZDhjMTMxYzExZGM4OWY=", 0));
    }

    static final String LOGIN_CALLBACK_URL = "https://platform.example:9999/Account/account/ucloginaccountid";
    static final String PAY_CALLBACK_URL = "http://platform.example:9999/Payment/payment/ucpaycallback";
}
