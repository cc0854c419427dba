/*
 * Checks both signature paths with a freshly generated RSA pair per test instance. CipherUtil is
 * checked against a directly signed string, and IDTokenParser against tokens whose key is served
 * from a local HTTP key set. verify builds a one-key set with kid k1, points SdkConfig at it, sets
 * the expected audience, signs a token with the chosen audience and expiry, and returns which
 * callback fired.
 */
package com.support.module.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.example.iapdemo.common.CipherUtil;
import com.sdk.SdkConfig;
import com.sun.net.httpserver.HttpServer;
import com.support.module.huawei.common.ICallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SignatureChecksTest {
    private final KeyPair keys;

    /**
     * JUnit builds a new instance for each test method, so each test gets its own key pair.
     */
    public SignatureChecksTest() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    @Test
    public void cipherUtilChecksTheSignature() throws Exception {
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(keys.getPrivate());
        signature.update("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        assertTrue(CipherUtil.doCheck("{\"a\":1}", sign, publicKey));
        // The same signature fails once the content changes from 1 to 2.
        assertFalse(CipherUtil.doCheck("{\"a\":2}", sign, publicKey));
    }

    /** Verifies a token, its key served as a JWKS on this machine; returns what the callback heard. */
    private String verify(String audience, long expiresInMillis) throws Exception {
        RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
        byte[] jwks = new JSONObject().put("keys", new JSONArray().put(new JSONObject().put("kty", "RSA").put("kid", "k1")
                .put("alg", "RS256").put("use", "sig")
                .put("n", Base64.encodeToString(publicKey.getModulus().toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING))
                .put("e", Base64.encodeToString(publicKey.getPublicExponent().toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING))))
                .toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // building the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/certs", exchange -> {
            exchange.sendResponseHeaders(200, jwks.length);
            exchange.getResponseBody().write(jwks);
            exchange.close();
        });
        server.start();
        try {
            // Points SdkConfig at the local endpoint, so IDTokenParser fetches key k1 from it
            // instead of the default address.
            SdkConfig.load(new JSONObject().put("intouch_certUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/certs"));
            Constant.CLIENT_ID = "client-1";
            String token = JWT.create().withKeyId("k1").withIssuer(Constant.ID_TOKEN_ISSUE).withAudience(audience)
                    .withExpiresAt(new Date(System.currentTimeMillis() + expiresInMillis))
                    .sign(Algorithm.RSA256(publicKey, (RSAPrivateKey) keys.getPrivate()));
            // An array holder lets the anonymous callback write the result. verify calls back
            // before it returns, so heard is set by then.
            final String[] heard = {null};
            new IDTokenParser().verify(token, new ICallBack() {
                @Override
                public void onSuccess(String value) {
                    // The value is compared with the token's signature segment, so "valid true"
                    // also proves what onSuccess carries.
                    heard[0] = "valid " + value.equals(token.substring(token.lastIndexOf('.') + 1));
                }

                @Override
                public void onSuccess() {
                    heard[0] = "valid";
                }

                @Override
                public void onFailed() {
                    heard[0] = "invalid";
                }
            });
            return heard[0];
        } finally {
            // Stopped in finally so a failed verification still frees the port.
            server.stop(0);
        }
    }

    @Test
    public void idTokenNeedsTheKeyTheAudienceAndTime() throws Exception {
        // Matching audience with a minute of life passes, while a wrong audience or a token
        // expired a minute ago each fail.
        assertEquals("valid true", verify("client-1", 60000));
        assertEquals("invalid", verify("client-2", 60000));
        assertEquals("invalid", verify("client-1", -60000));
    }
}
