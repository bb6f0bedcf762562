/*
 * Runs a keyword search over articles, with pull-to-refresh and paging. Tapping the search icon
 * checks the network, hides the keyboard and rejects a blank keyword. It then installs a fresh
 * adapter and an empty articles list, attaches the refresh and scroll listeners, and runs GetData
 * with LOAD_FIRST. GetData posts the keyword and a page number and parses the rows into temp off
 * the UI thread. Its onPostExecute replaces articles for a first load or refresh and appends to it
 * for load-more; currentPage tracks the next page to request. Tapping a result opens
 * SanJI_Detail_Activity with the article's id and its comment/like/praise flags.
 */
package garronex.example.com.activity.home.erji_list;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;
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

public class Search_Activity extends Activity_Father {

    /**
     * Set in the field initializer, where this already refers to the activity; it is used for
     * toasts and the network check in GetData.
     */
    private Context context = Search_Activity.this;
    private ImageView iv_back;
    private ImageView iv_search;
    private EditText et_content;
    public Intent intent;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * One parser is shared by every GetData run.
     */
    private GuardServer listParser = new GuardServerImpl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                // getAnim(1) gives the closing transition; it is applied after finish() so that it
                // affects this exit.
                SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());

            }
        });

        initView();

    }


    private static RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * These codes are also used as GetData's return values, so they must stay distinct from each
     * other and from the error results -1, -2 and -3.
     */
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    /**
     * The empty-state view, shown when a search leaves articles with no rows.
     */
    LinearLayout no_mess;
    private LinearLayout ll_jiazai;

    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // The empty listener makes the overlay consume touches while it is visible.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        no_mess = (LinearLayout) findViewById(R.id.no_mess);

        // 这里只管从xml拿到RecyclerView
        recyclerview = (RecyclerView) findViewById(R.id.cungao_recycler);

        // setLayoutManager是必须的，不设置是不会显示的
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);

        // 分割线
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp8);
        // Adds a dp8 gap between rows; see SpaceItemDecoration.
        recyclerview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cungao_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //设置下拉刷新的按钮的高度
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        et_content = (EditText) findViewById(R.id.et_content);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: network type, then an empty keyword, then a real Wi-Fi
                // or mobile connection. Each failure stops with a toast.
                if (zz_.sugar_getAPNType(Search_Activity.this) == -1) {
                    zSugar.toast(Search_Activity.this, getResources().getString(R.string.z_internet_error));
                } else {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //软键盘隐藏
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);


                    // The emptiness test uses the trimmed text, but getPageParams sends the
                    // untrimmed text, so " news " is posted with its spaces.
                    if (et_content.getText().toString().trim().equals("")) {
                        zSugar.toast(context, "请输入搜索关键字");
                    } else {

                        // Each search starts from a new adapter and empty articles, which clears
                        // the previous results. The refresh and scroll listeners are attached only
                        // here, so neither can fire before a keyword has been entered.
                        setdate();
                        setListener();

                        if (!Utils.isWifiConnected(Search_Activity.this) && !Utils.isMobileConnected(Search_Activity.this)) {
                            zSugar.toast(Search_Activity.this, getResources().getString(R.string.internet_buhaoshi));

                        } else {
                            // The overlay is hidden again at the start of GetData's onPostExecute,
                            // whatever the result.
                            ll_jiazai.setVisibility(View.VISIBLE);
                            new GetData().execute(LOAD_FIRST);

                        }

                    }

                }
            }
        });

    }

    private void setdate() {
        mAdapter = new MyAdapter();
        articles = new ArrayList<>();
        // The adapter reads the articles field directly, so reassigning it in onPostExecute and
        // calling notifyDataSetChanged is enough to show the new rows.
        recyclerview.setAdapter(mAdapter = new MyAdapter());
    }


    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (zz_.sugar_getAPNType(Search_Activity.this) == -1) {
                    zSugar.toast(Search_Activity.this, getResources().getString(R.string.z_internet_error));
                } else {

                    // A refresh reloads page 1 with LOAD_UP and resets paging; the spinner is
                    // already showing from the gesture and from onPreExecute.
                    new GetData().execute(LOAD_UP);
                }
            }
        });
        //recyclerView的滚动监听，通常用于上拉加载更多;
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //newState是recyclerView的滑动状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        //满足mLayoutManager.findLastVisibleItemPosition()+2，进入第一次能滚动的时候，加载更多
                        lastVisibleItem + 2 >= mLayoutManager.getItemCount() &&
                        //第二次要在滚动后加载更多
                        mLayoutManager.getItemCount() >= 7) {

                    if (zz_.sugar_getAPNType(Search_Activity.this) == -1) {
                        zSugar.toast(Search_Activity.this, getResources().getString(R.string.z_internet_error));
                    } else {

                        if (!Utils.isWifiConnected(Search_Activity.this) && !Utils.isMobileConnected(Search_Activity.this)) {
                            zSugar.toast(Search_Activity.this, getResources().getString(R.string.internet_buhaoshi));

                        } else {
                            new GetData().execute(LOAD_DOWN);
                        }

                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx,dy表示横向和纵向的偏移值
                //设置最后一个能看见的条目号
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    private List<Brick> articles = new ArrayList<>();

    /**
     * Next page for LOAD_DOWN to request. LOAD_FIRST and LOAD_UP fetch page 1 and set it to 2;
     * each successful non-empty load-more then raises it, from 2 to 3 and so on.
     */
    int currentPage = 1;

    //----------------------加载数据的方法
    private class GetData extends AsyncTask<Integer, Integer, Integer> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is turned on for every kind of load and turned off at the end of
            // onPostExecute.
            swipeRefreshLayout.setRefreshing(true);

        }

        // 设置网址
        String url = sourceConfig.URLAll_test + sourceConfig.search;
        // the fetched rows; onPostExecute puts them into articles on the UI thread, where the adapter reads it
        List<Brick> temp = new ArrayList<>();

        // 向网址查询数据
        @Override
        protected Integer doInBackground(Integer... params) {
            String json = "";
            // With no network type the task returns -2, which onPostExecute has no case for, so it
            // only hides the overlay and stops the spinner.
            if ((zz_.sugar_getAPNType(context)) != -1) {//判断是否有网络
                try {
                    switch (params[0]) {
                        case LOAD_FIRST:
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = listParser.getjson_search(json,Search_Activity.this);
                            currentPage = 2;
                            return LOAD_FIRST;
                        case LOAD_UP:
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));

                            temp = listParser.getjson_search(json,Search_Activity.this);
                            currentPage = 2;
                            return LOAD_UP;
                        case LOAD_DOWN:
                            try {
                                // An empty page returns -3 without advancing currentPage, so the
                                // next scroll asks for the same page again. An exception here is
                                // caught and still returns LOAD_DOWN, with whatever rows temp
                                // already holds.
                                json = zz_.sugar_HttpPost1(url, getPageParams(currentPage));
                                temp = listParser.getjson_search(json,Search_Activity.this);
                                if (temp.size() == 0) {
                                    return -3;
                                }
                                currentPage++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return LOAD_DOWN;
                    }
                } catch (Exception e) {
                    // A failure during LOAD_FIRST or LOAD_UP ends up at return -1.
                    e.printStackTrace();
                }
            } else {
                return -2;

            }
            return -1;

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            ll_jiazai.setVisibility(View.GONE);

            switch (result) {
                // 没有更多数据
                case -3:
                    // -3 means the last page was empty; the rows already shown stay as they are.
                    zSugar.toast(Search_Activity.this, getResources().getString(R.string.load_max));
                    break;

                case -1:
                    // The empty-state view appears only if nothing is on screen yet, so earlier
                    // results stay visible after a failed load.
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    }
                    zSugar.toast(Search_Activity.this, getResources().getString(R.string.z_internet_error));


                    break;


                case LOAD_FIRST:
                    //获取数据成功,通知适配器更新UI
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
                    //加载更多的时候，增加数据，刷新适配器就行了
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");

                    break;

            }
            //停止刷新
            swipeRefreshLayout.setRefreshing(false);

        }
    }


    private int lastVisibleItem;

    // 适配器
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Search_Activity.this).inflate(R.layout.listitem_search, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // The adapter itself is the click listener for every row; the row clicked is found in
            // onClick from the view.
            view.setOnClickListener(this);
            return holder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // Rows are read from the activity's articles field on every bind, so whatever list is
            // current at bind time is what gets shown.
            Brick ec = articles.get(position);
            holder.tv_search_title.setText(ec.getTitle());
            holder.tv_search_time.setText("发布时间："+ec.getPubdate());
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public void onClick(View view) {
            // Taps that come too quickly after the previous one are ignored, so a double tap does
            // not open the detail screen twice.
            if (!Utils.isFastDoubleClick()) {

            if (zz_.sugar_getAPNType(Search_Activity.this) == -1) {
                zSugar.toast(Search_Activity.this, getResources().getString(R.string.z_internet_error));
            } else {
                if (!Utils.isWifiConnected(Search_Activity.this) && !Utils.isMobileConnected(Search_Activity.this)) {
                    zSugar.toast(Search_Activity.this, getResources().getString(R.string.internet_buhaoshi));

                } else {
                    // The position is taken from the view at click time, so it matches the current
                    // contents of articles.
                    int position = recyclerview.getChildAdapterPosition(view);
                    Brick ec = articles.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("articleid", ec.getId());

                    // The flags are sent as strings made by appending "", like the article id,
                    // which is passed under "articleid".
                    intent.putExtra("comment", ec.isComment() + "");
                    intent.putExtra("like", ec.isLike() + "");
                    intent.putExtra("praise", ec.isPraise() + "");


                    intent.setClass(Search_Activity.this, SanJI_Detail_Activity.class);
                    startActivity(intent);

                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    overridePendingTransition(animEntity.getOne(), animEntity.getTwo());

                }

            }
            }
        }


    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_search_title;
        private TextView tv_search_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_search_title = (TextView) itemView.findViewById(R.id.tv_search_title);
            tv_search_time = (TextView) itemView.findViewById(R.id.tv_search_time);

        }
    }

    // 自定义的分割线。
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row except the first gets space added on top, so no gap appears above the
            // list.
            if (parent.getChildPosition(view) != 0) {

                outRect.top = space;

            }

        }
    }

    /**
     * Builds the POST body from the page number and the raw keyword text; for example, page 3
     * gives page="3" plus keyword.
     */
    public Map<String, String> getPageParams(int currentPage) {
        // 将要传递的参数的键值对存入到Map中，然后把map的值，获取到
        Map<String, String> params = new HashMap<String, String>();
        try {

            params.put("page", String.valueOf(currentPage));
            params.put("keyword", et_content.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
