/*
 * Checks how AppActivity starts and forwards its callbacks, under Robolectric. A second copy that
 * is not task root does nothing. A first copy asks for the ad permissions, starts the ad SDK once
 * they are granted and later sends the agreement script. A refusal opens the app's settings
 * instead. Results are read from the log, from the bridge scripts and from toasts, which
 * LauncherHost collects.
 */
package com.cyvelix.sokoban.aligames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends LauncherHost {
    /**
     * The script that the engine should receive after the start delay.
     */
    private static final String AGREEMENT = "cc.find(\"UserData\").getComponent(\"MySqlite\").secretAndService()";
    /**
     * The log line, under the JYAdManager tag, that marks a successful ad SDK init. It is absent
     * before the permissions are granted and present after.
     */
    private static final String AD_INIT = "九游广告初始化成功";
    /**
     * assertArrayEquals compares order too, so this must list the permissions in the order the app
     * asks for them.
     */
    private static final String[] AD_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void startAsksForAdPermissionsThenInitsAdSdkAndSendsAgreement() throws Exception {
        AppActivity activity = launch();
        assertSame(activity, AppActivity.instance);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content.getChildAt(0), SDKWrapper.getInstance().mGLSurfaceView);
        assertSame(activity, SDKWrapper.getInstance().mContext);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AppActivity.JYGAME_AD_REQUEST_CODE, request.requestCode);
        assertArrayEquals(AD_PERMISSIONS, request.requestedPermissions);
        // The ad SDK must not start while the prompt is still unanswered.
        assertFalse(logs("JYAdManager").contains(AD_INIT));

        answerPermissions(activity, true);
        // The ad SDK stub posts its init success to the main queue, so that success runs only
        // here.
        idle();
        assertTrue(logs("JYAdManager").contains(AD_INIT));
        // The agreement script is sent after a delay. The real-time wait followed by idle lets it
        // through, so this only passes while that delay is under 2.5 s.
        Thread.sleep(2500);
        idle();
        assertTrue(scripts().contains(AGREEMENT));
    }

    @Test
    public void secondCopyThatIsNotTaskRootInitsNothing() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Imitates a second launch into an existing task. Nothing may be registered, asked for or
        // initialised.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        idle();
        assertNull(AppActivity.instance);
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertTrue(logs("JYGameManager").isEmpty());
    }

    @Test
    public void adSdkStartsWithoutPromptWhenNothingIsMissingAndAfterGameSdkInitFailure() throws Exception {
        // With both permissions granted before launch, no prompt opens and the ad SDK starts
        // exactly once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AD_PERMISSIONS);
        AppActivity activity = launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, Collections.frequency(logs("JYAdManager"), AD_INIT));

        // Event 2 is the game SDK stub's init-failure event. Its handler starts the ad SDK again,
        // so the count goes from 1 to 2.
        UCGameSdk.defaultSdk().postEvent(2, "init failed");
        idle();
        assertEquals(2, Collections.frequency(logs("JYAdManager"), AD_INIT));
    }

    @Test
    public void refusedAdPermissionOpensAppSettingsAndFinishes() throws Exception {
        AppActivity activity = launch();
        answerPermissions(activity, false);
        idle();
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is "package:" followed by the app's own package name.
        assertEquals("package:com.cyvelix.sokoban.aligames", settings.getDataString());
        assertTrue(activity.isFinishing());
        assertFalse(logs("JYAdManager").contains(AD_INIT));
    }

    @Test
    public void cameraPermissionIsRequestedUntilGrantedAndRefusalIsToasted() throws Exception {
        AppActivity activity = launch();
        // Asked while the ad prompt is open, the camera request is cancelled with empty arrays.
        assertFalse(AppActivity.isCameraPermissions(activity));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Once the ad prompt is answered, a new check opens a real prompt for the camera alone.
        answerPermissions(activity, true);
        assertFalse(AppActivity.isCameraPermissions(activity));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AppActivity.CAMERA_REQUEST_CODE, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

        answerPermissions(activity, false);
        assertEquals("拍照权限被禁止了", ShadowToast.getTextOfLatestToast());

        // Granting the permission directly, with no prompt, makes the check true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AppActivity.isCameraPermissions(activity));
    }

    @Test
    public void everyCallbackReachesSdkWrapper() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Lifecycle steps run in Android's order. The callbacks after this line are called
        // directly on the activity.
        controller.pause().stop().restart().resume().newIntent(new Intent()).saveInstanceState(new Bundle());
        activity.onRestoreInstanceState(new Bundle());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        activity.onBackPressed();
        controller.pause().stop().destroy();
        List<String> calls = logs("SDKWrapper");
        for (String callback : Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onSaveInstanceState", "onRestoreInstanceState", "onActivityResult",
                "onConfigurationChanged", "onBackPressed", "onDestroy")) {
            // Only presence is checked, not order or count. The callback name is the failure
            // message, so a failure names the missing forward.
            assertTrue(callback, calls.contains(callback));
        }
    }
}
