/*
 * Encrypts and decrypts byte arrays with Triple DES (DESede) in ECB mode with PKCS5 padding, using
 * one fixed 24-byte key held in the class. encrypt and decrypt each build a fresh Cipher, turn the
 * key bytes into hex with bytesToHex and back with hexToBytes, wrap them in a SecretKeySpec, init
 * the cipher and run doFinal. Any failure along the way prints a stack trace and returns null
 * instead of throwing. Nothing but the constant key is shared between calls.
 */
package com.bixolon.printer.utility;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class Encryptor {
    private static final String CIPHER_TRANSFORMATION = "DESede/ECB/PKCS5Padding"; // algorithm/mode/padding
    private static final String KEY_ALGORITHM = "DESede";
    // placeholder key, 24 bytes for DESede
    private static final byte[] KEY_BYTES = new byte[]{(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0};

    // Parses a hex string into bytes, skipping whitespace.
    private static byte[] hexToBytes(String str) {
        // The output is sized as if every character were a digit, so whitespace leaves it too
        // large; it is trimmed to the real length at the end.
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length / 2];

        byte octet = 0;
        int i = 0;

        // Only hex digits advance i: an even i holds the high nibble and an odd i joins it with
        // the low nibble, so "0A 1F" gives {0x0A, 0x1F}.
        for (char c : chars) {
            if (!Character.isWhitespace(c)) {
                int k = Character.digit(c, 16);
                if (k == -1) {
                    // Any other non-whitespace character aborts the whole parse, and callers catch
                    // this as a RuntimeException.
                    throw new RuntimeException("invalid digit");
                }

                if ((i & 1) != 0) {
                    bytes[i / 2] = (byte) ((octet << 4) | k);
                    octet = 0;
                } else {
                    octet = (byte) k;
                }
                i++;
            }
        }

        // i/2 counts only completed bytes, so a trailing odd digit is dropped: "ABC" yields just
        // {0xAB}.
        byte[] newBytes = new byte[i/2];
        System.arraycopy(bytes, 0, newBytes, 0, newBytes.length);
        return newBytes;
    }

    public static String bytesToHex( byte[] bytes ) {
        // Each byte becomes exactly two uppercase digits; for a byte argument %02X prints the
        // unsigned value, so {0x0A, -1} gives "0AFF".
        StringBuilder buf = new StringBuilder( bytes.length << 1 );

        for ( int i = 0; i < bytes.length; i++ ) {
            buf.append( String.format( "%02X", bytes[ i ] ) );
        }

        return buf.toString();
    }

    //// public methods ////

    public static byte[] decrypt(byte[] encryptedData) {
        // Stays null when doFinal fails, and that null is what the caller receives.
        byte[] decryptedData = null;

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        }

        // The round trip through hex gives back the same 24 bytes; the parse fails only if this
        // text held a non-hex character.
        String keyString = bytesToHex(KEY_BYTES);

        byte[] keyData = null;
        try {
            keyData = hexToBytes(keyString);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }

        SecretKey secretKey = new SecretKeySpec(keyData, KEY_ALGORITHM);

        try {
            // init checks the key against DESede, and a key the provider rejects ends the call
            // with null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // The input must be a whole number of 8-byte blocks with valid PKCS5 padding;
            // otherwise the result is null, so callers must check for it.
            decryptedData = cipher.doFinal(encryptedData);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return decryptedData;
    }

    /**
     * Repeats decrypt's steps with ENCRYPT_MODE, so the same key makes the two calls inverses.
     */
    public static byte[] encrypt(byte[] plainData) {
        byte[] encryptedData = null;

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        }

        String keyString = bytesToHex(KEY_BYTES);

        byte[] keyData = null;
        try {
            keyData = hexToBytes(keyString);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }

        SecretKey secretKey = new SecretKeySpec(keyData, KEY_ALGORITHM);

        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // PKCS5 padding always adds 1 to 8 bytes: 5 input bytes give 8, 8 give 16, and an
            // empty array gives one 8-byte block.
            encryptedData = cipher.doFinal(plainData);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return encryptedData;
    }
}
