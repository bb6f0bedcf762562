/*
 * Shows a paged, pull-to-refresh list of posts for the user whose id arrives in the "str_id"
 * intent extra, and opens a post's detail screen when a row is tapped. Pull-to-refresh, the scroll
 * listener and the first load all call shuaxinliebiao, which builds the request parameters on an
 * IO thread, posts them, and on the main thread parses the JSON and either replaces or extends
 * mDatas. The page field is the state shared between these calls: first load and refresh reset it
 * to 2, load-more reads and then increments it, and a failed load-more steps it back. The adapter
 * reads mDatas each time it binds, so a row shows the post's time, counters, reaction icons and
 * zero, one or three images from whatever list the field holds.
 */
package luntan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.zSugar;
import garronex.example.com.view.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.WoFabuDTieZi;
import luntan.util.GsonUtil;
import luntan.util.PiCchuli;

/**
 * 个人主页帖子列表
 */

public class GeRenZhuYeLiebiao_Activity extends Activity_Father {


    /**
     * Assigned in init, so it holds whichever instance of this screen was created last.
     */
    public static GeRenZhuYeLiebiao_Activity instance = null;
    public Intent intent;

    /**
     * These three codes only serve as switch labels in shuaxinliebiao and its result and error
     * consumers, so their values just need to differ.
     */
    private static final int LOAD_FIRST = 0; //第一次加载
    private static final int LOAD_UP = 272; //刷新
    private static final int LOAD_DOWN = 273; //加载
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Written on every scroll event and read when scrolling stops, so the bottom check uses the
     * latest position.
     */
    private int lastVisibleItem; //最后显示的条目
    public RecyclerView recyclerview;
    private MyAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced by the parsed list on first load and refresh, and extended on load-more.
     */
    public List<WoFabuDTieZi.DataBean.ListBean> mDatas;
    private LinearLayout zanwushuju;

