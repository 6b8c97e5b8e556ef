/*
 * Supplies the cells of an emotion grid. The count comes from ChatViewController, and each cell is
 * an EmotionItemView that the controller fills for its position. Every cell gets the fixed width
 * read from the vp_EmotionWidth dimension.
 */
package pelbezo.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import pelbezo.imeeting.R;
import pelbezo.imeeting.viewcontroller.ChatViewController;

public class EmotionImageAdapter extends BaseAdapter {
    
    ChatViewController m_pVC = null;
    private Context mContext;
    private int m_size = 0;
    public EmotionImageAdapter(Context cx,ChatViewController vc) {
        m_pVC = vc;
        mContext = cx;
        m_size = (int)mContext.getResources().getDimension(R.dimen.vp_EmotionWidth);
    }

    @Override
    public int getCount() {
        // One more cell than the controller's map holds; with 20 entries the grid has 21 cells, at
        // positions 0 to 20.
        return m_pVC.getMapSize()+1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call, and convertView is not reused.
        EmotionItemView emoji = new EmotionItemView(mContext);
        
        m_pVC.setEmotionItemView(emoji, position);
        emoji.setLayoutParams(new AbsListView.LayoutParams(m_size, AbsListView.LayoutParams.WRAP_CONTENT));
        emoji.setGravity(Gravity.CENTER);
        return emoji;
    }

}
