package net.quatenex.netstudy.wrongnote.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 页面切换监听的空实现，按需覆盖
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
