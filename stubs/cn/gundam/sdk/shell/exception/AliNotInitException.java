package cn.gundam.sdk.shell.exception;

/** Stand-in for the game SDK's exception: a call was made before the SDK was initialised. */
public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("sdk not initialised");
    }
}
