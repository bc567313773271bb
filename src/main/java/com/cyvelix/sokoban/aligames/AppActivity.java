/*
 * Hosts the Cocos game as its Android activity and forwards each lifecycle, result, intent and
 * saved-state callback to the SDKWrapper singleton. On a task-root creation it stores itself in
 * the static instance field, then starts the wrapper and the game SDK through JYGameManager. It
 * also runs the permission flow for ads. checkJYAdPermission either initialises JYAdManager at
 * once or requests the missing permissions. onRequestPermissionsResult then either initialises on
 * a full grant, or opens the app's settings page and closes. A static helper requests the camera
 * permission for any activity.
 */
package com.cyvelix.sokoban.aligames;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	/** 拍照权限请求 */
	public static final int CAMERA_REQUEST_CODE = 102;
	/** 广告权限请求码，可以自定义，只要与onRequestPermissionsResult方法中的requestCode参数一致即可 */
	public static final int JYGAME_AD_REQUEST_CODE = 1024;

	/**
	 * Set only by the task-root instance in onCreate. onRequestPermissionSuccess passes this
	 * field, not the current object, to the ad SDK, so it has to be set before the ad flow runs.
	 */
	public static AppActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A further copy of the activity that is not the task root returns here once
		// super.onCreate has run. Because of that, instance and both SDKs keep what the root copy
		// set up.
		if (!isTaskRoot()) {
			return;
		}
		/** 实例化cocos游戏主界面保存在静态变量中，以供九游或者其他mSDK的使用 */
		instance = this;
		//初始化mSdk
		SDKWrapper.getInstance().init(this);
		//接入九游SDK,初始化
		JYGameManager.ucSdkInit(instance);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// 创建带模板缓冲的EGL配置
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKWrapper.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKWrapper.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the task-root instance tears the wrapper down, which matches onCreate, where only
		// that instance started it.
		if (!isTaskRoot()) {
			return;
		}
		SDKWrapper.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKWrapper.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKWrapper.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKWrapper.getInstance().onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKWrapper.getInstance().onStop();
	}

	@Override
	public void onBackPressed() {
		// The wrapper sees the key press before super handles it.
		SDKWrapper.getInstance().onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SDKWrapper.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SDKWrapper.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		SDKWrapper.getInstance().onStart();
		super.onStart();
	}

	/*=====================广告所需权限请求方法，需要与onRequestPermissionsResult方法一起使用====================*/

	/**
	 * 检查权限并且初始化广告SDK
	 *
	 */
	public void checkJYAdPermission() {
		// Below API 23 permissions are granted at install time, so the ad SDK is initialised
		// directly.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			checkAndRequestPermission();
		}else{
			onRequestPermissionSuccess();
		}
	}

	/**
	 * 请求权限成功后的回调，开发者应该在这个方法里初始化广告SDK
	 */
	protected void onRequestPermissionSuccess() {
		JYAdManager.initAdSdk(instance);
	}

	/**
	 * 检查并申请运行所需的权限
	 * android M之后，需要动态申请权限的方式
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void checkAndRequestPermission() {
		//请求权限的列表
		List<String> permissions = new ArrayList<String>();
		for (String permission : getNecessaryPermissions()) {
			// Only permissions not yet granted are collected. If only location is missing, for
			// example, the request below asks for that one alone.
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(permission);
			}
		}
		// With nothing missing, the success path runs synchronously. Otherwise the answer arrives
		// later in onRequestPermissionsResult under JYGAME_AD_REQUEST_CODE.
		if (0 == permissions.size()) {
			//已经全部授权
			onRequestPermissionSuccess();
		} else {
			//请求权限
			String[] permissionsArray = new String[permissions.size()];
			permissions.toArray(permissionsArray);
			requestPermissions(permissionsArray, JYGAME_AD_REQUEST_CODE);
		}
	}

	/**
	 * 集成九游广告SDK所需要的权限，最终需要与AndroidManifest中添加的权限一致
	 * @return 需要集成的权限
	 */
	protected List<String> getNecessaryPermissions() {
		List<String> necessaryPermissions;
		// Above API 28 the list drops READ_PHONE_STATE, so API 28 yields three permissions and API
		// 29 or later yields two.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			//android q与之前的版本不一样，在此增加permission
			 necessaryPermissions = Arrays.asList(
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.ACCESS_FINE_LOCATION);
		}else{
			necessaryPermissions = Arrays.asList(
					android.Manifest.permission.READ_PHONE_STATE,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.ACCESS_FINE_LOCATION);
		}
		return necessaryPermissions;
	}
	/**
	 * 判断当前用户所允许的权限
	 * @param permissionGrants 当前用户所允许的权限
	 * @return 是否已全部授权
	 * */
	private boolean hasAllPermissionsGranted(int[] permissionGrants) {
		// An empty array, as delivered for a cancelled request, contains no denial and so yields
		// true.
		for (int grantResult : permissionGrants) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == JYGAME_AD_REQUEST_CODE) {
			if (hasAllPermissionsGranted(grantResults)) {
				//获取必要权限成功，调用初始化方法
				onRequestPermissionSuccess();
			} else {
				//用户拒绝必要权限，提示用户去支持/希望权限界面重新允许权限
				Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
				// After any denial the app opens this package's system settings page and finishes,
				// so the ad SDK is not initialised in this run.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
				finish();
			}
		}

		if (requestCode == CAMERA_REQUEST_CODE) {
			// Empty arrays mean the request was cancelled, not refused.
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "拍照权限被禁止了", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Returns true when the camera permission is held or the device is below API 23. Otherwise it
	 * starts an asynchronous request with CAMERA_REQUEST_CODE and returns false at once. The
	 * caller has to check again later, because the answer only reaches the given activity's
	 * onRequestPermissionsResult.
	 */
	public static boolean isCameraPermissions(Activity activity){
		//Android 6.0及以上需要动态申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permission = {android.Manifest.permission.CAMERA};
			for (String str:permission) {
				if (activity.checkSelfPermission(str)  != PackageManager.PERMISSION_GRANTED) {
					activity.requestPermissions(permission, CAMERA_REQUEST_CODE);
					return false;
				}
			}
		}
		return true;
	}
}
