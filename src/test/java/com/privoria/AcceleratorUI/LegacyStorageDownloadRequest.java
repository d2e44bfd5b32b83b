package com.privoria.AcceleratorUI;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Host set-up: Robolectric applies Android 10's rule that a download's public folder be a standard
 * one by its own SDK level, where Android applies it by the app's targetSdk (22 here), which allows
 * any public folder name.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageDownloadRequest extends ShadowDownloadManager.ShadowRequest {
	@RealObject
	DownloadManager.Request request;

	@Implementation
	@Override
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		File dir = Environment.getExternalStoragePublicDirectory(dirType);
		dir.mkdirs();
		setDestinationFromBase(dir, subPath);
		return request;
	}
}
