/*
 * Default application lifecycle hooks that only log, which a subclass can override, as
 * ApplicationE2W does. The exception is attachBaseContext(Context), which installs MultiDex. The
 * Application overload of attachBaseContext only logs, so callers that need MultiDex must use the
 * Context one.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

	public class BaseApplication {

		public void Initialise(Application application) {
			Logger.LOGD("[baseapp]Initialise");
		}
		
		public void setData(
				Class<? extends Activity> main_activity) {
			Logger.LOGD("[baseapp]setData");
		}

		public void attachBaseContext(Application application)
		{
			Logger.LOGD("[baseapp]attachBaseContext");
		}
		public void attachBaseContext(Context context)
		{
			MultiDex.install(context);
			Logger.LOGD("[baseapp]attachBaseContext");
		}
		public void onLowMemory()
		{
			Logger.LOGD("[baseapp]onLowMemory");
		}
		public void onTrimMemory(int level)
		{
			Logger.LOGD("[baseapp]onTrimMemory");
		}
		public void onConfigurationChanged(Configuration newConfig)
		{
			Logger.LOGD("[baseapp]onConfigurationChanged");
		}



	}
