/*
 * Builds lists of MyAppInfo records, each holding a label, a package name and an icon, from the
 * PackageManager in two ways. scanLocalInstallAppList walks every installed package and keeps the
 * non-system ones. queryAppInfo collects launcher activities sorted by display name. Both keep no
 * state and build a new list on each call.
 */
package com.zendelix.accelerator.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zendelix.accelerator.model.MyAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApkTool {
	public static List<MyAppInfo> mLocalInstallApps;
	static String TAG = "ApkTool";

	/*
	 * 获取当前已安装的apk (非系统的)
	 */

	public static List<MyAppInfo> scanLocalInstallAppList(PackageManager packageManager) {
		List<MyAppInfo> myAppInfos = new ArrayList<MyAppInfo>();
		// Any exception is logged and swallowed, so callers get the apps collected up to the
		// failure, possibly an empty list, instead of an error.
		try {
			List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
			for (int i = 0; i < packageInfos.size(); i++) {

				PackageInfo packageInfo = packageInfos.get(i);
				// A package counts as user-installed only when its FLAG_SYSTEM bit is clear.
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					// 非系统应用

					MyAppInfo appInfo = new MyAppInfo();
					appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
					appInfo.setPkgName(packageInfo.packageName);

					// Apps whose icon loads as null are left out entirely. The icon is loaded
					// twice: once for the check and once to store it.
					if (null != packageInfo.applicationInfo.loadIcon(packageManager)) {
						appInfo.setImage(packageInfo.applicationInfo.loadIcon(packageManager));
						myAppInfos.add(appInfo);
					}

				}
			}
		} catch (Exception e) {
			Log.e(TAG, "===============获取应用包信息失败");
		}
		return myAppInfos;
	}


	/**
	 * 通过PackageManager查询app图标、应用名和包名。
	 */
	public static List<MyAppInfo> queryAppInfo(PackageManager packageManager) {
		List<MyAppInfo> pkgAppsList = new ArrayList<MyAppInfo>(); // 保持应用程序信息的List集合
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null); // Action为ACTION_MAIN的Intent
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER); // 保留有Intent.CATEGORY_LAUNCHER（意味着Intent将会由launcher 启动）标记的组件
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0); // 查询所有能与mainIntent相匹配的Activity组件
		// Sorting comes before mapping, so the result keeps display-name order. An app with
		// several launcher activities adds one entry per activity, so package names can repeat.
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager)); // 对resolveInfos进行排序操作

		for (ResolveInfo reInfo : resolveInfos) { // 遍历resolveInfos
			String pkgName = reInfo.activityInfo.packageName; // 获得应用程序的包名
			String appLabel = reInfo.loadLabel(packageManager).toString(); // 获得应用程序的Label
			Drawable icon = reInfo.loadIcon(packageManager); // 获得应用程序图标

			MyAppInfo appInfo = new MyAppInfo();
			appInfo.setAppName(appLabel);
			appInfo.setPkgName(pkgName);
			appInfo.setImage(icon);
			pkgAppsList.add(appInfo); // 添加至列表中
		}
		return pkgAppsList;
	}

}
