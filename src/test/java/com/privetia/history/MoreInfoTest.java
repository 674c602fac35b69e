/*
 * Tests the More tab's help and about screens, the update offer made at launch and by the 检查更新
 * entry, and the download of a recommended app. Both download paths end in an installer intent.
 * serve writes an APK body into the stub server's folder before the app starts.
 * assertInstallerOpened then waits for the intent and compares the bytes saved on the device with
 * the bytes that were served. Version offers come from what stub.publishVersion sets before
 * launch.
 */
package com.privetia.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.privetia.history.common.Constant;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.more.AboutUsActivity;
import com.privetia.history.more.ChangjianQuestionActivity;
import com.privetia.history.more.KetangbangDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

public class MoreInfoTest extends AppTestBase {

	/**
	 * The body "apk " plus the path differs for each path. A download taken from the wrong URL
	 * would therefore fail the byte comparison. Missing parent folders are created so that nested
	 * paths can be served.
	 */
	private byte[] serve(String path) throws Exception {
		byte[] apk = ("apk " + path).getBytes();
		File file = new File(stub.root(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), apk);
		return apk;
	}

	/** The installer was opened on the APK, which holds what the server sent. */
	private static void assertInstallerOpened(Activity from, String fileName, byte[] apk) throws Exception {
		// The download runs off the main thread, so the test polls. It only peeks here, so the
		// intent is still there for getNextStartedActivity to take.
		AppRunner.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The data URI encodes spaces as %20, so a date-prefixed name such as "3
		// 14yuefu_englishprimary.apk" ends the URI as "3%2014yuefu_englishprimary.apk".
		assertTrue(intent.getData().toString().endsWith(fileName.replace(" ", "%20")));
		// The saved copy must match the served body byte for byte, which catches a truncated or
		// partial download.
		assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(Constant.WORDS_DIR_PATH, fileName).toPath())));
	}

	@Test
	public void helpAndAboutShowTheirTexts() {
		// R.id.main_group_bottombar_layout03 is the tab whose screen lists 帮助, 关于我们, 检查更新 and
		// 推荐应用.
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout03);
		AppRunner.clickText("帮助");
		AppRunner.startNext(home, ChangjianQuestionActivity.class);
		assertTrue(AppRunner.texts().stream().anyMatch(t -> t.startsWith("问：怎样选择课本？")));

		AppRunner.clickText("关于我们");
		AppRunner.startNext(home, AboutUsActivity.class);
		// The about screen shows 1.7, the same name the up-to-date test publishes with versionCode
		// 9.
		assertTrue(AppRunner.texts().stream().anyMatch(t -> t.contains("版本 1.7")));
	}

	@Test
	public void aNewerVersionIsOfferedAtStartAndFromTheMoreTabAndInstalled() throws Exception {
		byte[] apk = serve("a_yuefu_soundchinese/apk/soundchinese_1.8.apk");
		// The URL path equals the path passed to serve, so the stub serves that file. versionCode
		// 10 is above the 9 that the up-to-date test treats as current.
		stub.publishVersion(10, "1.8", "/a_yuefu_soundchinese/apk/soundchinese_1.8.apk");
		HomeGroupActivity home = AppRunner.startAndAgree();
		AppRunner.waitUntil(() -> AppRunner.texts().contains("新版本 1.8 已发布，是否现在下载？"));
		// The launch offer is declined, so the same offer has to come back through the More tab's
		// check.
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);

		home.findViewById(R.id.main_group_bottombar_layout03).performClick();
		AppRunner.clickText("检查更新");
		// The toast is shown as soon as the check starts, before any server answer arrives.
		assertEquals("检查中，请稍候...", ShadowToast.getTextOfLatestToast());
		AppRunner.waitUntil(() -> AppRunner.texts().contains("新版本 1.8 已发布，是否现在下载？"));
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertInstallerOpened(home, "soundchinese_1.8.apk", apk);
	}

	@Test
	public void withNoNewerVersionTheStartSaysNothingAndTheCheckSaysUpToDate() {
		stub.publishVersion(9, "1.7", "/a_yuefu_soundchinese/apk/soundchinese_1.7.apk");
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout03);
		AppRunner.clickText("检查更新");
		AppRunner.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// The privacy dialog is still the latest dialog, so no update dialog opened on top of it
		// during start.
		assertEquals("隐私政策", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void aRecommendedAppOpensItsDetailAndDownloadsToTheInstaller() throws Exception {
		byte[] apk = serve("upload/yuefu_englishprimary.apk");
		// This account holds 50 points both on the stub and in the saved preferences, so the app
		// and the server agree on the user and the balance.
		stub.addAccount("reader", "secret", 50);
		PrefUtil.saveUsername(RuntimeEnvironment.getApplication(), "reader");
		PrefUtil.savePoints(RuntimeEnvironment.getApplication(), 50);
		PrefUtil.save_CREATE_INTO_TIMES(RuntimeEnvironment.getApplication(), 1);
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout03);
		AppRunner.clickText("推荐应用");
		AppRunner.clickText("小学英语助手");
		KetangbangDetailActivity detail = AppRunner.startNext(home, KetangbangDetailActivity.class);
		assertTrue(AppRunner.texts().containsAll(Arrays.asList("小学英语助手", "小学英语课本同步点读", "大小：12.5M", "小学英语课文朗读与单词跟读。")));

		AppRunner.clickText("下载");
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from 0. On 14 March, for example, the name is 2+1, a space, then
		// 14, giving "3 14yuefu_englishprimary.apk".
		String fileName = (today.get(Calendar.MONTH) + 1) + " " + today.get(Calendar.DAY_OF_MONTH) + "yuefu_englishprimary.apk";
		assertInstallerOpened(detail, fileName, apk);
	}
}
