/*
 * Keeps the guide activity's page indicators in step with a position: onPageSelected gives the indicator
 * at that position the focused background and every other one the unfocused background. The other
 * two callbacks do nothing.
 */
package com.privoria.AcceleratorUI;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // position must be less than indicators.length, or the first pass throws
        // ArrayIndexOutOfBoundsException.
        for (int j = 0; j < this.activity.indicators.length; j++) {
            this.activity.indicators[position].setBackgroundResource(R.drawable.page_indicator_focused);
            if (position != j) {
                this.activity.indicators[j].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
