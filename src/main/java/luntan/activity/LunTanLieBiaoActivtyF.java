/*
 * Shows a scrolling list of forum posts fetched page by page from a server, with pull-down refresh
 * and load-more at the bottom. onCreateView finds the views and calls diaoyong, which runs init.
 * init sets up the layout manager and refresh indicator, then setdate attaches a fresh adapter
 * over an empty list and starts the first request, and setListener wires the refresh and scroll
 * listeners. shuaxinliebiao builds the request with getParams on an IO thread, then on the main
 * thread parses the reply and replaces or extends mDatas, which MyAdapter reads on every bind. The
 * page counter is shared between a request and its error handler, so a failed load-more can ask
 * for the same page again.
 */
package luntan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.zSugar;
import garronex.example.com.view.CircleImageView;
import garronex.example.com.view.CircleTransform;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.PinDaoLieBiao;
import luntan.util.GsonUtil;
import luntan.util.PiCchuli;

public class LunTanLieBiaoActivtyF extends Fragment {

    /**
     * Points at the fragment whose view was created last; it is assigned in onCreateView and is
     * never cleared here.
     */
    public static LunTanLieBiaoActivtyF instance = null;
    ZhangZhen_ server = new ZhangZhen_Impl();
    private MyAdapter mAdapter;
    public List<PinDaoLieBiao.DataBean.ListBean> mDatas;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout zanwushuju;
    /**
     * Holds the next page a load-more will ask for. A first load or refresh requests page 1 and
     * resets this to 2.
     */
    private int page = 1;//页码
    private String flag = "";
    public RecyclerView recyclerview;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the last row on screen, updated on every scroll and read when scrolling
     * stops.
     */
    private int lastVisibleItem;
    /**
     * The three load codes only need to be distinct, since both switch statements in
     * shuaxinliebiao compare against them.
     */
    private static final int LOAD_UP = 272;  //下拉数据
    private static final int LOAD_DOWN = 273;//上拉数据
    private static final int LOAD_FIRST = 0;//第一次加载

    /**
     * Runs whether hidden is true or false, so both hiding and showing rebuild the adapter and
     * reload page 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        diaoyong(LOAD_FIRST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before any request starts, so instance is valid once the first reply arrives.
        instance = this;
        View view = inflater.inflate(R.layout.lt_activity_liebiao, null);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.address_swipe_refresh);
        recyclerview = (RecyclerView) view.findViewById(R.id.address_recycler);
        zanwushuju = (LinearLayout) view.findViewById(R.id.zanwushuju);
        diaoyong(LOAD_FIRST);
        return view;
    }

    /**
     * The type argument is ignored, so every call does a full init and a first load.
     */
    public void diaoyong(int type) {
        init();
    }

