/*
 * Base application that, in onCreate, caches the default shared preferences, the installed
 * package's version code and name, and the display size in pixels into public fields that the
 * getters return. Subclasses must supply getAppComponent.
 */
package app.base;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import app.ui.base.BaseItem;

public abstract class BaseApplication extends MultiDexApplication {
	public SharedPreferences preferences = null;
	public int screenWidth, screenHeight, versionCode;
	public String versionName;

	public void initAppInfo() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// If the package lookup throws, the exception is swallowed, so versionCode stays 0 and
		// versionName stays null.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}

		// The size is read once per initAppInfo call, so these fields do not follow later display
		// changes unless it is called again.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public abstract BaseItem getAppComponent();

	@Override
	public void onCreate() {
		super.onCreate();

		// 基本信息
		initAppInfo();
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
}
