package pelbezo.common;

/**
 * The app's own string cipher. Its algorithm is not part of this source tree and is not
 * rebuilt here: every encode and decode throws, and callers take their failure branch
 * (empty string / "decode is failed").
 */
public class KeyGen {
    private final String m_strKey;

    public KeyGen(String key) {
        m_strKey = key;
    }

    public void init() throws Exception {
        throw new Exception("KeyGen: cipher not available");
    }

    public String generateKey() throws Exception {
        throw new Exception("KeyGen: cipher not available");
    }

    public String encodeStr(String str) throws Exception {
        throw new Exception("KeyGen: cipher not available");
    }

    public String decodeStr(String str) throws Exception {
        throw new Exception("KeyGen: cipher not available");
    }
}
