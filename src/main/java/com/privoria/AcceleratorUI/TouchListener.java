/*
 * Swaps an ImageButton's background as touch events arrive: ACTION_DOWN shows button_click and
 * ACTION_UP restores button_start, both taken from the adapter's activity. The view must be an
 * ImageButton or the cast throws. Returning false leaves the event unconsumed, so the view's own
 * handling still runs.
 */
package com.privoria.AcceleratorUI;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class TouchListener implements View.OnTouchListener {
final GuidePagerAdapter adapter;

TouchListener(GuidePagerAdapter a) {
    this.adapter = a;
}

@Override
public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
        ((ImageButton) v).setBackgroundDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.button_click));
       
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
        ((ImageButton) v).setBackgroundDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.button_start));
    }
    return false;
}
}
