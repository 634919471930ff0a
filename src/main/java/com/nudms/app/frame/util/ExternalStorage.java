package com.nudms.app.frame.util;

import android.os.Environment;

/**
 * 外部存储（SD卡）相关工具
 */
public class ExternalStorage {

	/**
	 * 外部存储是否已挂载可用
	 */
	public static boolean checkAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
