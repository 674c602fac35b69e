/*
 * Tests of downloading unit audio from the stub server, whose files are laid out by firstBookAudio
 * or audio. They cover a free unit opening in its player, and a paid unit costing 10 points both
 * in preferences and on the stub. They also cover being sent to recharge when points run short,
 * download-all for a book and for a recitation group, the continue dialog when files are missing,
 * a refused spend retried at the next start, and logging in from the saved user file.
 */
package com.privetia.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.privetia.history.book.PlayerBooksActivity_primary;
import com.privetia.history.book.UnitBeisongActivity;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.PrefUtil;
import com.yuefu.soundchinese.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

public class DownloadTest extends AppTestBase {

	/**
	 * A null user skips both the stub account and the saved login, so the book opens logged out.
	 */
	private HomeGroupActivity firstBook(String user, int points) {
		if (user != null) {
			stub.addAccount(user, "secret", points);
			PrefUtil.saveUsername(RuntimeEnvironment.getApplication(), user);
			PrefUtil.savePoints(RuntimeEnvironment.getApplication(), points);
		}
		return AppRunner.startWithBook("一年级", "一年级上册");
	}

	/**
	 * Clicking a unit that is not yet downloaded asks for confirmation first, and the positive
	 * button starts the download.
	 */
	private void downloadUnit(String name) {
		AppRunner.clickText(name);
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * A finished download is reported only through a toast, so the test polls the latest one.
	 */
	private void waitForSuccess() {
		AppRunner.waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFreeUnitDownloadsAndOpensInItsPlayer() throws Exception {
		firstBookAudio();
		HomeGroupActivity home = firstBook(null, 0);
		downloadUnit("静夜思");
		waitForSuccess();

		AppRunner.clickText("静夜思");
		AppRunner.startNext(home, PlayerBooksActivity_primary.class);
		AppRunner.waitUntil(() -> AppRunner.texts().contains("床前明月光，疑是地上霜。"));
	}

	@Test
	public void aPaidUnitSpendsTenPointsInTheAppAndOnTheServer() throws Exception {
		firstBookAudio();
		HomeGroupActivity home = firstBook("reader", 30);
		downloadUnit("登鹳雀楼");
		waitForSuccess();

		// The stub records one yue_sound_x statistic for the paid download.
		AppRunner.waitUntil(() -> stub.stat("yue_sound_x") == 1);
		// 30 points minus the unit's 10 leaves 20.
		assertEquals(20, PrefUtil.getPoints(home));
		assertEquals(20, stub.points("reader"));
	}

	@Test
	public void tooFewPointsOpenTheRechargeScreen() throws Exception {
		firstBookAudio();
		HomeGroupActivity home = firstBook("reader", 5);
		downloadUnit("登鹳雀楼");

		// With 5 points, below the unit's 10, the download is replaced by the recharge screen, and
		// the stub's balance is left at 5.
		AppRunner.startNext(home, WXPayEntryActivity.class);
		assertEquals(5, stub.points("reader"));
	}

	@Test
	public void downloadAllFetchesEveryUnitOfTheBook() throws Exception {
		firstBookAudio();
		HomeGroupActivity home = firstBook("reader", 100);
		AppRunner.clickText("全部下载");
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		waitForSuccess();

		// Once everything is downloaded, no unit shows a price and the download-all button is
		// gone. Of the three units, only the one priced at 10 is paid for, so 100 drops to 90.
		assertTrue(AppRunner.texts().toString(), AppRunner.texts().stream().noneMatch(t -> t.equals("免费") || t.endsWith("积分")));
		assertTrue(!AppRunner.texts().contains("全部下载"));
		AppRunner.waitUntil(() -> stub.points("reader") == 90);
		assertEquals(90, PrefUtil.getPoints(home));
	}

	@Test
	public void downloadAllOfARecitationGroupFetchesEveryUnit() throws Exception {
		int[] sizes = { 483720, 690552, 417000 };
		for (int unit = 0; unit < 3; unit++) {
			audio("/beisong_primary/term0/unit" + unit + ".mp3", sizes[unit]);
		}
		stub.addAccount("reader", "secret", 100);
		PrefUtil.saveUsername(RuntimeEnvironment.getApplication(), "reader");
		PrefUtil.savePoints(RuntimeEnvironment.getApplication(), 100);
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout02);
		AppRunner.clickText("诗词 1");
		UnitBeisongActivity group = AppRunner.startNext(home, UnitBeisongActivity.class);
		AppRunner.clickText("全部下载");
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		waitForSuccess();

		assertTrue(group.isAllFileAlreadyDownload());
		// The group's download-all also costs 10 points, taking 100 to 90.
		AppRunner.waitUntil(() -> stub.points("reader") == 90);
		assertEquals(90, PrefUtil.getPoints(home));
		AppRunner.waitUntil(() -> stub.stat("sound_bei_pr") == 1);
	}

	@Test
	public void aUnitMissingOnTheServerEndsInTheContinueDialog() {
		// firstBookAudio is not called, so the stub has no files and the download stops partway.
		firstBook(null, 0);
		downloadUnit("静夜思");

		AppRunner.waitUntil(() -> AppRunner.texts().contains("继续下载"));
		assertTrue(AppRunner.texts().stream().anyMatch(t -> t.contains("部分文件下载中断")));
	}

	@Test
	public void aRefusedSpendIsRetriedAtTheNextStart() throws Exception {
		firstBookAudio();
		HomeGroupActivity home = firstBook("reader", 30);
		// Resetting the stub account to 0 after the app saved 30 makes the server refuse the
		// spend. The app still lowers its own count to 20 and keeps the refused 10 as a pending
		// amount.
		stub.addAccount("reader", "secret", 0);
		downloadUnit("登鹳雀楼");
		waitForSuccess();
		AppRunner.waitUntil(() -> PrefUtil.getPOINT_SPEND_FAILED(home) == 10);
		assertEquals(20, PrefUtil.getPoints(home));

		// With the server balance back at 30, the next start retries the pending 10. That clears
		// the pending amount to 0 and leaves 20 on the stub and in preferences.
		stub.addAccount("reader", "secret", 30);
		AppRunner.restart();
		AppRunner.waitUntil(() -> PrefUtil.getPOINT_SPEND_FAILED(home) == 0);
		assertEquals(20, stub.points("reader"));
		AppRunner.waitUntil(() -> PrefUtil.getPoints(home) == 20);
	}

	@Test
	public void theSavedUserFileLogsInAtStart() throws Exception {
		stub.addAccount("reader", "secret", 40);
		// The same file a successful login writes: the name and the password on separate lines.
		File userFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qqloyuefu/temp.txt");
		userFile.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(userFile)) {
			out.write("reader\nsecret");
		}
		HomeGroupActivity home = AppRunner.startAndAgree();

		AppRunner.waitUntil(() -> "reader".equals(PrefUtil.getUsername(home)));
		assertEquals(40, PrefUtil.getPoints(home));
	}
}
