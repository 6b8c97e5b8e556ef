package pelbezo.docview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.common.VPUtils;
import pelbezo.docview.penobj.ImgObj;
import pelbezo.docview.penobj.PenObj;
import pelbezo.docview.penobj.backgroud;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.WGuid;

/**
 * One page of a document or whiteboard: the background image (wBackImg, a page-sized image whose
 * file id names the picture under the background-image folder), the annotations on it, the
 * selection and the object being drawn. Byte format: page number, background image, then the
 * annotation count and each annotation as its pen type followed by its own data.
 */
public class WPageObj {
    public int nPageNo = 0;
    public ImgObj wBackImg = new ImgObj();
    public List<PenObj> mAnnotationList = new ArrayList<PenObj>();
    public List<PenObj> SelectedList = new ArrayList<PenObj>();
    public PenObj Currentobj = null;
    public boolean isDrawCur = false;
    public Canvas mCanvas = null;
    public backgroud bgselect = new backgroud(backgroud.BG_PLAIN);
    /** thumbnail width / page width (replay section list) */
    public float m_ImageScale = 1f;

    private RemoteDocument m_OwnerDoc = null;

    public void setOwnerDoc(RemoteDocument doc) {
        m_OwnerDoc = doc;
    }

    private static String getImagePath(String strFileID) {
        String strPath = NetObjClientImpl.getInstance().getBKImgPath(strFileID, 0);
        return strPath == null || strPath.isEmpty() ? VPUtils.getBKImgDir() + strFileID : strPath;
    }

    public static Bitmap loadStaticImage(String strFileID) {
        String strPath = getImagePath(strFileID);
        return new File(strPath).exists() ? BitmapFactory.decodeFile(strPath) : null;
    }

    public static Boolean isExistsStaticImage(String strFileID) {
        return new File(getImagePath(strFileID)).exists();
    }

    /**
     * The page picture of a document page; whiteboards have none.
     */
    public Bitmap getPageBKImage(RemoteDocument doc) {
        if (doc == null || !doc.isDoc() || !wBackImg.m_wgFileID.isSet())
            return null;
        return loadStaticImage(wBackImg.m_wgFileID.toString());
    }

    /**
     * Replay section list: the page picture, or a blank whiteboard-sized page (attribute bit 0x08).
     */
    public Bitmap getPageBKStaticImage(int nDocAttribute) {
        if (wBackImg.m_wgFileID.isSet()) {
            Bitmap bitmap = loadStaticImage(wBackImg.m_wgFileID.toString());
            if (bitmap != null)
                return bitmap;
        }
        if ((nDocAttribute & 0x08) == 0x08)
            return Bitmap.createBitmap(RemoteDocument.WHITEBOARD_WIDTH, RemoteDocument.WHITEBOARD_HEIGHT, Bitmap.Config.ARGB_8888);
        return null;
    }

    /**
     * The annotations alone, drawn at the page scale into a bitmap of the given size.
     */
    public Bitmap getPageAnnotationImage(int nWidth, int nHeight, VPDocView docView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, nWidth), Math.max(1, nHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(m_ImageScale, m_ImageScale);
        for (PenObj obj : mAnnotationList)
            obj.draw(m_OwnerDoc, canvas);
        return bitmap;
    }

    public PenObj getPenObj(WGuid penObjID) {
        for (PenObj obj : mAnnotationList) {
            if (obj.m_PenObjID.equals(penObjID))
                return obj;
        }
        return null;
    }

    public boolean isImageExists(RemoteDocument doc, boolean bUndReader) {
        return !doc.isDoc() || !wBackImg.m_wgFileID.isSet() || isExistsStaticImage(wBackImg.m_wgFileID.toString());
    }

    public boolean isImageFailed(RemoteDocument doc, boolean bUndReader) {
        return doc.isDoc() && wBackImg.m_wgFileID.isSet() && doc.isImageFailed(wBackImg.m_wgFileID.toString());
    }

    public void encode(VPByteStream os) throws IOException {
        os.writeInt(nPageNo);
        wBackImg.encode(os);
        os.writeInt(mAnnotationList.size());
        for (PenObj obj : mAnnotationList) {
            os.writeShort(obj.m_wPenObjType);
            obj.encode(os);
        }
    }

    public void decode(VPByteStream is) throws IOException {
        nPageNo = is.readInt();
        wBackImg.decode(is);
        mAnnotationList.clear();
        int nCount = is.readInt();
        for (int i = 0; i < nCount; i++) {
            PenObj obj = RemoteDocument.createPenObj(is.readShort());
            if (obj == null)
                break;
            obj.decode(is);
            mAnnotationList.add(obj);
        }
    }
}
