package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class DeviceInfoProviderC implements ThrowingSupplier {
	private static DeviceInfoProviderC instance = new DeviceInfoProviderC();

	static ThrowingSupplier getInstance() {
		return instance;
	}

	@Override
	public final Object get() {
		return DeviceDataProvider.collectDeviceInfoC();
	}
}
