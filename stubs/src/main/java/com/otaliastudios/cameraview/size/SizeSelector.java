package com.otaliastudios.cameraview.size;

import java.util.List;

/** Stand-in (see CameraView). */
public interface SizeSelector {
    List<Size> select(List<Size> source);
}
