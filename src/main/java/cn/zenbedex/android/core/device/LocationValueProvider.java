package cn.zenbedex.android.core.device;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class LocationValueProvider implements ThrowingSupplier {

    private final LocationManager locationManager;
    private Context context;

    private LocationValueProvider(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public static LocationValueProvider create(Context context, LocationManager locationManager) {
        return new LocationValueProvider(context, locationManager);
    }

    @Override
    public  Object get(){
        return DeviceDataProvider.getLocationValue(context, locationManager);
    }
}
