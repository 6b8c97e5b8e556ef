package pelbezo.imeeting;

import java.nio.ByteBuffer;

/**
 * Takes a PDU on the link thread, for a category that has no Handler registered.
 */
public interface IPDUReceiver
{
	public void onReceivePDU(ByteBuffer pdu, byte channel);
}