    /**
     * The page number the next load-more will request; it is 2 right after a first load or
     * refresh.
     */
    private int page = 1; //当前的页数,初始是从第一页开始
    /**
     * Sent as the "user" parameter of every request; it is null if the starting intent carries no
     * "str_id" extra.
     */
    private String str_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_liebiao);
        init();
    }

    /**
     * Views and the layout manager must be set up before setdate, because setdate attaches the
     * adapter and starts the first request, and the listeners are added last.
     */
    public void init() {
        instance = this;
        intent = getIntent();
        str_id = intent.getStringExtra("str_id");
        //找到组件
        recyclerview = (RecyclerView) findViewById(R.id.address_recycler);
        zanwushuju = (LinearLayout) findViewById(R.id.zanwushuju);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.address_swipe_refresh);
        //设置样式刷新显示的样式
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner's end position is 24dp turned into pixels for this screen, e.g. 72 px at a
        // density of 3.0.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //设置数据源
        setdate();
        //设置监听
        setListener();
    }

    private void setListener() {
        //添加刷新的事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The swipe gesture already shows the spinner, so unlike load-more this path does not
            // call setRefreshing(true) first.
            @Override
            public void onRefresh() {
                //刷新数据进行网络请求就可以了
                shuaxinliebiao(LOAD_UP);
            }
        });


        /**
         * 添加滚动事件用于监听是否滚动到了底部
         */
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, the last visible position
                // is within 2 of the end, and at least 10 items are loaded. With 10 items
                // (positions 0–9), a last visible position of 8 gives 8 + 2 >= 10 and triggers.
                // Lists shorter than 10 never page, and none starts while a load shows the indicator.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount() && mLayoutManager.getItemCount() >= 10 && !swipeRefreshLayout.isRefreshing()) {
                    //显示加载中并加载下一页
                    swipeRefreshLayout.setRefreshing(true);
                    // The spinner is set before the request starts, so an idle event that arrives
                    // while this page is loading fails the isRefreshing check and cannot start a
                    // second load.
                    shuaxinliebiao(LOAD_DOWN);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is the last row at least partly on screen, or -1 when no row is
                // shown.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    // 适配和处理
    private void setdate() {
        mDatas = new ArrayList<>();
        // The list must exist before the adapter is attached, because `getItemCount` reads
        // `mDatas.size()`.
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        // The first request goes out right after the empty adapter is attached, so the list is
        // blank until it returns.
        shuaxinliebiao(LOAD_FIRST);
    }

    /**
     * 刷新网络请求方法
     */
    public void shuaxinliebiao(final int itype) {
        // The request body runs on an IO thread and the consumers run on the main thread. page is
        // changed before the request is sent, e.g. after a first load page is 2, a load-more asks
        // for page 2 and leaves page at 3, and if that fails the error consumer sets it back to 2.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                Map<String, String> params = new HashMap<String, String>();
                // An unknown code leaves params empty, so the request carries neither page nor
                // user.
                switch (itype) {
                    case LOAD_FIRST:
                        //得到参数
                        params = getParams(1);
                        //下一次加载第2页
                        page = 2;
                        break;
                    case LOAD_UP://刷新
                        //得到参数
                        params = getParams(1);
                        //下一次加载第2页
                        page = 2;
                        break;
                    case LOAD_DOWN://加载

                        //得到参数
                        params = getParams(page);
                        //当前页数加1
                        page++;
                        break;
                    default:
                        break;
                }

                //网络请求
                String url = sourceConfig.URLAll_test + sourceConfig.list_my;
                //请求返回结果
                String json = zz_.sugar_HttpPost1(url, params);
                // A null response emits nothing. A failed request returns "", which fails in the
                // consumer and reaches the error consumer below.
                if (json != null) {
                    e.onNext(json);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        // The JSON becomes a WoFabuDTieZi, and getData().getList() supplies the
                        // rows for each load type below.
                        WoFabuDTieZi woFabuDTieZi = GsonUtil.parseJsonWithGson(json, WoFabuDTieZi.class);
                        // FIRST and UP replace the whole list with the returned page, while DOWN
                        // appends to it. The adapter reads the `mDatas` field directly, so a
                        // replaced list is picked up by `notifyDataSetChanged`.
                        switch (itype) {
                            case LOAD_FIRST:
                                mDatas = woFabuDTieZi.getData().getList();
                                break;
                            case LOAD_UP:
                                mDatas = woFabuDTieZi.getData().getList();
                                break;
                            case LOAD_DOWN:
                                // An empty page leaves the list unchanged, so the next idle event
                                // at the bottom asks for the following page number.
                                mDatas.addAll(woFabuDTieZi.getData().getList());
                                break;
                        }
                        mAdapter.notifyDataSetChanged();
                        // The no-data view is shown or hidden after every load, so a refresh that
                        // returns posts hides it again.
                        if (mDatas.size() == 0) {
                            zanwushuju.setVisibility(View.VISIBLE);
                        } else {
                            zanwushuju.setVisibility(View.GONE);
                        }
                        // The spinner is stopped for all three load types, which lets the scroll
                        // listener start the next load-more.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load-more puts the page back, so the next one asks for it again.
                        if (itype == LOAD_DOWN) {
                            // First load and refresh reset page on the next attempt anyway, so
                            // only load-more has to undo its increment.
                            page--;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // The same message is shown for every load type and every error from the
                        // request or the parsing.
                        zSugar.toast(GeRenZhuYeLiebiao_Activity.this, "无网络请重试");
                    }
                });
    }

    /**
     * The page is sent as a decimal string, e.g. 3 becomes "3", next to the user id from str_id.
     */
    public Map<String, String> getParams(int currentPage) {
        Map<String, String> maps = new HashMap<>();
        maps.put("page", currentPage + "");
        maps.put("user", str_id);
        return maps;
    }

    //适配器,获得,设置
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * The adapter itself is the click listener for every row, and the position is looked up at
         * click time, so a recycled view opens the post it currently shows.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GeRenZhuYeLiebiao_Activity.this).inflate(R.layout.lt_listitem_luntan_grzy, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            //给View设置一个点击事件
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            WoFabuDTieZi.DataBean.ListBean ec = mDatas.get(position);
            String str = ec.getAdd_time();
            // add_time is read with the pattern yyyy-MM-dd HH:mm and the parsed Date feeds the
            // three time fields below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                date = sdf.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // The day of the month comes from the Calendar, while getMonth is zero-based, so
            // January passes 0 to Canshu.get_Yue.
            myViewHolder.tv_time.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
            myViewHolder.tv_time1.setText(Canshu.get_Yue(date.getMonth()));
            // Hours and minutes are written as plain ints, so 09:05 is shown as 9:5.
            myViewHolder.tv_time2.setText(date.getHours() + ":" + date.getMinutes());
            myViewHolder.tv_neirong.setText(ec.getContent());
            myViewHolder.tv_pindaomingc.setText(ec.getList());
            myViewHolder.tv_ding.setText(ec.getUp_click() + "");
            myViewHolder.tv_cai.setText(ec.getDown_click() + "");
            myViewHolder.tv_pl.setText(ec.getPl_click() + "");
            myViewHolder.tv_sc.setText(ec.getSc_click() + "");
            // Each flag sets an icon in both branches, so a recycled row never keeps the icon of
            // the post it showed before.
            if (ec.isIf_up_click()) {
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(R.drawable.zanh).into(myViewHolder.iv_ding);
            } else {
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(R.drawable.zanpt).into(myViewHolder.iv_ding);
            }
            if (ec.isIf_down_click()) {
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(R.drawable.caih).into(myViewHolder.iv_cai);
            } else {
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(R.drawable.caipt).into(myViewHolder.iv_cai);
            }
            if (ec.isIf_sc()) {
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(R.drawable.likeh).into(myViewHolder.iv_sc11);
            } else {
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(R.drawable.likept).into(myViewHolder.iv_sc11);
            }
            // Zero images hide both image rows, one or two images show only the first in the
            // single-image row, and three or more show the first three. For example, a post with
            // two images shows one.
            if (ec.getImages().size() == 0) {
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
            } else if (ec.getImages().size() < 3) {
                myViewHolder.ll_pic1tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
                // Every image is resized to 215 by 168 pixels and shows the same drawable while
                // loading and on failure.
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(ec.getImages().get(0)).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215, 168).into(myViewHolder.iv_1);
            } else {
                myViewHolder.ll_pic3tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(ec.getImages().get(0)).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215, 168).into(myViewHolder.iv_31);
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(ec.getImages().get(1)).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215, 168).into(myViewHolder.iv_32);
                Picasso.with(GeRenZhuYeLiebiao_Activity.this).load(ec.getImages().get(2)).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215, 168).into(myViewHolder.iv_33);
            }
        }



        @Override
        public int getItemCount() {
            // The count is read from the field each time, so a list replaced by a refresh is
            // counted after notifyDataSetChanged.
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // When this call returns -1 the toast is shown and no screen is opened.
            if (zz_.sugar_getAPNType(GeRenZhuYeLiebiao_Activity.this) == -1) {
                zSugar.toast(GeRenZhuYeLiebiao_Activity.this, "无网络请重试");
            } else {
                // The clicked view's adapter position picks the post from mDatas.
                int position = recyclerview.getChildAdapterPosition(view);
                Intent intent = new Intent();
                // The detail screen receives the post's id under the "tz_id" extra.
                intent.putExtra("tz_id", mDatas.get(position).getId());
                intent.setClass(GeRenZhuYeLiebiao_Activity.this, TieZiXiangXiActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_1, iv_ding, iv_cai, iv_sc11, iv_31, iv_32, iv_33;
        private LinearLayout ll_additems;
        private TextView tv_name, tv_pindaomingc, tv_ding, tv_cai, tv_pl, tv_sc, tv_time, tv_time1, tv_time2, tv_neirong;
        private LinearLayout ll_pic1tu, ll_pic3tu;
        CircleImageView tv_touxiang;

        /**
         * 初始化
         *
         * @param itemView
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            //初始化界面组件，包括TextView和ImageView.
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_31 = (ImageView) itemView.findViewById(R.id.iv_31);
            iv_32 = (ImageView) itemView.findViewById(R.id.iv_32);
            iv_33 = (ImageView) itemView.findViewById(R.id.iv_33);
            iv_ding = (ImageView) itemView.findViewById(R.id.iv_ding);
            iv_cai = (ImageView) itemView.findViewById(R.id.iv_cai);
            iv_sc11 = (ImageView) itemView.findViewById(R.id.iv_sc11);
            //图片的宽高按屏幕适配
            LinearLayout.LayoutParams lp = PiCchuli.changKuanPx(GeRenZhuYeLiebiao_Activity.this, 150);
            iv_1.setLayoutParams(lp);
            // One LayoutParams object from PiCchuli.changKuan with 3 and 150 is shared by all
            // three images in the three-image row.
            LinearLayout.LayoutParams layoutParams = PiCchuli.changKuan(GeRenZhuYeLiebiao_Activity.this, 3, 150);
            iv_31.setLayoutParams(layoutParams);
            iv_32.setLayoutParams(layoutParams);
            iv_33.setLayoutParams(layoutParams);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_pindaomingc = (TextView) itemView.findViewById(R.id.tv_pindaomingc);
            tv_ding = (TextView) itemView.findViewById(R.id.tv_ding);
            tv_cai = (TextView) itemView.findViewById(R.id.tv_cai);
            tv_pl = (TextView) itemView.findViewById(R.id.tv_pl);
            tv_sc = (TextView) itemView.findViewById(R.id.tv_sc);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_time1 = (TextView) itemView.findViewById(R.id.tv_time1);
            tv_time2 = (TextView) itemView.findViewById(R.id.tv_time2);
            tv_neirong = (TextView) itemView.findViewById(R.id.tv_neirong);
            ll_pic1tu = (LinearLayout) itemView.findViewById(R.id.ll_pic1tu);
            ll_pic3tu = (LinearLayout) itemView.findViewById(R.id.ll_pic3tu);
            tv_touxiang = (CircleImageView) itemView.findViewById(R.id.tv_touxiang);
        }
    }

}
