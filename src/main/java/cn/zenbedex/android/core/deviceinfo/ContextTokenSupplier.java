/*
 * Adapts DeviceInfoCollector.getNativeFingerprint to InfoProvider: create stores the Context, and
 * each get call passes that same Context through and returns its result.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.deviceinfo.Resolvers.InfoProvider;

final class ContextTokenSupplier
	implements InfoProvider
{
	private Context context;

	private ContextTokenSupplier(Context context)
	{
		this.context = context;
	}

	public static ContextTokenSupplier create(Context context)
	{
		return new ContextTokenSupplier(context);
	}

	@Override
	public final Object get()
	{
		return DeviceInfoCollector.getNativeFingerprint(context);
	}
}
