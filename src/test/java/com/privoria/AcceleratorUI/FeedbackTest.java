/*
 * Drives the feedback screen through Robolectric: each test fills the two text fields, presses the
 * send button through send() and reads the AlertDialog that answers. send() first clears the
 * shadow's record of dialogs, so the dialog it waits for and returns comes from this press and not
 * an earlier one. ok() presses that dialog's positive button and then drains the main looper, so
 * the effects of the dismissal have run before the asserts. The first test has a server started
 * and checks blank input, the contact hint and a stored submission; the second starts none and
 * checks the failure path.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedbackTest extends AppTest {
	private Feedback feedback;

	private EditText field(int id) {
		return (EditText) feedback.findViewById(id);
	}

	private AlertDialog send() throws Exception {
		ShadowAlertDialog.reset();
		feedback.findViewById(R.id.btn_feedback).performClick();
		// The answer can come after performClick returns, so this polls for a dialog, with 30000
		// as the limit.
		waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sendsTheFeedbackUnlessItIsEmpty() throws Exception {
		startServer("3.11.7");
		feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		assertEquals(app.getString(R.string.txt_contact_info), field(R.id.txt_contact).getText().toString());

		AlertDialog blank = send();
		assertEquals(app.getString(R.string.txt_feedback_blank), shadowOf(blank).getMessage().toString());
		ok(blank);
		// A blank message is refused before anything is sent, so the store still holds nothing.
		assertEquals("", stored("feedback.txt"));

		// While unfocused, the contact field shows its hint. Focusing it clears the text, and
		// leaving it empty puts the hint back in grey.
		field(R.id.txt_contact).requestFocus();
		assertEquals("", field(R.id.txt_contact).getText().toString());
		field(R.id.txt_feedback).requestFocus();
		assertEquals(app.getString(R.string.txt_contact_info), field(R.id.txt_contact).getText().toString());
		assertEquals(Color.GRAY, field(R.id.txt_contact).getCurrentTextColor());
		field(R.id.txt_contact).requestFocus();
		field(R.id.txt_contact).setText("me@example.org");
		field(R.id.txt_feedback).setText("faster please");

		AlertDialog done = send();
		assertEquals(app.getString(R.string.txt_feedback_succeed), shadowOf(done).getMessage().toString());
		assertTrue(stored("feedback.txt").contains("content=faster please\tcontact=me@example.org"));
		ok(done);
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aFailedSendKeepsTheScreenToTryAgain() throws Exception {
		feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		field(R.id.txt_feedback).setText("faster please");
		AlertDialog failed = send();
		assertEquals(app.getString(R.string.txt_feedback_failed), shadowOf(failed).getMessage().toString());
		// After a failure the button is enabled again and the screen stays open, so the same text
		// can be sent again.
		assertTrue(feedback.findViewById(R.id.btn_feedback).isEnabled());
		ok(failed);
		assertFalse(feedback.isFinishing());
	}
}
