package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the game SDK's event receiver. The game subclasses it and marks its handlers with
 * {@link Subscribe}.
 */
public abstract class SDKEventReceiver {
}
