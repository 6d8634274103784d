/*
 * Drives the text input dialog that GameRenderer opens for the engine and checks the engine log:
 * the character check, the string sent, and the end of editing. Text reaches the engine as
 * UTF-16LE bytes, which the log writes with \x00 for each zero byte. The last test checks that
 * byte conversion directly.
 */
package jp.co.braralio.app.soulgauge;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import jp.co.braralio.app.zentelio.DFInputDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
	soulgauge activity;

	@Before
	public void start() throws Exception {
		activity = AppStart.installed(null).get();
		// Clears the launch's lines so the engine log compared below holds only this test's calls.
		ShadowLog.clear();
	}

	/**
	 * The EditText is the first child of the first view in the dialog's content; a change to the
	 * dialog's layout breaks this lookup.
	 */
	static EditText editText(DFInputDialog dialog) {
		return (EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void doneSendsCheckedTextAndEndsEdit() {
		// Opens input for field 5; a third argument of 0 sends only on done, while 1, as used
		// below, sends on every change.
		GameRenderer.OnCallInputType(5, 8, 0);
		DFInputDialog dialog = (DFInputDialog) ShadowDialog.getLatestDialog();
		// Surrounding spaces are trimmed, so " ab1 " reaches the check as ab1.
		editText(dialog).setText(" ab1 ");
		editText(dialog).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The order is check, then send, then end edit; a check result of 1 lets the string
		// through.
		assertEquals(Arrays.asList("nativeCheckAllCharacterSwitch(5, a\\x00b\\x001\\x00) = 1",
				"nativeString(5, a\\x00b\\x001\\x00)", "nativeBackEdit(0)"), AppStart.engine());
		assertFalse(dialog.isShowing());

		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard first so that closing input has something to hide.
		keyboard.showSoftInput(AppStart.screen(activity), 0);
		GameRenderer.OnCallInputClose();
		AppStart.idle();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void unspecifiedActionIsDoneAndRejectedTextIsNotSent() {
		GameRenderer.OnCallInputType(5, 8, 0);
		DFInputDialog dialog = (DFInputDialog) ShadowDialog.getLatestDialog();
		editText(dialog).setText("a!");
		// An unspecified action counts as done; "a!" fails the check with 0, so nothing is sent,
		// but editing still ends.
		editText(dialog).onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
		assertEquals(Arrays.asList("nativeCheckAllCharacterSwitch(5, a\\x00!\\x00) = 0", "nativeBackEdit(0)"), AppStart.engine());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void liveModeSendsEachChangeAndRemovesRejectedOne() {
		GameRenderer.OnCallInputType(7, 8, 1);
		DFInputDialog dialog = (DFInputDialog) ShadowDialog.getLatestDialog();
		EditText edit = editText(dialog);
		// Each change is checked at once; "?" is rejected and removed, leaving ab, and only ab is
		// sent.
		edit.append("a");
		edit.append("b");
		edit.append("?");
		assertEquals("ab", edit.getText().toString());
		assertTrue(AppStart.engine().contains("nativeString(7, a\\x00b\\x00)"));
		assertFalse(AppStart.engine().contains("nativeString(7, a\\x00b\\x00?\\x00)"));

		ShadowLog.clear();
		// Cancelling the dialog ends editing without sending any text.
		dialog.cancel();
		AppStart.idle();
		assertEquals(Arrays.asList("nativeBackEdit(0)"), AppStart.engine());
	}

	@Test
	public void utf16LittleEndianBytes() {
		// An empty string gives null rather than an empty array.
		assertNull(soulgauge.getBytesUTF16LE(""));
		// Each char is written low byte first: A is 41 00, é is E9 00, and U+AC00 is 00 AC.
		assertArrayEquals(new byte[]{0x41, 0, (byte) 0xE9, 0, 0, (byte) 0xAC}, soulgauge.getBytesUTF16LE("A\u00e9\uac00"));
	}
}
