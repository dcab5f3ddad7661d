/*
 * Adapts DeviceInfoCollector.getSecureId to InfoProvider: create stores the Context, and each get
 * call passes that same Context through and returns the result.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.deviceinfo.Resolvers.InfoProvider;

final class ContextIdSupplier
	implements InfoProvider
{
	private final Context context;

	private ContextIdSupplier(Context context)
	{
		this.context = context;
	}

	static ContextIdSupplier create(Context context) {
		return new ContextIdSupplier(context);
	}

	@Override
	public final Object get()
	{
		return DeviceInfoCollector.getSecureId(context);
	}
}
