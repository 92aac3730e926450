package cn.sharesdk.telegram.signature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.utils.SSDKLog;

import com.mob.MobSDK;

public class TelegramSignatureChecker {
	private static TelegramSignatureChecker instance;

	public static TelegramSignatureChecker getInstance() {
		if (instance == null) {
			instance = new TelegramSignatureChecker();
		}
		return instance;
	}

	public boolean isSignatureValid() {
		SSDKLog.b().d("checking signature of Telegram client...");
		PackageInfo pkginfo;
		try {
			pkginfo = MobSDK.getContext().getPackageManager().getPackageInfo("org.telegram.messenger", PackageManager.GET_SIGNATURES);
		} catch (Throwable t) {
			SSDKLog.b().d(t);
			
			return false;
		}
		
		int len = pkginfo.signatures.length;
		for (int i = 0; i < len; i++) {
            if ("".equals(pkginfo.signatures[i].toCharsString())) {
		    	SSDKLog.b().d("pass!");
    			return true;
            }
		}
		
		return false;
	}
}
