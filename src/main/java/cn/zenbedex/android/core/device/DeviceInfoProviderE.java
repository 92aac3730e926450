package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class DeviceInfoProviderE implements ThrowingSupplier {
	private static DeviceInfoProviderE instance = new DeviceInfoProviderE();

	static DeviceInfoProviderE getInstance() {
		return instance;
	}

	@Override
	public Object get() {
		return DeviceDataProvider.collectDeviceInfoE();
	}
}
