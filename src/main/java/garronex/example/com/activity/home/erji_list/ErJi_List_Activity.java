/*
 * Shows a paged, sortable list of articles for one channel and opens an article's detail screen
 * when a row is tapped. Every load goes through the GetData AsyncTask. Its doInBackground posts
 * page, channelid and sort_type to the channel list URL and parses the reply into temp. Its
 * onPostExecute then replaces or extends articles on the UI thread and notifies MyAdapter. The
 * first load, sort changes and the empty-view retry fetch page 1 as LOAD_FIRST, pull-to-refresh
 * fetches page 1 as LOAD_UP, and scrolling near the end fetches currentPage as LOAD_DOWN. Each of
 * these entry points checks connectivity first and shows a toast instead of loading when the check
 * fails.
 */
package garronex.example.com.activity.home.erji_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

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

public class ErJi_List_Activity extends Activity_Father {
    private Context context = this;
    public Intent intent;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();

    /**
     * The LOAD_* values are passed to GetData.execute as the request kind, and doInBackground
     * returns the same value as its result so that onPostExecute knows how to merge temp. The
     * negative results used alongside them are -1 for a failed fetch, -2 when the network check
     * fails and -3 for an empty next page.
     */
    private final static int LOAD_FIRST = 0;
    private final static int LOAD_UP = 272;
    private final static int LOAD_DOWN = 273;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static RecyclerView recyclerview;
    private LinearLayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    private GuardServer listParser = new GuardServerImpl();//列表数据解析类
    private List<Brick> articles = new ArrayList<>();// 数据
    /**
     * This is the page that the next LOAD_DOWN will request. LOAD_FIRST and LOAD_UP reset it to 2
     * after fetching page 1, and a non-empty LOAD_DOWN advances it by one.
     */
    int currentPage = 1;
    private LinearLayout ll_jiazai;
    /**
     * Updated on every scroll from findLastVisibleItemPosition and read when scrolling stops to
     * decide whether to fetch the next page.
     */
    private int lastVisibleItem;
    private String wztitle = "";
    private String channelid = "";
    private String comment = "";
    private String like = "";
    private String praise = "";
    private String bigImageRowCreated = "";


