/*
 * Swaps an ImageButton's background as touch events arrive: action 0 shows button_click and action
 * 1 restores button_start, both taken from the adapter's activity. The view must be an ImageButton
 * or the cast throws. Returning false leaves the event unconsumed, so the view's own handling
 * still runs.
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
    if (event.getAction() == 0) {
        ((ImageButton) v).setBackgroundDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.button_click));
       
    } else if (event.getAction() == 1) {
        ((ImageButton) v).setBackgroundDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.button_start));
    }
    return false;
}
}
