/*
 * Tests, under Robolectric, how documents and whiteboards are kept in step between the app and
 * other class clients. DocPeer objects join the session's server as extra clients that open
 * boards, turn pages, add or delete pen objects and list documents. The app's side is read through
 * DocManger's active document, returned by shown(). m_Screen holds whichever activity a test
 * entered, so tearDown can close the session with it after m_Teacher, if set, has left. Helpers
 * place marks (box), find clickable views (clickable), simulate finger strokes (drag) and save PNG
 * screenshots. One test draws an arrow straight into a bitmap and uses no session.
 */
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

    /**
     * Typed as the interface so it can hold the student, phone or pad activity, whichever the test
     * entered.
     */
    private pelbezo.imeeting.IMainActivity m_Screen;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
    }

    @After
    public void tearDown() throws Exception {
        if (m_Teacher != null)
            m_Teacher.leave();
        m_Session.close(m_Screen);
    }

    private static RemoteDocument shown() {
        return DocManger.getInstance().getActiveDoc();
    }

    /**
     * The generic return type lets the result go straight into a PenObj array or into a typed
     * variable such as the ArrowObject in the hidden-arrow test.
     */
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
        // The app here is the student's client; the teacher is a DocPeer joining the same meeting
        // id.
        m_Main = m_Session.enter(MainActivity.class, 501, "student1", 0);
        m_Screen = m_Main;
        m_Teacher = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 900, "王老师", (short) 4);
        RemoteDocument board = m_Teacher.openWhiteBoard("1");
        String id = board.getNetClassID().toString();
        // Net class ids are compared as strings, and the wait ends only when the active document
        // is this board, not merely some document.
        waitUntil(() -> shown() != null && shown().getNetClassID().toString().equals(id));
        assertEquals("白板1", shown().getDocumentName());
        assertEquals(3, shown().getPageCount());

        // Pages are zero-based as the assertions use them: viewing page 2 must move the student's
        // current page to 2.
        m_Teacher.viewPage(board, 2);
        waitUntil(() -> shown().getCurPageNow() == 2);
        assertEquals(2, shown().getCurPageNow());

        BrushObject brush = new BrushObject();
        // 21 points, with x going from 100 to 500 in steps of 20 and y alternating between 600 and
        // 640, make a zigzag stroke.
        for (int i = 0; i <= 20; i++)
            brush.drawPreobj(100 + i * 20, 600 + (i % 2) * 40, 0);
        ITextObject text = new ITextObject(560, 500, new LOGFONT(), "光合作用", 0xFF0000FF);
        text.setPoint();
        PenObj[] marks = {box(new LineObject(), 100, 150, 800, 150), box(new ArrowObject(), 100, 250, 500, 450),
                box(new RectObject(), 550, 250, 850, 450), box(new CircleObject(), 100, 750, 400, 1000),
                box(new CrossObject(), 550, 750, 800, 1000), text, brush};
        for (PenObj mark : marks)
            m_Teacher.addPenObj(board, 2, mark);
        // Waits for all seven marks to arrive on the student's copy of page 2.
        waitUntil(() -> shown().getPage(2).mAnnotationList.size() == marks.length);
        int[] types = shown().getPage(2).mAnnotationList.stream().mapToInt(o -> o.m_wPenObjType).toArray();
        // The page keeps the type codes in list order; the pad drawing test below expects the same
        // first five codes for the same five tools.
        assertEquals("[104, 106, 105, 102, 103, 109, 101]", Arrays.toString(types));
        // Writes target/screenshots/doc-marks-student.png from the student's whole window.
        screenshot(m_Main.getWindow().getDecorView(), "doc-marks-student");

        // the teacher's eraser takes the cross and the brush stroke away
        m_Teacher.deletePenObjs(board, 2, Arrays.asList(marks[4].m_PenObjID, marks[6].m_PenObjID));
        waitUntil(() -> shown().getPage(2).mAnnotationList.size() == 5);
        assertEquals(5, shown().getPage(2).mAnnotationList.size());
        assertNotNull(shown().getPage(2).getPenObj(marks[0].m_PenObjID));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHiddenArrowLeavesThePageBlank() {
        // A new ARGB bitmap starts fully transparent, so every pixel is 0 before drawing.
        Bitmap page = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        ArrowObject arrow = box(new ArrowObject(), 20, 20, 180, 120);
        arrow.isShow = false;
        arrow.draw(null, new Canvas(page));
        int[] pixels = new int[200 * 150];
        page.getPixels(pixels, 0, 200, 0, 0, 200, 150);
        // All 30000 pixels are still 0 when isShow is false.
        assertEquals(0, Arrays.stream(pixels).filter(p -> p != 0).count());

        // shown again, line and head are painted
        arrow.isShow = true;
        // The same bitmap is reused; it passes as soon as any pixel is nonzero.
        arrow.draw(null, new Canvas(page));
        page.getPixels(pixels, 0, 200, 0, 0, 200, 150);
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p != 0));
    }

    @Test
    public void documentConversionIsAnsweredByTheServer() throws Exception {
        // Only the teacher phone is entered; no DocPeer is created, so tearDown has no peer to
        // make leave.
        m_Screen = m_Session.enter(pelbezo.imeeting.MainActivityTeacher.class, 900, "王老师", -2);
        // as the local-file upload hands the uploaded file on for conversion
        DocManger.getInstance().openLocalDoc("http://127.0.0.1/ChatPicture/lesson.pptx", "lesson.pptx", 1000, false);
        String tip = "文档打开失败：无法分配转换服务器";
        waitUntil(() -> tip.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(tip, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the failure, no cloud opening is pending and no document is left in DocManger.
        assertEquals(0, DocManger.getInstance().getDocOpenFileOpeningFromCloudCount());
        assertEquals(0, DocManger.getInstance().getDocCount());
    }

    @Test
    public void teacherPhoneQuickViewTurnsAndClosesTheBoard() throws Exception {
        pelbezo.imeeting.MainActivityTeacher phone = m_Session.enter(pelbezo.imeeting.MainActivityTeacher.class, 900, "王老师", -2);
        m_Screen = phone;
        // the board comes from the teacher's computer in the same class; a student's client watches it too
        m_Teacher = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 901, "王老师电脑", (short) 4);
        RemoteDocument board = m_Teacher.openWhiteBoard("1");
        DocPeer student = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 501, "student1", (short) 2);
        try {
            // the student comes later and gets the board the server keeps
            student.listDocs();
            waitUntil(() -> shown() != null && student.docs.size() == 1);
            RemoteDocument seen = student.docs.values().iterator().next();
            View root = phone.getWindow().getDecorView();
            // Two clicks from the first page, 0, land on page 2; both the student's copy and the
            // teacher computer's board must follow.
            clickable(root, pelbezo.imeeting.R.id.thumbnail_nextpage_btn).performClick();
            clickable(root, pelbezo.imeeting.R.id.thumbnail_nextpage_btn).performClick();
            waitUntil(() -> seen.getCurPageNow() == 2 && board.getCurPageNow() == 2);
            assertEquals(2, shown().getCurPageNow());
            assertEquals(2, seen.getCurPageNow());

            clickable(root, pelbezo.imeeting.R.id.docquickview_topblock_closedoc_btn).performClick();
            // Closing asks for confirmation; the positive button of the latest dialog confirms.
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The close removes the board from the student's list and from DocManger.
            waitUntil(() -> student.docs.isEmpty());
            assertTrue(student.docs.isEmpty());
            assertEquals(0, DocManger.getInstance().getDocCount());
        } finally {
            // The student peer leaves even when an assertion fails; m_Teacher is left to tearDown.
            student.leave();
        }
    }

    /** The view with this id that answers clicks (the pad screen holds some ids twice). */
    private static View clickable(View v, int id) {
        // Depth-first search in child order: returns the first view with this id that has a click
        // listener, or null if none has.
        if (v.getId() == id && v.hasOnClickListeners())
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A stroke of the finger across the document view, in view pixels. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // Down at t, four moves at t+20 to t+80 through the quarter points, up at t+100; for x
        // from 60 to 100 the moves fall at 70, 80, 90 and 100.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 4; i++)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs the work the touch events posted on the main looper, so the drawn mark is handled
        // before the caller goes on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void marksDrawnOnTheTeacherPadReachTheStudents() throws Exception {
        pelbezo.imeeting.MainActivityTeacherHD pad = m_Session.enter(pelbezo.imeeting.MainActivityTeacherHD.class, 900, "王老师", -2);
        m_Screen = pad;
        // This peer joins as a student (501) and is the client that receives the pad's board.
        m_Teacher = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 501, "student1", (short) 2);
        // performClick returns true only when a click listener ran, so a view that ignores clicks
        // fails here.
        assertTrue(clickable(pad.getWindow().getDecorView(), pelbezo.imeeting.R.id.topbar_new_whiteboard_btn).performClick());
        waitUntil(() -> m_Teacher.docs.size() == 1 && shown() != null);
        RemoteDocument board = m_Teacher.docs.values().iterator().next();
        assertEquals(shown().getNetClassID(), board.getNetClassID());

        pelbezo.docview.VPDocView docView = pad.findViewById(pelbezo.imeeting.R.id.ViewSynDsView2);
        // Drags are sent only once the document view accepts notes.
        waitUntil(docView::isNoteable);
        View toolBar = pad.getDocViewController().getDocToolBarView();
        int[] tools = {pelbezo.imeeting.R.id.doc_line_btn, pelbezo.imeeting.R.id.doc_arrow_btn, pelbezo.imeeting.R.id.doc_rect_btn,
                pelbezo.imeeting.R.id.doc_circle_btn, pelbezo.imeeting.R.id.doc_cross_btn, pelbezo.imeeting.R.id.doc_pen_btn};
        for (int i = 0; i < tools.length; i++) {
            toolBar.findViewById(tools[i]).performClick();
            // Each tool gets its own column: stroke i runs from (60+50i, 60) to (100+50i, 200), so
            // the first is at x 60–100 and the last, i=5, at x 310–350.
            drag(docView, 60 + i * 50, 60, 100 + i * 50, 200);
        }
        // All six marks must reach the peer's copy of page 0.
        waitUntil(() -> board.getPage(0).mAnnotationList.size() == tools.length);
        int[] types = board.getPage(0).mAnnotationList.stream().mapToInt(o -> o.m_wPenObjType).toArray();
        assertEquals("[104, 106, 105, 102, 103, 101]", Arrays.toString(types));

        // the eraser boxes the first two marks and takes them away on the students' boards too
        toolBar.findViewById(pelbezo.imeeting.R.id.doc_clean_btn).performClick();
        // The eraser box spans x 40–140 and y 40–220, covering the first stroke and most of the
        // second.
        drag(docView, 40, 40, 140, 220);
        waitUntil(() -> board.getPage(0).mAnnotationList.size() < tools.length);
        // Only fewer than six marks are required; the pad's page and the peer's copy must hold the
        // same number.
        assertEquals(shown().getPage(0).mAnnotationList.size(), board.getPage(0).mAnnotationList.size());
        assertTrue(board.getPage(0).mAnnotationList.size() < tools.length);
    }

    static void screenshot(View root, String name) throws Exception {
        // The root must already be laid out with a nonzero size, because createBitmap rejects zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the document view renders the page into its picture view while it draws: a second pass shows it
        root.draw(new Canvas(bitmap));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; an existing directory is reused.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
