/*
 * Extends the base application hooks so that Initialise also starts the X5 web kernel through
 * QbSdk, with a callback that only logs the kernel and view setup results; attachBaseContext
 * defers to the base, which installs MultiDex.
 */
package com.mellevex.east2westsdk;

import android.app.Application;
import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

public class ApplicationE2W  extends BaseApplication {


	@Override
	public void Initialise(Application application)
	{
		super.Initialise(application);
		QbSdk.initX5Environment(application,  new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean isX5Core) {
				//x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
				Logger.LOGD("[applicaiton]onViewInitFinished is " + isX5Core);
			}

			@Override
			public void onCoreInitFinished() {
				Logger.LOGD("[applicaiton]onCoreInitFinished");
			}
		});
	}

	@Override
	public void attachBaseContext(Context context)
	{
		super.attachBaseContext(context);
	}

}
