package cn.sirius.nga.properties;

/** Stand-in for the ad SDK's banner callbacks. */
public interface NGABannerListener extends NGAdListener {
}
