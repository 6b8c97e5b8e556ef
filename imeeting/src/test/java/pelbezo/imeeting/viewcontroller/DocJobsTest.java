package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pelbezo.docview.DocManger;
import pelbezo.docview.DocPeer;
import pelbezo.docview.RemoteDocument;
import pelbezo.docview.penobj.ArrowObject;
import pelbezo.docview.penobj.BrushObject;
import pelbezo.docview.penobj.CircleObject;
import pelbezo.docview.penobj.CrossObject;
import pelbezo.docview.penobj.ITextObject;
import pelbezo.docview.penobj.LOGFONT;
import pelbezo.docview.penobj.LineObject;
import pelbezo.docview.penobj.PenObj;
import pelbezo.docview.penobj.RectObject;
import pelbezo.imeeting.MainActivity;

/**
 * Documents and whiteboards in class: the teacher (a second client of the class through the app's
 * room and document classes) opens a whiteboard, turns pages and draws; the student's class
 * screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class DocJobsTest {
    private ClassSession m_Session;
    private MainActivity m_Main;
    private DocPeer m_Teacher;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
        m_Main = m_Session.enter(MainActivity.class, 501, "student1", 0);
        m_Teacher = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 900, "王老师", (short) 4);
    }

    @After
    public void tearDown() throws Exception {
        m_Teacher.leave();
        m_Session.close(m_Main);
    }

    private static RemoteDocument shown() {
        return DocManger.getInstance().getActiveDoc();
    }

    private static <T extends PenObj> T box(T obj, float x1, float y1, float x2, float y2) {
        obj.iStartX = x1;
        obj.iStartY = y1;
        obj.iEndX = x2;
        obj.iEndY = y2;
        return obj;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teachersWhiteboardPagesAndMarksShowOnTheStudentsScreen() throws Exception {
        RemoteDocument board = m_Teacher.openWhiteBoard("1");
        String id = board.getNetClassID().toString();
        waitUntil(() -> shown() != null && shown().getNetClassID().toString().equals(id));
        assertEquals("白板1", shown().getDocumentName());
        assertEquals(3, shown().getPageCount());

        m_Teacher.viewPage(board, 2);
        waitUntil(() -> shown().getCurPageNow() == 2);
        assertEquals(2, shown().getCurPageNow());

        BrushObject brush = new BrushObject();
        for (int i = 0; i <= 20; i++)
            brush.drawPreobj(100 + i * 20, 600 + (i % 2) * 40, 0);
        ITextObject text = new ITextObject(560, 500, new LOGFONT(), "光合作用", 0xFF0000FF);
        text.setPoint();
        PenObj[] marks = {box(new LineObject(), 100, 150, 800, 150), box(new ArrowObject(), 100, 250, 500, 450),
                box(new RectObject(), 550, 250, 850, 450), box(new CircleObject(), 100, 750, 400, 1000),
                box(new CrossObject(), 550, 750, 800, 1000), text, brush};
        for (PenObj mark : marks)
            m_Teacher.addPenObj(board, 2, mark);
        waitUntil(() -> shown().getPage(2).mAnnotationList.size() == marks.length);
        int[] types = shown().getPage(2).mAnnotationList.stream().mapToInt(o -> o.m_wPenObjType).toArray();
        assertEquals("[104, 106, 105, 102, 103, 109, 101]", Arrays.toString(types));
        screenshot(m_Main.getWindow().getDecorView(), "doc-marks-student");

        // the teacher's eraser takes the cross and the brush stroke away
        m_Teacher.deletePenObjs(board, 2, Arrays.asList(marks[4].m_PenObjID, marks[6].m_PenObjID));
        waitUntil(() -> shown().getPage(2).mAnnotationList.size() == 5);
        assertEquals(5, shown().getPage(2).mAnnotationList.size());
        assertNotNull(shown().getPage(2).getPenObj(marks[0].m_PenObjID));
    }

    private static void screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the document view renders the page into its picture view while it draws: a second pass shows it
        root.draw(new Canvas(bitmap));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
