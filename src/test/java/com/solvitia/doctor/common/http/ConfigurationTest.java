package com.solvitia.doctor.common.http;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

	@Test
	public void connectionSettingsHaveTheirDefaults() {
		assertEquals(10000, Configuration.getConnectionTimeout());
		assertEquals(10000, Configuration.getReadTimeout());
		assertEquals(1, Configuration.getRetryCount());
		assertEquals(1, Configuration.getRetryIntervalTime());
		assertEquals("", Configuration.getSource());
		assertEquals("none", Configuration.getProperty("npcenter.unknown", "none"));
	}

	@Test
	public void intPropertyIsMinusOneForNonNumber() {
		assertEquals(-1, Configuration.getIntProperty("npcenter.sessionid"));
		assertEquals(-1, Configuration.getIntProperty("npcenter.unknown"));
	}

	@Test
	public void superUrlIsReadFromHomeUrlFileWhenMounted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), Configuration.proDir);
		dir.mkdirs();
		try (FileWriter writer = new FileWriter(new File(dir, "homeurl.txt"))) {
			writer.write("SUPERURL=http://superurl.example:8080\n");
		}
		assertEquals("http://superurl.example:8080", FileUtil.getProperties("SUPERURL"));
	}

	@Test
	public void superUrlFallsBackWhenStorageIsNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("http://home2.health-portal.example", FileUtil.getProperties("SUPERURL"));
	}
}
