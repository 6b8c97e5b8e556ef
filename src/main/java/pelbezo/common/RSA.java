/*
 * Wraps JCA RSA operations: generating 2048-bit key pairs, loading keys from Base64 X.509 (public)
 * and PKCS#8 (private) bytes, raw PKCS#1 cipher calls, and a digest-then-encrypt signature. sign
 * encrypts the MD5 digest of the data with the private key. verify decrypts the signature with the
 * public key and compares the result with a fresh digest of the data, so signatures are checked by
 * this pair of methods. Most failures are caught and come back as null or false.
 */
package pelbezo.common;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 *
 * 功能：RSA加解密，数字签名
 *
 */
public class RSA {

	/**
	 * 获取密钥对
	 *
	 * @return 密钥对
	 */
	public static KeyPair getKeyPair() {
		KeyPair kp = null;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			// Sets a 2048-bit modulus; any failure leaves kp null.
			generator.initialize(2048);
			kp = generator.generateKeyPair();
		} catch (Exception e) {
		}
		return kp;
	}

	/**
	 * 获取公钥
	 */
	public static PublicKey getPublicKey(KeyPair kp) {
		PublicKey publicKey = null;
		try {
			// Passes the key through its X.509 encoding and KeyFactory, giving an equal public
			// key, or null if anything fails.
			byte[] b = kp.getPublic().getEncoded();
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(b);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(keySpec);
		} catch (Exception e) {
		}
		return publicKey;
	}

	/**
	 * 获取私钥
	 */
	public static PrivateKey getPrivateKey(KeyPair kp) {
		PrivateKey privateKey = null;
		try {
			byte[] b = kp.getPrivate().getEncoded();
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(b);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			privateKey = keyFactory.generatePrivate(keySpec);
		} catch (Exception e) {
		}
		return privateKey;
	}

	/**
	 * 加载公钥
	 *
	 * @param publicKeyStr
	 *            公钥数据字符串
	 * @return 公钥,加载失败时为null
	 */
	public static RSAPublicKey loadPublicKeyByStr(String publicKeyStr) {
		RSAPublicKey t_publicKey = null;
		try{

			// Expects the Base64 of DER key bytes. Bad Base64, bad key bytes or a non-RSA key all
			// end in the catch and return null.
			byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			t_publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		}catch(Exception ex){
		}
		return t_publicKey;
	}

	/**
	 * 加载私钥
	 *
	 * @param privateKeyStr
	 *            私钥数据字符串
	 * @return 私钥,加载失败时为null
	 */
	public static RSAPrivateKey loadPrivateKeyByStr(String privateKeyStr) {
		RSAPrivateKey t_privateKey = null;
		try{

			byte[] buffer = Base64.decode(privateKeyStr, Base64.DEFAULT);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			t_privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
		}catch(Exception ex){
		}
		return t_privateKey;
	}

	/**
	 * 使用私钥对数据进行加密
	 *
	 * @param data
	 *            需要加密的数据
	 * @param privateKey
	 *            私钥
	 * @return 加密后的数据
	 */
	public static byte[] encryptByPrivateKey(byte[] data, PrivateKey privateKey) {
		byte[] returnvalue = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// PKCS#1 padding limits the data to the modulus size minus 11 bytes, e.g. 245 bytes
			// for a 2048-bit key; longer input throws and gives null. A 16-byte MD5 digest fits
			// easily.
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			returnvalue = cipher.doFinal(data);
		} catch (Exception e) {
		}
		return returnvalue;
	}

	/**
	 * 使用公钥对数据进行解密
	 *
	 * @param data
	 *            需要解密的数据
	 * @param publicKey
	 *            公钥
	 * @return 解密后的数据
	 */
	public static byte[] decryptByPublicKey(byte[] data, PublicKey publicKey) {
		byte[] returnvalue = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			// Returns null when the padding check fails, and verify treats that as a mismatch.
			returnvalue = cipher.doFinal(data);
		} catch (Exception e) {
		}
		return returnvalue;
	}

	/**
	 * MD5摘要
	 *
	 * @param data
	 *            被摘要的数据
	 */
	public static byte[] doMD5Digest(byte[] data) {
		MessageDigest mesDigest = null;
		try {
			mesDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
		}
		return mesDigest.digest(data);
	}

	/**
	 * MD5摘要+RSA签名
	 */

	public static byte[] sign(byte[] data, String privateKeyStr) {
		// A key string that fails to load returns null before any digest is taken.
		RSAPrivateKey privateKey = loadPrivateKeyByStr(privateKeyStr);
		if (privateKey == null)
			return null;
		return sign(data, privateKey);
	}

	public static byte[] sign(byte[] data, PrivateKey privateKey) {
		// 获得消息摘要-MD5摘要
		byte[] mesDigest = doMD5Digest(data);
		// 摘要加密-RSA加密
		return encryptByPrivateKey(mesDigest, privateKey);
	}

	/**
	 * 数字签名+效验
	 */

	public static boolean verify(byte[] data, byte[] signDigest, String publicKeyStr) {
		RSAPublicKey publicKey = loadPublicKeyByStr(publicKeyStr);
		if (publicKey == null)
			return false;
		return verify(data, signDigest, publicKey);
	}

	public static boolean verify(byte[] data, byte[] signDigest, PublicKey publicKey) {
		byte[] newDigest = doMD5Digest(data);
		byte[] decriptDigest = decryptByPublicKey(signDigest, publicKey);
		// A null decryption never equals the digest, so a bad signature and a wrong key both give
		// false.
		return (newDigest != null && Arrays.equals(newDigest, decriptDigest));
	}
}
