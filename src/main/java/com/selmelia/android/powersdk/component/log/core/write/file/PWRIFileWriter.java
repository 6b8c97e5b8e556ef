package com.selmelia.android.powersdk.component.log.core.write.file;

import java.io.File;

/**
 * 日志文件的写入：当天的日志写入logDir下的一个文件
 */
public interface PWRIFileWriter {
    File getFile(String logDir);

    void write(String logDir, String line);
}
