package pelbezo.mtmgr;

import java.nio.ByteBuffer;

/**
 * Receives what a Room gets from its links. conType is the link's connection type ('1' = 49 for
 * the command link); cmd the PDU command.
 */
public interface IRoomSink {
	public void onReceive(byte conType, ByteBuffer data, short cmd);
	public void onReceiveBulkData(byte conType, ByteBuffer data, short cmd);
	public void onDisconnect(byte conType, int reason);
	public void onUserCall(int callType, int callParam, Object callData);
	public void onRelogin();
}
