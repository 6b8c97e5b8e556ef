/*
 * Deletes entries in the log directory whose last-modified time is more than seven days before
 * now. The writer turns the configured log dir into the File whose listing is scanned.
 */
package com.selmelia.android.powersdk.component.log.core.clean;

import com.selmelia.android.powersdk.component.log.PWRLog;
import com.selmelia.android.powersdk.component.log.core.write.file.PWRIFileWriter;

import java.io.File;
import java.util.Date;

public class PWRLogCleanner {

  /**
   * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in int arithmetic
   * before it is widened to long.
   */
  private final long LOG_OVER_TIME = 1000 * 60 * 60 * 24 * 7;

  public void clearOverTimeLog(PWRIFileWriter fileWriter) {
    File file = fileWriter.getFile(PWRLog.getLogDir());
    File[] files = file.listFiles();
    if (files == null || files.length == 0) {
      return;
    }
    long modifiedTime;
    long nowTime = new Date().getTime();
    for (File currFile : files) {
      modifiedTime = currFile.lastModified();
      if (modifiedTime < (nowTime - LOG_OVER_TIME)) {
        currFile.delete();
      }
    }
  }

}
