/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes and returns the ciphertext
 * as unwrapped Base64.
 */
package com.selmelia.android.powersdk.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密：用配置下发的公钥(Base64的X.509编码)加密密码
 */
public class PwrRSAUtils {

    /**
     * @param data      明文
     * @param publicKey Base64编码的公钥
     * @return Base64编码的密文，公钥无效时返回空串
     */
    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            // PKCS#1 v1.5 padding limits one block to the key size in bytes minus 11, so a
            // 1024-bit key accepts at most 117 UTF-8 bytes; longer input fails here.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
