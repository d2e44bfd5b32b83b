/*
 * Backs the settings list. Rows are inflated from vlist2 once and cached in a ViewHolder. Each
 * toggle is bound by position to a feature listener, which receives this adapter and reaches the
 * user_settings activity through it. Labels come from settings.menuItems and initial states from
 * AcceleratorUtil.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

public class SettingsAdapter extends BaseAdapter {
	final user_settings settings;
	private LayoutInflater inflater;

	public SettingsAdapter(user_settings usersettings, Context context) {
		super();
		settings = usersettings;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return settings.menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed; getView addresses rows by position only.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewholder;
		if (view == null) {
			viewholder = new ViewHolder(settings);
			view = inflater.inflate(R.layout.vlist2, null);
			viewholder.text = (TextView) view.findViewById(R.id.info);
			viewholder.toggle = (ToggleButton) view.findViewById(R.id.view_btn);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		viewholder.text.setText(settings.menuItems.get(position).get("info"));
		// Positions 0-5 are fixed to auto update, autostart, status bar, flow info, flow window
		// and ultra boost; this order must match menuItems. A recycled row's listener belongs to
		// the row it showed before, so it is cleared first.
		viewholder.toggle.setOnCheckedChangeListener(null);
		switch (position) {
		case 0:
			// The listener is attached before setChecked, so if the recycled toggle's state
			// differs from the stored one, the listener fires and re-commits that value. For row 0
			// this also starts or stops CheckVersionService; for row 2 it shows or cancels the
			// notification.
			viewholder.toggle.setOnCheckedChangeListener(new AutoUpdateCheckedListener(this));
			boolean autoUpdate = AcceleratorUtil.isAutoUpdateEnabled(settings);
			viewholder.toggle.setChecked(autoUpdate);
			break;

		case 1:
			viewholder.toggle.setOnCheckedChangeListener(new AutostartCheckedListener(this));
			boolean autostart = AcceleratorUtil.isAutostartEnabled(settings);
			viewholder.toggle.setChecked(autostart);
			break;

		case 2:
			viewholder.toggle.setOnCheckedChangeListener(new StatusBarCheckedListener(this));
			boolean statusBar = AcceleratorUtil.isStatusBarEnabled(settings);
			viewholder.toggle.setChecked(statusBar);
			break;

		case 3:
			viewholder.toggle.setOnCheckedChangeListener(new FlowInfoCheckedListener(this));
			boolean flowInfo = AcceleratorUtil.isFlowInfoEnabled(settings);
			viewholder.toggle.setChecked(flowInfo);
			break;

		case 4:
			// Here setChecked runs while the listener is cleared. Restoring the stored state
			// therefore never starts or stops FlowService, nor, for row 5, opens the confirmation
			// dialog.
			boolean flowWin = AcceleratorUtil.isFlowWinEnabled(settings);
			viewholder.toggle.setChecked(flowWin);
			viewholder.toggle.setOnCheckedChangeListener(new FlowWinCheckedListener(this));
			break;

		case 5:
			boolean ultraBoost = AcceleratorUtil.isUltraBoostWinEnabled(settings);
			viewholder.toggle.setChecked(ultraBoost);
			// The row view is passed so the cancel path can find and uncheck this row's toggle.
			viewholder.toggle.setOnCheckedChangeListener(new UltraBoostCheckedListener(this, view));
			break;
		}
		return view;
	}
}
