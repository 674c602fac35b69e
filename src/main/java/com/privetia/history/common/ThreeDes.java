/*
 * Encrypts and decrypts byte arrays with DESede, using the provider's default mode and padding,
 * and formats bytes as hex. Both cipher methods catch every exception and return null, so callers
 * must check the result.
 */
package com.privetia.history.common;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDes {
	private static final String Algorithm = "DESede";
	/**
	 * keybyte must be a valid DESede key; a wrong length makes init throw, which shows up only as
	 * a printed stack trace and a null return.
	 */
	public static byte[] encryptMode(byte[] keybyte, byte[] src) {
		try {   
			SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);   
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			return c1.doFinal(src);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	public static byte[] decryptMode(byte[] keybyte, byte[] src) {
		try {
			SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.DECRYPT_MODE, deskey);
			return c1.doFinal(src);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	/**
	 * Each byte is masked with 0xFF so negatives are not sign-extended, padded to two uppercase
	 * digits and colon-separated: {10, -1} gives "0A:FF"; an empty array gives an empty string.
	 */
	public static String byte2Hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int i = 0; i < b.length; i++) {
			stmp = (java.lang.Integer.toHexString(b[i] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
			if (i < b.length - 1) {
				hs = hs + ":";
			}
		}
		return hs.toUpperCase();
	}
	/**
	 * Round-trips a sample string through encryptMode and decryptMode and prints each stage; the
	 * text is converted with the platform default charset.
	 */
	public static void main(String[] args) {
		byte[] keyBytes = "000000000000000000000000".getBytes();
		String szSrc = "This is a 3DES test. 测试";
		System.out.println("加密前的字符串:" + szSrc);
		byte[] encoded = ThreeDes.encryptMode(keyBytes, szSrc.getBytes());
		System.out.println("加密后的字符串:" + new String(CryptHelper.HEX_2_DSP(encoded, encoded.length)));
		byte[] srcBytes = ThreeDes.decryptMode(keyBytes, encoded);
		System.out.println("解密后的字符串:" + (new String(srcBytes)));
	}
}
