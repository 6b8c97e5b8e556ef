/*
 * Contract for the classroom's shared-object manager: create objects by class name, look up or
 * drop them by id, request a class's objects from the server, register listeners, and walk
 * courseware documents in arrival order.
 */
package pelbezo.netobj;

import java.util.List;

import pelbezo.wrfplayer.WrfRecordReader;

/**
 * 课堂中的共享对象(课件, 投票, 练习...)管理.
 */
public interface INetObjClient {
    NetObject createNetObj(String strClassName);

    NetObject getNetObj(String strObjID);

    void dropNetObj(String strObjID);

    // 向服务器请求该类的全部对象
    void getObjsFromNet(String strClassName, boolean bWithContent);

    void setCallback(INetObjCallback callback);

    void cleanAllObjs();

    List<String> getAllDocObjIDs();

    String getNextDocID(String strDocID);

    String getPreDocID(String strDocID);

    String getLastDocID();

    int getDocCount();

    String getBKImgPath(String strFileID, int nType);

    void setWrfRecordReader(WrfRecordReader reader);
}
