package com.solvitia.doctor.common.http;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 示例：像应用那样调用四个服务器并打印返回（见 README），mvn -B test 不运行它。
 * -Dsuperurl 写入 homeurl.txt 的 SUPERURL，-Dparams 为以 & 连接的 k=v 请求参数。
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLogicExample {

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String superurl = System.getProperty("superurl");
		if (superurl != null) {
			File dir = new File(Environment.getExternalStorageDirectory(), Configuration.proDir);
			dir.mkdirs();
			try (FileWriter writer = new FileWriter(new File(dir, "homeurl.txt"))) {
				writer.write("SUPERURL=" + superurl + "\n");
			}
		}
		Map<String, Object> params = new LinkedHashMap<>();
		for (String pair : System.getProperty("params", "").split("&")) {
			if (!pair.isEmpty()) {
				String[] nameValue = pair.split("=", 2);
				params.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
			}
		}
		CoreLogic logic = CoreLogic.getInstance();
		System.out.println("requestPost:  " + logic.requestPost(params));
		System.out.println("requestPost2: " + logic.requestPost2(params));
		System.out.println("requestPost3: " + logic.requestPost3(params));
		System.out.println("requestPost5: " + logic.requestPost5(params));
	}
}
