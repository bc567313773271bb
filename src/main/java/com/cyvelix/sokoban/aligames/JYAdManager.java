/*
 * Wraps the NGASDK ad library behind static methods, keeping banner and video state in static
 * fields shared by every call. initAdSdk must run first: it stores the activity that the other
 * methods dereference, and it initialises the SDK with appId. Loading a banner adds a hidden
 * overlay container to the window. The listener stores the controller when the ad is ready and
 * shows it; close hides it, and destroy removes the container. A video load is shown as soon as it
 * is ready, and on completion a script call on the GL thread grants the reward.
 */
package com.cyvelix.sokoban.aligames;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Banner controller state is set only by the banner listener's onReadyAd. It is cleared by
 * onCloseAd and destroyBannerAd, and showBannerAd and closeBannerAd do nothing while it is null.
 */
public class JYAdManager {
    // 游戏中的banner广告控制器
    private static NGABannerController mBannerController;
    // 游戏中的banner广告请求参数
    private static NGABannerProperties mBannerProperties;
    // 游戏中的banner广告展示的画布
    private static RelativeLayout mBannerView;
    // 游戏中的banner广告展示的画布管理器
    private static ViewManager mBannerWindowManager;

    // 游戏中的视频广告控制器
    private static NGAVideoController mVideoController;


    private static final String TAG = "JYAdManager";
    //当前游戏的主界面，由AppActivity传递过来
    private static AppActivity appActivity;

    /*=======================接入九游广告SDK所需的数据====================================*/
    /*------九游sdk参数----*/
    private static String appId = "YOUR_JY_AD_APP_ID";

    private static String bannerPosId = "";
    //平台提供的视频posid
    private static String videoPosId = "YOUR_JY_VIDEO_POS_ID";

    /*===================================接入九游广告SDK=================================*/

    /**
     * 初始化广告SDK
     */
    public static void initAdSdk(AppActivity activity) {
        // The activity is stored before init so the banner, video and reward methods have
        // somewhere to post work. The init callback only logs, so nothing waits on its outcome.
        appActivity = activity;
        //初始化
        initSdk(activity, new NGASDK.InitCallback() {
            @Override
            public void success() {
                //开发者可以在此调用后续的广告方法
                Log.e(TAG,"九游广告初始化成功");
            }

            @Override
            public void fail(Throwable throwable) {
                Log.e(TAG, "九游广告初始化失败," + throwable.getMessage());
            }
        });
    }

    /**
     * Builds the parameter map with the app id and debug mode switched off, and hands it to the
     * SDK together with the callback.
     */
    protected static void initSdk(Activity context, NGASDK.InitCallback callback) {
        // 获取sdk对象
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        // 参数map对象
        Map<String, Object> map = new HashMap<>();
        // 九游平台提供的游戏，appId必需配置
        map.put("appId", appId);
        // 是否调试环境，如果配置为debug模式，请设置为true
        map.put("debugMode", false);
        // 初始化sdk
        ngasdk.init(context, map, callback);
    }


    //加载广告
    public static void loadBannerAd() {
        // View and window changes are made on the UI thread, as Android requires for views.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any container from an earlier load is detached first. After destroyBannerAd the
                // old view has no parent, so the nulled window manager is not touched here.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    mBannerWindowManager.removeView(mBannerView);
                }

