/*
 * Holds one shared context and GL view, and takes every lifecycle and result callback from the
 * activity. Each callback only logs its own method name under the SDKWrapper tag, and
 * AppActivityTest reads those log lines to check that each callback is forwarded here.
 */
package com.cyvelix.sokoban.aligames;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

/**
 * Receives the activity's context, GL view and every lifecycle and result callback. No SDK in this
 * project needs those callbacks, so each is only logged.
 */
public class SDKWrapper {
	private static final String TAG = "SDKWrapper";
	/**
	 * Created on the first getInstance call. Because it is static and not final, LauncherHost puts
	 * it back to its first value before each test.
	 */
	private static SDKWrapper mInstance;

	/**
	 * Package-private so that the tests can read it directly. Both init and setGLSurfaceView write
	 * it, so whichever of them runs last decides the value.
	 */
	Context mContext;
	GLSurfaceView mGLSurfaceView;

	public static SDKWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new SDKWrapper();
		}
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
	}

	public void setGLSurfaceView(GLSurfaceView view, Context context) {
		mGLSurfaceView = view;
		mContext = context;
	}

	/**
	 * The message must stay exactly the method's name, because everyCallbackReachesSdkWrapper
	 * looks for each name in this tag's log.
	 */
	public void onResume() {
		Log.d(TAG, "onResume");
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
	}

	public void onRestart() {
		Log.d(TAG, "onRestart");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}

	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "onRestoreInstanceState");
	}

	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
	}

	public void onStart() {
		Log.d(TAG, "onStart");
	}
}
