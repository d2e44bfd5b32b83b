/*
 * Shows and edits the tuning settings of an acceleration module, sends them to the module through
 * AcceleratorShell, and keeps JSON copies in SharedPreferences. onCreate attaches two button
 * listeners and calls initSettings, which works in four steps. On first run it saves the module's
 * current values under "default_config". It then loads the user's "config" JSON, or the module's
 * values if none is saved, applies them, reads them back, and corrects any field that differs.
 * saveSettings goes the other way: it reads the views, checks the capture size, converts it to
 * bytes, then applies, verifies, stores the result under "config" and refreshes the views.
 * loadSettings refills the views from the first-run snapshot. The private fields are the state all
 * these methods share, and any method that calls findViewById needs setContentView to have run
 * first.
 */
package com.privoria.AcceleratorUI;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class showSettings extends Activity{
    /**
     * Flag fields count as off when 0 and on for any other value. They are stored as ints, while
     * most module parameters below are kept as text, passed to the module unchanged and verified
     * by string comparison.
     */
    private int conservMode;
    private int tcpAccEnable;
    private int pcapEnable;
    /**
     * pcapFile holds the capture name as typed, or "appex" when the values come from the module.
     * pcapBaseName is the trimmed name, and it is the one sent to the module.
     */
    private String pcapFile;
    private int pcapRotate;
    /**
     * The unit depends on where the value is: kilobytes while shown in edtPcapLimit, and bytes
     * when sent to the module and stored under "config".
     */
    private String pcapLimitKB;
    private String ultraBoostWin;
    private String engine;
    private String pcapFilterIp;
    private String pcapFilterProto;
    private String pcapFileNum;
    private String maxCwndLan;
    private String maxCwndWan;
    private String maxAdvWinLan;
    private String l2wQLimit;
    private String w2lQLimit;
    private String tcpFlags;
    private String advAccEnable;
    private String maxTxEnable;
    private String subnetAccEnable;
    private String pcapBaseName;
    private String pcapDir;

    /**
     * Returns a formatted message naming the setting and its minimum, or null when the input is
     * large enough. For example, input 32 with required 64 gives a message, and input 64 gives
     * null.
     */
    private String sizeWarning(int input, int required, String name){
        if (input < required)
            return getString(R.string.setting_pcapSize,name,required);
        return null;
    }
    /**
     * Restores the views to the snapshot that initSettings saved under "default_config" on first
     * run, so the user's saved "config" values are not shown. It does not apply anything to the
     * module; a later saveSettings does that.
     */
    public void loadSettings() {
        // get config
        SharedPreferences prefs = this.getSharedPreferences("default_config", MODE_PRIVATE);
        // With no snapshot saved, the fields keep whatever values they already hold, and the views
        // below are still refreshed from them.
        String str = prefs.getString("default_config", null);
        if (str != null){
            try {
                // A malformed string fails here, before any field is assigned. Each optX call only
                // falls back to its default when its key is missing or has the wrong type.
                JSONObject json = new JSONObject(str);
                conservMode = json.optInt("conservMode", 0);
                pcapEnable = json.optInt("pcapEnable", 0);
                pcapFile = json.optString("pcapFile", "appex");
                pcapRotate = json.optInt("isPcapRotate", 0);
                pcapLimitKB = json.optString("pcapLimitKB","10485760");
                ultraBoostWin = json.optString("ultraBoostWin","0");
                engine = json.optString("engine", "16384 1024 16");
                pcapFilterIp = json.optString("pcapFilterIp", "00000000");
                pcapFileNum = json.optString("pcapFileNum", "2");
                pcapFilterProto = json.optString("pcapFilterProto", "0");
                maxCwndLan = json.optString("maxCwndLan", "16384");
                maxCwndWan = json.optString("maxCwndWan", "4194304");
                maxAdvWinLan = json.optString("maxAdvWinLan", "16");
                l2wQLimit = json.optString("l2wQLimit", "32 1024");
                w2lQLimit = json.optString("w2lQLimit", "32 1024");
                tcpFlags = json.optString("tcpFlags", "0x3800");
                advAccEnable = json.optString("advAccEnable", "0");
                maxTxEnable = json.optString("maxTxEnable", "0");
                subnetAccEnable = json.optString("subnetAccEnable", "0");
                tcpAccEnable = json.optInt("tcpAccEnable", 0);
                pcapBaseName = json.optString("pcapBaseName","");
                pcapDir = json.optString("pcapDir","/mnt/asec/appex/log");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These view updates run whether or not the snapshot was read.
        setPcapEnabled(pcapEnable != 0);
        // The name view is filled from pcapBaseName, not from pcapFile.
        setPcapFile(pcapBaseName);
        setPcapRotate(pcapRotate != 0);
        setPcapLimit(pcapLimitKB);
        setConservMode(conservMode != 0);
        setUltraBoostWin(ultraBoostWin);

        CheckBox chkEnableAcc = (CheckBox) findViewById(R.id.chkEnableAcc);
        chkEnableAcc.setChecked(tcpAccEnable != 0);
        EditText editText = (EditText) findViewById(R.id.pcapFileNum);
        editText.setText(pcapFileNum);
        editText = (EditText) findViewById(R.id.maxCwndLan);
        editText.setText(maxCwndLan);
        editText = (EditText) findViewById(R.id.maxCwndWan);
        editText.setText(maxCwndWan);
        editText = (EditText) findViewById(R.id.maxAdvWinLan);
        editText.setText(maxAdvWinLan);
        editText = (EditText) findViewById(R.id.l2wQLimit);
        editText.setText(l2wQLimit);
        editText = (EditText) findViewById(R.id.w2lQLimit);
        editText.setText(w2lQLimit);
        editText = (EditText) findViewById(R.id.tcpFlags);
        editText.setText(tcpFlags);
        editText = (EditText) findViewById(R.id.advAccEnable);
        editText.setText(advAccEnable);
        editText = (EditText) findViewById(R.id.maxTxEnable);
        editText.setText(maxTxEnable);
        editText = (EditText) findViewById(R.id.subnetAccEnable);
        editText.setText(subnetAccEnable);
        editText = (EditText) findViewById(R.id.edtPcapDir);
        editText.setText(pcapDir);
    }

    /**
     * Builds the field values the screen starts with and makes the module match them. On first run
     * it also stores a snapshot of the module's values. The last step leaves pcapLimitKB in
     * kilobytes, ready for edtPcapLimit.
     */
    public void initSettings(Context context) {
        // retrieve parameter if first time run
        tcpAccEnable = (AcceleratorUtil.isTcpAccEnabled(context))?1:0;

        SharedPreferences prefs = context.getSharedPreferences("default_config", MODE_PRIVATE);
        String str = prefs.getString("default_config", null);
        // Runs only while "default_config" has never been written; the commit below stops it from
        // running again.
        if (str == null) {
            // The first eight entries hold the values of the named keys, in the order they are
            // passed. Entries from index 8 on are "key: value" lines, so the result needs at least
            // 50 entries for the loop below.
            String l[] = AcceleratorShell.readConfig("tcpAccEnable", "conservMode", "pcapEnable", "advAccEnable", "maxTxEnable", "subnetAccEnable","pcapBaseName","logDir");
            tcpAccEnable = (l[0].equals("1"))?1:0;
            pcapEnable = (l[2].equals("1"))?1:0;
            pcapFile = "appex";
            advAccEnable = l[3];
            maxTxEnable = l[4];
            subnetAccEnable = l[5];
            pcapBaseName = l[6];
            pcapDir = l[7];
            // Keys not tested below are skipped. If a key appears twice, the later line wins.
            for (int i = 8; i <= 49; i++) {
                // For example, "  maxCwndLan: 16384" splits into "  maxCwndLan" and "16384". Only
                // the key part is trimmed afterwards.
                String line[] = l[i].split(": ");
                line[0] = line[0].trim();
                if (line[0].equals("pcapFileSize")) {
                    pcapLimitKB = line[1];
                } else if (line[0].equals("ultraBoostWin")) {
                    ultraBoostWin = line[1];
                } else if (line[0].equals("engine")) {
                    engine = line[1];
                } else if (line[0].equals("pcapFilterIp")) {
                    pcapFilterIp = line[1];
                } else if (line[0].equals("pcapFilterProto")) {
                    pcapFilterProto = line[1];
                } else if (line[0].equals("pcapFileNum")) {
                    pcapFileNum = line[1];
                } else if (line[0].equals("maxCwndLan")) {
                    maxCwndLan = line[1];
                } else if (line[0].equals("maxCwndWan")) {
                    maxCwndWan = line[1];
                } else if (line[0].equals("maxAdvWinLan")) {
                    maxAdvWinLan = line[1];
                } else if (line[0].equals("l2wQLimit")) {
                    l2wQLimit = line[1];
                } else if (line[0].equals("w2lQLimit")) {
                    w2lQLimit = line[1];
                } else if (line[0].equals("tcpFlags")) {
                    tcpFlags = line[1];
                }
            }
            // At first run, the module reports pcapFileSize in bytes, so it is stored in KB. For
            // example, 10485760 becomes 10240. If no pcapFileSize line is seen, pcapLimitKB is
            // still null and the parse throws.
            pcapLimitKB = ""+Long.parseLong(pcapLimitKB)/1024;
            // conservMode and pcapRotate have not been assigned on this path, so they are stored
            // as 0.
            JSONObject json = new JSONObject();
            try {
                json.put("tcpAccEnable", tcpAccEnable);
                json.put("conservMode", conservMode);
                json.put("pcapEnable", pcapEnable);
                json.put("pcapFile", pcapBaseName);
                json.put("isPcapRotate", pcapRotate);
                json.put("pcapFile", pcapFile);
                json.put("pcapBaseName", pcapBaseName);
                json.put("isPcapRotate", pcapRotate);
                json.put("pcapLimitKB", pcapLimitKB);
                json.put("ultraBoostWin", ultraBoostWin);
                json.put("engine", engine);
                json.put("pcapFilterIp", pcapFilterIp);
                json.put("pcapFilterProto", pcapFilterProto);
                json.put("pcapFileNum", pcapFileNum);
                json.put("maxCwndLan", maxCwndLan);
                json.put("maxCwndWan", maxCwndWan);
                json.put("maxAdvWinLan", maxAdvWinLan);
                json.put("l2wQLimit", l2wQLimit);
                json.put("w2lQLimit", w2lQLimit);
                json.put("tcpFlags", tcpFlags);
                json.put("advAccEnable", advAccEnable);
                json.put("maxTxEnable", maxTxEnable);
                json.put("subnetAccEnable", subnetAccEnable);
                json.put("pcapDir", pcapDir);
                // commit writes synchronously, so a later loadSettings sees the snapshot.
                prefs.edit().putString("default_config", json.toString()).commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // get config
        prefs = context.getSharedPreferences("config", MODE_PRIVATE);
        str = prefs.getString("config", null);
        if (str != null){
            try {
                JSONObject json = new JSONObject(str);
                conservMode = json.optInt("conservMode", 0);
                pcapEnable = json.optInt("pcapEnable", 0);
                // The base name comes from the "pcapFile" key, which saveSettings fills with the
                // untrimmed text of edtPcapFile.
                pcapBaseName = json.optString("pcapFile", "appex");
                pcapRotate = json.optInt("isPcapRotate", 0);
                // This value is in bytes, because saveSettings stores the byte count under this
                // key.
                pcapLimitKB = json.optString("pcapLimitKB","65535");
                ultraBoostWin = json.optString("ultraBoostWin","0");
                engine = json.optString("engine", "16384 1024 16");
                pcapFilterIp = json.optString("pcapFilterIp", "00000000");
                pcapFilterProto = json.optString("pcapFilterProto", "0");
                pcapFileNum = json.optString("pcapFileNum","2");
                maxCwndLan = json.optString("maxCwndLan","16384");
                maxCwndWan = json.optString("maxCwndWan","4194304");
                maxAdvWinLan = json.optString("maxAdvWinLan","16");
                l2wQLimit = json.optString("l2wQLimit","32 1024");
                w2lQLimit = json.optString("w2lQLimit","32 1024");
                tcpFlags = json.optString("tcpFlags","0x3800");
                advAccEnable = json.optString("advAccEnable", "0");
                maxTxEnable = json.optString("maxTxEnable", "0");
                subnetAccEnable = json.optString("subnetAccEnable", "0");
                pcapDir = json.optString("pcapDir","/mnt/asec/appex/log");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no saved user config, the module's current values are used as they are. Unlike
            // the first-run branch, pcapLimitKB stays in bytes here, so it matches the module's
            // pcapFileSize in the check below.
            String l[] = AcceleratorShell.readConfig("tcpAccEnable", "conservMode", "pcapEnable", "advAccEnable", "maxTxEnable", "subnetAccEnable","pcapBaseName","logDir");
            tcpAccEnable = (l[0].equals("1"))?1:0;
            pcapEnable = (l[2].equals("1"))?1:0;
            pcapFile = "appex";
            advAccEnable = l[3];
            maxTxEnable = l[4];
            subnetAccEnable = l[5];
            pcapBaseName = l[6];
            pcapDir = l[7];
            for (int i = 8; i <= 49; i++) {
                String line[] = l[i].split(": ");
                line[0] = line[0].trim();
                if (line[0].equals("pcapFileSize")) {
                    pcapLimitKB = line[1];
                } else if (line[0].equals("ultraBoostWin")) {
                    ultraBoostWin = line[1];
                } else if (line[0].equals("engine")) {
                    engine = line[1];
                } else if (line[0].equals("pcapFilterIp")) {
                    pcapFilterIp = line[1];
                } else if (line[0].equals("pcapFilterProto")) {
                    pcapFilterProto = line[1];
                } else if (line[0].equals("pcapFileNum")) {
                    pcapFileNum = line[1];
                } else if (line[0].equals("maxCwndLan")) {
                    maxCwndLan = line[1];
                } else if (line[0].equals("maxCwndWan")) {
                    maxCwndWan = line[1];
                } else if (line[0].equals("maxAdvWinLan")) {
                    maxAdvWinLan = line[1];
                } else if (line[0].equals("l2wQLimit")) {
                    l2wQLimit = line[1];
                } else if (line[0].equals("w2lQLimit")) {
                    w2lQLimit = line[1];
                } else if (line[0].equals("tcpFlags")) {
                    tcpFlags = line[1];
                }
            }
        }

        // Apply params to acceleration module
        AcceleratorShell.applyAccelerateConfig(tcpAccEnable, conservMode, pcapEnable, pcapLimitKB, ultraBoostWin, engine,
        pcapFileNum, pcapFilterProto, maxCwndLan, maxCwndWan, maxAdvWinLan, l2wQLimit, w2lQLimit, tcpFlags, advAccEnable, maxTxEnable, subnetAccEnable, pcapBaseName,pcapDir);

        // Verify params setting
        boolean ret = true;
        // Reads the module back after the apply call above. Each tested key whose value differs
        // replaces the field with the module's value, so the views show what the module actually
        // holds, and each mismatch shows its own error toast.
        String l[] = AcceleratorShell.readConfig("tcpAccEnable", "conservMode", "pcapEnable", "advAccEnable", "maxTxEnable", "subnetAccEnable","pcapBaseName","logDir");
        for (int i = 8; i <= 49; i++) {
            String line[] = l[i].split(": ");
            line[0] = line[0].trim();
            if (line[0].equals("pcapFileSize")) {
                // The comparison is on exact text, so an equal number written another way still
                // counts as a mismatch.
                if (!line[1].equals(pcapLimitKB)) {
                    pcapLimitKB = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"pcapLimitKB"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("ultraBoostWin")) {
                if (!line[1].equals(ultraBoostWin)) {
                    ultraBoostWin = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"ultraBoostWin"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("engine")) {
                if (!line[1].equals(engine)) {
                    engine = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"engine"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("pcapFileNum")) {
                if (!line[1].equals(pcapFileNum)) {
                    pcapFileNum = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"pcapFileNum"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("pcapFilterProto")) {
                if (!line[1].equals(pcapFilterProto)) {
                    pcapFilterProto = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"pcapFilterProto"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("maxCwndLan")) {
                if (!line[1].equals(maxCwndLan)) {
                    maxCwndLan = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"maxCwndLan"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("maxCwndWan")) {
                if (!line[1].equals(maxCwndWan)) {
                    maxCwndWan = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"maxCwndWan"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("maxAdvWinLan")) {
                if (!line[1].equals(maxAdvWinLan)) {
                    maxAdvWinLan = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"maxAdvWinLan"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("l2wQLimit")) {
                if (!line[1].equals(l2wQLimit)) {
                    l2wQLimit = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"l2wQLimit"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("w2lQLimit")) {
                if (!line[1].equals(w2lQLimit)) {
                    w2lQLimit = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"w2lQLimit"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            } else if (line[0].equals("tcpFlags")) {
                // For example, a field of "0x3800" against a module line of "14336" counts as a
                // mismatch, and the field becomes "14336".
                if (!line[1].equals(tcpFlags)) {
                    tcpFlags = line[1];
                    Toast.makeText(this, getString(R.string.setting_error,"tcpFlags"),
                            Toast.LENGTH_SHORT).show();
                    ret = false;
                }
            }
            // The success toast is decided at the last index, once every line has been checked.
            if (i == 49){
                if (ret == true)
                    Toast.makeText(this, getString(R.string.setting_msg),
                            Toast.LENGTH_SHORT).show();
            }
        }

        // Converts the byte count to kilobytes for edtPcapLimit, using integer division. For
        // example, 10485760 becomes 10485761 / 1024 = 10240, and the "config" default "65535"
        // becomes 65536 / 1024 = 64, the minimum saveSettings accepts.
        pcapLimitKB = ""+(Long.parseLong(pcapLimitKB)+1)/1024;
    }

    public void setUltraBoostWin(String Win){
        EditText text = (EditText) findViewById(R.id.ultraBoostWin);
        text.setText(Win);
    }
    public void setPcapEnabled(boolean checked){
        CheckBox chkEnablePcap = (CheckBox) findViewById(R.id.chkEnablePcap);
        chkEnablePcap.setChecked(checked);
    }
    /**
     * Copies the views into the fields, checks the capture size, then applies, verifies and stores
     * the values. conservMode, pcapRotate, engine and pcapFilterIp are not read from any view, so
     * they keep the values initSettings or loadSettings left.
     */
    public void saveSettings(Context context) {
        CheckBox chkEnableAcc = (CheckBox) findViewById(R.id.chkEnableAcc);
        tcpAccEnable = (chkEnableAcc.isChecked())?1:0;

        CheckBox chkEnable = (CheckBox) findViewById(R.id.chkEnablePcap);
        pcapEnable = (chkEnable.isChecked())?1:0;

        EditText edtPcapFile = (EditText) findViewById(R.id.edtPcapFile);
        // The same view fills both pcapFile, taken untrimmed here, and pcapBaseName, trimmed
        // further below.
        pcapFile = edtPcapFile.getText().toString();

        EditText edtPcapLimit = (EditText) findViewById(R.id.edtPcapLimit);
        // Holds the typed kilobyte text only until the size check passes, when it is replaced by
        // the byte count.
        pcapLimitKB = edtPcapLimit.getText().toString();

        EditText edtUltra = (EditText) findViewById(R.id.ultraBoostWin);
        ultraBoostWin = edtUltra.getText().toString();

        EditText editText = (EditText) findViewById(R.id.pcapFileNum);
        pcapFileNum = editText.getText().toString();
        editText = (EditText) findViewById(R.id.maxCwndLan);
        maxCwndLan = editText.getText().toString();
        editText = (EditText) findViewById(R.id.maxCwndWan);
        maxCwndWan = editText.getText().toString();
        editText = (EditText) findViewById(R.id.maxAdvWinLan);
        maxAdvWinLan = editText.getText().toString();
        editText = (EditText) findViewById(R.id.l2wQLimit);
        l2wQLimit = editText.getText().toString();
        editText = (EditText) findViewById(R.id.w2lQLimit);
        w2lQLimit = editText.getText().toString();
        editText = (EditText) findViewById(R.id.tcpFlags);
        tcpFlags = editText.getText().toString();
        editText = (EditText) findViewById(R.id.advAccEnable);
        // These three flags are trimmed because the check below compares them with trimmed module
        // values.
        advAccEnable = editText.getText().toString().trim();
        editText = (EditText) findViewById(R.id.maxTxEnable);
        maxTxEnable = editText.getText().toString().trim();
        editText = (EditText) findViewById(R.id.subnetAccEnable);
        subnetAccEnable = editText.getText().toString().trim();
        editText = (EditText) findViewById(R.id.edtPcapFile);
        pcapBaseName = editText.getText().toString().trim();
        editText = (EditText) findViewById(R.id.edtPcapDir);
        pcapDir = editText.getText().toString().trim();


        // Parsing empty or non-numeric text throws NumberFormatException, which this method does
        // not catch. Nothing is then applied or stored, though the fields already copied from the
        // views keep their new values.
        int input = Integer.parseInt(((EditText) findViewById(R.id.edtPcapLimit)).getText().toString());
        // For example, 63 KB produces a warning, and 64 KB passes.
        String warning = sizeWarning(input,64, "pcapFileSize");
        // On a warning the method stops there: the module, the stores and the views are left
        // unchanged.
        if (warning != null){
            Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();
        } else {
            // set pcapLimitKB to bytes
            pcapLimitKB = "" + input * 1024L;

            // prepare to save new config
            SharedPreferences prefs = context.getSharedPreferences("config", MODE_PRIVATE);

            // change tcpAccEnable value
            SharedPreferences.Editor tcpAccEnable = getSharedPreferences("tcpAccEnable", MODE_PRIVATE).edit();
            // The local editor is named tcpAccEnable and hides the field, so the field is reached
            // through this. This flag goes to a separate "tcpAccEnable" store opened on this
            // activity, not on the context argument.
            tcpAccEnable.putBoolean("tcpAccEnable", (this.tcpAccEnable != 0)).commit();

            // Apply params to acceleration module
            JSONObject json = new JSONObject();
            // pcapLimitKB now holds bytes. For example, 64 KB is sent as "65536".
            AcceleratorShell.applyAccelerateConfig(this.tcpAccEnable, conservMode, pcapEnable, pcapLimitKB, ultraBoostWin, engine,
                    pcapFileNum, pcapFilterProto, maxCwndLan, maxCwndWan, maxAdvWinLan, l2wQLimit, w2lQLimit, tcpFlags, advAccEnable, maxTxEnable, subnetAccEnable, pcapBaseName,pcapDir);

            // Verify params setting
            boolean ret = true;
            String l[] = AcceleratorShell.readConfig("tcpAccEnable", "conservMode", "pcapEnable", "advAccEnable", "maxTxEnable", "subnetAccEnable","pcapBaseName","logDir");
            // Each differing flag among these three is reported and corrected.
            if (!l[3].trim().equals(advAccEnable)){
                // A mismatch stores the module's untrimmed value, even though the test above
                // compares the trimmed one.
                advAccEnable = l[3];
                Toast.makeText(this, getString(R.string.setting_error,"advAccEnable"),
                        Toast.LENGTH_SHORT).show();
                ret = false;
            }
            if (!l[4].trim().equals(maxTxEnable)){
                maxTxEnable = l[4];
                Toast.makeText(this, getString(R.string.setting_error,"maxTxEnable"),
                        Toast.LENGTH_SHORT).show();
                ret = false;
            }
            if (!l[5].trim().equals(subnetAccEnable)) {
                subnetAccEnable = l[5];
                Toast.makeText(this, getString(R.string.setting_error,"subnetAccEnable"),
                        Toast.LENGTH_SHORT).show();
                ret = false;
            }
            // Works like the check in initSettings, and also tests pcapFilterIp. Every mismatch
            // here is compared and corrected in bytes.
            for (int i = 8; i <= 49; i++) {
                String line[] = l[i].split(": ");
                line[0] = line[0].trim();
                if (line[0].equals("pcapFileSize")) {
                    // Like the other keys, a mismatch takes the module's byte value.
                    if (!line[1].equals(pcapLimitKB)) {
                        pcapLimitKB = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"pcapLimitKB"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("ultraBoostWin")) {
                    if (!line[1].equals(ultraBoostWin)) {
                        ultraBoostWin = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"ultraBoostWin"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("engine")) {
                    if (!line[1].equals(engine)) {
                        engine = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"engine"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("pcapFilterIp")) {
                    if (!line[1].equals(pcapFilterIp)) {
                        pcapFilterIp = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"pcapFilterIp"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("pcapFilterProto")) {
                    if (!line[1].equals(pcapFilterProto)) {
                        pcapFilterProto = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"pcapFilterProto"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("pcapFileNum")) {
                    if (!line[1].equals(pcapFileNum)) {
                        pcapFileNum = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"pcapFileNum"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("maxCwndLan")) {
                    if (!line[1].equals(maxCwndLan)) {
                        maxCwndLan = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"maxCwndLan"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("maxCwndWan")) {
                    if (!line[1].equals(maxCwndWan)) {
                        maxCwndWan = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"maxCwndWan"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("maxAdvWinLan")) {
                    if (!line[1].equals(maxAdvWinLan)) {
                        maxAdvWinLan = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"maxAdvWinLan"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("l2wQLimit")) {
                    if (!line[1].equals(l2wQLimit)) {
                        l2wQLimit = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"l2wQLimit"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("w2lQLimit")) {
                    if (!line[1].equals(w2lQLimit)) {
                        w2lQLimit = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"w2lQLimit"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                } else if (line[0].equals("tcpFlags")) {
                    if (!line[1].equals(tcpFlags)) {
                        tcpFlags = line[1];
                        Toast.makeText(this, getString(R.string.setting_error,"tcpFlags"),
                                Toast.LENGTH_SHORT).show();
                        ret = false;
                    }
                }
                // The success toast appears only if none of the three flag checks above and none
                // of these line checks found a mismatch.
                if (i == 49){
                    if (ret == true)
                        Toast.makeText(this, getString(R.string.setting_msg1),
                                Toast.LENGTH_SHORT).show();
                }
            }

            // The stored pcapLimitKB is in bytes. initSettings later reads it and turns it back
            // into kilobytes with (bytes + 1) / 1024.
            try {
                json.put("tcpAccEnable", this.tcpAccEnable);
                json.put("conservMode", conservMode);
                json.put("pcapEnable", pcapEnable);
                json.put("pcapFile", this.pcapFile);
                json.put("isPcapRotate", pcapRotate);
                json.put("pcapFile", this.pcapFile);
                json.put("pcapFileNum", pcapFileNum);
                json.put("isPcapRotate", pcapRotate);
                json.put("pcapLimitKB", pcapLimitKB);
                json.put("ultraBoostWin", ultraBoostWin);
                json.put("engine", engine);
                json.put("pcapFilterIp", pcapFilterIp);
                json.put("pcapFilterProto", pcapFilterProto);
                json.put("maxCwndLan", maxCwndLan);
                json.put("maxCwndWan", maxCwndWan);
                json.put("maxAdvWinLan", maxAdvWinLan);
                json.put("l2wQLimit", l2wQLimit);
                json.put("w2lQLimit", w2lQLimit);
                json.put("tcpFlags", tcpFlags);
                json.put("advAccEnable", advAccEnable);
                json.put("maxTxEnable", this.maxTxEnable);
                json.put("subnetAccEnable", subnetAccEnable);
                json.put("pcapDir", this.pcapDir);

                // The JSON is written only if every put succeeds. If one throws, the exception is
                // printed and the stored config stays unchanged.
                prefs.edit().putString("config", json.toString()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refreshes the views with the verified values. edtPcapLimit is not refreshed, so it
            // keeps the kilobyte text the user typed even when the module reported a different
            // size.
            setPcapEnabled(pcapEnable != 0);
            setPcapFile(pcapFile);
            setPcapRotate(pcapRotate != 0);
            setConservMode(conservMode != 0);
            setUltraBoostWin(ultraBoostWin);

            editText = (EditText) findViewById(R.id.pcapFileNum);
            editText.setText(pcapFileNum);
            editText = (EditText) findViewById(R.id.maxCwndLan);
            editText.setText(maxCwndLan);
            editText = (EditText) findViewById(R.id.maxCwndWan);
            editText.setText(maxCwndWan);
            editText = (EditText) findViewById(R.id.maxAdvWinLan);
            editText.setText(maxAdvWinLan);
            editText = (EditText) findViewById(R.id.l2wQLimit);
            editText.setText(l2wQLimit);
            editText = (EditText) findViewById(R.id.w2lQLimit);
            editText.setText(w2lQLimit);
            editText = (EditText) findViewById(R.id.tcpFlags);
            editText.setText(tcpFlags);
            editText = (EditText) findViewById(R.id.advAccEnable);
            editText.setText(advAccEnable);
            editText = (EditText) findViewById(R.id.maxTxEnable);
            editText.setText(maxTxEnable);
            editText = (EditText) findViewById(R.id.subnetAccEnable);
            editText.setText(subnetAccEnable);
            editText = (EditText) findViewById(R.id.edtPcapDir);
            editText.setText(pcapDir);
        }
    }

    /**
     * Expects kilobytes, which is the unit used after initSettings finishes.
     */
    public void setPcapLimit(String limitKBytes){
        EditText edtPcapLimit = (EditText) findViewById(R.id.edtPcapLimit);
        edtPcapLimit.setText(limitKBytes);
    }
    public void setPcapRotate(boolean checked){

    }
    /**
     * Only the local copy is trimmed; no field changes. A null name would throw here.
     */
    public void setPcapFile(String pcapFile){
        pcapFile = pcapFile.trim();
        EditText edtPcapFile = (EditText) findViewById(R.id.edtPcapFile);
        edtPcapFile.setText(pcapFile);
    }
    public void setConservMode(boolean checked){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call in this class, because every setter
        // and settings method uses the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        try {
            Button okBtn1 = (Button) findViewById(R.id.btnOK1);
            Button okBtn2 = (Button) findViewById(R.id.btnOK2);

            // Each listener is given this activity.
            okBtn1.setOnClickListener(new SettingsClickListener(this));
            okBtn2.setOnClickListener(new SettingsActionClickListener(this));

            // Must run before the view fills below, because it sets every field they read.
            initSettings(this);
            setPcapEnabled(pcapEnable != 0);
            setPcapFile(pcapBaseName);
            setPcapRotate(pcapRotate != 0);
            // After initSettings, pcapLimitKB is already in kilobytes.
            setPcapLimit(pcapLimitKB);
            setConservMode(conservMode != 0);
            setUltraBoostWin(ultraBoostWin);

            CheckBox chkEnableAcc = (CheckBox) findViewById(R.id.chkEnableAcc);
            chkEnableAcc.setChecked(tcpAccEnable != 0);

            EditText editText = (EditText) findViewById(R.id.pcapFileNum);
            editText.setText(pcapFileNum);
            editText = (EditText) findViewById(R.id.maxCwndLan);
            editText.setText(maxCwndLan);
            editText = (EditText) findViewById(R.id.maxCwndWan);
            editText.setText(maxCwndWan);
            editText = (EditText) findViewById(R.id.maxAdvWinLan);
            editText.setText(maxAdvWinLan);
            editText = (EditText) findViewById(R.id.l2wQLimit);
            editText.setText(l2wQLimit);
            editText = (EditText) findViewById(R.id.w2lQLimit);
            editText.setText(w2lQLimit);
            editText = (EditText) findViewById(R.id.tcpFlags);
            editText.setText(tcpFlags);
            editText = (EditText) findViewById(R.id.advAccEnable);
            editText.setText(advAccEnable);
            editText = (EditText) findViewById(R.id.maxTxEnable);
            editText.setText(maxTxEnable);
            editText = (EditText) findViewById(R.id.subnetAccEnable);
            editText.setText(subnetAccEnable);
            editText = (EditText) findViewById(R.id.edtPcapDir);
            editText.setText(pcapDir);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_version) {
            // The version item is consumed here with no other action. Any other item goes to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
