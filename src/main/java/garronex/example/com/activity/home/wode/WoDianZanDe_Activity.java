/*
 * Shows the signed-in user's paged list of articles in a RecyclerView, either the praised ones or
 * the liked ones depending on the "flag" extra, with pull-to-refresh and load-more on scroll.
 * onCreate wires the views and listeners and then starts a GetData task with LOAD_FIRST; a pull
 * starts LOAD_UP, and stopping near the end of the list starts LOAD_DOWN. Each GetData posts a
 * page request in the background, keeps the parsed rows in its temp list and returns a result
 * code. onPostExecute uses that code to replace or extend the shared articles list and to toggle
 * the empty and loading views. The task and the adapter share state through the articles and
 * currentPage fields, and the adapter reads articles on every bind.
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

public class WoDianZanDe_Activity extends Activity_Father {

    private static RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;
    /**
     * Request codes passed to GetData.execute and returned as its result. onPostExecute also
     * handles -1 (request failed) and -3 (empty next page); for -2 (no network) it only hides the
     * loaders.
     */
    private static final int LOAD_UP = 0x110;
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_DOWN = 0x111;
    private Context context = WoDianZanDe_Activity.this;
    public Intent intent;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private GuardServer guardServer = new GuardServerImpl();

    private List<Brick> articles = new ArrayList<Brick>();
    LinearLayout no_mess;
    /**
     * Next page to request on load-more. First load and refresh reset it to 2, and each non-empty
     * LOAD_DOWN page moves it up by one.
     */
    int currentPage = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops to decide whether to load more.
     */
    private int lastVisibleItem;
    private LinearLayout ll_jiazai;
    /**
     * Set from the "flag" intent extra in onCreate. "zan" selects the praise title and endpoint;
     * any other value selects the like ones.
     */
    private String flag = "";

    /**
     * 父控件由上到下的顺序，recyclerview的条目之间的空间
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Gives every row except the one at adapter position 0 a top offset of space pixels, so
         * the gap falls between rows and none sits above the first.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Add top margin to every item except the first
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodianzande);
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("zan")) {
            houtui("我点赞的");
        } else {
            houtui("我喜欢的");
        }
        initView();
        setdate();
        setListener();
        //===================================================================
        if (zz_.sugar_getAPNType(this) != -1) {
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)) {
                new GetData().execute(LOAD_FIRST);
            } else {
                zSugar.toast(this, this.getResources().getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(this, this.getResources().getString(R.string.z_internet_error));
        }
    }

    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // The empty listener makes the loading layout clickable, so it consumes taps on its own
        // area while it is shown.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        no_mess = (LinearLayout) findViewById(R.id.no_mess);
        recyclerview = (RecyclerView) findViewById(R.id.address_recycler);
        //使用线性布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp8);
        recyclerview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.address_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner's end offset is 24dp converted to pixels for the current screen density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    private void setdate() {

        mAdapter = new MyAdapter();
        articles = new ArrayList<Brick>();
        // The adapter keeps no copy of the rows and reads the activity's articles field on each
        // call, so later reassignments of articles in onPostExecute are picked up by
        // notifyDataSetChanged.
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        // Tapping the empty-state view retries the first load. It hides itself and shows the
        // loading layout before the task runs; without a connection it only shows a toast and
        // stays visible.
        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(WoDianZanDe_Activity.this) != -1) {
                    if (Utils.isWifiConnected(WoDianZanDe_Activity.this) || Utils.isMobileConnected(WoDianZanDe_Activity.this)) {
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(LOAD_FIRST);
                    } else {
                        zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });

    }

    private void setListener() {
        //设置下拉刷新
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (zz_.sugar_getAPNType(WoDianZanDe_Activity.this) != -1) {
                            if (Utils.isWifiConnected(WoDianZanDe_Activity.this) || Utils.isMobileConnected(WoDianZanDe_Activity.this)) {
                                new GetData().execute(LOAD_UP);
                            } else {
                                zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                                // On these paths no GetData runs, so the spinner started by the
                                // pull gesture must be cleared here.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.z_internet_error));
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果列表已经停止滚动，并且最后一个可见的item以及超出列表范围两个，并且item的数量大于等于7
                if (newState == recyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount() && mLayoutManager.getItemCount() >= 7) {
                    if (zz_.sugar_getAPNType(WoDianZanDe_Activity.this) != -1) {
                        if (Utils.isWifiConnected(WoDianZanDe_Activity.this) || Utils.isMobileConnected(WoDianZanDe_Activity.this)) {
                            new GetData().execute(LOAD_DOWN);
                        } else {
                            zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                        }
                    } else {
                        zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.z_internet_error));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {


        public MyAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the item layout's params
            // apply and the RecyclerView attaches the view itself.
            View view = LayoutInflater.from(WoDianZanDe_Activity.this).inflate(R.layout.listitem_wodianzande, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // The adapter itself is the click listener for every row; onClick finds the tapped row
            // from the view's adapter position.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            Brick ec = articles.get(position);
            myViewHolder.tv_title.setText(ec.getTitle());
            myViewHolder.tv_pubdate.setText("最后更新  " + ec.getPubdate());

        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public void onClick(View v) {
            // Taps for which Utils.isFastDoubleClick returns true are ignored.
            if (!Utils.isFastDoubleClick()) {
                if (zz_.sugar_getAPNType(WoDianZanDe_Activity.this) != -1) {
                    if (Utils.isWifiConnected(WoDianZanDe_Activity.this) || Utils.isMobileConnected(WoDianZanDe_Activity.this)) {
                        // The adapter position indexes articles directly, the same way
                        // onBindViewHolder uses position.
                        int position = recyclerview.getChildAdapterPosition(v);
                        Brick ec = articles.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("articleid", ec.getId());
                        // The detail screen gets the article id plus "comment", "like" and
                        // "praise" extras, each set to the string "true".
                        intent.putExtra("comment", "true");
                        intent.putExtra("like", "true");
                        intent.putExtra("praise", "true");
                        intent.setClass(WoDianZanDe_Activity.this, SanJI_Detail_Activity.class);
                        startActivity(intent);
                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                        // Calling overridePendingTransition right after startActivity applies the
                        // enter and exit animations from SugarConfig.getAnim(0) to that
                        // transition.
                        WoDianZanDe_Activity.this.overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                    } else {
                        zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_pubdate;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_pubdate = (TextView) itemView.findViewById(R.id.tv_pubdate);
        }
    }


    /**
     * An AsyncTask instance can execute only once, which is why every caller creates a new
     * GetData.
     */
    private class GetData extends AsyncTask<Integer, Integer, Integer> {
        String url = "";
        // The fetched rows, put into articles on the UI thread in onPostExecute.
        List<Brick> temp = new ArrayList<Brick>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown for every kind of load, including the first load and load-more,
            // and onPostExecute always clears it.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int result;
            // The network is checked again on the background thread. If sugar_getAPNType returns
            // -1 here, the task returns -2 without building a request.
            if (zz_.sugar_getAPNType(context) != -1) {
                // The endpoint is chosen on each run from flag: mypraise for "zan" and mylike
                // otherwise, both appended to URLAll_test. Both responses are parsed by
                // getjson_mylike.
                if (flag.equals("zan")) {
                    url = sourceConfig.URLAll_test + sourceConfig.mypraise;
                } else {
                    url = sourceConfig.URLAll_test + sourceConfig.mylike;
                }

                try {
                    String json;
                    switch (params[0]) {
                        // First load and pull-refresh send the same page-1 request, whose rows
                        // replace the whole list in onPostExecute. They differ only in their
                        // result code, and LOAD_UP also writes a log line.
                        case LOAD_FIRST:
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = guardServer.getjson_mylike(json, WoDianZanDe_Activity.this);
                            currentPage = 2;
                            result = LOAD_FIRST;
                            break;
                        case LOAD_UP:
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = guardServer.getjson_mylike(json, WoDianZanDe_Activity.this);
                            currentPage = 2;
                            result = LOAD_UP;
                            break;
                        case LOAD_DOWN:
                            // A failure in here is logged and still returns LOAD_DOWN with
                            // currentPage unchanged. temp then still holds the empty list the task
                            // started with, so nothing is appended.
                            try {
                                json = zz_.sugar_HttpPost1(url, getPageParams(currentPage));
                                temp = guardServer.getjson_mylike(json, WoDianZanDe_Activity.this);
                                // An empty page returns -3 and leaves currentPage as it is, so the
                                // next load-more asks for the same page. Example: after the first
                                // load currentPage is 2; page 2 with 5 rows makes it 3; an empty
                                // page 3 returns -3 and keeps it at 3.
                                if (temp.size() == 0) {
                                    result = -3;
                                } else {
                                    currentPage++;
                                    result = LOAD_DOWN;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = LOAD_DOWN;
                            }
                            break;
                        default:
                            result = -1;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                }
            } else {
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Hides the loading layout shown by the empty-state retry, whatever the result.
            ll_jiazai.setVisibility(View.GONE);
            switch (result) {
                case LOAD_FIRST:
                    // Assigning temp drops every earlier page. The empty view appears only when
                    // the new list has no rows.
                    articles = temp;
                    mAdapter.notifyDataSetChanged();
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    } else {
                        no_mess.setVisibility(View.GONE);
                    }
                    break;
                case LOAD_UP:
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
                    // Appends to the current list, which is the temp list of an earlier load
                    // because the replace cases assign it by reference.
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");
                    break;
                case -1:
                    // On failure the empty view appears only when nothing is listed, so rows from
                    // earlier loads stay visible.
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    }
                    zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.z_internet_error));
                    break;
                case -3:
                    zSugar.toast(WoDianZanDe_Activity.this, getResources().getString(R.string.load_max));
                    break;


                default:
                    break;
            }
            // Runs for every result, including -2 and unknown codes, so the spinner never stays on
            // after a task finishes.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 构建分页请求参数
     *
     * @param currentPage 请求的页码
     * @return 请求参数
     */
    public Map<String, String> getPageParams(int currentPage) {
        Map<String, String> map = new HashMap<>();
        // page is sent as a decimal string, from the parameter rather than the field. If
        // Get_User_Id throws, the exception is logged and the map still holds page, since page is
        // put first.
        try {
            map.put("page", String.valueOf(currentPage));
            map.put("webuserid", Get_User_Id.get_User_id(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }


}
