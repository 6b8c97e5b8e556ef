package pelbezo.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 图片查看: 显示 FilePath 图片, 左右滑动切换 ImageList 中的图片, 点击关闭.
 */
public class TouchImageViewActivity extends BaseActivity {
    private ImageView m_ImageView = null;
    private ArrayList<String> m_ImageList = null;
    private int m_nIndex = 0;
    private float m_fDownX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_ImageView = new ImageView(this);
        m_ImageView.setBackgroundColor(Color.BLACK);
        m_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(m_ImageView);
        String strPath = getIntent().getStringExtra("FilePath");
        m_ImageList = getIntent().getStringArrayListExtra("ImageList");
        if (m_ImageList == null)
            m_ImageList = new ArrayList<String>();
        if (strPath != null && !m_ImageList.contains(strPath))
            m_ImageList.add(0, strPath);
        m_nIndex = Math.max(m_ImageList.indexOf(strPath), 0);
        showImage();
        m_ImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    m_fDownX = event.getX();
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    float dx = event.getX() - m_fDownX;
                    if (Math.abs(dx) < VPUtils.dip2px(20)) {
                        finish();
                    } else {
                        m_nIndex = Math.max(0, Math.min(m_ImageList.size() - 1, m_nIndex + (dx < 0 ? 1 : -1)));
                        showImage();
                    }
                }
                return true;
            }
        });
    }

    private void showImage() {
        if (!m_ImageList.isEmpty())
            m_ImageView.setImageBitmap(VPUtils.loadImg(m_ImageList.get(m_nIndex)));
    }
}
