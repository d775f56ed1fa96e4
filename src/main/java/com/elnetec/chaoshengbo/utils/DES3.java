/*
 * Encrypts and decrypts text with Triple DES in CBC mode, using Base64 for ciphertext and UTF-8
 * for text bytes. Each call builds a fresh Cipher from the static key and IV, so the current
 * values of those fields are the ones used.
 */
package com.elnetec.chaoshengbo.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密（DESede/CBC/PKCS5Padding，Base64 文本）。
 * secretKey（24 字节）与 iv（8 字节）由 PayRequest.getKeyValue 向服务器取得后填入。
 */
public class DES3 {
	// 密钥
	public static String secretKey = "";
	// 向量
	public static String iv = "";
	// 加解密统一使用的编码方式
	private final static String encoding = "utf-8";

	/**
	 * DESedeKeySpec reads the first 24 key bytes and throws if there are fewer; CBC with DESede
	 * needs an 8-byte IV.
	 */
	private static Cipher cipher(int mode) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(mode, deskey, new IvParameterSpec(iv.getBytes(encoding)));
		return cipher;
	}

	/**
	 * 3DES加密
	 */
	public static String encode(String plainText) throws Exception {
		byte[] encryptData = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(encoding));
		// NO_WRAP keeps the Base64 on a single line.
		return Base64.encodeToString(encryptData, Base64.NO_WRAP);
	}

	/**
	 * 3DES解密
	 */
	public static String decode(String encryptText) throws Exception {
		// DEFAULT decoding skips line breaks, so both wrapped and unwrapped input is accepted.
		byte[] decryptData = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
		return new String(decryptData, encoding);
	}
}
