/*
 * Returns the accelerator's reply to the "version" query made through AcceleratorShell.
 */
package com.privoria.AcceleratorUI;

public class VersionHelper {
	public static String getVersion() {
		return AcceleratorShell.runAcceQuery("version");
	}
}