    private LinearLayout ll_moren, ll_pop, ll_one, ll_two, ll_three;
    /**
     * Sent as the sort_type request parameter. The default "4" belongs to the ll_moren row, which
     * is why onCreate highlights row 1.
     */
    private String sort_type = "4";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erji_list);
        // comment, like and praise are not used to build the list. MyAdapter.onClick forwards them
        // unchanged as extras to the detail activity.
        wztitle = getIntent().getStringExtra("wztitle");
        channelid = getIntent().getStringExtra("channelid");
        comment = getIntent().getStringExtra("comment");
        like = getIntent().getStringExtra("like");
        praise = getIntent().getStringExtra("praise");
        houtui(wztitle);
        // initView must run first. setdate, setListener, highlightSortRow and GetData.onPreExecute
        // all use the views it looks up.
        initView();
        setdate();
        setListener();
        // A sugar_getAPNType result of -1 shows the z_internet_error toast. Otherwise the load
        // starts only when Wi-Fi or mobile data is reported as connected.
        if (zz_.sugar_getAPNType(this) != -1) {
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)) {
                new GetData().execute(LOAD_FIRST);
            } else {
                zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }
        // Marks the default sort row as selected so that it matches the initial sort_type "4".
        highlightSortRow(1);

    }


    private void initView() {
        ll_moren = (LinearLayout) findViewById(R.id.ll_moren);
        ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        // Tapping the popup overlay itself closes it without changing the sort.
        ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pop.setVisibility(View.GONE);
            }
        });


        iv_right1.setVisibility(View.VISIBLE);
        iv_right1.setBackgroundResource(R.mipmap.search_white);
        iv_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//搜索
                if (zz_.sugar_getAPNType(ErJi_List_Activity.this) != -1) {
                    Intent intent = new Intent();
                    intent.setClass(ErJi_List_Activity.this, Search_Activity.class);
                    startActivity(intent);
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else {
                    zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.z_internet_error));
                }

            }
        });
        iv_right2.setVisibility(View.VISIBLE);
        iv_right2.setBackgroundResource(R.mipmap.sangedian);
        // The four sort-row listeners are attached each time the menu opens while the network
        // check passes. Every row hides the popup, stores its sort_type ("4", "1", "2" or "3"),
        // highlights its row (1 to 4) and reloads from page 1. For example, tapping ll_two sends
        // sort_type "2" with page 1 and highlights row 3.
        iv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(ErJi_List_Activity.this) != -1) {
                    ll_pop.setVisibility(View.VISIBLE);
                    ll_moren.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_pop.setVisibility(View.GONE);
                            sort_type = "4";
                            highlightSortRow(1);
                            reload();
                        }
                    });
                    ll_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_pop.setVisibility(View.GONE);
                            sort_type = "1";
                            highlightSortRow(2);
                            reload();
                        }
                    });
                    ll_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_pop.setVisibility(View.GONE);
                            sort_type = "2";
                            highlightSortRow(3);
                            reload();
                        }
                    });
                    ll_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_pop.setVisibility(View.GONE);
                            sort_type = "3";
                            highlightSortRow(4);
                            reload();
                        }
                    });
                } else {
                    zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.z_internet_error));
                }

            }
        });


        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // The listener is empty, but setting it makes the loading view clickable. Taps on it are
        // therefore consumed and do not reach the views underneath.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        no_mess = (LinearLayout) findViewById(R.id.no_mess);
        // The list and swipe views are looked up here because setdate, setListener and GetData use
        // them directly.
        recyclerview = (RecyclerView) findViewById(R.id.cungao_recycler);
        //设置布局管理器
        mLayoutManager=new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cungao_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The refresh spinner's end offset is 24dp converted to pixels for the current screen. For
        // example, at a density of 2.0 it is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }
    /**
     * Rows 1 to 4 map to ll_moren, ll_one, ll_two and ll_three. The chosen row gets a #E5E5E5
     * background and the other three get white. Any other value makes all four rows white.
     */
    private void highlightSortRow(int row) {
        if (row == 1) {
            ll_moren.setBackgroundColor(Color.parseColor("#E5E5E5"));
            ll_one.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_two.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_three.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (row == 2) {
            ll_moren.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_one.setBackgroundColor(Color.parseColor("#E5E5E5"));
            ll_two.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_three.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (row == 3) {
            ll_moren.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_one.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_two.setBackgroundColor(Color.parseColor("#E5E5E5"));
            ll_three.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (row == 4) {
            ll_moren.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_one.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_two.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_three.setBackgroundColor(Color.parseColor("#E5E5E5"));
        } else {
            ll_moren.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_one.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_two.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ll_three.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
    /**
     * Same connectivity gate as in onCreate, but when either check fails it also shows ll_jiazai.
     * The list keeps its current rows until a successful LOAD_FIRST replaces them.
     */
    private void reload(){
        if (zz_.sugar_getAPNType(this) != -1) {
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)) {
                new GetData().execute(LOAD_FIRST);
            } else {
                zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
                ll_jiazai.setVisibility(View.VISIBLE);
            }
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            ll_jiazai.setVisibility(View.VISIBLE);
        }
    }
    LinearLayout no_mess;

    /**
     * The adapter keeps no copy of the list and reads the articles field on each call. Putting a new
     * list into articles therefore takes effect at the next notifyDataSetChanged.
     */
    private void setdate() {
        mAdapter = new MyAdapter();
        articles = new ArrayList<>();
        mAdapter = new MyAdapter();
        recyclerview.setAdapter(mAdapter);
        // Tapping the empty-list view retries the first load. It hides itself and shows the
        // loading view, and onPostExecute hides the loading view again.
        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(ErJi_List_Activity.this) != -1) {
                    if (Utils.isWifiConnected(ErJi_List_Activity.this) || Utils.isMobileConnected(ErJi_List_Activity.this)) {
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(LOAD_FIRST);
                    } else {
                        zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });


    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always refetches page 1 as LOAD_UP, so rows loaded from later pages are
                // dropped when it succeeds.
                if (zz_.sugar_getAPNType(ErJi_List_Activity.this) != -1) {
                    if (Utils.isWifiConnected(ErJi_List_Activity.this) || Utils.isMobileConnected(ErJi_List_Activity.this)) {
                        new GetData().execute(LOAD_UP);
                    } else {
                        zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fetches the next page only when scrolling has stopped, the last visible row is
                // within two of the end and the list has at least 7 rows. With 10 rows, a last
                // visible index of 8 gives 8 + 2 >= 10 and triggers the fetch. A list of 6 rows
                // never triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 2 >= mLayoutManager.getItemCount())
                        && mLayoutManager.getItemCount() >= 7) {
                    if (zz_.sugar_getAPNType(ErJi_List_Activity.this) != -1) {
                        if (Utils.isWifiConnected(ErJi_List_Activity.this) || Utils.isMobileConnected(ErJi_List_Activity.this)) {
                            new GetData().execute(LOAD_DOWN);
                        } else {
                            zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                        }
                    } else {
                        zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.z_internet_error));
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

    /**
     * Builds the POST form for one page. channelid comes from the launching intent, and a HashMap
     * accepts it as null if that extra was absent.
     */
    public Map<String, String> getPageParams(int currentPage) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("page", String.valueOf(currentPage));
            params.put("channelid", channelid);
            params.put("sort_type", sort_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private class GetData extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Each GetData instance is used for one execute call, so temp starts empty on every load.
         */
        String url = sourceConfig.URLAll_test + sourceConfig.channellist;
        // the fetched rows; onPostExecute puts them into articles on the UI thread, where the adapter reads it
        List<Brick> temp = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown for every load kind, including the first load and load-more,
            // and onPostExecute always turns it off.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // This runs off the UI thread but reads sort_type and channelid through getPageParams
            // and writes currentPage. Those fields are shared with the UI thread.
            if (zz_.sugar_getAPNType(context) != -1) {
                try {
                    String json;
                    switch (params[0]) {
                        case LOAD_FIRST:
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = listParser.getjson_erji_list(json, ErJi_List_Activity.this);
                            // After page 1 has loaded, the next load-more must request page 2.
                            currentPage = 2;
                            return LOAD_FIRST;
                        case LOAD_UP:
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = listParser.getjson_erji_list(json, ErJi_List_Activity.this);
                            currentPage = 2;
                            return LOAD_UP;
                        case LOAD_DOWN:
                            // A failure inside the next-page fetch is caught here and still
                            // reports LOAD_DOWN. onPostExecute then appends whatever temp holds
                            // and shows no error toast.
                            try {
                                json = zz_.sugar_HttpPost1(url, getPageParams(currentPage));
                                temp = listParser.getjson_erji_list(json, ErJi_List_Activity.this);
                                // An empty page reports -3 and leaves currentPage unchanged, so
                                // the next scroll to the end asks for the same page again. For
                                // example, if page 4 comes back empty, currentPage stays 4.
                                if (temp.size() == 0)
                                    return -3;
                                else {
                                    currentPage++;
                                    return LOAD_DOWN;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return LOAD_DOWN;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when an exception escapes a LOAD_FIRST or LOAD_UP fetch, or when the
                // request code matches no case.
                return -1;
            } else {
                return -2;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The loading view is hidden for every result before the result-specific handling
            // runs.
            ll_jiazai.setVisibility(View.GONE);
            switch (result) {
                case LOAD_FIRST:
                    // LOAD_FIRST and LOAD_UP replace the list reference instead of copying into
                    // it. The adapter reads articles on each call, so it sees the new list after
                    // notifyDataSetChanged.
                    articles = temp;
                    mAdapter.notifyDataSetChanged();
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    } else {
                        no_mess.setVisibility(View.GONE);
                    }
                    break;
                case -3:
                    zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.load_max));
                    break;
                case LOAD_DOWN:
                    // Load-more appends onto the current list so that the rows already shown keep
                    // their positions.
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");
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
                // On failure, rows that are already shown are kept. The empty-list view appears
                // only when nothing has loaded yet.
                case -1:
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    }
                    zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.z_internet_error));
                    break;
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The view type follows img_type: 1 uses listitem_yifabu_datu, 2 uses listitem_yifabu_wutu and
     * 3 uses listitem_yifabu_xiaotu.
     */
    private class MyAdapter extends RecyclerView.Adapter implements
            View.OnClickListener {
        private final int BIG_IMAGE_VIEW = 1;
        private final int NO_IMAGE_VIEW = 2;
        private final int SMALL_IMAGE_VIEW = 3;

        @Override
        public int getItemViewType(int position) {
            // Maps img_type 1, 2 and 3 to the three view types. Any other img_type falls back to
            // the default type from RecyclerView.Adapter, which is 0 and equals none of the three
            // constants.
            return articles.get(position).getImg_type() == 1 ? BIG_IMAGE_VIEW : articles.get(position).getImg_type() == 2 ? NO_IMAGE_VIEW : articles.get(position).getImg_type() == 3 ? SMALL_IMAGE_VIEW : super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View view = null;
            RecyclerView.ViewHolder holder = null;
            if (viewType == BIG_IMAGE_VIEW) {
                // This must be set before MyViewHolder is built, because the holder looks up
                // iv_is_video only once bigImageRowCreated equals "hahaha". The value is never
                // reset, so every holder built after the first type-1 row also looks up that view.
                bigImageRowCreated = "hahaha";
                view = LayoutInflater.from(ErJi_List_Activity.this).inflate(R.layout.listitem_yifabu_datu, parent, false);
                holder = new MyViewHolder(view);
                // The adapter itself is the click listener for every row view, and onClick finds
                // the row through the RecyclerView.
                view.setOnClickListener(this);
            }else if (viewType == NO_IMAGE_VIEW) {
                view = LayoutInflater.from(ErJi_List_Activity.this).inflate(R.layout.listitem_yifabu_wutu, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(this);
            }else if (viewType == SMALL_IMAGE_VIEW) {
                view = LayoutInflater.from(ErJi_List_Activity.this).inflate(R.layout.listitem_yifabu_xiaotu, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(this);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Each img_type branch fills the same three text views. The date and read count are
            // joined with "▪阅读", so a pydate of "05-01" and a read_num of 12 show as "05-01▪阅读12".
            Brick ec = articles.get(position);
            if (ec.getImg_type() == 1) {
                myViewHolder.tv_username.setText(ec.getTitle());
                myViewHolder.tv_sj_yuedu.setText(ec.getPydate()+"▪阅读"+ec.getRead_num());
                myViewHolder.tv_zuozhe.setText(ec.getAuthor());
                // An empty image URL skips the Picasso call, so a recycled holder keeps whatever
                // image it showed before. Otherwise the image is resized to 250x250, with zwt_lb
                // shown while loading and on error.
                if (!ec.getImg().equals("")) {
                    Picasso.with(context).load(ec.getImg()).placeholder(R.mipmap.zwt_lb).error(R.mipmap.zwt_lb).resize(250,250).into(myViewHolder.iv_wz_pic);
                }
                // Type 2 articles show the video marker on big-image rows, and every other type
                // hides it. Both branches are needed because holders are recycled between rows.
                if (ec.getType() == 2) {
                    myViewHolder.iv_is_video.setVisibility(View.VISIBLE);
                }else{
                    myViewHolder.iv_is_video.setVisibility(View.GONE);
                }
            }else if (ec.getImg_type() == 2) {
                myViewHolder.tv_username.setText(ec.getTitle());
                myViewHolder.tv_sj_yuedu.setText(ec.getPydate()+"▪阅读"+ec.getRead_num());
                myViewHolder.tv_zuozhe.setText(ec.getAuthor());
            } else if (ec.getImg_type() == 3) {
                myViewHolder.tv_username.setText(ec.getTitle());
                myViewHolder.tv_sj_yuedu.setText(ec.getPydate()+"▪阅读"+ec.getRead_num());
                myViewHolder.tv_zuozhe.setText(ec.getAuthor());
                if (!ec.getImg().equals("")) {
                    // Small-image rows use zwt_list instead of zwt_lb as the placeholder and error
                    // image.
                    Picasso.with(context).load(ec.getImg()).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(250,250).into(myViewHolder.iv_wz_pic);
                }
            }
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are ignored via isFastDoubleClick, so one tap opens at most one
            // detail screen.
            if (!Utils.isFastDoubleClick()) {
                if (zz_.sugar_getAPNType(ErJi_List_Activity.this) != -1) {
                    if (Utils.isWifiConnected(ErJi_List_Activity.this) || Utils.isMobileConnected(ErJi_List_Activity.this)) {
                        // getChildAdapterPosition turns the tapped row view back into its index in
                        // articles.
                        int position = recyclerview.getChildAdapterPosition(view);
                        Brick ec = articles.get(position);

                        Intent intent = new Intent();
                        // The detail screen receives the article id plus the comment, like and
                        // praise extras that this activity was launched with.
                        intent.putExtra("articleid", ec.getId());
                        intent.putExtra("comment",comment);
                        intent.putExtra("like", like);
                        intent.putExtra("praise", praise);
                        intent.setClass(ErJi_List_Activity.this, SanJI_Detail_Activity.class);
                        startActivity(intent);
                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                        overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                    } else {
                        zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                }else {
                    zSugar.toast(ErJi_List_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }

        }

        /**
         * One holder class serves all three layouts. The three text views and iv_wz_pic are looked
         * up for every row, although onBindViewHolder never uses iv_wz_pic on text-only rows.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_username, tv_sj_yuedu, tv_zuozhe;
            private ImageView iv_wz_pic, iv_is_video;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_username = (TextView) itemView.findViewById(R.id.tv_username);
                tv_sj_yuedu = (TextView) itemView.findViewById(R.id.tv_sj_yuedu);
                tv_zuozhe = (TextView) itemView.findViewById(R.id.tv_zuozhe);
                iv_wz_pic = (ImageView) itemView.findViewById(R.id.iv_wz_pic);
                if (bigImageRowCreated.equals("hahaha")) {
                    iv_is_video = (ImageView) itemView.findViewById(R.id.iv_is_video);
                }

            }
        }
    }

}
