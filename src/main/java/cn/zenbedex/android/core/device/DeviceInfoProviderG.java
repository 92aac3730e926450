package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class DeviceInfoProviderG implements ThrowingSupplier {
	private static DeviceInfoProviderG instance = new DeviceInfoProviderG();

	static DeviceInfoProviderG getInstance() {
		return instance;
	}

	@Override
	public Object get() throws Throwable {
		return DeviceDataProvider.collectDeviceInfoG();
	}
}
