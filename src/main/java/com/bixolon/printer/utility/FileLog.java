/*
 * Writes diagnostic text lines and raw byte dumps to files in the root of external storage.
 * println checks the message and the storage state and creates the shared log file on first use.
 * It then passes the text to appendLog, which adds a time stamp, the tag and the caller's line
 * number and appends the line. createBinaryFile writes a byte array to a new file named by its
 * time stamp. Errors are printed and become a -1 result or a silent return, never a thrown
 * exception.
 */
package com.bixolon.printer.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLog {
	/**
	 * Computed once when the class loads, so every println call writes to this single file.
	 */
	private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BixolonPrinterLog.txt";


	private static boolean appendLog(File logFile, String tag, String msg) {
		FileOutputStream fileStream = null;

		try {
			// The second argument true opens the file in append mode, keeping earlier lines.
			fileStream = new FileOutputStream(logFile, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSSZ", Locale.getDefault());
			// Frame 0 is appendLog and frame 1 is println, so frame 2 gives the line in the code
			// that called println.
			StringBuffer sb = new StringBuffer(sdf.format(new Date(System.currentTimeMillis())))
					.append(": ")
					.append(tag)
					.append("(")
					.append(new Throwable().getStackTrace()[2].getLineNumber())
					.append("): ")
					.append(msg)
					.append("\n");
			// getBytes encodes the line with the platform default charset.
			fileStream.write(sb.toString().getBytes());
		} catch (IOException e) {
			e.printStackTrace();

			try {
				fileStream.close();
			} catch (IOException ie) {
				ie.printStackTrace();
			}

			return false;
		}

		try {
			fileStream.close();
		} catch (IOException e) {
			e.printStackTrace();

			return false;
		}

		return true;
	}

	/**
	 * Formats the same line layout as appendLog but returns the bytes instead of writing them.
	 */
	private static byte[] buildLogLine(String tag, String msg) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSSZ", Locale.getDefault());
		StringBuffer sb = new StringBuffer(sdf.format(new Date(System.currentTimeMillis())))
				.append(": ")
				.append(tag)
				.append("(")
				.append(Thread.currentThread().getStackTrace()[2].getLineNumber())
				.append("): ")
				.append(msg)
				.append("\n");

		return sb.toString().getBytes();
	}

	public static void createBinaryFile(byte[]byteData) {
		// The name has one-second resolution, so two calls within the same second open the same
		// file, and append mode joins the dumps.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",Locale.getDefault());
		StringBuffer sb=new StringBuffer(Environment.getExternalStorageDirectory().getAbsolutePath() + "/")
				.append(sdf.format(new Date(System.currentTimeMillis())))
				.append(".bin");
		File logFile = new File(sb.toString());

		FileOutputStream fileStream = null;

		try {
			fileStream = new FileOutputStream(logFile, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {

			fileStream.write(byteData);
		} catch (IOException e) {
			e.printStackTrace();

			try {
				fileStream.close();
			} catch (IOException ie) {
				ie.printStackTrace();
			}

			return;
		}

		try {
			fileStream.close();
		} catch (IOException e) {
			e.printStackTrace();

			return;
		}
	}

	public static int println(String tag, String msg) {
		// Null or empty messages are refused before storage is touched.
		if(msg==null||msg.length()==0) {
			return -1;
		}

		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return -1;
		}

		File logFile = new File(LOG_FILE_PATH);

		if (!logFile.exists()) {
			boolean createFlag = false;

			try {
				createFlag = logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}

			// createNewFile returns false if the file appeared after the exists check, and this
			// call then gives up with -1.
			if (!createFlag) {
				return -1;
			}

			if (!appendLog(logFile, tag, msg)) {
				return -1;
			}

		} else {
			if (!appendLog(logFile, tag, msg)) {
				return -1;
			}
		}
		// On success the result is the message length, not the number of bytes written with the
		// time stamp and tag.
		return msg.length();

	}
}
