/*
 * Wraps Android runtime-permission checks for activities and contexts. checkAndRequestPermission
 * narrows the given permissions to those not yet granted and asks the system for only those. It
 * returns true when nothing had to be asked, and false when a request was started.
 * verifyPermissions reads the grant array that later arrives in onRequestPermissionsResult. The
 * checkSelfPermissions overloads only test and never request.
 */
package com.cyvelix.evine.who.com;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvelix.evine.who.evainlib.CommonDefine;

import java.util.ArrayList;

public class PermissionUtil{

	/**
	 * 권한 체크 및 요청
	 */
	public static boolean checkAndRequestPermission(Activity activity, int requestCode, String... permissions) {

		//SDK under 23 auto-grants
		if (Build.VERSION.SDK_INT < CommonDefine.SDK_VERSION_M)
			return true;

		// Keeps only the permissions that are not yet granted, so permissions the user already
		// gave are never asked for again.
		String[] reqPermissions = getRequiredPermissions(activity, permissions);

		// With nothing left to ask, or with a destroyed activity, the method returns true without
		// showing any request.
		if (reqPermissions.length > 0 && !activity.isDestroyed())
			ActivityCompat.requestPermissions(activity, reqPermissions, requestCode);
		else
			return true;

		// False means a request is now pending; its outcome comes later through
		// onRequestPermissionsResult, under the same requestCode.
		return false;
	}

	/**
	 * Keeps the input order and keeps duplicates as given. An empty input yields an empty array.
	 */
	private static String[] getRequiredPermissions(Context context, String... permissions) {
		ArrayList<String> reqPermissions = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
				reqPermissions.add(permission);
		}

		return reqPermissions.toArray(new String[reqPermissions.size()]);
	}

	/**
	 * 권한이 부여되었는지 확인 (onRequestPermissionsResult callback 에서 사용)
	 * @param grantResults int[]
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// 결과가 없는 경우 실패로 처리
		if (grantResults.length < 1)
			return false;

		// 모든 권한이 있는 경우 true 리턴
		for (int result : grantResults) {
			// One denied entry is enough to fail the whole check, so partial grants count as a
			// failure.
			if (result != PackageManager.PERMISSION_GRANTED) {
				// NG
				return false;
			}
		}

		// OK
		return true;
	}

	/**
	 * 권한 요청에 대한 이유설명 요청이 필요한지 여부
	 */
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	/**
	 * Check if permissions granted
	 */
	public static boolean checkSelfPermissions(Activity activity, String... permissions) {
		// Every permission is checked, even after one has failed. An empty permission list yields
		// true.
		boolean isPermissionGranted = true;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
				isPermissionGranted = false;
		}

		return isPermissionGranted;
	}

	/**
	 * Check if permissions granted
	 */
	public static boolean checkSelfPermissions(Context context, String... permissions) {
		// Same test as the Activity overload, usable where only a Context is available.
		boolean isPermissionGranted = true;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
				isPermissionGranted = false;
		}

		return isPermissionGranted;
	}
}
