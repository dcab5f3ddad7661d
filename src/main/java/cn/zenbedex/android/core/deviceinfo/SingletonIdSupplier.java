/*
 * Exposes DeviceInfoCollector.getAdvertisingId as an InfoProvider through one eagerly created
 * shared instance; get lets any Throwable from that call propagate.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.deviceinfo.Resolvers.InfoProvider;

final class SingletonIdSupplier
	implements InfoProvider
{
	private static SingletonIdSupplier instance = new SingletonIdSupplier();

	static SingletonIdSupplier getInstance()
	{
		return instance;
	}

	@Override
	public final Object get() throws Throwable
	{
		return DeviceInfoCollector.getAdvertisingId();
	}
}