    public void init() {
        // A new layout manager is made on each init, because init runs again on every hide and
        // show.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The indicator moves from 0 to 24dp, converted to pixels with the screen density. On a
        // density of 2.0 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false,
                0, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                                .getDisplayMetrics()));
        setdate();
        setListener();

    }

    private void setListener() {
        // A pull-down uses LOAD_UP, which asks for page 1 again and replaces the list rather than
        // appending.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shuaxinliebiao(LOAD_UP);
            }
        });
        // init runs again on every hide and show; the listener of an earlier run goes first.
        recyclerview.clearOnScrollListeners();
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 10 rows, a last visible position of 8 gives 8 + 2 = 10 >= 10 and
                    // triggers a load. Position 7 gives 9, which does not.
                    if (lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                        //条目少于10条时不加载更多
                        //在当屏幕停止滚动，加载更多
                        if (mLayoutManager.getItemCount() >= 10 && !swipeRefreshLayout.isRefreshing()) {
                            // The spinner is turned on before the request starts. The isRefreshing
                            // check above then blocks a second load-more while one is pending, and
                            // both handlers in shuaxinliebiao turn the spinner off.
                            swipeRefreshLayout.setRefreshing(true);
                            shuaxinliebiao(LOAD_DOWN);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition returns -1 when no row is visible, which still
                // passes the check above only if the list has at most one row, and such a list is
                // already stopped by the 10-row minimum.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * mDatas must be non-null before the adapter is attached, because getItemCount reads
     * mDatas.size().
     */
    private void setdate() {
        // Every init drops the previous list and adapter, so the view starts empty until the first
        // reply replaces mDatas.
        mDatas = new ArrayList<>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        //首次请求
        shuaxinliebiao(LOAD_FIRST);

    }


    public void shuaxinliebiao(final int itype) {

        // The body runs on an IO thread because of subscribeOn below. It emits at most one string,
        // and accept runs later on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params = new HashMap<>();
                // Example: after a first load page is 2. A load-more then asks for page 2 and sets
                // page to 3, and the next one asks for page 3.
                switch (itype) {
                    case LOAD_FIRST:
                        params = getParams(1);
                        page = 2;
                        break;
                    case LOAD_UP:
                        params = getParams(1);
                        page = 2;
                        break;
                    case LOAD_DOWN:
                        params = getParams(page);
                        page += 1;
                        break;
                }

                // The endpoint is the same for all three load types; only the page value in params
                // differs.
                String url = sourceConfig.URLAll_test + sourceConfig.new_list;
                String s = null;
                // If the post throws or returns null, nothing is emitted and accept never runs, so
                // the list is left as it was. A failed post gives "", which fails to parse in
                // accept and goes to the error handler.
                try {
                    s = server.sugar_HttpPost1(url, params);
                    if (s != null) {
                        e.onNext(s);
                    }
                } catch (Exception e1) {
                }

            }
        }).subscribeOn(Schedulers.io())//这里指定Io
                .observeOn(AndroidSchedulers.mainThread())//这里指定主线程，切换订阅者线程
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PinDaoLieBiao fanHuiZhi = GsonUtil.parseJsonWithGson(s, PinDaoLieBiao.class);
                        // A first load or pull-down replaces the list, and a load-more appends to
                        // it. The adapter reads the mDatas field on every bind, so swapping the
                        // reference before notifyDataSetChanged is enough.
                        switch (itype) {
                            case LOAD_FIRST:
                                mDatas = fanHuiZhi.getData().getList();
                                break;
                            case LOAD_UP:
                                mDatas = fanHuiZhi.getData().getList();
                                break;
                            case LOAD_DOWN:
                                // Load-more appends to whatever list the last first load or
                                // refresh installed, so pages stay in request order.
                                mDatas.addAll(fanHuiZhi.getData().getList());
                                break;
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty view is shown only when the list has no rows after this reply,
                        // including a refresh that returns none.
                        try {
                            if (mDatas.size() == 0) {
                                zanwushuju.setVisibility(View.VISIBLE);
                            } else {
                                zanwushuju.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            mDatas = new ArrayList<>();
                        }
                        // Stops the spinner whether it was started by a pull-down or by the
                        // load-more in the scroll listener.
                        swipeRefreshLayout.setRefreshing(false);//停止刷新
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failed page is asked for again by the next load-more.
                        if (itype == LOAD_DOWN) {
                            // Example: a load-more asked for page 2 and moved page to 3, and this
                            // step puts it back to 2.
                            page -= 1;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Shown for any error reaching this handler, including a reply that fails
                        // to parse.
                        zSugar.toast(getActivity(), "无网络请重试");
                    }
                });
    }

    /**
     * Builds the form fields for one request, with the page number sent as a decimal string and
     * the user id read from Canshu for the current activity.
     */
    public Map<String, String> getParams(int currentPage) {
        Map<String, String> maps = new HashMap<>();
        maps.put("list", "");
        maps.put("page", currentPage + "");
        maps.put("user", Canshu.get_luntanID(getActivity()));
        return maps;
    }


    /**
     * The adapter itself is the click listener for every row. The row position is looked up at
     * click time, not stored per holder.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.lt_listitem_luntan, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // The listener is attached once when the row view is made, so recycled rows keep it
            // without being set again on bind.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Indexes the current mDatas field, so a list swapped in accept is used as soon as
            // notifyDataSetChanged rebinds.
            PinDaoLieBiao.DataBean.ListBean ec = mDatas.get(position);
            myViewHolder.tv_name.setText(ec.getNickname());
            myViewHolder.tv_time.setText(ec.getAdd_time());
            myViewHolder.tv_neirong.setText(ec.getContent());
            myViewHolder.tv_pindaomingc.setText(ec.getList());
            // The counts are turned into strings first, because TextView.setText with an int would
            // treat it as a string resource id.
            myViewHolder.tv_ding.setText("" + ec.getUp_click());
            myViewHolder.tv_cai.setText("" + ec.getDown_click());
            myViewHolder.tv_pl.setText("" + ec.getPl_click());
            myViewHolder.tv_sc.setText("" + ec.getSc_click());
            // Each icon is set in both branches so a recycled row never keeps the state of the
            // post it showed before.
            if (ec.isIf_up_click()) {
                Picasso.with(getActivity()).load(R.drawable.zanh).into(myViewHolder.iv_ding);
            } else {
                Picasso.with(getActivity()).load(R.drawable.zanpt).into(myViewHolder.iv_ding);
            }
            if (ec.isIf_down_click()) {
                Picasso.with(getActivity()).load(R.drawable.caih).into(myViewHolder.iv_cai);
            } else {
                Picasso.with(getActivity()).load(R.drawable.caipt).into(myViewHolder.iv_cai);
            }
            if (ec.isIf_sc()) {
                Picasso.with(getActivity()).load(R.drawable.likeh).into(myViewHolder.iv_sc11);
            } else {
                Picasso.with(getActivity()).load(R.drawable.likept).into(myViewHolder.iv_sc11);
            }
            //     头像
            Picasso.with(getActivity())
                    .load(ec.getHeadimg())
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(myViewHolder.tv_touxiang);


            //更换图片显示
            if (ec.getImages().size() == 0) {
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
            } else if (ec.getImages().size() < 3) {
                //少于3张图片，只显示第一张
                myViewHolder.ll_pic1tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
                Picasso.with(getActivity()).load(ec.getImages().get(0))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myViewHolder.iv_1);

            } else {
                //显示3张图片
                myViewHolder.ll_pic3tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                Picasso.with(getActivity()).load(ec.getImages().get(0))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myViewHolder.iv_31);
                Picasso.with(getActivity()).load(ec.getImages().get(1))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myViewHolder.iv_32);
                Picasso.with(getActivity()).load(ec.getImages().get(2))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myViewHolder.iv_33);
            }
            //等级图片
            Picasso.with(getActivity()).load(Canshu.get_dengjiLb(ec.getDj()))
                    .resize(270, 294).into(myViewHolder.tv_dengji);

        }


        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // A result of -1 from sugar_getAPNType is treated as no connection, and the detail
            // screen is not opened.
            if (server.sugar_getAPNType(getActivity()) == -1) {
                zSugar.toast(getActivity(), "无网络请重试");
            } else {
                // Converts the tapped row view back to its adapter position to find the matching
                // post in mDatas.
                int position = recyclerview.getChildAdapterPosition(view);
                Intent intent = new Intent();
                // The detail activity receives the post id under the key "tz_id".
                intent.putExtra("tz_id", mDatas.get(position).getId());
                intent.setClass(getActivity(), TieZiXiangXiActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Looks up every child view once per row view, so binding only sets content and never searches
     * the layout again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_1, iv_31, iv_32, iv_33;
        private ImageView iv_ding, iv_cai, iv_sc11;
        private TextView tv_name, tv_pindaomingc, tv_ding, tv_cai, tv_pl, tv_sc;
        private TextView tv_time;
        private TextView tv_neirong;
        private LinearLayout ll_pic1tu, ll_pic3tu;
        private ImageView tv_dengji;
        CircleImageView tv_touxiang;//圆形  头像

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_31 = (ImageView) itemView.findViewById(R.id.iv_31);
            iv_32 = (ImageView) itemView.findViewById(R.id.iv_32);
            iv_33 = (ImageView) itemView.findViewById(R.id.iv_33);
            iv_ding = (ImageView) itemView.findViewById(R.id.iv_ding);
            iv_cai = (ImageView) itemView.findViewById(R.id.iv_cai);
            iv_sc11 = (ImageView) itemView.findViewById(R.id.iv_sc11);
            //单张图的容器高宽
            LinearLayout.LayoutParams lp = PiCchuli.changKuan(getActivity());
            iv_1.setLayoutParams(lp);
            //三张图的容器高宽
            LinearLayout.LayoutParams layoutParams = PiCchuli.changKuan(getActivity(), 3);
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
            tv_neirong = (TextView) itemView.findViewById(R.id.tv_neirong);
            ll_pic1tu = (LinearLayout) itemView.findViewById(R.id.ll_pic1tu);
            ll_pic3tu = (LinearLayout) itemView.findViewById(R.id.ll_pic3tu);
            tv_dengji = (ImageView) itemView.findViewById(R.id.tv_dengji);
            tv_touxiang = (CircleImageView) itemView.findViewById(R.id.tv_touxiang);

        }
    }
}
