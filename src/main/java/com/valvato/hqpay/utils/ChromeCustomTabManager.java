/*
 * Picks a browser package that can host Custom Tabs, and opens URLs either in a Custom Tab pinned
 * to that package or in whatever app handles the URL. getPackageNameToUse asks the package manager
 * for every activity that views an http URL, then keeps those whose package also exposes a Custom
 * Tabs service. openChromeCustomTabs and hasChromePackage both depend on its answer. Instances
 * come only from Builder.build and keep a reference to that builder, so the close icon, title and
 * toolbar color are read from it on each openChromeCustomTabs call.
 */
package com.valvato.hqpay.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.ArrayList;
import java.util.List;

public class ChromeCustomTabManager {
  /**
   * These four constants also set the preference order in getPackageNameToUse: stable, then beta,
   * then dev, then local.
   */
  static final String STABLE_PACKAGE = "com.android.chrome";
  static final String BETA_PACKAGE = "com.chrome.beta";
  static final String DEV_PACKAGE = "com.chrome.dev";
  static final String LOCAL_PACKAGE = "com.google.android.apps.chrome";
  private static final String TAG = "tab_manager";
  private final static int flag = 1001;

  private final Builder builder;

  private ChromeCustomTabManager(Builder b) {
    this.builder = b;
  }

  /**
   * Extracts the package name to be used for the provider.
   * <code>null</code> if no compatible browser is found.
   */
  public static String getPackageNameToUse(Context context) {
    PackageManager pm = context.getPackageManager();
    Intent activityIntent = new Intent(
        Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

    // Get all apps that can handle VIEW intents.
    List<ResolveInfo> resolvedActivityList;
    if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
      // MATCH_ALL flag was introduced in M.
      resolvedActivityList = pm.queryIntentActivities(activityIntent,
          PackageManager.MATCH_ALL);
    } else {
      resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
    }

    List<String> packagesSupportingCustomTabs = new ArrayList<>();
    for (ResolveInfo info : resolvedActivityList) {
      Intent serviceIntent = new Intent();
      serviceIntent.setAction(
          "android.support.customtabs.action.CustomTabsService");
      serviceIntent.setPackage(info.activityInfo.packageName);
      // A package counts only if it also resolves the Custom Tabs service action; a browser that
      // can only view URLs is dropped here.
      if (pm.resolveService(serviceIntent, 0) != null) {
        packagesSupportingCustomTabs.add(info.activityInfo.packageName);
      }
    }

    // Now packagesSupportingCustomTabs contains all apps that can handle
    // both VIEW intents
    // and service calls.
    if (packagesSupportingCustomTabs.isEmpty()) {
      return null;
    } else if (packagesSupportingCustomTabs.contains(STABLE_PACKAGE)) {
      return STABLE_PACKAGE;
    } else if (packagesSupportingCustomTabs.contains(BETA_PACKAGE)) {
      return BETA_PACKAGE;
    } else if (packagesSupportingCustomTabs.contains(DEV_PACKAGE)) {
      return DEV_PACKAGE;
    } else if (packagesSupportingCustomTabs.contains(LOCAL_PACKAGE)) {
      return LOCAL_PACKAGE;
    }
    // Null is returned both when no package supports Custom Tabs and when the supporting packages
    // are none of the four constants, so another Custom Tabs browser is never chosen.
    return null;
  }

  /* 是否含有谷歌chrome的intent接受者 */
  public static boolean hasChromePackage(Context context) {
    // True only when one of the four known packages both views http URLs and offers the Custom
    // Tabs service.
    String urlPackageName = getPackageNameToUse(context);
    return urlPackageName != null;
  }

  /* 是否含有特定的处理intent的程序 */
  private static boolean hasSpecializedHandlerIntents(Context context, Intent intent) {
    try {
      PackageManager pm = context.getPackageManager();
      // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the loop below needs in order to count
      // data authorities and paths.
      List<ResolveInfo> handlers = pm.queryIntentActivities(
          intent,
          PackageManager.GET_RESOLVED_FILTER);
      if (handlers == null || handlers.size() == 0) {
        return false;
      }

      for (ResolveInfo resolveInfo : handlers) {
        IntentFilter filter = resolveInfo.filter;
        if (filter == null) {
          continue;
        }
        // A handler qualifies only if its filter names at least one authority and at least one
        // path, rather than matching a whole scheme.
        if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
          continue;
        }

        if (resolveInfo.activityInfo == null) {
          continue;
        }
        return true;
      }
    } catch (RuntimeException e) {
    }
    // Reached when no handler qualifies, or when the package manager threw a RuntimeException,
    // which is swallowed above.
    return false;
  }

  /* 打开默认浏览器 */
  public static boolean openDefaultBrowser(Context context, String url) {
    boolean isOpenSuccess = false;
    String needHandleUrl = url;
    // An empty or null URL returns false without querying the package manager.
    if (TextUtils.isEmpty(needHandleUrl)) {
      return isOpenSuccess;
    }

    PackageManager packageManager = context.getPackageManager();
    Intent startBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(needHandleUrl));
    // resolveActivity returns null when no app can view the URL; checking first avoids the
    // ActivityNotFoundException that startActivity would throw.
    ComponentName componentName = startBrowserIntent.resolveActivity(packageManager);
    if (componentName != null) {
      context.startActivity(startBrowserIntent);
      isOpenSuccess = true;
    }
    return isOpenSuccess;
  }

  /* 开启谷歌Custom tab 浏览器 */
  public boolean openChromeCustomTabs(Context context, String url) {
    boolean isOpenSuccess = false;
    String packageName = getPackageNameToUse(context);
    // Null means none of the four known packages supports Custom Tabs; the method returns false
    // and opens nothing.
    if (packageName == null) {
      return isOpenSuccess;
    }

    //创建CustomTabIntent
    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
        .setCloseButtonIcon(builder.closeBitmap)
        .setShowTitle(builder.showTitle)
        .setToolbarColor(builder.toolbarColor)
        .build();

    //为了确保跳转到谷歌浏览器(Chrome)
    customTabsIntent.intent.setPackage(packageName);

    //指定Uri,开启CustomTabsActivity
    customTabsIntent.launchUrl(context, Uri.parse(url));

    // True means only that launchUrl returned without throwing; it does not confirm that the page
    // loaded.
    isOpenSuccess = true;

    return isOpenSuccess;
  }

  /**
   * Unset options keep Java defaults: no close bitmap, title hidden, toolbar color 0.
   */
  public static class Builder {
    private Bitmap closeBitmap;
    private boolean showTitle;
    private int toolbarColor;

    /*关闭按钮*/
    public Builder setCloseBitmap(Bitmap close) {
      this.closeBitmap = close;
      return this;
    }

    /*toolbar颜色*/
    public Builder setToolbarColor(int toolbarColor) {
      this.toolbarColor = toolbarColor;
      return this;
    }

    /*显示标题*/
    public Builder showTitle(boolean showTitle) {
      this.showTitle = showTitle;
      return this;
    }

    public ChromeCustomTabManager build() {
      // The built manager shares this builder, so setters called after build still change later
      // tabs.
      return new ChromeCustomTabManager(this);
    }
  }

}
