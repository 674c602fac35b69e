/*
 * Tests the lookup tab: an entry is shown for a known character, blank and unknown input each get
 * their own message, and a lookup still works after leaving the tab and coming back. Each query
 * fills the input box, presses search and idles the main looper before the screen texts are read.
 */
package com.privetia.history;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import java.util.Arrays;

public class QueryTest extends AppTestBase {

	/**
	 * Idling runs whatever the search posted, so the result views exist before the test reads the
	 * texts.
	 */
	private void query(HomeGroupActivity home, String text) {
		((EditText) home.findViewById(R.id.query_input)).setText(text);
		home.findViewById(R.id.query_search).performClick();
		AppRunner.idle();
	}

	@Test
	public void aCharacterInTheDictionaryShowsItsEntry() {
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout_query);
		query(home, "春");

		// The message argument prints every text on the screen if the entry is incomplete.
		assertTrue(AppRunner.texts().toString(), AppRunner.texts().containsAll(Arrays.asList("春", "chūn", "日", "9",
				"1. 一年的第一季：春天，春风。\n\n•2. 比喻生机：妙手回春。")));
	}

	@Test
	public void emptyAndUnknownInputAreTold() {
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout_query);
		// A single space counts as empty input, not as a character to look up.
		query(home, " ");
		assertTrue(AppRunner.texts().contains("请输入要查询的汉字"));

		query(home, "龙");
		assertTrue(AppRunner.texts().contains("字典中没有找到“龙”"));
	}

	@Test
	public void aLookupWorksAfterLeavingTheTabAndComingBack() {
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout_query);
		query(home, "月");
		// The test switches to another tab and back, then checks that the next lookup still fills
		// the entry.
		home.findViewById(R.id.main_group_bottombar_layout03).performClick();
		home.findViewById(R.id.main_group_bottombar_layout_query).performClick();
		AppRunner.idle();
		query(home, "山");
		assertTrue(AppRunner.texts().contains("shān"));
	}
}
