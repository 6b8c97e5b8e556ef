/*
 * Sink that transmits one encoded shared-object message on a given channel.
 */
package pelbezo.netobj;

/**
 * 网络对象数据的发送通道(课堂的批量数据通道).
 */
public interface NetObjSendData {
    boolean sendData(byte[] data, int nChannel);
}
