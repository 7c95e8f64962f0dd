/*
 * Encrypts byte arrays with AES in CBC mode with PKCS7 padding and an all-zero IV, and puts the
 * 16-byte MD5 digest of the plaintext in front of the ciphertext. encryptData builds the form
 * digest followed by ciphertext; decryptData splits it, decrypts, and returns the plaintext only
 * if its digest matches the prefix. Every failure, from bad input to a bad key or a digest
 * mismatch, comes back as null and is never thrown.
 */
package org.cocos2dx.plugin;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
	private enum EncryptMode {
		ENCRYPT,
		DECRYPT;
	}

	/**
	 * The key bytes must have a length AES accepts; otherwise the caught InvalidKeyException makes
	 * this return null. Both modes share the same fixed IV.
	 */
	private static byte[] encrypt(EncryptMode encryptMode, byte[] skey_data, byte[] input) {
		if (input == null){
			return null;
		}

		SecretKeySpec key = new SecretKeySpec(skey_data, "AES");
		byte[] iv = new byte[16];
		Arrays.fill(iv, (byte) 0);
		IvParameterSpec ivSpec = new IvParameterSpec(iv);

		int mode = (encryptMode == EncryptMode.ENCRYPT) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE; 

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(mode, key, ivSpec);
			
			return cipher.doFinal(input);
		}
		catch(NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
			return null;
		}
	}

	/**
	 * If MD5 is unavailable, this returns 16 zero bytes.
	 */
	private static byte[] md5(byte[] data){
		byte[] result = new byte[16];

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			byte[] hash = md.digest();
			if (hash != null) {
				System.arraycopy(hash, 0, result, 0, Math.min(result.length, hash.length));
			}
		} catch (NoSuchAlgorithmException e) {}
		
		return result;
	}

	/**
	 * Example: 5 bytes of data pad to one 16-byte block, so the result is 16 + 16 = 32 bytes. Null
	 * or empty data gives null.
	 */
	public static byte[] encryptData(byte[] key, byte[] data) {
		if ((data != null) && (data.length > 0)) {
			byte[] hash = md5(data);
			byte[] encryptedData = encrypt(EncryptMode.ENCRYPT, key, data);
			if (encryptedData != null) {
				byte[] result = new byte[hash.length + encryptedData.length];
				System.arraycopy(hash, 0, result, 0, hash.length);
				System.arraycopy(encryptedData, 0, result, hash.length, encryptedData.length);
				return result;
			}
		}

		return null;
	}

	public static byte[] decryptData(byte[] key, byte[] data) {
		// At least one byte must follow the 16-byte digest; e.g. 32 bytes split into a 16-byte
		// digest and 16 bytes of ciphertext.
		if ((key != null) && (data != null) && (data.length > 16)) {
			byte[] hash = new byte[16];
			byte[] encryptedData = new byte[data.length - hash.length];
			System.arraycopy(data, 0, hash, 0, hash.length);
			System.arraycopy(data, hash.length, encryptedData, 0, data.length - hash.length);
			
			byte[] decryptedData = encrypt(EncryptMode.DECRYPT, key, encryptedData);
			if ((decryptedData != null) && Arrays.equals(hash, md5(decryptedData))) {
				return decryptedData;
			}
		}

		return null;
	}

	/**
	 * The string is encoded with the platform default charset.
	 */
	public static byte[] encryptData(byte[] key, String data) {
		if (data != null)
			return encryptData(key, data.getBytes());

		return null;
	}

	/**
	 * Returns null if decryption or the digest check fails, otherwise the plaintext decoded as
	 * UTF-8.
	 */
	public static String decryptDataToString(byte[] key, byte[] data) {
		byte[] decryptedData = decryptData(key, data);
		if (decryptedData != null) {
			try {
				return new String(decryptedData, "UTF-8");
			} catch(UnsupportedEncodingException e) {}
		}
		
		return null;
	}
};
