/*
 * Pins down Crypto's format. encryptData returns the 16-byte MD5 of the text followed by its
 * AES/CBC ciphertext under the given key with a zero IV. decryptDataToString reverses this,
 * returning null on any failure instead of throwing.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric, whose security providers know PKCS7Padding, as Android's do. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Test
	public void encryptsToTheMd5AndTheCiphertextAndDecryptsBack() throws Exception {
		byte[] data = Crypto.encryptData(KEY, "some text");

		assertArrayEquals(MessageDigest.getInstance("MD5").digest("some text".getBytes()), Arrays.copyOf(data, 16));
		// The JDK's PKCS5Padding pads AES blocks the same way as PKCS7Padding.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
		assertEquals("some text", new String(cipher.doFinal(Arrays.copyOfRange(data, 16, data.length))));
		assertEquals("some text", Crypto.decryptDataToString(KEY, data));
	}

	@Test
	public void wrongKeyAlteredBytesAndNoInputGiveNull() {
		byte[] data = Crypto.encryptData(KEY, "some text");
		assertNull(Crypto.decryptDataToString("fedcba9876543210".getBytes(), data));
		assertNull(Crypto.decryptDataToString("short".getBytes(), data));
		// Flipping one bit of the digest part alone makes decryption fail, so the digest is
		// checked.
		data[3] ^= 1;
		assertNull(Crypto.decryptDataToString(KEY, data));

		// Null and empty inputs give null on both sides, rather than an empty result or an
		// exception.
		assertNull(Crypto.encryptData(KEY, (String) null));
		assertNull(Crypto.encryptData(KEY, ""));
		assertNull(Crypto.decryptDataToString(KEY, null));
		assertNull(Crypto.decryptDataToString(KEY, new byte[0]));
	}
}
