/*
 * Verifies store data signatures with one static check. It builds an RSA public key from Base64
 * X.509 bytes, hashes the UTF-8 text with SHA-256 and compares the result with the decoded
 * signature. Any exception, such as bad Base64, a malformed key or null content, is logged and
 * read as false, so callers only ever see true or false.
 */
package com.example.iapdemo.common;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
    private static final String TAG = "CipherUtil";

    /**
     * Checks a SHA256WithRSA signature (Base64) of the UTF-8 content against a Base64 X.509 public
     * key. Any failure reads as false.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "doCheck failed: " + e.getMessage());
            return false;
        }
    }
}
