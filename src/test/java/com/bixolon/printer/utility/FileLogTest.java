/*
 * Tests FileLog against Robolectric's shadow external storage. println adds one line to
 * BixolonPrinterLog.txt for each accepted message and returns -1 for an empty or null message or
 * for unmounted storage. createBinaryFile stores raw bytes in a new file whose name is a
 * timestamp.
 */
package com.bixolon.printer.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

// FileLog fixes its log file's path when the class loads, and each test gets a fresh
// external storage folder: the println test runs first so that it loads the class.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FileLogTest {
    /**
     * Matches the prefix of each log line: month and day, the time down to milliseconds, a signed
     * four-digit zone offset, then a colon and a space.
     */
    private static final String LINE = "\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}: ";

    @Test
    public void printlnCreatesThenAppendsAndRefusesEmptyOrUnmounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File log = new File(Environment.getExternalStorageDirectory(), "BixolonPrinterLog.txt");

        // The return values 5 and 6 are the lengths of "first" and "second", and the second call
        // must append to the file that the first call created.
        assertEquals(5, FileLog.println("TAG", "first"));
        assertEquals(6, FileLog.println("TAG", "second"));
        // An empty or null message is refused with -1 even while storage is mounted.
        assertEquals(-1, FileLog.println("TAG", ""));
        assertEquals(-1, FileLog.println("TAG", null));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(-1, FileLog.println("TAG", "unmounted"));

        List<String> lines = Files.readAllLines(log.toPath());
        // Exactly two lines prove that none of the three refused calls wrote anything.
        assertEquals(2, lines.size());
        // Passing the line as the message makes a failed match print the text that was actually
        // written; the tag is followed by a number in parentheses.
        assertTrue(lines.get(0), lines.get(0).matches(LINE + "TAG\\(\\d+\\): first"));
        assertTrue(lines.get(1), lines.get(1).matches(LINE + "TAG\\(\\d+\\): second"));
    }

    @Test
    public void writesBinaryFileWithTheGivenBytes() throws Exception {
        byte[] data = {0, 1, (byte) 0x80, (byte) 0xFF, 10};
        // Because each test gets a fresh storage folder, this file is the only .bin present.
        FileLog.createBinaryFile(data);

        File[] bins = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".bin"));
        assertEquals(1, bins.length);
        // The name gives the date and the time to the second, with hyphens in place of colons.
        assertTrue(bins[0].getName(), bins[0].getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.bin"));
        // 0x80, 0xFF and the newline byte 10 must come back unchanged, so the bytes are written
        // raw rather than as text.
        assertArrayEquals(data, Files.readAllBytes(bins[0].toPath()));
    }
}
