/*
 * Runs FileLog and Encryptor by hand under Robolectric for each message given on the command line.
 * For each message it prints what println returned, the encrypted bytes in hex and the text after
 * decryption, then writes the encrypted bytes with createBinaryFile. At the end it prints the text
 * log and the size of every .bin file in the shadow external storage folder.
 */
package com.bixolon.printer.utility;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

// Plays the app's part: mvn -q test -Dtest=Example -Dtag=TAG -Dmsg=MESSAGE[,MESSAGE...]
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // FileLogTest expects println to return -1 while storage is not mounted, so the state is
        // set before any write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String tag = System.getProperty("tag", "Example");
        // The limit of -1 keeps empty pieces, so -Dmsg=a, sends an empty second message, which
        // FileLogTest expects println to refuse with -1.
        for (String msg : System.getProperty("msg", "hello").split(",", -1)) {
            System.out.println("println(\"" + msg + "\") returned " + FileLog.println(tag, msg));
            byte[] encrypted = Encryptor.encrypt(msg.getBytes(StandardCharsets.UTF_8));
            System.out.println("encrypted: " + Encryptor.bytesToHex(encrypted));
            System.out.println("decrypted: " + new String(Encryptor.decrypt(encrypted), StandardCharsets.UTF_8));
            FileLog.createBinaryFile(encrypted);
        }
        File storage = Environment.getExternalStorageDirectory();
        System.out.println("BixolonPrinterLog.txt:");
        for (String line : Files.readAllLines(new File(storage, "BixolonPrinterLog.txt").toPath())) {
            System.out.println("  " + line);
        }
        // The filter leaves out BixolonPrinterLog.txt and lists only the files written by
        // createBinaryFile.
        for (File bin : storage.listFiles((dir, name) -> name.endsWith(".bin"))) {
            System.out.println(bin.getName() + ": " + bin.length() + " bytes");
        }
    }
}
