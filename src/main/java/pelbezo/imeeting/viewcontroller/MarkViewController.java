/*
 * Sends class marks, each a MarkInfo handed to ClassMarkMgr with a mark type, an optional note, a
 * JPEG of the main screen and the meeting IDs. The mark box offers a key mark, sent at once, or a
 * custom mark. The custom mark sets m_bMarkCustoming and asks the main screen to open the editor,
 * whose send button checks the text, sends and ends the custom state. canDoClassMark lets the box
 * open only when the mark URL is set and enough time has passed since m_lLastMarkTime, which
 * doClassMark sets. ClassMarkMgr reports back through uploadMarkResult.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.ClassMarkMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.VPSoundEffectPlayerMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * Class marks (随堂标记), when GlobalSetting.m_strClassMarkURL is set: the tool bar's mark button
 * opens the mark box; "重点" marks this moment at once, "custom" opens the mark editor
 * (R.layout.classmarkeditlayout) in the chat edit box for a typed note. Each mark is a picture of
 * the class screen sent with its note to the class-mark web service through ClassMarkMgr; one
 * mark every MARK_INTERVAL_MS.
 */
public class MarkViewController {
    /**
     * Request code that onActivityResult matches; results with any other code are ignored there.
     */
    public final static int REQUEST_MEDIA_PROJECTION = 0x3101;

    /**
     * Values sent as MarkInfo.strMarkType: this one for key marks, the next for typed notes.
     */
    private final static String MARK_TYPE_KEY = "1";
    private final static String MARK_TYPE_CUSTOM = "2";
    /**
     * With the last mark at 100000 ms, the box opens again from 110000 ms; at 105000 ms it stays
     * shut.
     */
    private final static int MARK_INTERVAL_MS = 10000;

    private View m_MarkBox = null;
    private View m_MarkEditView = null;
    private EditText m_MarkEditText = null;
    private boolean m_bMarkCustoming = false;
    private long m_lLastMarkTime = 0;

