package com.selmelia.android.powesdk.album.enums;

/**
 * 编辑模式：无、涂鸦、马赛克、裁剪
 */
public enum PwrIMGMode {
    NONE, DOODLE, MOSAIC, CLIP
}
