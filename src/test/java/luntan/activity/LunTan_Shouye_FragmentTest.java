package luntan.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.config.sourceConfig;
import luntan.view.TabsView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LunTan_Shouye_FragmentTest extends AppHarness {
    static RecyclerView rv(Activity root) {
        return (RecyclerView) root.findViewById(R.id.address_recycler);
    }

    void waitRows(final RecyclerView rv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n && rv.findViewHolderForAdapterPosition(0) != null;
            }
        });
    }

    static String row(RecyclerView rv, int pos, int id) {
        return text(rv.findViewHolderForAdapterPosition(pos).itemView, id);
    }

    @Test
    public void forumHomeListsChannelsNewAndHotPostsAndOpensAChannel() throws Exception {
        logIn("13800000000");
        Home_Activity home = startHome();
        home.findViewById(R.id.tv_gunduzi).performClick();
        final View page = home.getSupportFragmentManager().findFragmentByTag("3").getView();
        final RecyclerView strip = (RecyclerView) page.findViewById(R.id.id_recyclerview_horizontal);
        waitRows(strip, 5);
        assertEquals("1", luntan.Canshu.get_luntanID(app));
        assertEquals("热门", text(strip.findViewHolderForAdapterPosition(0).itemView, R.id.id_index_gallery_item_text));
        // 最新: ten a page; scrolling to the end loads page 2, a pull reloads page 1
        RecyclerView news = LunTanLieBiaoActivtyF.instance.recyclerview;
        waitRows(news, 10);
        news.smoothScrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitRows(news, 13);
        refresh(news);
        waitRows(news, 10);
        // 热门 follows hot_list/
        ((TabsView) page.findViewById(R.id.tabslayout)).getChildAt(1).performClick();
        RecyclerView hot = LunTanLieBiaoActivtyFReMen.instance.recyclerview;
        waitRows(hot, 10);
        HashMap<String, String> p = new HashMap<>();
        p.put("page", "1");
        String first = new org.json.JSONObject(zz.sugar_HttpPost1(sourceConfig.URLAll_test + "hot_list/", p))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("content");
        assertEquals(first, row(hot, 0, R.id.tv_neirong));
        // a channel opens its own list; channel 1 is the hot list
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity ch = startNext(home);
        assertEquals("学习交流", text(ch, R.id.tv_houlianpi));
        RecyclerView chList = rv(ch);
        waitRows(chList, 5);
        for (int i = 0; i < 5; i++) assertEquals("学习交流", row(chList, i, R.id.tv_pindaomingc));
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity hotCh = startNext(home);
        waitRows(rv(hotCh), 10);
        assertEquals(first, row(rv(hotCh), 0, R.id.tv_neirong));
    }

    static void refresh(View list) throws Exception {
        SwipeRefreshLayout s = (SwipeRefreshLayout) list.getParent();
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }
}
