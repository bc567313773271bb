package cn.sirius.nga.properties;

/** Stand-in for the ad SDK's callbacks shared by banner and video ads. */
public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);

    void onClickAd();
}
