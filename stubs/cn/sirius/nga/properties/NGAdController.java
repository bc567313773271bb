package cn.sirius.nga.properties;

/** Stand-in for the ad SDK's controller of one loaded ad. */
public interface NGAdController {
}
