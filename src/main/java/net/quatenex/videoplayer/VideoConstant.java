/*
 * Holds two relative server endpoint paths as shared string constants.
 */
package net.quatenex.videoplayer;

public class VideoConstant {
    public static final String api_vod_watch = "/app/vod/student/vodWatch.do";
    public static final String api_vod_watch_record = "/app/vod/student/watch/record.do";
}
