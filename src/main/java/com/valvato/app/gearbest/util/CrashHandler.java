/*
 * Process-wide crash hook: it writes the throwable's stack trace to crash_log/log.txt under the
 * cache directory, overwriting any earlier log. It then passes the crash to the handler that was
 * the default when the singleton was built, or kills the process if there was none.
 */
package com.valvato.app.gearbest.util;

import com.valvato.app.gearbest.GearbestApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	/**
	 * Captured once, when the singleton is constructed; uncaughtException delegates to this
	 * handler after writing the log.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler =
			Thread.getDefaultUncaughtExceptionHandler();

	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		PrintStream printStream = null;
		try {
			File dir = new File(
					GearbestApplication.getContext().getCacheDir(), "crash_log");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "log.txt");
			// Opening the stream with append false truncates the file, so only the latest crash is
			// kept.
			file.createNewFile();
			printStream = new PrintStream(new BufferedOutputStream(
					new FileOutputStream(file, false)));
			ex.printStackTrace(printStream);
			printStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (printStream != null) {
				printStream.close();
			}
		}
		// 打印堆栈信息
		ex.printStackTrace();
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}

	}

	public void init() {
	}

}
