/*
 * Declares two Android permission name strings as constants, nested like the platform's
 * Manifest.permission class.
 */
package com.cyvelix.sokoban.aligames;

public final class Manifest {
	public final static class permission {
		public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
		public static final String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
	}
}
