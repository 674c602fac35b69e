package com.privetia.history;

import com.privetia.history.common.PrefUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every test starts as a fresh install: PrefUtil keeps its preferences in a static field, which
 * would otherwise carry one test's settings into the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void freshInstall() {
		PrefUtil.preferences = null;
	}
}
