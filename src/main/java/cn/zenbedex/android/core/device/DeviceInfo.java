package cn.zenbedex.android.core.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import cn.zenbedex.android.core.device2.PermissionChecker;
import cn.zenbedex.android.core.device2.StringHelper;
import cn.zenbedex.android.core.device2.SystemInfoUtils;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceInfo {

	static String getApkMd5(Context context) {
		System.currentTimeMillis();
		String apkName = context.getPackageResourcePath();
		FileInputStream fis = null;
		int dataLen = 256;
		try {
			byte[] data = new byte[dataLen];
			File file = new File(apkName);
			fis = new FileInputStream(file);
			int fileLen = fis.available();
			if (fileLen < dataLen) {
				dataLen = fileLen;
			}
			fis.skip(fileLen - dataLen);
			int i = fis.read(data, 0, dataLen);
			if (dataLen != i) {
				fis.close();
				return "";
			}
			String md5 = HelperJNI.simplemd5(data);
			fis.close();
			return md5;
		} catch (Throwable tr) {
			try{
				if(null != fis){
					fis.close();
				}			
			}catch(Exception e){}
			return "";
		}
	}

	static String getSignatureMd5(Context context) {
		String pkgName = context.getPackageName(); // 获取包名
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			// 签名消息内容， X509证书编码（DER编码）
			Signature sign = info.signatures[0];
			return HelperJNI.simplemd5(sign.toByteArray());
		} catch (Throwable e) {
			return "";
		}
	}

	static String getFileNamesHash() {
		StringBuilder fileNamesBuilder = new StringBuilder();
		File dir = new File(decryptString("",6));
		String suffix = decryptString("",90);
		String[] fileNames = dir.list();
		if (fileNames == null) {
			return fileNamesBuilder.toString();
		}
		for (String aname : fileNames) {
			if (aname != null && aname.endsWith(suffix)) {
				String filename = new String(aname);
				if (fileNamesBuilder.length() > 0) {
					fileNamesBuilder.append(decryptString("",74));
				}
				fileNamesBuilder.append(filename.substring(0, filename.length()
						- 4));
			}
		}
		return HelperJNI.simplemd5(fileNamesBuilder.toString().getBytes());
	}

	public static String getPackageVersion(Context context) {    
		try {
			String pkName = context.getPackageName();
			String versionName = context.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			return pkName + decryptString("",61) + versionName;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static int hasMatchingDexPath(){
		String targetPathSig = decryptString("",11);
		int resultFromSystemClassLoader = dexPathContains(ClassLoader.getSystemClassLoader(), targetPathSig);
		if(resultFromSystemClassLoader == 1){
			return 1;
		}else{
			resultFromSystemClassLoader = dexPathContains(ClassLoader.getSystemClassLoader().getParent(), targetPathSig);
			return resultFromSystemClassLoader;
		}
	}
	
	// Checks whether the string read from the first element of the loader's internal array contains targetPathSig.
	private static int dexPathContains(ClassLoader classLoader, String targetPathSig){
		if(classLoader == null){
			return 0;
		}
		
		if(!(classLoader instanceof BaseDexClassLoader)){
			return 0;
		}
		
		try {
			Class<?> holderClass = Class.forName(decryptString("",58));
			Class<?> elementClass = Class.forName(decryptString("",84));
			Method m = elementClass.getMethod(decryptString("",87));
			Field arrayField = holderClass.getDeclaredField(decryptString("",79));
			arrayField.setAccessible(true);
			Field loaderField = BaseDexClassLoader.class.getDeclaredField(decryptString("",13));
			loaderField.setAccessible(true);
			Object holderInstance = loaderField.get(classLoader);
			Object elements = arrayField.get(holderInstance);
			if(Array.getLength(elements) > 0){
				Object firstEle = Array.get(elements, 0);
				String path = (String) m.invoke(firstEle, null);
				if(path != null && path.contains(targetPathSig)){
					return 1;
				}
			}
		} catch (Throwable e) {
		}
		return 0;
	}
	
	static String getPlaceholder(Context context){
		return "";
	}
	
	static String getSecureSettingOrBluetoothMac(Context context) {
		String settingValue = Settings.Secure.getString(context.getContentResolver(), decryptString("", 74));
		if (!TextUtils.isEmpty(settingValue)) {
			return settingValue;
		} else if (PermissionChecker.hasPermission(context, "")) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
				return bluetoothAdapter.getAddress();
			}
			return settingValue;
		}
		return "";
	}

	static int getBoxValue() {
		return BoxUtil.box3(2333);
	}

	static int getStackFlags() {
		int flag = 0;
		try {
			throw new Exception(decryptString("",72));
		} catch (Exception e) {
			int counter = 0;
			StackTraceElement[] elements = e.getStackTrace();
			for (StackTraceElement ele : elements) {
				if (decryptString("",90).equals(ele.getClassName())
						&& decryptString("",13).equals(ele.getMethodName())) {
					flag |= 2;
				}
				if (decryptString("",82).equals(ele.getClassName()) && decryptString("",100).equals(ele.getMethodName())) {
					flag |= 4;
				}
				if (decryptString("",98).equals(ele.getClassName())) {
					if (++counter == 2) {
						flag |= 0x200;
					}
				}

				if (decryptString("",122).equals(ele.getClassName())
						&& decryptString("",85).equals(ele.getMethodName())) {
					flag |= 0x400;
				}
			}
		}
		return flag;
	}

	static int getProcessFlags() {
		int processFlags = 0;
		try {
			Set<String> nameSet = new HashSet<String>();
			String filePath = decryptString("",26) + android.os.Process.myPid() + decryptString("",106);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePath), decryptString("", 46)));

			String line;
			while ((line = reader.readLine()) != null) {
				if (line.endsWith(decryptString("",41)) || line.endsWith(decryptString("",30))) {
					int n = line.lastIndexOf(decryptString("",60));
					nameSet.add(line.substring(n + 1));
				}
			}

			for (String l : nameSet) {
				String lower = l.toLowerCase();
				if (lower.contains(decryptString("",65)) || lower.contains(decryptString("",126))) {
					processFlags |= 8;
				}
				if (l.contains(decryptString("",59))) {
					processFlags |= 0x800;
				}
			}
			reader.close();
		} catch (Exception ignored) {
		}

		return processFlags;
	}

	static int getPackageFlags(Context context) {
		int packageFlags = 0;
		String firstPkgName = decryptString("",114);
		String secondPkgName = decryptString("",20);
		PackageManager pkgMgr = context.getPackageManager();
		try {
			PackageInfo firstPkg = pkgMgr.getPackageInfo(firstPkgName, 0);
			if (firstPkgName.equals(firstPkg.packageName)) {
				packageFlags |= 1;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		try {
			PackageInfo secondPkg = pkgMgr.getPackageInfo(secondPkgName, 0);
			if (secondPkgName.equals(secondPkg.packageName)) {
				packageFlags |= 0x100;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return packageFlags;
	}

	@TargetApi(9)
	static String getMacAddress(String ip) {
		 StringBuilder mText = new StringBuilder();
		 try {
			 NetworkInterface intf = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
			 if (intf != null) {
				 byte[] mac = intf.getHardwareAddress();
				 return StringHelper.bytesToHex(mac);
			 }
		 } catch (Exception e) {
		 }
		 return mText.toString();
	}

	
	static String getDnsServers2(Context context,
			ConnectivityManager connectivityManager, WifiManager wifiManager) {
		StringBuilder mText = new StringBuilder();
		String sDNS = "";
		if(PermissionChecker.isApiLevelAtLeast(android.os.Build.VERSION_CODES.LOLLIPOP) && PermissionChecker.hasPermission(context,"")){
			NetworkInfo activeNetwork;
			activeNetwork = connectivityManager.getActiveNetworkInfo();
			if(activeNetwork != null){
				Network[] networks;
				networks = connectivityManager.getAllNetworks();
				for (Network network : networks) {
					NetworkInfo networkInfo = connectivityManager
							.getNetworkInfo(network);
					if (networkInfo != null) {
						if (networkInfo.getType() == activeNetwork.getType()) {
							// Network has the same type as the active network
							LinkProperties lp = connectivityManager
									.getLinkProperties(network);
							List<InetAddress> addresses = lp.getDnsServers();
							for (InetAddress address : addresses) {
								if (mText.length() > 0) {
									mText.append(decryptString("",3));
								}
								mText.append(address.getHostAddress());
							}
						}
					}
				}
			}
		} else if (PermissionChecker.hasPermission(context, "")
				&& wifiManager.isWifiEnabled()) {
			DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
			sDNS = (sDNS + StringHelper.intToIp(dhcpinfo.dns1) + decryptString("",10));
			sDNS += StringHelper.intToIp(dhcpinfo.dns2);
			mText.append(sDNS);
		}else{
			sDNS = sDNS + SystemInfoUtils.runCommand(decryptString("",115));
			sDNS += decryptString("",35);
			sDNS += SystemInfoUtils.runCommand(decryptString("",68));
			mText.append(sDNS);
		}

		return mText.toString();
	}

	static Map getNetworkInterfaceMap(Context context, String... type) {
		Map<String, String> macMap = new HashMap<String, String>();
		if (!PermissionChecker.hasPermission(context, "")){
			return macMap;
		}
		List<String> ccs = new ArrayList<String>();
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			String cellIps = "";
			String cellIp = "";
			String ip = "";
			for (NetworkInterface intf : interfaces) {
				String interfaceName = intf.getName();
				ccs.add(interfaceName);
				ip = "";

				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) // suppress 127.x.x.x
					{
						String addrIp = addr.getHostAddress();
						if (StringHelper.isIpAddress(addrIp)) {
							ip = addrIp;
							cellIps += ip + decryptString("",79);
						}
					}
				}

				if (DeviceInfoCollector.KEY_PRIMARY.equals(interfaceName)) {
					macMap.put(DeviceInfoCollector.KEY_SIM_ONE, getInterfaceMask(intf));
					macMap.put(DeviceInfoCollector.KEY_PRIMARY, ip);
				} else if (DeviceInfoCollector.KEY_SECONDARY.equals(interfaceName)) {
					macMap.put(DeviceInfoCollector.KEY_SIM_TWO, getInterfaceMask(intf));
					macMap.put(DeviceInfoCollector.KEY_SECONDARY, ip);
				}

			}

			if (DeviceInfoCollector.KEY_CARRIER.equals(type[0])) {
				if (!StringHelper.isEmpty(cellIps)) {
					cellIps = cellIps.substring(0, cellIps.length() - 1);
					macMap.put(DeviceInfoCollector.KEY_CARRIER, cellIps);
				} else {
					macMap.put(DeviceInfoCollector.KEY_CARRIER, cellIp);
				}
			} else if (DeviceInfoCollector.KEY_PROXY.equals(type[0])) {
				String proxy = ccs.toString();
				proxy = proxy.substring(1, proxy.length() - 1);
				macMap.put(DeviceInfoCollector.KEY_PROXY, proxy);
			}

		} catch (SocketException e) {
		}

		return macMap;
	}
	
	@TargetApi(9)
	private static String getInterfaceMask(NetworkInterface ni){
		List<InterfaceAddress> interfaceAddresses = ni.getInterfaceAddresses();
		String mask = "";
		for (InterfaceAddress address : interfaceAddresses) {
			InetAddress inetAddress = address.getAddress();
			if (StringHelper.isIpAddress(inetAddress.getHostAddress())) {
				mask += StringHelper.prefixToNetmask(address.getNetworkPrefixLength()) + decryptString("",76);
			}
		}
		if(mask.length() > 1){
			int index = mask.length()-1;
			mask = mask.substring(0,index);
		}
		return mask;
	}

	
	static String getBaseBandVersion(){
		StringBuilder sb = new StringBuilder();
		try{
			String[] parts = HelperJNI.getBaseBand().split(decryptString("",112));
			if (parts.length == 1){
				return parts[0];
			} else if (parts.length >= 2){
				if (parts[0].equals(parts[1])){
					sb.append(parts[0]);
				}else{
					sb.append(parts[0] + decryptString("",111) + parts[1]);
				}
			}
		}catch(Exception e){}
		return sb.toString();
	}	

	// Hex-decodes value, then undoes a chained XOR keyed by extra.
	public static String decryptString(String value, int extra) {
		try {
			int len = value.length() / 2;
			final char[] data = value.toCharArray();
			final byte[] out = new byte[len];
			for (int i = 0; i < len; ++i) {
				out[i] = (byte) (("".indexOf(data[i * 2]) << 4) | "".indexOf(data[i * 2 + 1]));
			}
			byte k = 0x1f;
			k ^= (byte) extra;
			out[0] ^= 0x1b;
			byte last = out[0];
			for (int i = 1; i < out.length; i++) {
				final byte temp = last;
				last = out[i];
				out[i] ^= temp;
				out[i] ^= k;
			}
			return new String(out, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
