package com.privoria.AcceleratorUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.DecimalFormat;

class FlowReceiver2 extends BroadcastReceiver {
    final FlowService service;

    FlowReceiver2(FlowService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra holds two comma-separated counters: index 0 is stored in rxBytes, index 1 in
        // txBytes.
        String[] parts = intent.getStringExtra("flow").split(",");
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String speedText = "0 B/S";
        double kiloBytes;
        String formattedText;
        // A zero baseline means no earlier sample, so the first broadcast shows "0 B/S" and only
        // records the counter.
        if (FlowService.rxBytes != 0L) {
            long difference = Long.parseLong(parts[0]) - FlowService.rxBytes;
            // Thresholds are powers of 1024, e.g. 1536 bytes gives 1.5 and shows "1.5 KB/S";
            // 3145728 gives "3.0 MB/S".
            if (difference >= 1024L) {
                if ((kiloBytes = difference / 1024.0D) >= 1024.0D) {
                    formattedText = decimalFormat.format(kiloBytes / 1024.0D);
                    speedText = formattedText + " MB/S";
                } else {
                    formattedText = decimalFormat.format(kiloBytes);
                    speedText = formattedText + " KB/S";
                }
            } else if (difference < 0L) {
                speedText = "0 B/S";
            } else {
                formattedText = String.valueOf(difference);
                speedText = formattedText + " B/S";
            }
        }
        FlowService.downloadSpeedText = speedText;
        // The baseline is updated after the text is built, so the next broadcast measures the
        // difference from this sample.
        FlowService.rxBytes = Long.parseLong(parts[0]);
        // Reset so the tx text starts from zero instead of carrying over the rx result.
        speedText = "0 B/S";
        if (FlowService.txBytes != 0L) {
            long difference = Long.parseLong(parts[1]) - FlowService.txBytes;
            if (difference >= 1024L) {
                if ((kiloBytes = difference / 1024.0D) >= 1024.0D) {
                    formattedText = decimalFormat.format(kiloBytes / 1024.0D);
                    speedText = formattedText + " MB/S";
                } else {
                    formattedText = decimalFormat.format(kiloBytes);
                    speedText = formattedText + " KB/S";
                }
            } else if (difference < 0L) {
                speedText = "0 B/S";
            } else {
                formattedText = String.valueOf(difference);
                speedText = formattedText + " B/S";
            }
        }
        FlowService.uploadSpeedText = speedText;
        FlowService.txBytes = Long.parseLong(parts[1]);
        this.service.floatView.upText.setText(FlowService.uploadSpeedText);
        this.service.floatView.downText.setText(FlowService.downloadSpeedText);
    }
}
