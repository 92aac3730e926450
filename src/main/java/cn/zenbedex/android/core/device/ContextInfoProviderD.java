package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class ContextInfoProviderD implements ThrowingSupplier {
	private final Context context;

	private ContextInfoProviderD(Context context) {
		this.context = context;
	}

	static ContextInfoProviderD create(Context context) {
		return new ContextInfoProviderD(context);
	}

	@Override
	public Object get() {
		return DeviceDataProvider.collectContextInfoD(context);
	}
}
