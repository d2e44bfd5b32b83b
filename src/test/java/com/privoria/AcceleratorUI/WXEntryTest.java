/*
 * Launches WXEntryActivity with intents that carry only a result code under EXTRA_ERR_CODE, the
 * extra handleIntent reads. Checks that each code closes the activity, and which toast text and
 * icon, if any, it shows.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privoria.AcceleratorUI.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXEntryTest extends AppTest {

	private WXEntryActivity answer(int code) {
		// Clearing the toasts here makes the null check after the -1 answer see only that launch.
		ShadowToast.reset();
		Intent result = new Intent(app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, code);
		return Robolectric.buildActivity(WXEntryActivity.class, result).setup().get();
	}

	private void toastShows(String text, int icon) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		// The toast's view must be a LinearLayout whose first child is the icon ImageView, or the
		// casts fail.
		ImageView iconView = (ImageView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
		assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachShareResultShowsItsToastAndCloses() {
		assertTrue(answer(BaseResp.ErrCode.ERR_OK).isFinishing());
		toastShows("分享成功", R.drawable.success);
		assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
		toastShows("分享已取消", R.drawable.cancel);
		assertTrue(answer(BaseResp.ErrCode.ERR_AUTH_DENIED).isFinishing());
		toastShows("分享出错", R.drawable.error);

		// -1 matches none of the three codes above: the activity still finishes, but no toast
		// appears.
		assertTrue(answer(-1).isFinishing());
		assertNull(ShadowToast.getLatestToast());
	}
}
