package com.privoria.AcceleratorUI;

public class VersionHelper {
	/**
	 * Returns whatever the accelerator's "version" query outputs.
	 */
	public static String getVersion() {
		String result = AcceleratorShell.runAcceQuery("version");
		return result;
	}
}
