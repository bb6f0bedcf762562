/*
 * Shows the user's study records in a paged list with pull-to-refresh and load-more on scroll;
 * tapping a row opens that record's detail screen. onCreate sets up the views, adapter and
 * listeners, then starts a first load if a network is available. Every load runs a new GetData
 * task, which posts a page number and the user id to the study-record endpoint off the UI thread
 * and parses the reply into Brick rows. Its onPostExecute then either replaces or appends to the
 * shared articles list and notifies the adapter. currentPage is shared state: first load and
 * refresh set it to 2, and each non-empty extra page moves it on by one.
 */
package garronex.example.com.activity.home.wode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueXiJiLu_Activity2 extends Activity_Father {
    /**
     * Empty/error panel, shown after a load leaves the list with no rows; tapping it retries the
     * first load.
     */
    LinearLayout no_mess;
    /**
     * Kept so GetData.doInBackground can check the network type without naming the outer class.
     */
    private Context context = this;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private GuardServer guardServer = new GuardServerImpl();
    /**
     * Backing list read by MyAdapter on every bind and count. It is reassigned on first load and
     * refresh, and extended on LOAD_DOWN, always from onPostExecute on the UI thread.
     */
    private List<Brick> articles = new ArrayList<>();
    /**
     * Loading panel; every finished GetData hides it, and the retry tap on no_mess shows it again.
     */
    private LinearLayout ll_jiazai;
    private MyAdapter mAdapter;
    /**
     * Page number sent with the next LOAD_DOWN request; GetData sets it to 2 after loading page 1.
     */
    int currentPage = 1;

    //刷新参数
    private SwipeRefreshLayout swipeRefreshLayout;
    //刷新相关参数
    private static final int LOAD_UP = 272;
    /**
     * These request codes go into GetData.execute and come back as its result. onPostExecute
     * switches on them together with the status codes -1, -2 and -3, so they must stay distinct
     * from those.
     */
    private static final int LOAD_DOWN = 273;
    private static final int LOAD_FIRST = 0;

    //私有的属性
    private static RecyclerView recyclerview;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible row, refreshed on each scroll and read when scrolling
     * stops.
     */
    private int lastVisibleItem;


    //onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView has to run before setdate and setListener, because both use the views it looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuexijilu2);
        houtui("学习记录");
        initView();
        setdate();
        setListener();

        // An APN type of -1 means no network type; otherwise Wi-Fi or mobile data must also be
        // connected before a request is started.
        if (zz_.sugar_getAPNType(XueXiJiLu_Activity2.this) != -1) {
            if (Utils.isWifiConnected(XueXiJiLu_Activity2.this) || Utils.isMobileConnected(XueXiJiLu_Activity2.this)) {
                new GetData().execute(LOAD_FIRST);
            } else {
                zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.internet_buhaoshi));
            }
        } else
            zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.z_internet_error));
    }


    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // Registering a listener makes the loading panel clickable, so taps on it are consumed
        // instead of reaching the list beneath.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //没有数据提交反馈
        no_mess = (LinearLayout) findViewById(R.id.no_mess);

        recyclerview = (RecyclerView) findViewById(R.id.xuexijilu_recycler);
        // 设置布局管理器
        mLayoutManager = new LinearLayoutManager(XueXiJiLu_Activity2.this);
        recyclerview.setLayoutManager(mLayoutManager);


        //调用swipeRefreshLayout设置刷新圈颜色
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.xuexijilu_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);//设置进度圈的颜色
        // The spinner is pulled down to 24dp, converted to pixels for the screen; at a density of
        // 2.0 that is 48px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));//设置进度圈的出现位置


    }


    /**
     * MyAdapter reads the articles field at bind time rather than holding its own copy. Later
     * reassignments in onPostExecute are therefore picked up by notifyDataSetChanged.
     */
    private void setdate() {
        mAdapter = new MyAdapter();
        articles = new ArrayList<>();

        //Recyclerview
        mAdapter = new MyAdapter();
        recyclerview.setAdapter(mAdapter);

        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(XueXiJiLu_Activity2.this) != -1) {
                    if (Utils.isWifiConnected(XueXiJiLu_Activity2.this) || Utils.isMobileConnected(XueXiJiLu_Activity2.this)) {
                        // Swaps the empty panel for the loading panel; GetData hides the loading
                        // panel again when it finishes.
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(LOAD_FIRST);
                    } else {
                        zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else
                    zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.z_internet_error));
            }
        });

    }


    private void setListener() {

        // When there is no network, no GetData runs, so the spinner started by the gesture has to
        // be stopped here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (zz_.sugar_getAPNType(XueXiJiLu_Activity2.this) != -1) {
                    if (Utils.isWifiConnected(XueXiJiLu_Activity2.this) || Utils.isMobileConnected(XueXiJiLu_Activity2.this)) {
                        new GetData().execute(LOAD_UP);
                    } else {
                        zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.internet_buhaoshi));
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.z_internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });


        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = mLayoutManager.getItemCount();
                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 2) >= totalItemCount && totalItemCount >= 7) {
                    if (zz_.sugar_getAPNType(XueXiJiLu_Activity2.this) != -1) {
                        if (Utils.isWifiConnected(XueXiJiLu_Activity2.this) || Utils.isMobileConnected(XueXiJiLu_Activity2.this)) {

                            new GetData().execute(LOAD_DOWN);
                        } else {
                            zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.internet_buhaoshi));
                        }
                    } else
                        zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.z_internet_error));

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracked on every scroll so the idle check above has a current value.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

    }


    /**
     * Builds the POST form for one page. If reading the user id throws, the map is returned
     * holding only "page", because that entry is put first.
     */
    public Map<String, String> getPageParams(int currentPage) {
        Map<String, String> params = new HashMap<>();
        try {

            params.put("page", String.valueOf(currentPage));
            params.put("webuserid", Get_User_Id.get_User_id(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }


    /**
     * Caches the five text views of one row so binding does not look them up again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_nian;
        private TextView tv_day;
        private TextView tv_time;
        private TextView tv_title;
        private TextView tv_duration;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_nian = (TextView) itemView.findViewById(R.id.tv_nian);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * A single adapter instance is the click listener for every row view; onClick recovers which
     * row was tapped from the view.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // 输入了item加载文件
            View view = LayoutInflater.from(XueXiJiLu_Activity2.this).inflate(R.layout.listitem_xuexijilu2, parent, false);
            MyViewHolder holder = new MyViewHolder(view);

            // 将创建的View注册点击事件
            view.setOnClickListener(this);
            return holder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            //数据
            Brick brick = articles.get(position);
            myViewHolder.tv_nian.setText(brick.getImage1());
            myViewHolder.tv_day.setText(brick.getImage2());
            myViewHolder.tv_time.setText(brick.getImage3());
            myViewHolder.tv_title.setText(brick.getTitle());
            // The duration value is shown after a fixed label; the other four fields are shown as
            // returned.
            myViewHolder.tv_duration.setText("学习时长："+brick.getImage4());
        }


        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public void onClick(View v) {
            // Repeated taps within the debounce window are ignored, so one tap opens only one
            // detail screen.
            if (!Utils.isFastDoubleClick()) {
                if (zz_.sugar_getAPNType(XueXiJiLu_Activity2.this) != -1) {
                    if (Utils.isWifiConnected(XueXiJiLu_Activity2.this) || Utils.isMobileConnected(XueXiJiLu_Activity2.this)) {
                        // Maps the tapped row view back to its index in articles.
                        int position = recyclerview.getChildAdapterPosition(v);
                        //获取当前文章类
                        Brick brick = articles.get(position);
                        // Sends the record id plus three string flags, each set to "true", to the
                        // detail screen.
                        Intent intent = new Intent();
                        intent.putExtra("articleid",brick.getId());
                        intent.putExtra("comment","true");
                        intent.putExtra("like","true");
                        intent.putExtra("praise","true");
                        intent.setClass(XueXiJiLu_Activity2.this, SanJI_Detail_Activity.class);
                        startActivity(intent);
                        // Uses transition pair 0 from SugarConfig for the enter animation of the
                        // detail screen.
                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                        XueXiJiLu_Activity2.this.overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                    } else {
                        zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else
                    zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.z_internet_error));

            }
        }

    }

    /**
     * An AsyncTask can run only once, which is why each refresh, retry and load-more creates a new
     * GetData. The single Integer argument is the request code; the result is the code
     * onPostExecute acts on.
     */
    private class GetData extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Every request code posts to the same endpoint; only the page parameter differs.
         */
        String url = sourceConfig.URLAll_test + sourceConfig.studyrecord;
        // The fetched rows, put into articles on the UI thread in onPostExecute.
        List<Brick> temp = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Shows the spinner for loads that do not come from the swipe gesture, such as the
            // first load and load-more.
            super.onPreExecute();
            //刷新圈圈
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int what;
            //获取网络类型
            int net = zz_.sugar_getAPNType(context);
            if (net != -1) {
                try {
                    // The returned code drives onPostExecute: LOAD_FIRST is a first load, LOAD_UP a
                    // refresh, LOAD_DOWN an appended page, -3 an empty page, -1 an error and -2 no
                    // network.
                    switch (params[0]) {
                        case LOAD_FIRST:
                            // A first load always asks for page 1, whatever currentPage holds.
                            String json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = guardServer.getjson_studyrecord(json, XueXiJiLu_Activity2.this);
                            currentPage = 2;
                            what = LOAD_FIRST;
                            break;

                        case LOAD_UP:
                            String json1 = zz_.sugar_HttpPost1(url, getPageParams(1));
                            // Pull-to-refresh replaces the whole list with page 1 (in
                            // onPostExecute) and resets paging.
                            temp = guardServer.getjson_studyrecord(json1, XueXiJiLu_Activity2.this);
                            currentPage = 2;
                            what = LOAD_UP;
                            break;

                        case LOAD_DOWN:
                            try {
                                String json2 = zz_.sugar_HttpPost1(url, getPageParams(currentPage));
                                temp = guardServer.getjson_studyrecord(json2, XueXiJiLu_Activity2.this);
                                // An empty page leaves currentPage as it is, so the next load-more
                                // asks for the same page again.
                                if (temp.size() == 0) {
                                    what = -3;
                                } else {
                                    // The page counter advances only when the page brought rows,
                                    // and those rows are appended (in onPostExecute) rather than
                                    // replacing the list.
                                    currentPage++;
                                    what = LOAD_DOWN;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                what = LOAD_DOWN;
                            }
                            break;
                        default:
                            // Unknown request codes are reported as an error.
                            what = -1;
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    what = -1;
                }
            } else {
                // No network type: -2 falls to the default branch of onPostExecute, which only
                // stops the spinner.
                what = -2;
            }
            return what;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            //进度条隐藏
            ll_jiazai.setVisibility(View.GONE);
            switch (result) {
                case LOAD_FIRST:
                    //适配器notifyDataSetChanged()刷新列表
                    articles = temp;
                    mAdapter.notifyDataSetChanged();
                    // Shows the empty panel only when page 1 came back with no rows.
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    } else {
                        no_mess.setVisibility(View.GONE);
                    }

                    break;
                case LOAD_UP:
                    //适配器notifyDataSetChanged()刷新列表
                    articles = temp;
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("下滑");
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    } else {
                        no_mess.setVisibility(View.GONE);
                    }
                    break;

                case LOAD_DOWN:
                    // Appends to the current list; no_mess is left as it is, since the list
                    // already has rows.
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");
                    break;

                case -1:

                    // Rows already on screen are kept on error; the empty panel appears only when
                    // there is nothing to show.
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    }
                    zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.z_internet_error));
                    break;


                case -3:

                    // Tells the user there are no more records to load.
                    zSugar.toast(XueXiJiLu_Activity2.this, getResources().getString(R.string.load_max));
                    break;
                default:
                    // Covers -2 and any other code: nothing changes except the spinner stopping
                    // below.
                    break;
            }

            //取消刷新
            swipeRefreshLayout.setRefreshing(false);

        }
    }

    // 设置RecyclerView分割线
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels placed above each row.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // Every row except the one at adapter position 0 gets a top gap, so rows are separated
            // without a gap above the first.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }

}
