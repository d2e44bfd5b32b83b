/*
 * Drives an external acce binary and a kernel proc tree by starting child shells (sh or su),
 * writing newline-terminated commands to their stdin, then usually writing exit and waiting for
 * the shell to end. Caller-supplied values that become words in applyAccelerateConfig,
 * enableProcFlags, disableProcFlags and readConfig pass through shellQuote first, while
 * runSuCommand, runShellCommand and killAcceAndUnmount write their command text unchanged.
 * readConfig, listProcesses and runAcceQuery read the child's stdout back, and findAccePids builds
 * on listProcesses to pick out acce entries. No method throws: failures are printed or sent to
 * Main.log, and the caller gets defaults, partial results or nothing.
 */
package com.privoria.AcceleratorUI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Each shell method keeps its child process in a local variable, so callers on several threads
 * each drive their own process. startAcce keeps its root shell in the shared static fields.
 */
public class AcceleratorShell {

	/**
	 * Replaced on each startAcce call; no other method reads it.
	 */
	public static Process suProcess;
	/**
	 * Stays null until a startAcce call gets past exec; it then wraps the stdin of the su process
	 * held in suProcess.
	 */
	public static DataOutputStream suOutput = null;
	
	// wraps a value in single quotes so the shell passes it on as one literal word
	private static String shellQuote(String value) {
		// Each embedded quote is closed, escaped and reopened, so ab'c becomes 'ab'\''c'.
		// String.valueOf turns a null value into the text null, giving 'null'.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
	
		
	/**
	 * Writes cmd into a root shell and returns without waiting for the command. It returns 255
	 * when the shell can't be started or the command can't be written to it. A command that runs
	 * and fails still yields 0.
	 */
	public static int startAcce(String cmd) {
		// Only a failed start or a failed write sets 255; an interrupted first sleep leaves the
		// result at 0.
		int exitValue = 0;
		try {
			suProcess = Runtime.getRuntime().exec("su");
			// Waits one second after starting su before touching its stdin; together with the
			// sleep in the finally block, a call takes about two seconds.
			Thread.sleep(1000);

			if(suProcess == null)
				Main.log("i", "acce process is null", Main.logLevel);
			// The command goes to the shell's stdin, not its argument list, so the shell parses
			// cmd, and acce is started by that long-lived shell.
			suOutput = new DataOutputStream( suProcess.getOutputStream());
			try {
				// the su shell is left open so the started acce keeps running
				suOutput.writeBytes(cmd + "\n");
				suOutput.flush();
			} catch (Exception e) {
				e.printStackTrace();
				exitValue = 255;
				Main.log("i", "start acce failed.#1", Main.logLevel);
			}
			finally {
				try {
				    // This sleep runs on both the success and the failed-write path, so the caller
				    // is always held for a second more.
				    Thread.sleep(1000);
				} catch (Exception e) {
				   e.printStackTrace();
				}				
			}
		} catch (InterruptedException e) {
			// Only the first sleep's interruption lands here, because the sleep in the finally
			// block catches its own exception; no command has been written at that point.
			Main.log("i", "acce is interrupted ", Main.logLevel);
		} catch (Exception e) {
			e.printStackTrace();
			exitValue = 255;
			Main.log("i", "start acce failed.#2", Main.logLevel);
		}
		
		return exitValue;
	}
	
	/**
	 * Sends nineteen settings to acce through one sh process and blocks until that shell exits;
	 * the three int settings are appended as digits and the string settings are quoted.
	 */
	public static void applyAccelerateConfig(int tcpAccEnable,
			                                 int conservMode,
			                                 int pcapEnable,
			                                 String pcapFileSize,
			                                 String ultraBoostWin,
			                                 String engine,
			                                 String pcapFileNum,
			                                 String pcapFilterProto,
			                                 String maxCwndLan,
			                                 String maxCwndWan,
			                                 String maxAdvWinLan,
			                                 String l2wQLimit,
			                                 String w2lQLimit,
			                                 String tcpFlags,
			                                 String advAccEnable,
			                                 String maxTxEnable,
			                                 String subnetAccEnable,
			                                 String pcapBaseName,
			                                 String logDir){

		try {
			// Waits half a second before building the commands; an interruption is printed and the
			// method carries on.
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		// Int values need no quoting: tcpAccEnable 1 gives acce /0/tcpAccEnable=1.
		String tcpAccEnable_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/tcpAccEnable=" + tcpAccEnable;
		String conservMode_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/conservMode=" + conservMode;
		String pcapEnable_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/pcapEnable=" + pcapEnable;
		// The name and value are quoted together. Example: engine 16384 1024 16 gives
		// cmd='engine 16384 1024 16', which reaches acce as the one argument /0/cmd=engine 16384 1024 16.
		String pcapFileSize_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("pcapFileSize " + pcapFileSize);
		String ultraBoostWin_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("ultraBoostWin " + ultraBoostWin);
		String engine_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("engine " + engine);
		String pcapFileNum_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("pcapFileNum " + pcapFileNum);
		String pcapFilterProto_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("pcapFilterProto " + pcapFilterProto);
		String maxCwndLan_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("maxCwndLan " + maxCwndLan);
		String maxCwndWan_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("maxCwndWan " + maxCwndWan);
		String maxAdvWinLan_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("maxAdvWinLan " + maxAdvWinLan);
		String l2wQLimit_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("l2wQLimit " + l2wQLimit);
		String w2lQLimit_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("w2lQLimit " + w2lQLimit);
		String tcpFlags_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd=" + shellQuote("tcpFlags " + tcpFlags);
		// Only the value is quoted here: advAccEnable 1 gives /0/advAccEnable='1', which the shell
		// hands to acce as /0/advAccEnable=1.
		String advAccEnable_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/advAccEnable=" + shellQuote(advAccEnable);
		String maxTxEnable_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/maxTxEnable=" + shellQuote(maxTxEnable);
		String subnetAccEnable_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/subnetAccEnable=" + shellQuote(subnetAccEnable);
		String pcapBaseName_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/pcapBaseName=" + shellQuote(pcapBaseName);
		String logDir_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/logDir=" + shellQuote(logDir);
		
		DataOutputStream outputStream = null;
		
		try {
			// One sh runs all nineteen commands in the order written below; their output is never
			// read, so a failing setting goes unreported.
			Process shellProcess = Runtime.getRuntime().exec("sh");
			
			outputStream = new DataOutputStream(shellProcess.getOutputStream());
				
			outputStream.writeBytes(tcpAccEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(conservMode_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(pcapEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(pcapFileSize_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(ultraBoostWin_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(engine_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(pcapFileNum_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(pcapFilterProto_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(maxCwndLan_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(maxCwndWan_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(maxAdvWinLan_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(l2wQLimit_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(w2lQLimit_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(tcpFlags_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(advAccEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(maxTxEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(subnetAccEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(pcapBaseName_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(logDir_cmd + "\n");
			outputStream.flush();
			// Lets sh end after the last command; without it waitFor would block while stdin stays
			// open.
			outputStream.writeBytes("exit\n");
			outputStream.flush();
			shellProcess.waitFor();
			shellProcess.getOutputStream().close();
			shellProcess.getInputStream().close();
			shellProcess.getErrorStream().close();
			shellProcess.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the normal and the exception path; an IOException from close is
			// ignored.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {				
				}
			}
		}
	}
	
	// writes 1 into the two given proc entries
	public static void enableProcFlags(String w2lTimeSe, String timeSe){    
		// Example: w2lTimeSe abc gives echo 1 >/mnt/asec/appex/proc/0/'abc', which writes into
		// /mnt/asec/appex/proc/0/abc; quoting keeps a name with spaces as one path.
		String eWolTimeSeEn_cmd = "echo 1 >/mnt/asec/appex/proc/0/" + shellQuote(w2lTimeSe);
		String eTimeSeEn_cmd = "echo 1 >/mnt/asec/appex/proc/0/" + shellQuote(timeSe);
			
		DataOutputStream outputStream = null;
			
		try {
			// Unlike applyAccelerateConfig, these writes run under su.
			Process shellProcess = Runtime.getRuntime().exec("su");
				
			outputStream = new DataOutputStream(shellProcess.getOutputStream());
			outputStream.writeBytes(eWolTimeSeEn_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(eTimeSeEn_cmd + "\n");
			outputStream.flush();
			
			outputStream.writeBytes("exit\n");
			outputStream.flush();
			// Returns once su has run both echo lines and the exit.
			shellProcess.waitFor();
			shellProcess.getOutputStream().close();
			shellProcess.getInputStream().close();
			shellProcess.getErrorStream().close();
			shellProcess.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					
				}
			}
		}
	}
	
	// writes 0 into each of the given proc entries
	public static void disableProcFlags(String advAccEnable, 
			                                 String subnetAccEnable, 
			                                 String maxTxEnable, 
			                                 String tuneQLimitsEnable, 
			                                 String tcpFlagsEnable,
			                                 String l2WoLEn, 
			                                 String w2LoWEn, 
			                                 String tsEn, 
			                                 String eTsEn, 
			                                 String eWoLEn, 
			                                 String eWoTsEn, 
			                                 String eWolTsSeEn, 
			                                 String eTsSeEn){    
		
		// Each of the thirteen names becomes one echo 0 line, quoted as in enableProcFlags.
		String advAccEnable_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(advAccEnable);
		String subnetAccEnable_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(subnetAccEnable);
		String maxTxEnable_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(maxTxEnable);
		String tuneQLimitsEnable_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(tuneQLimitsEnable);
		String tcpFlagsEnable_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(tcpFlagsEnable);
		String l2WoLEn_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(l2WoLEn);
		String w2LoWEn_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(w2LoWEn);
		String tsEn_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(tsEn);
		String eTsEn_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(eTsEn);
		String eWoLEn_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(eWoLEn);
		String eWoTsEn_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(eWoTsEn);
		String eWolTsSeEn_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(eWolTsSeEn);
		String eTsSeEn_cmd = "echo 0 >/mnt/asec/appex/proc/0/" + shellQuote(eTsSeEn);
		
		
		DataOutputStream outputStream = null;
			
		try {
			// A single su process performs all thirteen writes, in the parameter order.
			Process shellProcess = Runtime.getRuntime().exec("su");

			outputStream = new DataOutputStream(shellProcess.getOutputStream());
			outputStream.writeBytes(advAccEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(subnetAccEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(maxTxEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(tuneQLimitsEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(tcpFlagsEnable_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(l2WoLEn_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(w2LoWEn_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(tsEn_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(eTsEn_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(eWoLEn_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(eWoTsEn_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(eWolTsSeEn_cmd + "\n");
			outputStream.flush();
			outputStream.writeBytes(eTsSeEn_cmd + "\n");
			outputStream.flush();
			
			outputStream.writeBytes("exit\n");
			outputStream.flush();
			shellProcess.waitFor();
			shellProcess.getOutputStream().close();
			shellProcess.getInputStream().close();
			shellProcess.getErrorStream().close();
			shellProcess.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					
				}
			}
		}
	}
	
	public static String[] listProcesses(){
		
		// Counts stored lines and is the next free slot in ps.
		int i = 0;
		String line = null;
		// Fixed capacity of 1000 lines; slots past the last line read stay null, and slot 0 gets
		// the first line ps prints.
		String[] ps = new String[1000];
		Process shellProcess = null;
		
		try {	
			// ps is started directly, without a shell, and runs with the app's own privileges.
			shellProcess = Runtime.getRuntime().exec( "ps");
			DataInputStream inputStream = new DataInputStream( shellProcess.getInputStream());
			// Reads until ps closes its stdout; each line is stored without its terminator.
			while((line = inputStream.readLine()) != null){
				ps[i] = line;
				i++;
			}
			shellProcess.waitFor();
			shellProcess.getInputStream().close();
			shellProcess.destroy();
		} catch (Exception e) {
			e.printStackTrace();
			// ends the child and closes its pipes when the read stopped early
			if (shellProcess != null) {
				shellProcess.destroy();
			}
		}
		
		return ps;
	}
	
	/**
	 * Writes eight acce lookups plus acce /0/cmd into one sh, then returns every line the shell
	 * printed in order, starting at index 0.
	 */
	public static String[] readConfig(String connName,
			                          String listen,
			                          String pcapEnable,
			                          String pcapFileSize,
			                          String ultraBoostWin,
			                          String engine,
			                          String pcapFileNum,
			                          String pcapFilterProto){

		try {
			// Half-second pause before starting; an interruption is printed and ignored.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// defaults, overwritten by the lines the shell prints
		String[] result = new String[52];
		result[0] = "1";
		result[1] = "0";
		result[2] = "0";
		result[3] = "0";
		result[4] = "0";
		result[5] = "1";
		
		// The argument is the whole path element with nothing after it: connName x gives acce
		// /0/'x', unlike the name=value form in applyAccelerateConfig.
		String connName_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/" + shellQuote(connName);
		String listen_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/" + shellQuote(listen);
		String pcapEnable_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/" + shellQuote(pcapEnable);
		String pcapFileSize_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/" + shellQuote(pcapFileSize);
		String ultraBoostWin_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/" + shellQuote(ultraBoostWin);
		String engine_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/" + shellQuote(engine);
		String pcapFileNum_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/" + shellQuote(pcapFileNum);
		String pcapFilterProto_cmd = "/data/data/com.privoria.AcceleratorUI/acce /0/" + shellQuote(pcapFilterProto);

		String eachline = null;
		int i = 0;

		// Fixed text, written without quoting after the eight lookups.
		String allCmdToRun = "/data/data/com.privoria.AcceleratorUI/acce /0/cmd";

		DataOutputStream outputStream = null;
		DataInputStream inputStream = null;
		
		try {
			Process shellProcess = Runtime.getRuntime().exec("sh");
			outputStream = new DataOutputStream(shellProcess.getOutputStream());
			inputStream = new DataInputStream(shellProcess.getInputStream());
			
			outputStream.writeBytes(connName_cmd + "\n");
			outputStream.flush();	
			outputStream.writeBytes(listen_cmd + "\n");
			outputStream.flush();	
			outputStream.writeBytes(pcapEnable_cmd + "\n");
			outputStream.flush();	
			outputStream.writeBytes(pcapFileSize_cmd + "\n");
			outputStream.flush();	
			outputStream.writeBytes(ultraBoostWin_cmd + "\n");
			outputStream.flush();	
			outputStream.writeBytes(engine_cmd + "\n");
			outputStream.flush();	
			outputStream.writeBytes(pcapFileNum_cmd + "\n");
			outputStream.flush();	
			outputStream.writeBytes(pcapFilterProto_cmd + "\n");
			outputStream.flush();	
			
			// Sent last before exit, so its output follows the lines from the eight lookups.
			outputStream.writeBytes(allCmdToRun + "\n");
			outputStream.flush();
			outputStream.writeBytes("exit\n");
			outputStream.flush();			
		    	
			// Reading starts only after all commands and exit are written, and ends when sh exits
			// and closes stdout; stderr is not read.
			while ((eachline = inputStream.readLine()) != null) {
			    result[i] = eachline;
			    i++;
			}  
			
			// Success is judged by the second line alone. If only one line was printed, result[1]
			// keeps its default 0 and failure is logged.
			if (!"0".equals(result[1])) {
				Main.log("i", "read config successed!", Main.logLevel);
				// Only the first five entries are logged.
				Main.log("i", "read config successed!" + "The result is: " + result[0] + "," + result[1] + "," + result[2] +"," + result[3] +"," + result[4], Main.logLevel);
			}else {
				Main.log("i", "read config failed", Main.logLevel);
			}
			// By now stdout has hit end of stream, so this wait returns once sh has exited.
			shellProcess.waitFor();
			shellProcess.getOutputStream().close();
			shellProcess.getInputStream().close();
			shellProcess.getErrorStream().close();
			shellProcess.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {			
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {					
				}
			}
		}

		return result;
	}
	
	/**
	 * cmd is written as raw shell text under su, so its quotes, pipes and redirections are
	 * interpreted by the shell.
	 */
	public static void  runSuCommand(String cmd){
		Process shellProcess = null;
		try{
			shellProcess = Runtime.getRuntime().exec("su");
			
		    // One-second pause between starting su and writing to it.
		    Thread.sleep(1000);
		    
		    if(shellProcess == null){
				Main.log("i", "su process is null", Main.logLevel);
			}
			
		} catch (IOException e) {
			Main.log("i", "getRuntime error: " + e, Main.logLevel);
			e.printStackTrace();
		} catch(InterruptedException e){
			Main.log("i", "su is interrupted ", Main.logLevel);
		}
		catch (Exception e) {
			Main.log("i", "" + e, Main.logLevel);
		}
		
		DataOutputStream output = null;
		
		try {
			
			// When exec failed above, shellProcess is still null; the NullPointerException here
			// lands in the catch below, so nothing runs and the error is logged.
			output = new DataOutputStream(shellProcess.getOutputStream());
			output.writeBytes(cmd + "\n");
			output.flush();
			output.writeBytes("exit\n");
			output.flush();
			
			// The exit written above ends su after cmd, so this wait returns once cmd has
			// finished.
			shellProcess.waitFor();
			shellProcess.getOutputStream().close();
			shellProcess.getInputStream().close();
			shellProcess.getErrorStream().close();
			shellProcess.destroy();
			
		}catch(Exception e){
			e.printStackTrace();
			Main.log("i", "su error: " + e, Main.logLevel);
		}
		finally {
			
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {			
				}
			}
		}
	}
	
	/**
	 * Writes the kill command, then the umount command, both as raw text into one su shell, so
	 * they run in that order.
	 */
	public static void killAcceAndUnmount(String killCommand, String umountCommand){
		DataOutputStream output = null;
		Process shellProcess = null;
		try {
			// An exec failure is only printed; shellProcess stays null and the next block then
			// fails and logs kill acce failed!.
			shellProcess = Runtime.getRuntime().exec("su");
		} catch (IOException e) {
			e.printStackTrace();
		}
	    try {
	    	output = new DataOutputStream(shellProcess.getOutputStream());
	    	// Each log line is written before its command, so the log shows what was sent, not
	    	// whether it worked.
	    	Main.log("i", "kill acce..", Main.logLevel);
	    	output.writeBytes(killCommand + "\n");
	    	output.flush();
	    	Main.log("i", "umount /mnt/asec/appex/proc..", Main.logLevel);
	    	output.writeBytes(umountCommand + "\n");
	    	output.flush();
	    	output.writeBytes("exit\n");
	    	output.flush();
	    	// Waits for su to run both commands and the exit.
	    	shellProcess.waitFor();
	    	shellProcess.getOutputStream().close();
	    	shellProcess.getInputStream().close();
	    	shellProcess.getErrorStream().close();
	    	shellProcess.destroy();
	    	
		} catch (Exception e) {
			Main.log("i", "kill acce failed!", Main.logLevel);
			e.printStackTrace();
		}finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {				
				}
			}
		}
	}

	/**
	 * Returns up to two pid strings of running acce processes; slots not filled stay null.
	 */
	public static String[] findAccePids(){
		String[] pids = new String[2];
		try{
			String ps[] = listProcesses();
			int index = 0;
			// in each ps line, column 1 holds the pid and column 8 the command
			int column = 8;
			// Starts at 1, skipping slot 0, the first line ps printed. The command column must
			// equal the full acce path exactly.
			for(int i = 1; i < 1000; i++){
				// split on whitespace runs; a line that begins with whitespace yields an empty
				// first element, which shifts every column by one.
				String lines[] = ps[i].split("\\s+");
				if(lines[column].equals("/data/data/com.privoria.AcceleratorUI/acce")){
					pids[index++] = lines[1];
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return pids;
	}
	
	/**
	 * Same flow as runSuCommand, but cmd runs under plain sh without root.
	 */
	public static void runShellCommand(String cmd){
		
		DataOutputStream output = null;
		Process shellProcess = null;
		
		try{
			// sh is started without root, so cmd runs with the app's own permissions.
			shellProcess = Runtime.getRuntime().exec("sh");
			
		    Thread.sleep(1000);
		    
		    if(shellProcess == null){
				Main.log("i", "su process is null", Main.logLevel);
			}
			
		} catch (IOException e) {
			Main.log("i", "getRuntime error: " + e, Main.logLevel);
			e.printStackTrace();
		} catch(InterruptedException e){
			Main.log("i", "su is interrupted ", Main.logLevel);
		}
		catch (Exception e) {
			Main.log("i", "" + e, Main.logLevel);
		}
		
		try {
			
			// If exec failed, shellProcess is null and the exception is caught and logged below.
			output = new DataOutputStream(shellProcess.getOutputStream());
			output.writeBytes(cmd + "\n");
			output.flush();
			output.writeBytes("exit\n");
			output.flush();
			
			shellProcess.waitFor();
			shellProcess.getOutputStream().close();
			shellProcess.getInputStream().close();
			shellProcess.getErrorStream().close();
			shellProcess.destroy();
			
		}catch(Exception e){
			e.printStackTrace();
			Main.log("i", "su error: " + e, Main.logLevel);
		}
		finally {
			
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {			
				}
			}
		}
	}
	
	/**
	 * Runs acce once with /0/ plus cmd and returns all of its stdout joined into one string.
	 */
	public static String runAcceQuery(String cmd){
		String line;
		String result = "";
		int i = 0;
		
		String commandLine = "/data/data/com.privoria.AcceleratorUI/acce /0/" + cmd;
		
		try{
			// No shell is used: exec splits the line on whitespace, so a cmd with spaces becomes
			// several arguments and quotes reach acce unchanged.
			Process shellProcess = Runtime.getRuntime().exec(commandLine);
			DataInputStream input = new DataInputStream(shellProcess.getInputStream());
	    	while((line = input.readLine()) != null){
	    			result += line;
	    			i++;
	    	}
	    	shellProcess.waitFor();
	    	shellProcess.getInputStream().close();
	    	shellProcess.destroy();
		} catch (Exception e){
			// On failure the text read so far, or the empty string, is returned.
			e.printStackTrace();
		}

		return result;
	}	
}
