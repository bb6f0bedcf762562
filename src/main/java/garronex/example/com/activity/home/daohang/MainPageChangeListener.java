/*
 * Mirrors the pager's selected page into the tab bar by index, so pages and tabs must be in the
 * same order.
 */
package garronex.example.com.activity.home.daohang;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab bar on the pager's page.
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    private final CustomRadioGroup group;

    public MainPageChangeListener(CustomRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onPageSelected(int position) {
        // setCheckedIndex does not fire the group's listener, so a swipe does not trigger
        // onItemChanged.
        group.setCheckedIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
