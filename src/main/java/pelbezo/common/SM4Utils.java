/*
 * Provides SM4 key generation and encryption in ECB and CBC modes through the BouncyCastle
 * provider. A static block replaces a registered "BC" provider older than 1.71 with a new
 * BouncyCastleProvider, or adds one if none is present, because every method asks for that
 * provider by name. Each encrypt or decrypt call builds a fresh Cipher through generateECBCipher
 * or generateCBCCipher and calls doFinal once. Errors are printed and the method returns null.
 */
package pelbezo.common;

import java.security.Key;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SM4Utils {
    public static final String ALGORITHM_NAME = "SM4";//算法名称
    public static final int DEFAULT_KEY_SIZE = 128;//默认密钥长度
    public static final String ALGORITHM_NAME_ECB_PADDING = "SM4/ECB/PKCS5Padding";//填充算法
    public static final String ALGORITHM_NAME_CBC_PADDING = "SM4/CBC/PKCS5Padding";//填充算法

    public static final String SM4_KEY_VP = "YOUR_SM4_KEY_16B";

    // 确保使用 1.71 及以上版本的 BouncyCastle 提供者
    static {
        double version = 0.0;
        // getVersion returns a double, so the check compares a number such as 1.70 with 1.71. A
        // missing provider counts as 0.0 and leads to a new provider being added.
        if (null != Security.getProvider("BC")) {
            version = Security.getProvider("BC").getVersion();
        }
        if (version < 1.71) {
            Security.removeProvider("BC");
            if (null == Security.getProvider("BC")) {
                BouncyCastleProvider provider = new BouncyCastleProvider();
                Security.addProvider(provider);
                version = Security.getProvider("BC").getVersion();
            }
        }
    }

    /**
     * SM4 生产默认 128 bit 秘钥
     */
    public static byte[] generateKey() {
        return generateKey(DEFAULT_KEY_SIZE);
    }

    /**
     * SM4 生产 {keySize} bit 秘钥
     */
    public static byte[] generateKey(int keySize) {
        byte[] key = null;
        try {
            KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM_NAME, "BC");
            // The size is in bits, so DEFAULT_KEY_SIZE of 128 gives a 16-byte key.
            kg.init(keySize, new SecureRandom());
            key = kg.generateKey().getEncoded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static byte[] encryptECB(byte[] key, byte[] plainText) {
        byte[] cipherText = null;
        try {
            // If cipher setup failed, generateECBCipher returns null and doFinal throws; the catch
            // turns that into a null result.
            Cipher cipher = generateECBCipher(ALGORITHM_NAME_ECB_PADDING, Cipher.ENCRYPT_MODE, key);
            cipherText = cipher.doFinal(plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    public static byte[] decryptECB(byte[] key, byte[] cipherText) {
        byte[] plainText = null;
        try {
            Cipher cipher = generateECBCipher(ALGORITHM_NAME_ECB_PADDING, Cipher.DECRYPT_MODE, key);
            plainText = cipher.doFinal(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    /**
     * PKCS5 padding rounds up to the 16-byte block, e.g. 20 bytes of plaintext become 32 bytes of
     * ciphertext.
     */
    public static byte[] encryptCBC(byte[] key, byte[] plainText) {
        byte[] cipherText = null;
        try {
            Cipher cipher = generateCBCCipher(ALGORITHM_NAME_CBC_PADDING, Cipher.ENCRYPT_MODE, key);
            cipherText = cipher.doFinal(plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    public static byte[] decryptCBC(byte[] key, byte[] cipherText) {
        byte[] plainText = null;
        try {
            Cipher cipher = generateCBCCipher(ALGORITHM_NAME_CBC_PADDING, Cipher.DECRYPT_MODE, key);
            plainText = cipher.doFinal(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    private static Cipher generateECBCipher(String algorithmName, int mode, byte[] key) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(algorithmName, "BC");
            // SecretKeySpec takes the key bytes as given. A key length SM4 rejects fails at init,
            // and the method returns null.
            Key sm4Key = new SecretKeySpec(key, ALGORITHM_NAME);
            cipher.init(mode, sm4Key);
        } catch (Exception e) {
            e.printStackTrace();
            cipher = null;
        }
        return cipher;
    }

    private static Cipher generateCBCCipher(String algorithmName, int mode, byte[] key) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(algorithmName, "BC");

            Key sm4Key = new SecretKeySpec(key, ALGORITHM_NAME);
            // The IV is a new 16-byte array built the same way in both directions, so encryptCBC
            // output decrypts with decryptCBC and the same key without any IV stored alongside it.
            byte[] iv = new byte[16];
            AlgorithmParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(mode, sm4Key, ivParameterSpec);
        } catch (Exception e) {
            e.printStackTrace();
            cipher = null;
        }
        return cipher;
    }
};
