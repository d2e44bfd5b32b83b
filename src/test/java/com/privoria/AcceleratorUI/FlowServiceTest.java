/*
 * Checks the speed display fed by FlowService: the floating window it adds through the
 * WindowManager, the panel on MainUI, and how byte deltas become speed strings. The first test
 * lets real traffic run until every text leaves 0 B/S. It then drags the window and reopens one to
 * see that the position is kept, and stops the service by broadcast and destroy. The second test
 * feeds FlowReceiver fixed samples, then sets FlowService's static previous counts and calls its
 * handler directly, so the speeds shown depend only on the chosen deltas.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FlowServiceTest extends AppTest {

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void floatingWindowShowsSpeedsMovesAndStops() throws Exception {
		installCore();
		startServer("3.11.7");
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		ServiceController<FlowService> controller = Robolectric.buildService(FlowService.class).create();
		FlowService service = controller.get();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The shadow window manager lists the views added to it, so creating the service alone
		// must have shown the window.
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.floatView.floatingView));

		TextView flowDown = (TextView) ui.findViewById(R.id.flow_down);
		trafficUntil("the speeds", () -> !text(service.floatView.upText).equals("0 B/S")
				&& !text(service.floatView.downText).equals("0 B/S") && !text(flowDown).equals("0 B/S"));
		assertTrue(text(service.floatView.downText).matches("[0-9.]+ (B|KB|MB)/S"));

		FloatingView window = service.floatView;
		window.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		window.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 300, 0));
		window.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 300, 0));
		// The window moves by the pointer's travel from the down event: 150 − 10 = 140 on x.
		assertEquals(140, window.layoutParams.x);
		// A new FloatingView opens where the last drag left the other one, so the position
		// outlives a single window.
		FloatingView reopened = new FloatingView(app);
		reopened.show();
		assertEquals(window.layoutParams.x, reopened.layoutParams.x);
		assertEquals(window.layoutParams.y, reopened.layoutParams.y);
		reopened.remove();

		Intent stop = new Intent("com.privoria.AcceleratorUI.CONTROL");
		stop.putExtra("control", "0");
		app.sendBroadcast(stop);
		controller.destroy();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(window.floatingView));
		// The socket closes some time after the stop rather than at once, hence the wait.
		waitFor("the watchdog's stop frame", () -> service.socket.isClosed(), 10000);
	}

	@Test
	public void speedTextsFollowTheByteDeltas() throws Exception {
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		FlowReceiver receiver = new FlowReceiver(ui);
		// Each pair is down,up in bytes. The first only sets the baseline (0 B/S). Next,
		// 1500−1000=500 gives 500 B/S and 2536−1000=1536 gives 1536/1024 = 1.5 KB/S. Then
		// 2098652−1500=2097152 gives 2.0 MB/S, while the unchanged 2536 gives 0 B/S.
		String[][] samples = {{"1000", "1000"}, {"1500", "2536"}, {"2098652", "2536"}};
		String[][] shown = {{"0 B/S", "0 B/S"}, {"500 B/S", "1.5 KB/S"}, {"2.0 MB/S", "0 B/S"}};
		for (int i = 0; i < samples.length; i++) {
			Intent flow = new Intent("com.privoria.AcceleratorUI.FLOWRECEIVER");
			flow.putExtra("flow", samples[i][0] + "," + samples[i][1]);
			receiver.onReceive(ui, flow);
			assertEquals(shown[i][0], ((TextView) ui.findViewById(R.id.flow_down)).getText().toString());
			assertEquals(shown[i][1], ((TextView) ui.findViewById(R.id.flow_up)).getText().toString());
		}

		installCore();
		ServiceController<FlowService> controller = Robolectric.buildService(FlowService.class).create();
		FlowService service = controller.get();
		String[] stats = FlowService.readStats();
		// The seventh stats line carries the received byte count after "= ".
		long received = Long.parseLong(stats[6].split("= ")[1]);
		// With the previous received count 5 × 1024 × 1024 below the current one, the next update
		// shows 5.0 MB/S. A previous sent count above any real one makes a negative delta, which
		// shows as 0 B/S.
		FlowService.rxBytes = received - 5 * 1024 * 1024;
		FlowService.txBytes = Long.MAX_VALUE / 2;
		// Calling handleMessage directly with what = 1 runs one update at once on this thread.
		service.handler.handleMessage(Message.obtain(null, 1));
		assertEquals("5.0 MB/S", text(service.floatView.downText));
		assertEquals("0 B/S", text(service.floatView.upText));
		controller.destroy();
	}
}
