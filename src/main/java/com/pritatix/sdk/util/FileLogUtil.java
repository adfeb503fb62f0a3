/*
 * Appends timestamped lines to a log file on external storage; the method is synchronized, so
 * lines from different threads are written one whole line at a time.
 */
package com.pritatix.sdk.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogUtil {
	/**
	 * 把日志追加到 SD 卡上的 pritatix/pritatix_log.txt，写不了时只打印异常
	 */
	public static synchronized void writeFileToSD(String msg) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "pritatix");
			// The mkdirs result is ignored: an existing folder is fine, and a missing one shows up
			// as an exception on the next line, which is caught below.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, "pritatix_log.txt"), true);
			// Each line is the time as yyyy-MM-dd HH:mm:ss, a space, the message and CRLF.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			out.write((time + " " + msg + "\r\n").getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
