package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the game SDK (sign-in, pay, exit). Nothing is signed in or paid: each call answers
 * with its event, posted to the main thread's queue, and the event reaches every registered
 * receiver's methods marked {@code @Subscribe(event = N)}. Pay is always refused unless a test
 * itself calls {@link #setPaid}.
 */
public class UCGameSdk {
    private static UCGameSdk defaultSdk;

    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        if (defaultSdk == null) {
            defaultSdk = new UCGameSdk();
        }
        return defaultSdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    /** Event 1 when gameParams holds a ParamInfo, else event 2. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        if (params != null && params.get("gameParams") instanceof ParamInfo) {
            initialized = true;
            postEvent(1);
        } else {
            postEvent(2, "gameParams missing");
        }
    }

    /** Event 4 with a new session id, or with "" for an offline login. */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialized) {
            throw new AliNotInitException();
        }
        boolean offline = params != null && Boolean.TRUE.equals(params.get("offline_login"));
        postEvent(4, offline ? "" : UUID.randomUUID().toString());
    }

    /** Event 8 (unpaid); event 7 with the order id as response only after a test's setPaid(true). */
    public void pay(Activity activity, SDKParams params) {
        if (paid) {
            Bundle payInfo = new Bundle();
            payInfo.putString("response", String.valueOf(params.get("cp_order_id")));
            postEvent(7, payInfo);
        } else {
            postEvent(8, "unpaid");
        }
    }

    /** Event 15: the player confirmed the exit. */
    public void exit(Activity activity, SDKParams params) {
        postEvent(15, "exit");
    }

    /** For tests only: nothing in the app may call this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Posts an event to the main thread's queue for every registered receiver. */
    public void postEvent(int event, Object... args) {
        mainHandler.post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        invoke(receiver, method, args);
                    }
                }
            }
        });
    }

    private static void invoke(SDKEventReceiver receiver, Method method, Object[] args) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private static void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }
}
