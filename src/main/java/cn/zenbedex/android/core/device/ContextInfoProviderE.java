package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class ContextInfoProviderE implements ThrowingSupplier {
	private final Context context;

	private ContextInfoProviderE(Context context) {
		this.context = context;
	}

	static ContextInfoProviderE create(Context context) {
		return new ContextInfoProviderE(context);
	}

	@Override
	public Object get() {
		return DeviceDataProvider.collectContextInfoE(context);
	}
}
