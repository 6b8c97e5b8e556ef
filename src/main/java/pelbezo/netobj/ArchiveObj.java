/*
 * Base for objects that encode to, and decode from, a VPByteStream in matching field order.
 */
package pelbezo.netobj;

import java.io.IOException;

/**
 * 可序列化到 VPByteStream 的对象.
 */
public abstract class ArchiveObj {
    public abstract void encode(VPByteStream bytes) throws IOException;

    public abstract void decode(VPByteStream bytes) throws IOException;
}
