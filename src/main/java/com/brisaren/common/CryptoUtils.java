/*
 * Hashes strings with MD5 to lowercase hex, scrambles text by adding bytes of a hashed key and
 * Base64-encoding the result, and runs DES encryption and decryption whose ciphertext travels as
 * URL-safe, unwrapped Base64. encodeWithKey builds on md5, while encryptDes and decryptDes each
 * wrap a private byte-level helper. The Base64 flags in the two public DES methods must stay the
 * same so each can read what the other writes. All methods are static and keep no state.
 */
package com.brisaren.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtils
{
	public static String md5(String s)
	{
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		// Only the first s.length() bytes of the default-charset encoding are hashed, which covers
		// the whole encoding only when each char encodes to one byte.
		digest.update(s.getBytes(), 0, s.length());
		byte[] digestValue = digest.digest();
		String result = new String();
		for (int i = 0; i < digestValue.length; ++i)
		{
			int value = digestValue[i] & 0xFF;
			// Values 0 to 15 would print as a single hex digit, so a leading zero keeps each byte
			// at two characters; for example 0x0A becomes "0a", and the result is always 32
			// characters.
			if (value <= 0xF)
				result += "0";
			result += Integer.toHexString(value);
		}

		return result;
	}

	// Encode Key = Md5(String Key)
	public static String encodeWithKey(String s, String key)
	{
		// The key actually used is the 32-character hex MD5 of the given key, so keyBytes always
		// has 32 entries and the modulo below never divides by zero.
		key = CryptoUtils.md5(key);
		String result = "";

		try
		{
			byte[] keyBytes = key.getBytes("UTF-8");
			byte[] strBytes = s.getBytes("UTF-8");
			for (int i = 0; i < strBytes.length; ++i)
			{
				// Each text byte is shifted by the key byte at the same position modulo 32; for
				// example 'A' (65) plus '3' (51) gives 116. The cast back to a signed byte makes
				// larger sums wrap around.
				strBytes[i] = (byte) ((strBytes[i] + keyBytes[i % (keyBytes.length)]) % 256);
			}
			// Flag 0 is Base64.DEFAULT, which wraps long output into lines, unlike the URL-safe
			// no-wrap form used by the DES methods.
			result = android.util.Base64.encodeToString(strBytes, 0);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	private static byte[] desEncryptBytes(final byte[] bytesEncrypted, final byte[] bytesKey)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		// DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException if fewer are
		// given.
		DESKeySpec keySpec = new DESKeySpec(bytesKey);
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		// Plain "DES" leaves mode and padding to the provider default, and decryption must resolve
		// to that same transformation.
		final Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key, new SecureRandom());
		return cipher.doFinal(bytesEncrypted);
	}

	public static final String encryptDes(final String strTxt, final String strKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException
	{
		// Text and key are both encoded with the platform-default charset, matching decryptDes.
		byte[] bytesEncrypt = desEncryptBytes(strTxt.getBytes(), strKey.getBytes());
		return android.util.Base64.encodeToString(bytesEncrypt, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	private static byte[] desDecryptBytes(final byte[] bytesEncrypted, final byte[] bytesKey)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		DESKeySpec keySpec = new DESKeySpec(bytesKey);
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		final Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, new SecureRandom());
		return cipher.doFinal(bytesEncrypted);
	}

	public static final String decryptDes(final String strTxt, final String strKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException
	{
		byte[] bytesEncrypt = desDecryptBytes(android.util.Base64.decode(strTxt, Base64.URL_SAFE | Base64.NO_WRAP),
				strKey.getBytes());
		// The plaintext bytes are decoded with the platform-default charset, mirroring the
		// getBytes call in encryptDes.
		return new String(bytesEncrypt);
	}
}
