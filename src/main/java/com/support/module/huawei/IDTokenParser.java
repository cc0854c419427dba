/*
 * Checks a sign-in ID token in one call and reports through ICallBack. The token is decoded, its
 * key is fetched from the key set address in SdkConfig or the default, and the token is verified.
 * Any exception along the way becomes onFailed, and verify calls back before it returns.
 */
package com.support.module.huawei;

import android.util.Log;

import com.auth0.jwk.UrlJwkProvider;
import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.sdk.SdkConfig;
import com.support.module.huawei.common.ICallBack;

import java.net.URL;
import java.security.interfaces.RSAPublicKey;

/**
 * Verifies an RS256 ID token: its signature against the key named by its "kid" in the account
 * service's JWKS, its issuer, its audience (Constant.CLIENT_ID) and its expiry.
 */
public class IDTokenParser {
    private static final String TAG = "IDTokenParser";

    public void verify(String idToken, ICallBack callBack) {
        try {
            DecodedJWT decoded = JWT.decode(idToken);
            URL certUrl = new URL(SdkConfig.config().getString("intouch_certUrl", Constant.CERT_URL));
            // The key set is fetched over the network on the calling thread each call. A kid
            // missing from the set throws and ends in onFailed.
            RSAPublicKey publicKey = (RSAPublicKey) new UrlJwkProvider(certUrl).get(decoded.getKeyId()).getPublicKey();
            JWT.require(Algorithm.RSA256(publicKey, null))
                    .withIssuer(Constant.ID_TOKEN_ISSUE)
                    .withAudience(Constant.CLIENT_ID)
                    .build()
                    .verify(decoded);
            // On success the callback gets the token's signature segment (the text after the last
            // dot), not the whole token or a user id.
            callBack.onSuccess(decoded.getSignature());
        } catch (Exception e) {
            Log.i(TAG, "id token verify failed: " + e.getMessage());
            callBack.onFailed();
        }
    }
}
