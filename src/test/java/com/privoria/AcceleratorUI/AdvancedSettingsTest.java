/*
 * Tests showSettings against the installed core. The fields fill from the core's current values,
 * which are also saved as the default_config snapshot. A save is checked before anything is
 * applied or stored, and btnOK2 brings back the values first read.
 */
package com.privoria.AcceleratorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdvancedSettingsTest extends AppTest {
	private showSettings settings;

	private EditText field(int id) {
		return (EditText) settings.findViewById(id);
	}

	/**
	 * Sets one field and presses the save button, clearing toasts first so the assertions read
	 * only this save's toast.
	 */
	private void save(int id, String value) {
		field(id).setText(value);
		ShadowToast.reset();
		settings.findViewById(R.id.btnOK1).performClick();
	}

	@Test
	public void fillsFromTheCoreThenSavesChecksAndResets() throws Exception {
		installCore();
		settings = Robolectric.buildActivity(showSettings.class).setup().get();
		assertTrue(((CheckBox) settings.findViewById(R.id.chkEnableAcc)).isChecked());
		assertEquals("10240", field(R.id.edtPcapLimit).getText().toString());
		assertEquals("16384", field(R.id.maxCwndLan).getText().toString());
		assertEquals("0x3800", field(R.id.tcpFlags).getText().toString());
		assertEquals("32 1024", field(R.id.l2wQLimit).getText().toString());
		assertEquals("10240", ((ParamView) field(R.id.edtPcapLimit).getParent()).getValue());
		JSONObject snapshot = new JSONObject(app.getSharedPreferences("default_config", 0).getString("default_config", null));
		assertEquals("16384", snapshot.getString("maxCwndLan"));

		// This change is not yet saved; the rejected pcap size below must keep it from reaching
		// the core.
		field(R.id.maxCwndLan).setText("20000");
		save(R.id.edtPcapLimit, "10");
		// A size of 10 is rejected with a message naming pcapFileSize and 64. Nothing is applied:
		// the core still reports 16384, and no config is stored.
		assertEquals(app.getString(R.string.setting_pcapSize, "pcapFileSize", 64), ShadowToast.getTextOfLatestToast());
		assertEquals("16384", AcceleratorShell.runAcceQuery("maxCwndLan"));
		assertNull(app.getSharedPreferences("config", 0).getString("config", null));

		save(R.id.edtPcapLimit, "128");
		assertEquals(app.getString(R.string.setting_msg1), ShadowToast.getTextOfLatestToast());
		assertEquals("20000", AcceleratorShell.runAcceQuery("maxCwndLan"));
		// The field is in KB and the core in bytes, so 128 × 1024 = 131072.
		assertEquals("131072", AcceleratorShell.runAcceQuery("pcapFileSize"));
		JSONObject config = new JSONObject(app.getSharedPreferences("config", 0).getString("config", null));
		assertEquals("20000", config.getString("maxCwndLan"));

		// A non-numeric value is reported with the field's name, and the field then shows 4194304.
		save(R.id.maxCwndWan, "fast");
		assertTrue(ShadowToast.showedToast(app.getString(R.string.setting_error, "maxCwndWan")));
		assertEquals("4194304", field(R.id.maxCwndWan).getText().toString());

		// btnOK2 puts back the values first read from the core, undoing the saved 20000.
		settings.findViewById(R.id.btnOK2).performClick();
		assertEquals("16384", field(R.id.maxCwndLan).getText().toString());
		assertEquals("10240", field(R.id.edtPcapLimit).getText().toString());
	}
}
