package com.otaliastudios.cameraview.controls;

/** Stand-in (see CameraView). */
public enum Flash {
    OFF, ON, AUTO, TORCH
}
