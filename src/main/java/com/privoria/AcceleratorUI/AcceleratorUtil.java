/*
 * Static helpers shared by the activities, receiver and services. The central path is
 * updateActiveEth: it reads the active network, the hotspot state and the wifi interface, and
 * optionally starts the acce core. It then builds a label such as "wifi-" plus the interface name
 * in the static activeEthName and saves it under the ActiveEth preferences, where getActiveEth
 * reads it back. The rest are readers of one-key preference switches, interface-name lookups and
 * initVersion, which refreshes the interface and the version string.
 */
package com.privoria.AcceleratorUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

public final class AcceleratorUtil {
	public static int versionState=1;
	// the result of the last startAcce call in updateActiveEth: 0 when su ran
	public static int rootCheckCode=255;
	/**
	 * Reads the hotspot state of the wifi manager through reflection.
	 * @param wifiManager
	 * @return the state, or 4 if it can't be read
	 */
	public static int getWifiApState(
			WifiManager wifiManager) {
		int state = 4;
		try {
			// Looked up by name at run time because getWifiApState is not part of the public
			// WifiManager API.
			Method method = wifiManager.getClass().getMethod(
					"getWifiApState");
			// The Integer cast unboxes the result; a null result or one of another type throws, is
			// caught, and leaves the default.
			state = (Integer) method.invoke(wifiManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return state;
	}
	
	public static SharedPreferences getActiveEthPrefs(Context context){
		return context.getSharedPreferences("AppExAccPrefs", Context.MODE_PRIVATE);
	}
	
	public static String version=null;
	static boolean versionReady =false;
	static String activeEthName="no interface";
	static String lastEthName=null;
	static boolean ethOk = true;
	static boolean updating =false;
	/**
	 * Resets the static state, then picks the label by the first matching case: hotspot state 13
	 * gives a generation prefix plus an interface name; a network that is not available gives
	 * null; WIFI gives "wifi-" plus the wifi interface; mobile gives a generation prefix plus the
	 * first interface. With no active network, getActiveNetworkInfo returns null, so the call on
	 * info throws (unless state is 13) and the catch leaves "no interface" with ethOk false.
	 */
	public static void updateActiveEth(Context acnt, int is_initial)
	{
		updating=false;
		ethOk=true;
		activeEthName="no interface";
		Main.log("i", "get network interface..", Main.logLevel);
		lastEthName=null;
		String InterfaceName = null;
		try{
			ConnectivityManager connectivity = (ConnectivityManager) acnt.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			int state=0;
			// Failures here are only printed and leave state at 0, so the hotspot branch is not
			// taken.
			try
			{
				InterfaceName=getWifiInterfaceName(acnt);
				//get wifi state
				WifiManager wifi = (WifiManager)acnt.getSystemService(Context.WIFI_SERVICE);
				state=AcceleratorUtil.getWifiApState(wifi);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// Only mode 0 starts the core, passing this process's uid after -o, followed by a
			// one-second pause before the interfaces are read.
			if (is_initial==0)
			{
				String acce_core="/data/data/com.privoria.AcceleratorUI/acce"+" -e -o "+android.os.Process.myUid();
				rootCheckCode=AcceleratorShell.startAcce(acce_core);
				try{
					Thread.sleep(1000);
				}catch (InterruptedException e){
					e.printStackTrace();
				}
			}
			if(state==13)
			{
				String ITFs[] = getInterfaceNames();
				// If the first listed interface starts with wlan or eth, the second is used
				// instead. A null list, or a first name shorter than four characters, throws into
				// the outer catch, which sets ethOk false.
				if((ITFs[0].substring(0, 4).equals("wlan"))||(ITFs[0].substring(0, 3).equals("eth")))
					ITFs[0]=ITFs[1];
				TelephonyManager telephonyManager= (TelephonyManager)acnt
			              .getSystemService(Context.TELEPHONY_SERVICE);
				int netType = telephonyManager.getNetworkType();
				// Network types are grouped by TelephonyManager constant into 2G, 3G and 4G, and
				// anything else, including unknown, gets "MOBILE-". For example, NETWORK_TYPE_LTE
				// with a first interface named X gives "4G-X".
				if ((netType==TelephonyManager.NETWORK_TYPE_EDGE)||(netType==TelephonyManager.NETWORK_TYPE_GPRS)||(netType==TelephonyManager.NETWORK_TYPE_CDMA))
				{
					activeEthName="2G-"+ITFs[0];
				}
				else if ((netType==TelephonyManager.NETWORK_TYPE_HSPA)||(netType==TelephonyManager.NETWORK_TYPE_EVDO_0)||(netType==TelephonyManager.NETWORK_TYPE_EVDO_A)||(netType==TelephonyManager.NETWORK_TYPE_HSDPA)||(netType==TelephonyManager.NETWORK_TYPE_1xRTT)||(netType==TelephonyManager.NETWORK_TYPE_UMTS)||(netType==TelephonyManager.NETWORK_TYPE_EVDO_B)||(netType==TelephonyManager.NETWORK_TYPE_HSUPA)||(netType==TelephonyManager.NETWORK_TYPE_HSPAP))
				{
					activeEthName="3G-"+ITFs[0];
				}
				else if (netType==TelephonyManager.NETWORK_TYPE_LTE)
				{
					activeEthName="4G-"+ITFs[0];
				}
				else
				{
					activeEthName="MOBILE-"+ITFs[0];
				}
				// lastEthName is set only on this branch; the other branches leave it null from
				// the reset above.
				lastEthName=ITFs[0];
			}
			else if (!info.isAvailable())
			{
				activeEthName=null;
			}
			else if (info.getTypeName().equals("WIFI") )
			{
				InterfaceName=getWifiInterfaceName(acnt);

				activeEthName="wifi-"+InterfaceName;

			}
			else if (info.getTypeName().equals("MOBILE") )
			{
				// Unlike the hotspot branch, ITFs[0] is used as listed, and a null array throws
				// into the catch.
				String ITFs[] = getInterfaceNames();
				TelephonyManager telephonyManager= (TelephonyManager)acnt
			              .getSystemService(Context.TELEPHONY_SERVICE);
				
				int netType = telephonyManager.getNetworkType();				
				if ((netType==TelephonyManager.NETWORK_TYPE_EDGE)||(netType==TelephonyManager.NETWORK_TYPE_GPRS)||(netType==TelephonyManager.NETWORK_TYPE_CDMA))
				{
					activeEthName="2G-"+ITFs[0];
				}
				else if ((netType==TelephonyManager.NETWORK_TYPE_HSPA)||(netType==TelephonyManager.NETWORK_TYPE_EVDO_0)||(netType==TelephonyManager.NETWORK_TYPE_EVDO_A)||(netType==TelephonyManager.NETWORK_TYPE_HSDPA)||(netType==TelephonyManager.NETWORK_TYPE_1xRTT)||(netType==TelephonyManager.NETWORK_TYPE_UMTS)||(netType==TelephonyManager.NETWORK_TYPE_EVDO_B)||(netType==TelephonyManager.NETWORK_TYPE_HSUPA)||(netType==TelephonyManager.NETWORK_TYPE_HSPAP))
				{
					activeEthName="3G-"+ITFs[0];
				}
				else if (netType==TelephonyManager.NETWORK_TYPE_LTE)
				{
					activeEthName="4G-"+ITFs[0];
				}
				else
				{
					activeEthName="MOBILE-"+ITFs[0];
				}
			}

		}
		catch(Exception e){
			ethOk=false;
			e.printStackTrace();
			Main.log("i", "start acce failed", Main.logLevel);
		}
        
        //save the network interface
        SharedPreferences active_eth_sp = acnt.getSharedPreferences("ActiveEth", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = active_eth_sp.edit();
        editor.putString("eth", activeEthName);
        editor.commit();
	}
	
	/**
	 * Returns the names of all interfaces that are up and have a non-loopback IPv4 address,
	 * skipping tun interfaces; null if none is found.
	 * @return
	 */
	public static String[] getInterfaceNames()
	{
		// Names are collected per address, so an interface with several IPv4 addresses is listed
		// several times. The array has 20 slots; a 21st entry throws into the catch, and the first
		// 20 are returned. Unused trailing slots stay null.
		int j=0;
		String inameString[] = new String[20];
		
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
	
					if ((intf.isUp())&&(!inetAddress.isLoopbackAddress())) {
						if (inetAddress instanceof Inet4Address) {
							// The name is looked up again from the address. A name shorter than
							// three characters makes substring throw, which ends the whole scan;
							// names already collected are still returned.
							String addr_name = NetworkInterface.getByInetAddress(inetAddress).getName();
							if (!((addr_name).substring(0,3).equals("tun")))
							{
								inameString[j]=addr_name;
								j++;
							}
							
						}
					}
	
				}
			}
		} catch (Exception ex) {
			//can not get interface information
			ex.printStackTrace();
		}
		if (j==0)
		{
			return null;
		}
		else
		{
			return inameString;
		}
	}
	
	
    public static String oldEthPrefKey = "old_eth";
    public static String configVersionKey = "ConfigV0";
    
    public static Boolean autoUpdateDefault = true;
    
    public static Boolean statusBarDefault = true;
    
    /* v-verbose; d-debug; i-info; w-warning; e-error */
	public static char logLevel='v';
	public static String logDir="/sdcard/";
	public static int logCount=0;
	public static String logFileName="Log.txt";
	public static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat logTimeFormatLong = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
	
	//get StatusBar switch
	public static boolean isStatusBarEnabled(Context context)
	{
		// Each switch lives in its own preferences file under a key of the same name. StatusBar,
		// Autostart, tcpAccEnable, flowInfo, flowWin and auto_update default to true; FloatingView
		// and ultraBoostWin default to false.
		SharedPreferences sp = context.getSharedPreferences("StatusBar", Context.MODE_PRIVATE);
		return sp.getBoolean("StatusBar", true);
	}

	
	//get Autostart switch
	public static boolean isAutostartEnabled(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("Autostart", Context.MODE_PRIVATE);
		return sp.getBoolean("Autostart", true);
	}
	
	//get tcpAccEnable switch
	public static boolean isTcpAccEnabled(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("tcpAccEnable", Context.MODE_PRIVATE);
		return sp.getBoolean("tcpAccEnable", true);
	}
	
	//get active Eth
	public static String getActiveEth(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("ActiveEth", Context.MODE_PRIVATE);
		// Returns "no interface" until updateActiveEth has stored a label, and again after it
		// stored null, since that removed the key.
		return sp.getString("eth", "no interface");
	}
	
	//get FloatingView switch
	public static boolean isFloatingViewEnabled(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("FloatingView", Context.MODE_PRIVATE);
		return sp.getBoolean("FloatingView", false);
	}
	
	//get ultra boost window switch
	public static boolean isUltraBoostWinEnabled(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("ultraBoostWin", Context.MODE_PRIVATE);
		return sp.getBoolean("ultraBoostWin", false);
	}
	
	//get flow info switch
	public static boolean isFlowInfoEnabled(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("flowInfo", Context.MODE_PRIVATE);
		return sp.getBoolean("flowInfo", true);
	}
	
	//get flow window switch
	public static boolean isFlowWinEnabled(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("flowWin", Context.MODE_PRIVATE);
		return sp.getBoolean("flowWin", true);
	}
	
	//get auto_update switch
	public static boolean isAutoUpdateEnabled(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("auto_update", Context.MODE_PRIVATE);
		return sp.getBoolean("auto_update", true);
	}

	
	//get Icons
	public static int getSuccessIcon(Context context)
	{
		// The context is not used by any of the three icon getters; each always returns the same
		// resource id.
		return R.drawable.success;
	}
	public static int getCancelIcon(Context context)
	{
		return R.drawable.cancel;
	}
	
	public static int getErrorIcon(Context context)
	{
            return R.drawable.error;
	}
    // Get the wifi interface name
    protected static String getWifiInterfaceName(Context context)
    {
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        if(ip == 0)
        	ip =  wifiManager.getDhcpInfo().ipAddress;
        if(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
            ip = Integer.reverseBytes(ip);
        byte[] ipByte = BigInteger.valueOf(ip).toByteArray();
        //get wifi interface's name
        try {
        	return NetworkInterface.getByInetAddress(InetAddress.getByAddress(ipByte)).getName(); 
        } catch (UnknownHostException e) {
              e.printStackTrace();
              return null;
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Runs updateActiveEth with Main.startMode, so the core is started only when startMode is 0.
     */
    public static void initVersion(Context packageContext)
    {
       	updateActiveEth(packageContext,Main.startMode);
        
        //initialize the version
        versionState=1;
        // versionState is reset to 1 on every call, and the version is fetched only when
        // Main.isInitial is false.
        Main.log("i", "Main.is_initial: "+Main.isInitial, logLevel);
        if(!Main.isInitial)
        {
            version=VersionHelper.getVersion();
            Main.log("i", "trying get version again.. ", logLevel);
            if (version!=null && !version.equals(""))
            {
            	// versionState and versionReady change only on this branch; on failure
            	// versionReady keeps its earlier value.
            	versionState=0;
            	versionReady=true;
            }
            else
            {
           		Main.log("i", "get version failed.. ", logLevel);                	
            }
        }  
    }
}
