package cn.sirius.nga;

/** Stand-in for the ad SDK's entry point: hands out the one SDK object. */
public class NGASDKFactory {
    private static NGASDK ngasdk;

    public static NGASDK getNGASDK() {
        if (ngasdk == null) {
            ngasdk = new NGASDK();
        }
        return ngasdk;
    }
}
