package com.meldevo.peak;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The prompt log: ./peak/logs.html lists every theme and idea, and each idea is also written alone
 * to ./peak/idea-MM-dd-yy-HHmmss.txt, the file that /peak build reads.
 */
public class PromptLogger {
	private static final File LOG_DIR = new File("./peak/");
	private static final File LOG_FILE = new File(LOG_DIR, "logs.html");

	// Keeps an existing log as it is.
	public static void initializeLogFile() {
		try {
			LOG_DIR.mkdirs();
			if (!LOG_FILE.exists()) {
				Files.writeString(LOG_FILE.toPath(), "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Peak prompt log</title></head><body>\n<h1>Peak prompt log</h1>\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void logPrompt(String theme, String response) {
		try {
			Files.writeString(LOG_FILE.toPath(), "<p><b>" + escape(theme) + "</b>: " + escape(response) + "</p>\n", StandardOpenOption.APPEND);
			String stamp = new SimpleDateFormat("MM-dd-yy-HHmmss").format(new Date());
			Files.writeString(new File(LOG_DIR, "idea-" + stamp + ".txt").toPath(), response);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
