/*
 * Checks CryptoUtils: DES sealing that decrypts back to its input and refuses an empty key, MD5 as
 * lowercase hex, and encodeWithKey, which adds the key's MD5 text to the data byte by byte and
 * then Base64-encodes the sums.
 */
package com.brisaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidKeyException;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {
    @Test
    public void desRoundTripsAndAnEmptyKeyIsRefused() throws Exception {
        String sealed = CryptoUtils.encryptDes("device-id", "key12345");
        assertNotEquals("device-id", sealed);
        // Decrypting with the same key must give back the original text.
        assertEquals("device-id", CryptoUtils.decryptDes(sealed, "key12345"));
        try {
            CryptoUtils.encryptDes("device-id", "");
            throw new AssertionError("an empty key was taken");
        } catch (InvalidKeyException expected) {
        }
    }

    @Test
    public void encodeWithKeyAddsTheKeysMd5BytewiseThenBase64() {
        // The standard MD5 test vector for "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc"));
        // 'a' + '9' = 97 + 57 = 154, 'b' + '0' = 98 + 48 = 146
        assertEquals("mpI=\n", CryptoUtils.encodeWithKey("ab", "abc"));
    }
}
