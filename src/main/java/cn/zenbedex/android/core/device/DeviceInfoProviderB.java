package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class DeviceInfoProviderB implements ThrowingSupplier {
	private static DeviceInfoProviderB instance = new DeviceInfoProviderB();

	static DeviceInfoProviderB getInstance() {
		return instance;
	}

	@Override
	public Object get() throws Throwable {
		return DeviceDataProvider.collectDeviceInfoB();
	}
}
