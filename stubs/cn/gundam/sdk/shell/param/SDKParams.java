package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Stand-in for the game SDK's call parameters: holds the values put into it. */
public class SDKParams extends HashMap<String, Object> {
}
