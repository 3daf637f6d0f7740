/*
 * Checks that Encryptor.decrypt undoes Encryptor.encrypt, rejects input that is not whole blocks
 * by returning null, and that bytesToHex prints two upper-case digits per byte.
 */
package com.bixolon.printer.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class EncryptorTest {
    @Test
    public void decryptGivesBackWhatEncryptHid() {
        byte[] plain = "print this receipt".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = Encryptor.encrypt(plain);

        // The 18 UTF-8 bytes of the message come back as 24, so encrypt pads its output up to
        // whole blocks.
        assertEquals(24, cipher.length);
        // Only the first 18 bytes are compared, so this shows the plaintext is not simply copied
        // into the front of the output.
        assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, plain.length)));
        assertArrayEquals(plain, Encryptor.decrypt(cipher));
    }

    @Test
    public void decryptReturnsNullForPartialBlocks() {
        assertNull(Encryptor.decrypt(new byte[5]));
    }

    @Test
    public void bytesToHexIsUpperCaseTwoDigitsEachByte() {
        // Bytes 0x80 and 0xFF print as 80 and FF, not sign-extended, and 0 keeps its leading zero
        // as 00.
        assertEquals("000F7F80FF", Encryptor.bytesToHex(new byte[]{0, 0x0F, 0x7F, (byte) 0x80, (byte) 0xFF}));
    }
}
