/*
 * Runs one background thread that takes queued photos one at a time, saves each bitmap to its own
 * path, and uploads that file to the WebDAV server under a new "Helper/<GUID>.png" name. After a
 * successful upload it forwards a SendUserMessagePDU, carrying that name, to the user that
 * RemoteControlPadMgr reports. pushPhoto may be called from any thread, and the blocking queue
 * hands the photos to run(). exit() sets the stop flag and interrupts the wait in take(), so the
 * thread ends even when the queue is empty.
 */
package pelbezo.assistant;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.RemoteControlPadMgr;
import pelbezo.imeeting.WebDAVServerMgr;
import pelbezo.mtmgr.PDU.ChatPDU;
import pelbezo.mtmgr.PDU.SendUserMessagePDU;

/**
 * 授课助手拍照上传: 依次把照片存成文件, 传到课堂文件服务器, 再通知主讲端取图(ao = uppic:文件名).
 * 上传中每一步发消息 1000 给界面推进进度, 失败发 1002(arg1=1).
 */
public class AssistantPhotoThread extends Thread {
    private static class Photo {
        Bitmap bitmap;
        String path;
    }

    private final Handler m_Handler;
    private final LinkedBlockingQueue<Photo> m_Queue = new LinkedBlockingQueue<Photo>();
    /**
     * Volatile, so that run() sees the value that exit() sets on another thread; the flag is only
     * tested between photos.
     */
    private volatile boolean m_bExit = false;

    public AssistantPhotoThread(Handler handler) {
        m_Handler = handler;
    }

    public void pushPhoto(Bitmap bitmap, String path) {
        Photo photo = new Photo();
        photo.bitmap = bitmap;
        photo.path = path;
        // offer on a LinkedBlockingQueue built without a capacity does not fail for lack of room,
        // so no photo is turned away here.
        m_Queue.offer(photo);
    }

    public void exit() {
        m_bExit = true;
        interrupt();
    }

    /**
     * arg2 is always 0; with no Handler the progress is silently skipped.
     */
    private void notify(int what, int arg1) {
        if (m_Handler != null)
            Message.obtain(m_Handler, what, arg1, 0).sendToTarget();
    }

    @Override
    public void run() {
        while (!m_bExit) {
            Photo photo;
            try {
                // Blocks until a photo arrives; an interrupt from exit() ends the thread here, and
                // any photos still queued are never uploaded.
                photo = m_Queue.take();
            } catch (InterruptedException e) {
                return;
            }
            // Message 1000 with arg1 0 marks the start of an upload, and 1000 with arg1 100 marks
            // its end.
            notify(1000, 0);
            File file = new File(photo.path);
            String strName = "Helper/" + VPUtils.generateGUID() + ".png";
            // The && short-circuits: if saving the bitmap fails, no upload is tried. The remote
            // name does not depend on photo.path.
            boolean ok = VPUtils.saveBitmap(photo.bitmap, photo.path) && WebDAVServerMgr.getInstance().pushFileToNet(file, strName);
            VPLog.logI("upload %s ok=%b", strName, ok);
            if (!ok) {
                notify(1002, 1);
                // A failure only skips this photo; the loop goes on to the next one.
                continue;
            }
            notify(1000, 100);
            SendUserMessagePDU pdu = new SendUserMessagePDU();
            pdu.PropMap.put(SendUserMessagePDU.CMDASSIST_OPT, ChatPDU.ASSIST_OPT_UPPIC + strName);
            MeetingMgr.getInstance().m_Room.forwardByCommand(pdu, RemoteControlPadMgr.getInstance().getRealUserID(), false);
        }
    }
}
