/*
 * Connects the game to the UCGameSdk library through static methods that act on the AppActivity
 * stored by ucSdkInit, which must run first. ucSdkInit registers an annotated event receiver, then
 * initialises the SDK in landscape. The SDK's answers to init, login, pay and exit reach the
 * receiver's @Subscribe methods. Those methods post toasts to the UI thread and call the game's
 * script components on the GL thread, escaping any values embedded in the script text. A
 * successful init starts the ad permission check and, two seconds later, the agreement script.
 * Exit ends by finishing the activity and killing the process.
 */
package com.cyvelix.sokoban.aligames;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JYGameManager {

    //当前游戏的主界面，由AppActivity传递过来
    private static AppActivity appActivity;

    /*------九游sdk参数----*/
    //应用在九游的id（占位值，需替换为实际的游戏ID）
    private static int gameId = 0;

    /*---游戏操作所需方法----*/

    private static String TAG = "JYGameManager";

    /**
     * 初始化uc sdk
     *
     */
    public static void ucSdkInit(AppActivity activity) {
        //获取cocos的主游戏界面
        appActivity = activity;
        // 订阅广播
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        // 配置参数
        ParamInfo cpInfo = new ParamInfo();
        // 设置游戏APP的游戏ID
        cpInfo.setGameId(gameId);
        // 调用设置游戏横竖屏参数。支持横屏（UCOrientation.LANDSCAPE），和竖屏（UCOrientation.PORTRAIT）
        cpInfo.setOrientation(UCOrientation.LANDSCAPE);
        // The receiver is registered above, before this init call, so the init events have a
        // subscriber. The ParamInfo travels under the gameParams key.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", cpInfo);
        try {
            UCGameSdk.defaultSdk().initSdk(appActivity, sdkParams);
        } catch (AliLackActivityException e) {
            // A missing-activity exception is only printed, and the method returns normally.
            e.printStackTrace();
        }
    }


    /**
     * This is an instance method, yet it reads the static activity, so ucSdkInit must have run
     * first. The outcome arrives as a pay event in the receiver, not as a return value.
     */
    public void doPay() {
        SDKParams params = new SDKParams();
        params.put("app_name", "坦克大战");
        // 订单标题
        params.put("product_name", "金币");
        params.put("order_amount", "0.1");
        params.put("notify_url", "http://192.168.1.1/notifypage.do");
        // 游戏透传数据，服务端通知时会原样回调
        params.put("attach_info", "你的透传参数");
        // 游戏内部订单号，SDK服务端通知游戏发货时会附加此参数
        params.put("cp_order_id", "2016000" + System.currentTimeMillis());
        // cp_order_id above is the fixed prefix followed by the current epoch milliseconds, so a
        // clock reading of 123 gives "2016000123". Any exception from pay is logged and swallowed.
        try {
            UCGameSdk.defaultSdk().pay(appActivity, params);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "charge failed - Exception: " + e.toString() + "\n");
        }
    }


    /**
     * 登录,为兼容cocos，此处使用静态参数
     */
    public static void login() {
        // Login is asynchronous and its success or failure is reported to the receiver. The two
        // checked exceptions, for a missing activity or an uninitialised SDK, are only printed.
        try {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("offline_login", false);
            UCGameSdk.defaultSdk().login(appActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }


    /*------游戏中的cocos静态回调方法（也可以放到cocos游戏脚本中）-----*/
    private static void loginSuccess(String openId, String unionId, String token) {
        // Each value is escaped and placed inside double quotes, so the script receives three
        // string arguments.
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find(\"UserData\").getComponent(\"MySqlite\").loginWXAndroidOrIOSSuccess(\""+escapeJs(openId)+"\",\""+escapeJs(unionId)+"\",\""+escapeJs(token)+"\");");
            }
        });
    }

    private static void loginFail() {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find(\"UserData\").getComponent(\"MySqlite\").loginWXAndroidOrIOSFail()");
            }
        });
    }

    /**
     * Passes the session id from a successful login to the script's getAccountId on the GL thread.
     */
    private static void getAccountId(String ucSid) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find(\"UserData\").getComponent(\"MySqlite\").getAccountId(\""+escapeJs(ucSid)+"\");");
            }
        });
    }

    // 转义后再拼入JS字符串字面量，防止脚本注入
    private static String escapeJs(String value) {
        // A null turns into the text null inside the surrounding quotes, so the script receives
        // the string "null" rather than a null value.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The Timer fires on its own background thread after 2000 ms, then hands off to the GL thread
     * for the script call. Each call starts a new Timer, which its task cancels, so its thread ends.
     */
    private static void secretAndService() {
        //弹出UserAgreeWindow，这里延迟两秒，可以防止闪屏
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.find(\"UserData\").getComponent(\"MySqlite\").secretAndService()");
                    }
                });
            }
        },2000);

    }

    /*------接入九游SDK所需方法-----*/

    // 退出应用
    public static void exit() {
        try {
            // The null second argument passes no extra parameters. If exit throws, the app closes
            // itself through exitApp instead of waiting for the exit events.
            UCGameSdk.defaultSdk().exit(appActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
            exitApp();
        }
    }

    // 退出游戏
    private static void exitApp() {
        // The steps run in order: finish, start the home screen with CLEAR_TOP, then kill the
        // process. The kill comes last, after the home intent has been handed to the system.
        appActivity.finish();
        //不论当前activity在该应用任务栈中处于什么位置，都会回到桌面
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appActivity.startActivity(home);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** 此处为sdk初始化广播接收器，SDK调用方式为广播机制，游戏通过继承SDKEventReceiver，并进行广播接收注册即可实现对应回调实现*/
    private static SDKEventReceiver receiver = new SDKEventReceiver() {
        // The SDK calls these private methods according to each @Subscribe annotation. A confirmed
        // exit closes the app through exitApp, while a cancelled exit only logs.
        @Subscribe(event = 15)
        private void onExit(String msg) {
            Log.d(TAG,"九游退出成功");
            exitApp();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            Log.d(TAG, "取消退出，选择继续游戏");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {
            //账户登录成功状态
            Log.d(TAG, "九游登录成功, token: " + sid);
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty sid counts as an offline login: it shows a toast and skips the
                    // account lookup. A non-empty sid goes on to the script through getAccountId
                    // on the GL thread.
                    if (TextUtils.isEmpty(sid)){
                        Toast.makeText(appActivity, ">> 离线登录成功", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(appActivity, ">> 用户登录成功", Toast.LENGTH_LONG).show();
                        getAccountId(sid);
                    }
                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            /**
             调用登录，登录错误以及异常都会在这里返回*/
            Log.d(TAG, "九游登录失败, " + msg);
            // The failure is posted to the UI thread first, and loginFail then posts the script
            // call to the GL thread.
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginFail();
                }
            });
        }

        @Subscribe(event = 1)
        private void onInitSucc() {
            // Here the ad permission check runs directly on the receiver's thread, while the
            // failure handler below posts it to the UI thread. Either way the ad flow starts
            // whatever the init outcome.
            Log.d(TAG, "九游sdk初始化成功");
            //检测是否需要广告权限并初始化广告
            appActivity.checkJYAdPermission();
            //如果初始化成功后，调用其他方法需要弹出提窗口，请在主线程调用
            appActivity.runOnUiThread(
                    new Runnable() {
                        // secretAndService schedules its two-second wait from here, so the
                        // agreement script runs at least 2000 ms after init succeeds.
                        @Override
                        public void run() {
                            //登录前先弹出用户协议，直接调用登录的会出现游戏和UC窗口叠加的问题
                            secretAndService();
                        }
                    }
            );
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.d(TAG, "九游sdk初始化失败");
            //九游SDK初始化失败后，仍然检测权限并初始化广告SDK
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appActivity.checkJYAdPermission();
                }
            });
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle payInfo) {
            //支付成功状态
            Log.d(TAG, "九游支付成功");
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appActivity, ">> 支付成功", Toast.LENGTH_LONG).show();
                    Log.d(TAG,"此处为支付成功回调: "+"callback data = "+ payInfo.getString("response"));
                }
            });
            //除了支付服务端回调以外，这里还可以获取支付成功的返回信息，例如订单id等
            payInfo.getString("response");
            // The result entry is written into the SDK's own bundle and shows up in the log line
            // below.
            payInfo.putString("result","00");
            Log.d(TAG, "pay succ" + payInfo);
        }

        @Subscribe(event = 8)
        private void onPayFail(String msg) {
            //支付失败状态
            Log.d(TAG,"九游支付失败");
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appActivity, ">> 支付失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    // 按指定格式格式化时间
    private String formatDate(long timeMills, String format) {
        // A new formatter is built on each call, so no instance is shared between threads. The
        // locale applies to named fields such as months and weekdays, and format takes the
        // milliseconds as a boxed Long.
        SimpleDateFormat df = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        df.applyPattern(format);
        return df.format(timeMills);
    }


}
