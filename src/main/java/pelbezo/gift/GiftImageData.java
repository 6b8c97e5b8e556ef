package pelbezo.gift;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import pelbezo.imeeting.iMeetingApp;

/**
 * Picture of one gift (by its GUID) for the gift messages in the chat.
 */
public class GiftImageData {
    public boolean m_bLoad = false;
    private Bitmap m_Bitmap = null;

    void setBitmap(Bitmap bitmap) {
        m_Bitmap = bitmap;
        m_bLoad = bitmap != null;
    }

    /**
     * The picture scaled to nSize x nSize pixels.
     */
    public Drawable getGiftImg(int nSize) {
        if (m_Bitmap == null)
            return null;
        return new BitmapDrawable(iMeetingApp.getInstance().getMainActivity().getResources(), Bitmap.createScaledBitmap(m_Bitmap, nSize, nSize, true));
    }
}
