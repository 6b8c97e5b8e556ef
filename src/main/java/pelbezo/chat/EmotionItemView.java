/*
 * Wraps the emotion layout in a LinearLayout, so that a single image cell can be created in code
 * and given its picture through setImage.
 */
package pelbezo.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pelbezo.imeeting.R;

public class EmotionItemView extends LinearLayout {
    
    View m_MmoView = null;

    public EmotionItemView(Context context,int index) {
        this(context);
    }

    public EmotionItemView(Context context) {
        super(context);
        m_MmoView = View.inflate(context, R.layout.emotion, null);
        addView(m_MmoView);
    }
    
    /**
     * Looks up the image view again on each call and sets the given drawable resource ID on it.
     */
    public void setImage(int id){
        ImageView im = (ImageView) m_MmoView.findViewById(R.id.EmotionImage);
        im.setImageResource(id);
    }

}
