/*
 * Feeds a ViewPager with fragments that are created once and then found again by tag.
 * instantiateItem queues add or attach operations into one shared transaction, and finishUpdate
 * commits it at the end of each pager update. destroyItem never detaches, so off-screen pages keep
 * their views. setPrimaryItem gives menu visibility and the user-visible hint only to the current
 * page.
 */
package garronex.example.com.activity.home.daohang;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of fragments tagged by getTag(position) that stay attached, views and all, when off screen.
 */
public abstract class AppFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private FragmentTransaction transaction;
    private Fragment primary;

    public AppFragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Called only when no fragment has the tag for this position yet, so it must return a new
     * instance.
     */
    public abstract Fragment getItem(int position);

    protected String getTag(int position) {
        return "page:" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        String tag = getTag(position);
        Fragment f = fm.findFragmentByTag(tag);
        // A fragment the FragmentManager already holds under this tag, for example after the
        // activity is recreated, is attached again rather than added twice.
        if (f != null) {
            transaction.attach(f);
        } else {
            f = getItem(position);
            transaction.add(container.getId(), f, tag);
        }
        // New and re-attached pages start hidden; the pager then calls setPrimaryItem for the page
        // it shows.
        if (f != primary) {
            f.setMenuVisibility(false);
            f.setUserVisibleHint(false);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        if (f != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            f.setMenuVisibility(true);
            f.setUserVisibleHint(true);
            primary = f;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // The commit is synchronous, so fragment views exist before isViewFromObject compares
            // them. Allowing state loss avoids an exception when this runs after the state has
            // been saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This only matches once the transaction has run and the fragment has created its root
        // view.
        return ((Fragment) object).getView() == view;
    }
}
