package luntan.activity;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.concurrent.Callable;

import garronex.example.com.R;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.Home_Activity;
import luntan.view.TabsView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static luntan.activity.LtCentreHarness.row;
import static luntan.activity.LtCentreHarness.rv;

public class LunTan_Shouye_FragmentTest extends HomeHarness {
    void waitRows(final RecyclerView rv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n;
            }
        });
    }

    @Test
    public void forumHomeListsChannelsNewAndHotPostsAndOpensAChannel() throws Exception {
        logIn("13800000000");
        Home_Activity home = startHome();
        home.findViewById(R.id.tv_gunduzi).performClick();
        final Home_Activity h = home;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return h.getSupportFragmentManager().findFragmentByTag("3") != null;
            }
        });
        final View page = home.getSupportFragmentManager().findFragmentByTag("3").getView();
        final RecyclerView strip = (RecyclerView) page.findViewById(R.id.id_recyclerview_horizontal);
        waitRows(strip, 5);
        assertEquals("1 3 张伟", luntan.Canshu.get_luntanID(app) + " " + luntan.Canshu.get_luntanDj(app) + " " + luntan.Canshu.get_luntanNicheng(app));
        assertEquals("热门", row(strip, 0, R.id.id_index_gallery_item_text));
        // 最新: ten a page; scrolling to the end loads page 2, a pull reloads page 1
        RecyclerView news = LunTanLieBiaoActivtyF.instance.recyclerview;
        waitRows(news, 10);
        scrollToEnd(news);
        waitRows(news, 13);
        pullDown((SwipeRefreshLayout) news.getParent());
        waitRows(news, 10);
        // 热门 follows hot_list/
        ((TabsView) page.findViewById(R.id.tabslayout)).getChildAt(1).performClick();
        RecyclerView hot = LunTanLieBiaoActivtyFReMen.instance.recyclerview;
        waitRows(hot, 10);
        String third = new org.json.JSONObject(post("hot_list/", "page", "1"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(2).getString("content");
        assertEquals(third, row(hot, 2, R.id.tv_neirong));
        assertNotEquals(third, row(news, 2, R.id.tv_neirong));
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
        assertEquals(third, row(rv(hotCh), 2, R.id.tv_neirong));
    }
}
