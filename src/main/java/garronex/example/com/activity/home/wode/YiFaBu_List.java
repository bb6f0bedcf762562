/*
 * Shows a paged list of Brick items fetched by HTTP POST, with three row layouts chosen by each
 * item's img_type. The first load, pull-to-refresh and stopping the scroll near the end each start
 * a new GetData task with a request code. The task parses the reply off the UI thread, and
 * onPostExecute replaces or extends the shared articles list before notifying MyAdapter. Every
 * fetch and every row tap first passes a two-step network check. Tapping a row opens
 * SanJI_Detail_Activity for that item's id.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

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

public class YiFaBu_List extends Activity_Father {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used by Picasso in row binding and by the network check in doInBackground.
     */
    private Context context = this;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private GuardServer guardServer = new GuardServerImpl();
    /**
     * The list MyAdapter reads. It is changed only in onPostExecute, on the UI thread: replaced on
     * a first load or refresh, extended on load-more.
     */
    private List<Brick> articles = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity. initView reassigns it on each
     * onCreate.
     */
    private static RecyclerView recyclerview;
    private LinearLayout ll_jiazai;
    private MyAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;
    /**
     * Updated on every scroll event and read when scrolling stops, to decide whether to load the
     * next page.
     */
    private int lastVisibleItem;


    /**
     * These codes are passed to GetData and returned as its result, so they must differ from the
     * -1, -2 and -3 status results that doInBackground also returns.
     */
    private static final int LOAD_UP = 0x110;  //ListView下滑的flag
    private static final int LOAD_FIRST = 0;//ListView第一次加载
    private static final int LOAD_DOWN = 0x111; //ListView上滑的flag

    /**
     * Next page for load-more. First load and refresh fetch page 1 and set it to 2. Each non-empty
     * load-more page raises it by one, so after the first load and one more page it is 3.
     */
    int currentPage = 1;
    LinearLayout no_mess;
    public Intent intent;
    /**
     * Read from the "flag" intent extra and sent as the "status" request parameter. It is null if
     * the extra is absent.
     */
    private String flag = "";
    private String bigImageRowCreated = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_yifabu);
        // Must be read before the first GetData runs, because getPageParams sends it.
        flag = getIntent().getStringExtra("flag");
        // initView must run first, since setdate and setListener use the views it looks up.
        initView();
        setdate();
        setListener();
        // Network gate used throughout: if sugar_getAPNType returns -1, the z_internet_error toast
        // is shown. Otherwise Wi-Fi or mobile must be connected, or the internet_buhaoshi toast is
        // shown.
        if (zz_.sugar_getAPNType(this) != -1) {
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)) {
                new GetData().execute(LOAD_FIRST);
            } else {
                zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }

    }

    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // A click listener makes the loading overlay clickable, so it consumes taps instead of
        // passing them to the views beneath.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        no_mess = (LinearLayout) findViewById(R.id.no_mess);


        recyclerview = (RecyclerView) findViewById(R.id.yifabu_recycler);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);


        // Becomes the top gap above every row except the first.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp8);
        recyclerview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.yifabu_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // The refresh spinner travels from 0 down to 24dp converted to pixels, for example 48px at
        // a display density of 2.0.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }


    private void setdate() {
        // articles starts as an empty list, so the adapter reports zero rows until the first load
        // finishes.
        mAdapter = new MyAdapter();
        articles = new ArrayList<Brick>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());

        // Tapping the empty-state view retries the first load, swapping it for the loading overlay
        // while the request runs.
        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(YiFaBu_List.this) != -1) {
                    if (Utils.isWifiConnected(YiFaBu_List.this) || Utils.isMobileConnected(YiFaBu_List.this)) {
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(LOAD_FIRST);
                    } else {
                        zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });

    }

    private void setListener() {

        // Pull-to-refresh reloads page 1 with LOAD_UP. When the network check fails no task runs,
        // so the spinner has to be stopped here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (zz_.sugar_getAPNType(YiFaBu_List.this) != -1) {
                    if (Utils.isWifiConnected(YiFaBu_List.this) || Utils.isMobileConnected(YiFaBu_List.this)) {
                        new GetData().execute(LOAD_UP);
                    } else {
                        zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.internet_buhaoshi));
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.z_internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 最后可见的Item接近列表末尾时
                    if (lastVisibleItem + 2 >= mLayoutManager.getItemCount() && mLayoutManager.getItemCount() >= 7) {
                        if (zz_.sugar_getAPNType(YiFaBu_List.this) != -1) {
                            if (Utils.isWifiConnected(YiFaBu_List.this) || Utils.isMobileConnected(YiFaBu_List.this)) {
                                // 加载更多功能的代码
                                new GetData().execute(LOAD_DOWN);
                            } else {
                                zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.internet_buhaoshi));
                            }
                        } else {
                            zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.z_internet_error));
                        }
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
     * 适配器
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * These view types equal the Brick img_type values they stand for, 1, 2 and 3.
         */
        private final int BIG_IMAGE_VIEW = 1;
        private final int NO_IMAGE_VIEW = 2;
        private final int SMALL_IMAGE_VIEW = 3;

        //提供自定义的viewholder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            MyViewHolder holder = null;


            if (viewType == BIG_IMAGE_VIEW) {
                // Set before the holder is built so that its constructor sees it.
                bigImageRowCreated = "hahaha";
                View view = LayoutInflater.from(YiFaBu_List.this).
                        inflate(R.layout.listitem_yifabu_datu, parent, false);
                holder = new MyViewHolder(view);
                // All row views share this adapter as their click listener. onClick maps the
                // tapped view back to its position.
                view.setOnClickListener(MyAdapter.this);

            } else if (viewType == NO_IMAGE_VIEW) {
                View view = LayoutInflater.from(YiFaBu_List.this).
                        inflate(R.layout.listitem_yifabu_wutu, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(MyAdapter.this);

            } else if (viewType == SMALL_IMAGE_VIEW) {
                View view = LayoutInflater.from(YiFaBu_List.this).
                        inflate(R.layout.listitem_yifabu_xiaotu, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(MyAdapter.this);
            }
            // Only view types 1, 2 and 3 assign a holder.
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            if (articles.get(position).getImg_type() == 1) {
                return BIG_IMAGE_VIEW;
            } else if (articles.get(position).getImg_type() == 2) {
                return NO_IMAGE_VIEW;
            } else if (articles.get(position).getImg_type() == 3) {
                return SMALL_IMAGE_VIEW;
            } else {
                // Any other img_type gets the default view type of RecyclerView.Adapter, 0.
                return super.getItemViewType(position);
            }
        }

        //绑定数据
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final Brick ec = articles.get(position);

            // Branches on the same img_type as getItemViewType, so each branch fills the layout
            // that was inflated for it. The second line joins pydate, "▪阅读" and read_num.
            if (ec.getImg_type() == 1) {

                myViewHolder.tv_username.setText(ec.getTitle());
                myViewHolder.tv_sj_yuedu.setText(ec.getPydate() + "▪阅读" + ec.getRead_num());
                myViewHolder.tv_zuozhe.setText(ec.getAuthor());

                // An image is requested only for a non-empty URL. Picasso shows zwt_lb while
                // loading and on error, and scales the image to 250x250 pixels.
                if (!ec.getImg().equals("")) {
                    Picasso.with(context).load(ec.getImg())
                            .placeholder(R.mipmap.zwt_lb)
                            .error(R.mipmap.zwt_lb)
                            .resize(250, 250)
                            .into(myViewHolder.iv_wz_pic);
                }
                // Only Brick type 2 shows the iv_is_video icon. Every other type hides it, which
                // also resets recycled views.
                if (ec.getType() == 2) {
                    myViewHolder.iv_is_video.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.iv_is_video.setVisibility(View.GONE);
                }


            } else if (ec.getImg_type() == 2) {
                myViewHolder.tv_username.setText(ec.getTitle());
                myViewHolder.tv_sj_yuedu.setText(ec.getPydate() + "▪阅读" + ec.getRead_num());
                myViewHolder.tv_zuozhe.setText(ec.getAuthor());

            } else if (ec.getImg_type() == 3) {
                myViewHolder.tv_username.setText(ec.getTitle());
                myViewHolder.tv_sj_yuedu.setText(ec.getPydate() + "▪阅读" + ec.getRead_num());
                myViewHolder.tv_zuozhe.setText(ec.getAuthor());
                // The small-image layout uses the zwt_list placeholder and has no video icon.
                if (!ec.getImg().equals("")) {

                    Picasso.with(context).load(ec.getImg())
                            .placeholder(R.mipmap.zwt_list)
                            .error(R.mipmap.zwt_list)
                            .resize(250, 250)
                            .into(myViewHolder.iv_wz_pic);
                }
            }
        }

        @Override
        public int getItemCount() {

            return articles.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_username, tv_sj_yuedu, tv_zuozhe;
            private ImageView iv_wz_pic, iv_is_video;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_username = (TextView) itemView.findViewById(R.id.tv_username);
                tv_sj_yuedu = (TextView) itemView.findViewById(R.id.tv_sj_yuedu);
                tv_zuozhe = (TextView) itemView.findViewById(R.id.tv_zuozhe);

                iv_wz_pic = (ImageView) itemView.findViewById(R.id.iv_wz_pic);
                // iv_is_video is looked up only after bigImageRowCreated has been set, which
                // first happens when a type-1 row is created. The flag is never reset, so every
                // holder built after that point also looks the view up.
                if (bigImageRowCreated.equals("hahaha")) {
                    iv_is_video = (ImageView) itemView.findViewById(R.id.iv_is_video);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Repeated taps in quick succession are ignored, as decided by
            // Utils.isFastDoubleClick.
            if (!Utils.isFastDoubleClick()) {
                if (zz_.sugar_getAPNType(YiFaBu_List.this) != -1) {
                    if (Utils.isWifiConnected(YiFaBu_List.this) || Utils.isMobileConnected(YiFaBu_List.this)) {

                        // The row's adapter position indexes articles, so the list must match what
                        // the adapter last displayed.
                        int position = recyclerview.getChildAdapterPosition(view);
                        Brick ec = articles.get(position);

                        Intent intent = new Intent();

                        // The detail screen gets the item's id plus the string "true" for comment,
                        // like and praise.
                        intent.putExtra("articleid", ec.getId());
                        intent.putExtra("comment", "true");
                        intent.putExtra("like", "true");
                        intent.putExtra("praise", "true");


                        intent.setClass(YiFaBu_List.this, SanJI_Detail_Activity.class);
                        startActivity(intent);
                        //进入的动画
                        SugarConfig.animEntity entity = SugarConfig.getAnim(0);
                        overridePendingTransition(entity.getOne(), entity.getTwo());

                    } else {
                        zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.z_internet_error));
                }

            }
        }
    }


    private class GetData extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Built when the task is created. An AsyncTask can run only once, so each load creates a
         * new GetData.
         */
        String url = sourceConfig.URLAll_test + sourceConfig.myarticles;
        // The fetched rows, put into articles on the UI thread in onPostExecute.
        List<Brick> temp = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner is shown for every kind of load and hidden at the end of onPostExecute.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Result is the request code on success, -3 for an empty load-more page, -1 after an
            // outer exception or an unmatched code, and -2 when sugar_getAPNType returns -1.
            int result;


            if (zz_.sugar_getAPNType(context) != -1) {
                try {
                    String json = null;
                    // LOAD_FIRST and LOAD_UP fetch page 1 in the same way and differ only in the
                    // code they return.
                    switch (params[0]) {
                        case LOAD_FIRST:
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            // A refresh swaps in a new list object instead of clearing the old
                            // one. The adapter always reads the articles field, and onPostExecute
                            // swaps it in and then notifies it of the change.
                            temp = guardServer.getjson_erji_list(json, YiFaBu_List.this);
                            currentPage = 2;
                            return LOAD_FIRST;
                        case LOAD_UP:
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = guardServer.getjson_erji_list(json, YiFaBu_List.this);
                            currentPage = 2;
                            return LOAD_UP;

                        case LOAD_DOWN:

                            // A failure here is printed and LOAD_DOWN is still returned.
                            // onPostExecute then appends temp, which keeps its initial empty list
                            // if the failure came before it was assigned.
                            try {
                                json = zz_.sugar_HttpPost1(url, getPageParams(currentPage));
                                temp = guardServer.getjson_erji_list(json, YiFaBu_List.this);

                                // An empty page returns -3 before the increment, so currentPage
                                // stays the same, say 3, and the next scroll asks for page 3
                                // again.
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
                    e.printStackTrace();
                }
                // Reached after an exception in the first-load or refresh path, or when the code
                // matches no case.
                result = -1;
            } else {
                // -2 has no case in onPostExecute, so only the overlay is hidden and the spinner
                // stopped.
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
                case -1:
                    // On failure the empty view appears only if nothing is listed yet. Rows
                    // already shown are kept.
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    }

                    zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.z_internet_error));
                    break;
                case LOAD_FIRST:
                    //updateadapter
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
                    // Load-more extends the current list in place rather than swapping it.
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");
                    break;

                // No more pages: only the load_max toast is shown, and the list stays as it was.
                case -3:

                    zSugar.toast(YiFaBu_List.this, getResources().getString(R.string.load_max));
                    break;
            }
            // Runs for every result, so the spinner started in onPreExecute always stops.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the POST form from the page number (this parameter hides the currentPage field), the
     * user id from Get_User_Id and the status flag. An exception is printed, and whatever entries
     * were already put are returned.
     */
    public Map<String, String> getPageParams(int currentPage) {
        Map<String, String> params = new HashMap<String, String>();
        try {

            params.put("page", String.valueOf(currentPage));
            params.put("webuserid", Get_User_Id.get_User_id(this));
            params.put("status", flag);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * RecyclerView的ItemDecoration，设置item间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row except adapter position 0 gets space above it, so gaps fall only between
            // rows. With three rows and a space of 16px, rows two and three each get 16px on top.
            if (parent.getChildPosition(view) != 0) outRect.top = space;
        }
    }
}
