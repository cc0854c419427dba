/*
 * Holds the values IDTokenParser checks a token against: the expected audience, the key set
 * address and the expected issuer.
 */
package com.support.module.huawei;

public class Constant {
    /**
     * The app's client id, the audience of its ID tokens. Assigned by HuaweiFacade.onCreate.
     */
    public static String CLIENT_ID = null;

    /**
     * The account service's JWKS certificate address; SdkConfig key "intouch_certUrl" overrides it.
     */
    public static final String CERT_URL = "https://oauth-login.cloud.huawei.com/oauth2/v3/certs";

    /**
     * Expected value of a token's issuer claim; a token naming any other issuer fails
     * verification.
     */
    public static final String ID_TOKEN_ISSUE = "https://accounts.huawei.com";
}
