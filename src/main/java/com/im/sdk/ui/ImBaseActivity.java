/*
 * Base activity that applies the SDK's chosen language and country to every screen and sets up
 * DensityUtil scaling. attachBaseContext swaps in a context whose configuration carries
 * IMSdk.language and IMSdk.countryCode before any resources are loaded. onCreate starts
 * DensityUtil matching and onDestroy cancels it, so subclasses must call through to both.
 */
package com.im.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.im.sdk.IMSdk;
import com.im.sdk.utils.DensityUtil;
import com.im.sdk.utils.ImUtils;

import java.util.Locale;

public class ImBaseActivity extends AppCompatActivity
{

    static {
        // Enables AppCompat vector drawables from resources once, when the class loads, for all
        // subclasses.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Context context;

    /**
     * Chooses the API 24+ or older path; any exception is printed and the original context
     * returned, so a bad locale does not stop the activity from starting.
     */
    public static Context changeAppLanguage(Context context, String language, String country)
    {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? updateResources(context, language, country) : updateResourcesLegacy(context, language, country);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context, String language, String region)
    {
        Resources resources = context.getResources();
        Locale locale = new Locale(language, region);
        Configuration configuration = new Configuration(resources.getConfiguration());

        // On API 24+ a new context carrying the locale is returned instead of changing the shared
        // Resources.
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    public static Context updateResourcesLegacy(Context context, String language, String region)
    {
        Resources resources = context.getResources();
        Locale locale = new Locale(language, region);
        Configuration configuration = resources.getConfiguration();

        // The older path changes the Resources configuration in place and returns the same
        // context, so the locale change also reaches other users of these Resources.
        configuration.locale = locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    @Override
    public void attachBaseContext(Context newBase)
    {
        // Runs before onCreate; with an empty language the system locale is kept, while an empty
        // countryCode gives a locale with no region.
        String language = IMSdk.language;
        String countryCode = IMSdk.countryCode;
        if(ImUtils.isNotEmpty(language)){
            newBase = changeAppLanguage(newBase, language, countryCode);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = ImBaseActivity.this;

        // 初始化 DensityUtil
        DensityUtil.initialize(this);
        // Matched here and cancelled in onDestroy; the two calls must stay paired.
        DensityUtil.match(this, 360.0F);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        DensityUtil.cancelMatch(this);
    }
}
