package com.privetia.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user would and reads what its windows show.
 */
public class AppRunner {

	/** The last HomeGroupActivity started, to pause and resume it. */
	public static ActivityController<HomeGroupActivity> home;

	/** Starts HomeGroupActivity and agrees to the privacy dialog; returns once the tabs are up. */
	public static HomeGroupActivity startAndAgree() {
		started.clear();
		ActivityController<HomeGroupActivity> controller = home = Robolectric.buildActivity(HomeGroupActivity.class).setup();
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		HomeGroupActivity activity = controller.get();
		waitUntil(() -> activity.findViewById(R.id.base_start_layout).getVisibility() == View.GONE);
		return activity;
	}

	/** Starts the app and opens the tab whose bottom-bar layout has this id. */
	public static HomeGroupActivity startOnTab(int tabId) {
		HomeGroupActivity home = startAndAgree();
		home.findViewById(tabId).performClick();
		idle();
		return home;
	}

	/** Starts the app and picks a book in the chooser that the textbook tab opens with. */
	public static HomeGroupActivity startWithBook(String grade, String volume) {
		HomeGroupActivity home = startAndAgree();
		waitUntil(() -> texts().contains("一年级上册"));
		clickText(grade);
		clickText(volume);
		clickText("确定");
		return home;
	}

	/** Starts HomeGroupActivity again, after the privacy dialog was agreed to; returns once the tabs are up. */
	public static HomeGroupActivity restart() {
		HomeGroupActivity activity = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
		waitUntil(() -> activity.findViewById(R.id.base_start_layout).getVisibility() == View.GONE);
		return activity;
	}

	public static void clickLatestDialog(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		idle();
	}

	/** Runs the main looper, then destroys the activities that finished, as the system would. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (java.util.Iterator<ActivityController<?>> it = started.iterator(); it.hasNext();) {
			ActivityController<?> controller = it.next();
			if (controller.get().isFinishing()) {
				it.remove();
				controller.pause().stop().destroy();
			}
		}
	}

	private static final List<ActivityController<?>> started = new ArrayList<>();

	/** Runs the main looper, 100 ms of app time a step, until the condition holds (10 s at most). */
	public static void waitUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Clicks the view that shows this text, or its nearest clickable parent, in the top-most window holding it. */
	public static void clickText(String text) {
		View view = findText(text);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	/** The visible view that shows this text, in the top-most window holding one. */
	public static View findText(String text) {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = find(roots.get(i), text);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no view shows " + text + " in " + texts());
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts, as the system would, the activity that this one asked for last. */
	public static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("not started: " + type.getSimpleName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		idle();
		return controller.get();
	}

	/** The root views of every window on screen, bottom first. */
	public static List<View> windows() {
		List<View> roots = new ArrayList<>();
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			roots.add(WindowManagerGlobal.getInstance().getRootView(name));
		}
		return roots;
	}

	/** The texts of the visible TextViews of every window, in order. */
	public static List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (View root : windows()) {
			collect(root, texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
