/*
 * Shows a paged list of returned manuscripts (Brick rows) fetched from the server, filtered by the
 * status passed in the "flag" intent extra. Every load goes through the GetData AsyncTask, whose
 * mode (first load, pull-to-refresh, or next page) picks the page to post. It parses the JSON into
 * a temporary list in the background, and onPostExecute either swaps that list into articles or
 * appends it, then notifies the adapter. The adapter and the item click handler both index into
 * articles, which is only changed in setdate and onPostExecute, both on the UI thread. Each entry
 * point checks the network first and shows a toast instead of loading when it is down.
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

/**
 * 我的稿件——稿件状态-退回稿件列表
 */

public class TuiHui_List extends Activity_Father {
    /**
     * LOAD_FIRST, LOAD_UP and LOAD_DOWN are the modes passed to GetData.execute and are also
     * returned as its result. doInBackground uses -1, -2 and -3 as error results, so these three
     * values must stay distinct from them (0, 272 and 273 are).
     */
    private static final int LOAD_FIRST = 0;
    private Context context = this;
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private LinearLayoutManager mLayoutManager;
    /**
     * Static, so it is shared across instances; initView reassigns it on every onCreate.
     */
    private static RecyclerView recyclerview;
    public Intent intent;
    /**
     * Holds the most recently created instance; it is set in onCreate and not cleared anywhere in
     * this class.
     */
    public static TuiHui_List instance = null;
    private GuardServer guardServer = new GuardServerImpl();
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;
    private List<Brick> articles = new ArrayList<>();
    /**
     * Written by onScrolled and read by onScrollStateChanged to decide whether to fetch the next
     * page.
     */
    private int lastVisibleItem;
    private LinearLayout ll_jiazai;
    LinearLayout no_mess;
    /**
     * The next page a LOAD_DOWN will request. It starts at 1, is set to 2 after page 1 loads, and
     * goes up by one after each non-empty next page.
     */
    int currentPage = 1;
    /**
     * Sent as the "status" request parameter. getStringExtra returns null when the extra is
     * missing.
     */
    private String flag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_tuihui);
        instance = this;
        flag = getIntent().getStringExtra("flag");
        // The order matters: initView finds the views that setdate and setListener use, and
        // setdate attaches the adapter before any GetData result calls notifyDataSetChanged.
        initView();
        setdate();
        setListener();
        // When sugar_getAPNType returns -1, the z_internet_error toast is shown. Otherwise a Wi-Fi
        // or mobile connection must also be up, or the internet_buhaoshi toast is shown.
        if (zz_.sugar_getAPNType(this) != -1) {
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)) {
                //有网
                new GetData().execute(LOAD_FIRST);
            } else {
                zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }
    }

    /**
     * Reloads page 1 with the same network checks as onCreate; it replaces the list instead of
     * appending to it.
     */
    public void shuaxin() {
        if (zz_.sugar_getAPNType(this) != -1) {
            if (Utils.isWifiConnected(this)
                    || Utils.isMobileConnected(this)) {
                //有网
                new GetData().execute(LOAD_FIRST);
            } else {
                zSugar.toast(this, getResources()
                        .getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(this, getResources().getString(
                    R.string.z_internet_error));
        }
    }

    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // An empty listener still makes the loading overlay clickable, so taps on it are consumed
        // and do not reach the list underneath.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        no_mess = (LinearLayout) findViewById(R.id.no_mess);
        recyclerview = (RecyclerView) findViewById(R.id.tuihui_recycler);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        //设置RecyclerView 间隔
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp8);
        recyclerview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.tuihui_swipe_refresh);
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //设置进度条的位置偏移
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    private void setdate() {
        mAdapter = new MyAdapter();
        articles = new ArrayList<>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        // Tapping the empty view retries: it hides itself, shows the loading overlay, and starts a
        // first load. onPostExecute hides the overlay again whatever the result.
        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用于判断网络是否链接
                if (zz_.sugar_getAPNType(TuiHui_List.this) != -1) {
                    if (Utils.isWifiConnected(TuiHui_List.this)
                            || Utils.isMobileConnected(TuiHui_List.this)) {
                        //有网
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(LOAD_FIRST);
                    } else {
                        zSugar.toast(TuiHui_List.this,
                                getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(TuiHui_List.this,
                            getResources().getString(R.string.z_internet_error));
                }
            }
        });
    }

    private void setListener() {
        //设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In both offline branches the spinner has to be stopped here, because no GetData
                // runs to stop it in onPostExecute.
                if (zz_.sugar_getAPNType(TuiHui_List.this) != -1) {
                    if (Utils.isWifiConnected(TuiHui_List.this)
                            || Utils.isMobileConnected(TuiHui_List.this)) {
                        //有网
                        new GetData().execute(LOAD_UP);
                    } else {
                        zSugar.toast(TuiHui_List.this,
                                getResources().getString(R.string.internet_buhaoshi));
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    zSugar.toast(TuiHui_List.this,
                            getResources().getString(R.string.z_internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        //设置滑动监听器
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = mLayoutManager.getItemCount();
                // 滑动停止、底部条目剩余2条以内且条目不少于7条时加载下一页的数据
                if(newState == RecyclerView.SCROLL_STATE_IDLE&&
                        lastVisibleItem +2>=totalItemCount&&totalItemCount>=7){
                    if (zz_.sugar_getAPNType(TuiHui_List.this) != -1) {
                        if (Utils.isWifiConnected(TuiHui_List.this)
                                || Utils.isMobileConnected(TuiHui_List.this)) {
                            new GetData().execute(LOAD_DOWN);
                        } else {
                            zSugar.toast(TuiHui_List.this,
                                    getResources().getString(R.string.internet_buhaoshi));
                        }
                    } else {
                        zSugar.toast(TuiHui_List.this,
                                getResources().getString(R.string.z_internet_error));
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition gives the adapter position of the last visible row,
                // or -1 when no row is shown.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * The currentPage parameter shadows the field of the same name, so the caller decides the
     * page. If any put throws, the map is returned holding only the entries added before the
     * failure.
     */
    public Map<String, String> getPageParams(int currentPage) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("page", String.valueOf(currentPage));
            params.put("webuserid", Get_User_Id.get_User_id(this));
            params.put("status", flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //自定义RecyclerView Item间隔
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * getItemOffsets adds this many pixels above every row except position 0, so the space
         * appears only between rows.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tuihui_title, tv_tuihui_time, tv_tuihui_cause;

        public MyViewHolder(View convertView) {
            super(convertView);
            tv_tuihui_title = (TextView) convertView.findViewById(R.id.tv_tuihui_title);
            tv_tuihui_time = (TextView) convertView.findViewById(R.id.tv_tuihui_time);
            tv_tuihui_cause = (TextView) convertView.findViewById(R.id.tv_tuihui_cause);

        }
    }

    /**
     * One adapter instance is the click listener for every item view; onClick works out which row
     * was tapped from the view's adapter position.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TuiHui_List.this).inflate(
                    R.layout.listitem_tuihui, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            Brick brick = articles.get(position);
            myViewHolder.tv_tuihui_title.setText(brick.getTitle());
            // The update time is shown after the fixed "最后更新" prefix.
            myViewHolder.tv_tuihui_time.setText("最后更新  " + brick.getPubdate());
            myViewHolder.tv_tuihui_cause.setText(brick.getMsg());

        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public void onClick(View v) {
            // Taps that Utils.isFastDoubleClick reports as too close to the previous one are
            // ignored.
            if (!Utils.isFastDoubleClick()) {
                if (zz_.sugar_getAPNType(TuiHui_List.this) != -1) {
                    if (Utils.isWifiConnected(TuiHui_List.this)
                            || Utils.isMobileConnected(TuiHui_List.this)) {
                        //有网
                        int position = recyclerview.getChildAdapterPosition(v);
                        Brick brick = articles.get(position);
                        Intent intent = new Intent();
                        // The detail screen receives the article id, the "tuihui" flag and the
                        // return reason taken from getMsg.
                        intent.putExtra("articleid", brick.getId());
                        intent.putExtra("flag", "tuihui");
                        intent.putExtra("cause", brick.getMsg());
                        intent.setClass(TuiHui_List.this, CunGao_Detail_Activity.class);
                        startActivity(intent);
                        // overridePendingTransition has to be called right after startActivity to
                        // apply the enter/exit pair from SugarConfig.getAnim(0).
                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                        TuiHui_List.this.overridePendingTransition(animEntity.getOne(), animEntity.getTwo());

                    } else {
                        zSugar.toast(TuiHui_List.this, getResources().getString(R.string.internet_buhaoshi));
                    }

                } else {
                    zSugar.toast(TuiHui_List.this, getResources().getString(R.string.z_internet_error));
                }

            }

        }
    }

    private class GetData extends AsyncTask<Integer, Integer, Integer> {
        /**
         * The URL is built when each task is constructed, and a new task is created for every
         * load.
         */
        String url = sourceConfig.URLAll_test + sourceConfig.myarticles;
        // The fetched rows, put into articles on the UI thread in onPostExecute.
        List<Brick> temp = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown for every mode, including the first load and next-page loads.
            swipeRefreshLayout.setRefreshing(true);

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int result = 0;
            // The network check is repeated here; failing it gives -2, which onPostExecute handles
            // silently.
            if (zz_.sugar_getAPNType(context) != -1) {
                try {
                    switch (params[0]) {
                        case LOAD_FIRST:
                            String json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            // onPostExecute replaces the whole list with this one rather than
                            // clearing it. The adapter reads the articles field on every call, so it
                            // picks up the new list once notifyDataSetChanged runs there.
                            temp = guardServer.getjson_myarticles_tuihui(json, TuiHui_List.this);
                            // Page 1 has just been fetched, so the next LOAD_DOWN asks for page 2.
                            currentPage = 2;
                            result = LOAD_FIRST;
                            break;
                        case LOAD_UP:
                            String json1 = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = guardServer.getjson_myarticles_tuihui(json1, TuiHui_List.this);
                            currentPage = 2;
                            result = LOAD_UP;
                            break;
                        case LOAD_DOWN:
                            try {
                                //上拉加载
                                String json2 = zz_.sugar_HttpPost1(url, getPageParams(currentPage));
                                temp = guardServer.getjson_myarticles_tuihui(json2, TuiHui_List.this);
                                // An empty page returns -3 without advancing currentPage. For
                                // example, after pages 1 and 2 currentPage is 3; if page 3 comes
                                // back empty, the load_max toast is shown and the next scroll asks
                                // for page 3 again.
                                if (temp.size() == 0) {
                                    result = -3;
                                    return result;
                                } else {
                                    currentPage++;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            result = LOAD_DOWN;
                            break;
                        default:
                            result = -1;
                            break;
                    }

                } catch (Exception e) {
                    // Failures in LOAD_FIRST or LOAD_UP, whether in the request or in parsing, end
                    // up here as -1.
                    result = -1;
                    e.printStackTrace();
                }

            } else {
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The loading overlay is hidden for every result.
            ll_jiazai.setVisibility(View.GONE);
            switch (result) {
                case -3:
                    zSugar.toast(TuiHui_List.this, getResources().getString(R.string.load_max));
                    break;
                case -2:

                    break;
                case -1:
                    //网络请求出错
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    }
                    zSugar.toast(TuiHui_List.this, getResources().getString(R.string.z_internet_error));
                    break;
                case LOAD_FIRST:
                    // LOAD_FIRST and LOAD_UP handle their results the same way and differ only in
                    // the log line.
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
                    // Next-page rows are appended to the current list, and the empty view is left
                    // as it is.
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");
                    break;
            }
            // Stops the spinner started in onPreExecute, whatever the result.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
