package com.privetia.history;

import androidx.core.content.FileProvider;

import com.privetia.history.common.PrefUtil;
import com.privetia.history.net.LoadDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;

import server.StubServer;

/**
 * Every test starts as a fresh install with its own server stand-in: PrefUtil, LoadDataManager and
 * FileProvider keep state in static fields, which would otherwise carry one test's settings (and
 * folders) into the next, and
 * the JVM's HTTP proxy points every address the app names at the stub before any app code runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer stub;

	@Before
	public void freshInstall() throws Exception {
		PrefUtil.preferences = null;
		Field instance = LoadDataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Field paths = FileProvider.class.getDeclaredField("sCache");
		paths.setAccessible(true);
		((java.util.Map<?, ?>) paths.get(null)).clear();
		stub = new StubServer(Files.createTempDirectory("stub").toFile());
		stub.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** The first primary book's units on the stub: text audio and character audio, halves of the sizes in its table. */
	protected void firstBookAudio() throws Exception {
		int[] sizes = { 575587, 817447, 879163 };
		for (int unit = 0; unit < 3; unit++) {
			audio("/chinese_primary/term0/unit" + unit + ".mp3", sizes[unit] / 2);
			audio("/chinese_primary/term0/unit_ci" + unit + ".mp3", sizes[unit] - sizes[unit] / 2);
		}
	}

	/** A sample audio file of the given size, where the app's URL path names it. */
	protected void audio(String path, int size) throws Exception {
		File file = new File(stub.root(), "a_yuefu_soundchinese" + path);
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(size);
		}
	}
}