                //需要new RelativeLayout而不是放在xml布局中
                mBannerView = new RelativeLayout(appActivity);
                //背景色
                mBannerView.setBackgroundColor(appActivity.getResources().getColor(android.R.color.darker_gray));
                //设置展示的广告区域大小
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // FLAG_NOT_FOCUSABLE keeps input focus with the game window beneath the overlay.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // The activity's window manager adds the container as its own window over the
                // game, sized to its content and anchored bottom centre.
                mBannerWindowManager = (WindowManager) appActivity.getSystemService(Context.WINDOW_SERVICE);
                //将广告区域添加到游戏中来
                mBannerWindowManager.addView(mBannerView, layoutParams);
                // The new container is passed in as the banner's host view. It stays hidden after
                // the request until onReadyAd leads to showBannerAd.
                mBannerProperties = new NGABannerProperties(appActivity, appId, bannerPosId, mBannerView);
                //广告监听器
                mBannerProperties.setListener(mBannerAdListener);
                //开始请求广告
                NGASDKFactory.getNGASDK().loadAd(mBannerProperties);
                //初始化隐藏起来
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    //销毁banner广告相关的资源
    public static void destroyBannerAd() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //移除广告的页面
                if (mBannerWindowManager != null) {
                    // Removing the container and nulling the manager tears the banner down. The
                    // view reference is kept and is replaced on the next load.
                    mBannerWindowManager.removeView(mBannerView);
                    mBannerWindowManager = null;
                }
                if (mBannerController != null) {
                    //销毁广告资源
                    mBannerController.closeAd();
                    mBannerController = null;
                }
            }
        });
    }

    //显示Banner广告
    public static void showBannerAd() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Visibility is switched on only when a controller exists, and this is the only
                // place the container becomes visible.
                if (mBannerController != null) {
                    mBannerController.showAd();
                    mBannerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //销毁前调用，隐藏显示的广告
    public static void closeBannerAd() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container stays in the window and the controller field stays set until
                // onCloseAd clears it. A later loadBannerAd removes the old container before
                // adding a new one.
                if (mBannerController != null) {
                    mBannerView.setVisibility(View.GONE);
                    mBannerController.closeAd();
                }
            }
        });
    }

    private static NGABannerListener mBannerAdListener = new NGABannerListener() {
        @Override
        public void onRequestAd() {
            // 通知接入方开发者banner广告请求
            Log.d(TAG, "通知banner⼴告请求");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // banner广告已准备好，通知广告逻辑生成并获取到控制对象
            Log.d(TAG, "banner⼴告已准备好，通知⼴告逻辑生成并获取得到控制对象");
            // Storing the controller before showBannerAd lets the posted show find it.
            mBannerController = (NGABannerController) controller;
            //展示banner广告
            showBannerAd();
        }

        @Override
        public void onShowAd() {
            // 显示banner广告
            Log.d(TAG, "显示banner广告");
        }

        @Override
        public void onCloseAd() {
            // 关闭banner广告
            Log.d(TAG, "关闭banner广告");
            // Clearing the controller makes later show and close calls no-ops until the next load
            // is ready.
            mBannerController = null;
            mBannerView.setVisibility(View.GONE);
        }

        @Override
        public void onErrorAd(int code, String msg) {
            // banner广告过程发生错误，通知用户错误码与错误信息
            Log.d(TAG, "banner广告过程发生错误，" + " onErrorAd errorCode:" + code + ", message:" + msg);
        }

        @Override
        public void onClickAd() {
            // 点击banner广告
            Log.d(TAG, "点击banner⼴告");
        }
    };


    /*============================视频广告所需参数=====================================*/

    //加载广告
    public static void loadVideoAd() {
        // Unlike the banner methods this one does not switch to the UI thread. A fresh properties
        // object is built for each request.
        NGAVideoProperties ngaVideoProperties = new NGAVideoProperties(appActivity, appId, videoPosId);
        ngaVideoProperties.setListener(mVideoAdListener);
        NGASDKFactory.getNGASDK().loadAd(ngaVideoProperties);
    }

    //显示视频广告
    public static void showVideoAd() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing until onReadyAd has stored a controller, and again once a close or
                // error has cleared it.
                if (mVideoController != null) {
                    mVideoController.showAd();
                }
            }
        });
    }

    //销毁视频广告
    public static void destroyVideoAd() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field keeps its value here; only the listener's close and error callbacks
                // clear it.
                if (mVideoController != null) {
                    mVideoController.destroyAd();
                }
            }
        });
    }

    /**
     * 发送视频广告奖励
     */
    private static void sendReward() {
        // The script call goes through runOnGLThread. It runs the sendReward method of the
        // GameCenter component on the node found by that name.
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find(\"GameCenter\").getComponent(\"GameCenter\").sendReward()");
            }
        });
    }

    //视频广告监听器
    private static NGAVideoListener mVideoAdListener = new NGAVideoListener() {
        @Override
        public void onShowAd() {
            // 显示视频广告
            Log.d(TAG, "显示视频广告");
        }

        @Override
        public void onClickAd() {
            // 点击视频广告
            Log.d(TAG, "点击视频广告");
        }

        @Override
        public void onCloseAd() {
            // 关闭视频广告
            Log.d(TAG, "关闭视频广告");
            // Clearing on close makes showVideoAd and destroyVideoAd no-ops afterwards.
            mVideoController = null;
        }

        @Override
        public void onErrorAd(int code, String msg) {
            // 视频广告过程发生错误，通知用户错误码与错误信息
            Log.d(TAG, "视频广告过程发生错误，" + " onErrorAd errorCode:" + code + ", message:" + msg);
            // An error clears the controller the same way a close does.
            mVideoController = null;
        }

        @Override
        public void onCompletedAd() {
            // 视频广告播放完成
            Log.d(TAG, "视频⼴告播放完成");
            // The reward is sent only from this callback; onCloseAd and onErrorAd send none.
            sendReward();
        }

        @Override
        public void onRequestAd() {
            // 通知视频广告请求
            Log.d(TAG, "通知视频广告请求");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // 视频广告已准备好
            Log.d(TAG, "视频广告已准备好");
            // Storing the controller before showVideoAd lets the show posted to the UI thread find
            // it, so each loaded video plays as soon as it is ready.
            mVideoController = (NGAVideoController) controller;
            showVideoAd();
        }
    };

}
