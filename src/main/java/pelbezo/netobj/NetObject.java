/*
 * Base for network objects that carry a version byte, a GUID, a creation id and an attribute word,
 * which encode and decode write and read in that fixed order. An incoming procedure call is split
 * by onCallProcedure(VPByteStream) into a name and typed arguments, each decoded by parseProperty,
 * and the list goes to the subclass's abstract onCallProcedure. Argument types that parseProperty
 * does not know are built by the attached INetObjClient, so a client must be set before such calls
 * arrive.
 */
package pelbezo.netobj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.common.VPLog;

public abstract class NetObject extends ArchiveObj
{
    protected byte m_bVersion;
    protected WGuid m_wgObjID;
    /**
     * Factory used by parseProperty for unknown type names; while it is null, such arguments parse
     * to null and abort the call.
     */
    protected INetObjClient m_pNetObjClient;
    public long m_uCreateID;
    public int m_dwAttrib;
    public boolean m_bIncludeVersion;

    public NetObject()
    {
        m_bVersion = 2;
        m_pNetObjClient = null;
        m_wgObjID = new WGuid();
        // Each new instance gets a fresh GUID, which decode then overwrites with the value read
        // from the stream.
        m_wgObjID.generateGuID();
        m_uCreateID = 0;
        m_dwAttrib = 0;
    }

    public WGuid getNetClassID()
    {
        return m_wgObjID;
    }

    public void setNetObjClient(INetObjClient client)
    {
        m_pNetObjClient = client;
    }

    public INetObjClient getNetObjClient()
    {
        return m_pNetObjClient;
    }

    public abstract String getNetClassName();

    public abstract int getChildObjID(List<String> pathKeys, boolean isReturnLastNode);

    /**
     * Field order must match encode exactly: one byte, the GUID's own layout, eight bytes, then
     * four bytes, with multi-byte values little-endian when the stream is VPByteStreamImpl.
     */
    @Override public void decode(VPByteStream bytes) throws IOException
    {
        m_bVersion = bytes.readByte();
        m_wgObjID.decode(bytes);
        m_uCreateID = bytes.readLong();
        m_dwAttrib = bytes.readInt();
    }

    @Override public void encode(VPByteStream bytes) throws IOException
    {
        bytes.writeByte(m_bVersion);
        m_wgObjID.encode(bytes);
        bytes.writeLong(m_uCreateID);
        bytes.writeInt(m_dwAttrib);
    }

    /**
     * Receives the procedure name and the decoded arguments in the order they appeared on the
     * stream.
     */
    public abstract void onCallProcedure(String strProName,
                                         List<Object> value);

    /**
     * Dispatches only a complete argument list: a type it cannot parse logs an error and returns
     * without dispatching, and an IOException while reading ends the call silently.
     */
    public void onCallProcedure(VPByteStream stream)
    {
        try
        {
            int dwSize = 0;
            String strProName = stream.readVPString();
            List<Object> value = new ArrayList<Object>();
            // Reading stops when available() reports zero, so the stream must hold exactly one
            // call; for a byte-array stream that figure is the bytes left, while other streams may
            // report less.
            dwSize = stream.available();
            while (dwSize > 0)
            {
                // Each argument is a VP string naming its type, followed by the value bytes.
                String typeid = stream.readVPString();
                Object obj = parseProperty(typeid, stream);
                if (obj == null)
                {
                    VPLog.logE("- onCallProcedure ParseProperty error obj_id=%s fun_name=%s", getNetClassID().toString(), strProName);
                    return;
                }
                value.add(obj);
                dwSize = stream.available();
            }
            onCallProcedure(strProName, value);
        }
        catch (IOException e)
        {

        }
    }

    /**
     * Type names are compared ignoring case, except that BOOL (four bytes) is told from bool (one
     * byte). Unsigned 32-bit types come back as signed Integer, so a DWORD of FF FF FF FF reads as
     * -1. Unsigned byte and WORD are widened instead, so a BYTE of FF reads as 255.
     */
    public Object parseProperty(String Type, VPByteStream stream)
    {
        try
        {
            if (Type.equalsIgnoreCase("int"))
            {
                return new Integer(stream.readInt());
            }
            else if (Type.equalsIgnoreCase("bool") && !Type.equals("BOOL"))
            {
                return new Boolean(stream.readBoolean());
            }
            else if (Type.equalsIgnoreCase("BOOL"))
            {
                return new Integer(stream.readInt());
            }
            else if (Type.equalsIgnoreCase("char"))
            {
                // A char of FF comes back as Byte -1.
                return new Byte(stream.readByte());
            }
            else if (Type.equalsIgnoreCase("unsigned char"))
            {
                return new Integer(stream.readUnsignedByte());
            }
            else if (Type.equalsIgnoreCase("unsigned int"))
            {
                return new Integer(stream.readInt());
            }
            else if (Type.equalsIgnoreCase("DWORD"))
            {
                return new Integer(stream.readInt());
            }
            else if (Type.equalsIgnoreCase("long"))
            {
                // long is read as four bytes, like a 32-bit C long, whereas LONGLONG and ULONGLONG
                // take eight.
                return new Integer(stream.readInt());
            }
            else if (Type.equalsIgnoreCase("unsigned long"))
            {
                return new Integer(stream.readInt());
            }
            else if (Type.equalsIgnoreCase("double"))
            {
                return new Double(stream.readDouble());
            }
            else if (Type.equalsIgnoreCase("float"))
            {
                return new Float(stream.readFloat());
            }
            else if (Type.equalsIgnoreCase("WString"))
            {
                return new String(stream.readVPString());
            }
            else if (Type.equalsIgnoreCase("BYTE"))
            {
                return new Integer(stream.readUnsignedByte());
            }
            else if (Type.equalsIgnoreCase("ULONGLONG"))
            {
                return new Long(stream.readLong());
            }
            else if (Type.equalsIgnoreCase("LONGLONG"))
            {
                return new Long(stream.readLong());
            }
            else if (Type.equalsIgnoreCase("WORD"))
            {
                return new Integer(stream.readUnsignedShort());
            }
            else if (Type.equalsIgnoreCase("WGUID"))
            {
                WGuid wgGuid = new WGuid();
                wgGuid.decode(stream);
                return wgGuid;
            }
            else if (Type.equalsIgnoreCase("WGUIDArray"))
            {
                return stream.readVPObjList(WGuid.class);
            }
            else
            {
                if (m_pNetObjClient != null)
                {
                    // Unknown type names go to the client factory, and the new object decodes its
                    // own fields from the stream; a null result makes the caller stop.
                    NetObject obj = m_pNetObjClient.createNetObj(Type);
                    if (obj != null)
                    {
                        obj.decode(stream);
                    }
                    return obj;
                }
            }
        }
        catch (IOException ex)
        {

        }
        // Reached when no client is set or a read fails; onCallProcedure treats null as a parse
        // error.
        return null;
    }

    public void recycle()
    {

    }

}
