/*
 * Tests of the home activity's start and tab bar. Agreeing to the privacy dialog opens the
 * textbook tab with its chooser, and refusing it closes the app; either way, the choice decides
 * whether the dialog is still due. The back key asks before exiting. Selecting a tab swaps the
 * single content view and moves the pressed icon and colour to it. The new badges shown after an
 * upgrade clear once their tabs are opened.
 */
package com.privetia.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetia.history.common.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeGroupActivityTest extends AppTestBase {

	@Test
	public void agreeingToThePrivacyDialogOpensTheTextbookTabWithTheBookChooser() {
		// Built directly, not through AppRunner, so the privacy dialog can be inspected before
		// anything clicks it.
		HomeGroupActivity activity = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("隐私政策", shadowOf(dialog).getTitle().toString());

		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		AppRunner.waitUntil(() -> activity.findViewById(R.id.base_start_layout).getVisibility() == View.GONE);
		AppRunner.waitUntil(() -> AppRunner.texts().contains("一年级上册"));

		assertTrue(AppRunner.texts().containsAll(java.util.Arrays.asList("课本", "背诵", "查询", "更多", "选择教材")));
		// Agreeing clears the flag, so the dialog is not shown again.
		assertFalse(PrefUtil.get_IS_SHOW_YINSI_SHENGMING(activity));
	}

	@Test
	public void disagreeingClosesTheApp() {
		HomeGroupActivity activity = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);

		assertTrue(activity.isFinishing());
		// Refusing leaves the flag set, so the dialog is shown again at the next start.
		assertTrue(PrefUtil.get_IS_SHOW_YINSI_SHENGMING(activity));
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		HomeGroupActivity activity = AppRunner.startAndAgree();
		// The back key opens a confirm dialog and does not finish the activity; only its positive
		// button does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRunner.idle();
		assertFalse(activity.isFinishing());

		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachTabShowsItsViewIconAndColour() {
		HomeGroupActivity activity = AppRunner.startAndAgree();
		int[] layouts = { R.id.main_group_bottombar_layout02, R.id.main_group_bottombar_layout_query,
				R.id.main_group_bottombar_layout03, R.id.main_group_bottombar_layout01 };
		int[] icons = { R.id.main_group_bottombar_iv02, R.id.main_group_bottombar_iv_query,
				R.id.main_group_bottombar_iv03, R.id.main_group_bottombar_iv01 };
		int[] texts = { R.id.main_group_bottombar_tv02, R.id.main_group_bottombar_tv_query,
				R.id.main_group_bottombar_tv03, R.id.main_group_bottombar_tv01 };
		int[] pressed = { R.drawable.ic_bottombar_lang_press, R.drawable.ic_bottombar_query_press,
				R.drawable.ic_bottombar05_press, R.drawable.ic_bottombar01_press };
		int[] normal = { R.drawable.ic_bottombar_lang_normal, R.drawable.ic_bottombar_query_normal,
				R.drawable.ic_bottombar05_normal, R.drawable.ic_bottombar01_normal };
		// Each entry is a view found only in that tab's content, used to tell which tab is on
		// screen.
		int[] tabViews = { R.id.group_exam_gridview01, R.id.query_input, R.id.more_aboutus, R.id.unit_listview };
		LinearLayout container = activity.findViewById(R.id.lay_contant);
		int select = activity.getResources().getColor(R.color.bottom_bar_text_color_select);
		int plain = activity.getResources().getColor(R.color.bottom_bar_text_color_normal);
		for (int i = 0; i < layouts.length; i++) {
			activity.findViewById(layouts[i]).performClick();
			AppRunner.idle();
			// The container holds just the selected tab's view, replacing the previous one.
			assertEquals(1, container.getChildCount());
			assertTrue(container.getChildAt(0).findViewById(tabViews[i]) != null);
			ImageView icon = activity.findViewById(icons[i]);
			assertEquals(pressed[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(select, ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
			// The previous tab is one step back, wrapping around. For i = 0 this is (0 + 4 - 1) %
			// 4 = 3, the textbook tab, which is selected at start; that is why the arrays end with
			// layout01.
			int previous = (i + layouts.length - 1) % layouts.length;
			ImageView previousIcon = activity.findViewById(icons[previous]);
			assertEquals(normal[previous], shadowOf(previousIcon.getDrawable()).getCreatedFromResId());
			assertEquals(plain, ((TextView) activity.findViewById(texts[previous])).getCurrentTextColor());
		}
	}

	@Test
	public void newBadgesOfAnUpgradeClearOnceTheirTabIsOpened() {
		// Marking the app as already started before makes this start look like an upgrade, which
		// is when the new badges are shown.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit()
				.putBoolean(PrefUtil.IS_FIRST_START_APP_PRE, false).commit();
		HomeGroupActivity activity = AppRunner.startAndAgree();
		View songBadge = activity.findViewById(R.id.main_group_bottombar_new_song);
		View queryBadge = activity.findViewById(R.id.main_group_bottombar_new_query);
		assertEquals(View.VISIBLE, songBadge.getVisibility());
		assertEquals(View.VISIBLE, queryBadge.getVisibility());

		activity.findViewById(R.id.main_group_bottombar_layout02).performClick();
		activity.findViewById(R.id.main_group_bottombar_layout_query).performClick();

		// The badges hide on the click itself, and the matching preferences are cleared, so they
		// stay hidden at the next start.
		assertEquals(View.GONE, songBadge.getVisibility());
		assertEquals(View.GONE, queryBadge.getVisibility());
		assertFalse(PrefUtil.get_IS_SHOW_BOTTOM_NEW_SONG(activity));
		assertFalse(PrefUtil.get_IS_SHOW_BOTTOM_NEW_QUERY(activity));
	}
}
