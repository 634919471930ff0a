/*
 * Reads settings from a properties file on external storage. getProperties reloads
 * medvendor/info/homeurl.txt under the storage root on every call and falls back to a default host
 * for SUPERURL.
 */
package com.solvitia.doctor.common.http;

import android.os.Environment;

import com.nudms.app.frame.util.ExternalStorage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class FileUtil {

	private static final String TAG = "FileUtil";
	
	/**
	 * Never returns null. A missing or unreadable file prints a stack trace and yields an empty or
	 * partly loaded table.
	 */
	public static Properties readFile(String fileName) {
		Properties props = new Properties();
		try (FileInputStream s = new FileInputStream(fileName)) {
			props.load(s);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}
		return props;
	}
	
	public static String getProperties(String key) {
		String value = "";
		// When storage is unavailable, value stays "". When the file lacks the key, Properties
		// returns null, so keys other than SUPERURL may come back as "" or null.
		if(ExternalStorage.checkAvailable()) {
		String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
		Properties prop = FileUtil.readFile(sdcardPath + Configuration.proDir + "/homeurl.txt");
		value = prop.getProperty(key);
		System.out.println("value--"+value);
		}
		// Guarantees that SUPERURL is never null or empty.
		if("SUPERURL".equals(key)) {
			if (value == null || "".equals(value)) {
				value = "http://home2.health-portal.example";
			}
		}
		return value;
	}

}