    public void initOnCreate(View markBox, View markEditView) {
        m_MarkBox = markBox;
        m_MarkEditView = markEditView;
        // Registers even when both views are null.
        ClassMarkMgr.getInstance().setVC(this);
        if (m_MarkBox != null) {
            View markBtn = m_MarkBox.findViewById(R.id.classmark_btn);
            if (markBtn != null) {
                markBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box is hidden before doClassMark so it is not drawn into the screen
                        // picture.
                        m_MarkBox.setVisibility(View.GONE);
                        doClassMark(MARK_TYPE_KEY, "");
                    }
                });
            }
            View customBtn = m_MarkBox.findViewById(R.id.classmark_custom_btn);
            if (customBtn != null) {
                customBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_MarkBox.setVisibility(View.GONE);
                        startCustomMark();
                    }
                });
            }
        }
        if (m_MarkEditView != null) {
            m_MarkEditText = (EditText) m_MarkEditView.findViewById(R.id.classmark_edit_text);
            View sendBtn = m_MarkEditView.findViewById(R.id.classmark_edit_send_btn);
            if (sendBtn != null) {
                sendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing edit text counts as empty, and so does text made only of
                        // spaces.
                        String strText = m_MarkEditText == null ? "" : m_MarkEditText.getText().toString().trim();
                        // Nothing is sent and the editor stays open.
                        if (strText.isEmpty()) {
                            iMeetingApp.getInstance().showAppTips("请输入标记内容");
                            return;
                        }
                        // The mark is sent before the editor closes.
                        doClassMark(MARK_TYPE_CUSTOM, strText);
                        endCustomMark();
                    }
                });
            }
        }
        // The box starts hidden; startCheckMark opens it.
        if (m_MarkBox != null)
            m_MarkBox.setVisibility(View.GONE);
    }

    public boolean canDoClassMark() {
        // Both parts must hold; an empty URL turns marks off whatever the time.
        return !GlobalSetting.getInstance().m_strClassMarkURL.isEmpty()
                && System.currentTimeMillis() - m_lLastMarkTime >= MARK_INTERVAL_MS;
    }

    /**
     * Opens the mark box (the tool bar's mark button).
     */
    public void startCheckMark() {
        // The box opens only when a mark is allowed now.
        if (m_MarkBox != null && canDoClassMark())
            m_MarkBox.setVisibility(View.VISIBLE);
    }

    public boolean isMarkCustoming() {
        return m_bMarkCustoming;
    }

    private void startCustomMark() {
        IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
        if (mainActivity == null)
            return;
        // The flag is set only once a main screen exists; isMarkCustoming reports it.
        m_bMarkCustoming = true;
        // Clears the previous note.
        if (m_MarkEditText != null)
            m_MarkEditText.setText("");
        mainActivity.startMarkCustom();
    }

    private void endCustomMark() {
        m_bMarkCustoming = false;
        IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
        if (mainActivity != null)
            mainActivity.endMarkCustom();
    }

    /**
     * The class screen as a JPEG file for the mark.
     */
    private static String takeScreenPicture() {
        // Without a main activity, no picture is taken and the path is empty.
        Activity activity = iMeetingApp.getInstance().getMainActivity();
        if (activity == null)
            return "";
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects zero sizes, so a view not yet laid out gives a 1×1 picture instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name is the current millisecond time, for example 1700000000123.jpg, under the
        // ClassMark folder.
        String strPath = VPUtils.getVPLocalDir("ClassMark/") + System.currentTimeMillis() + ".jpg";
        // Creates the folder if it does not exist yet.
        new File(strPath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(strPath)) {
            // JPEG at quality 80; try-with-resources closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // A write failure gives an empty path.
            return "";
        }
        return strPath;
    }

    private void doClassMark(String strMarkType, String strMarkText) {
        // This check also covers marks from onActivityResult, which do not go through the interval
        // check.
        if (GlobalSetting.getInstance().m_strClassMarkURL.isEmpty())
            return;
        // The time is set before the picture and the request, so it starts the interval even if
        // the picture fails.
        m_lLastMarkTime = System.currentTimeMillis();
        ClassMarkMgr.MarkInfo info = new ClassMarkMgr.MarkInfo();
        info.strUploadURL = GlobalSetting.getInstance().m_strClassMarkURL;
        info.strAction = "add";
        info.strMarkType = strMarkType;
        info.strMarkText = strMarkText;
        info.nWebUserID = MeetingMgr.myWebUserID();
        info.nMeetingID = MeetingMgr.meetingID();
        info.nTimesID = MeetingMgr.timesID();
        // Server time in seconds; for example, 1700000000123 ms gives 1700000000.
        info.nCreateTime = MeetingMgr.getInstance().getServerTime().getTime() / 1000;
        info.strFilePath = takeScreenPicture();
        info.strMIME = "image/jpeg";
        ClassMarkMgr.getInstance().pushMarkRequest(info);
        // The sound plays once the request is queued, not after the upload.
        VPSoundEffectPlayerMgr.getInstance().playSound(VPSoundEffectPlayerMgr.SoundTypeMark);
    }

    public void uploadMarkResult(boolean bSuccess, String strFilePath) {
        // Only success or failure is shown.
        iMeetingApp.getInstance().showAppTips(bSuccess ? "标记成功" : "标记失败");
    }

    public void onGlobalLayout() {
        checkChangePhoneMarkViewLayout();
    }

    public void checkChangePhoneMarkViewLayout() {
        // Only on pads; the box is asked to lay out again after each global layout.
        if (m_MarkBox != null && VPUtils.isPadDevice())
            m_MarkBox.requestLayout();
    }

    /**
     * Screen capture consent for a screenshot mark; the capture device is not used, the mark is
     * sent without a picture.
     */
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_MEDIA_PROJECTION)
            return;
        // Only a granted request sends a key mark; a refused one does nothing.
        if (resultCode == Activity.RESULT_OK)
            doClassMark(MARK_TYPE_KEY, "");
    }
}
