/*
 * Shows a scrolling list of entries for the user id passed in the launching intent, with
 * pull-to-refresh and load-more paging. init finds the views and calls setdate, which creates the
 * empty list and adapter and starts the first load; setListener then attaches the refresh and
 * scroll triggers. All three load types go through shuaxinliebiao, which builds request parameters
 * from the shared page counter on an io thread and handles the JSON reply on the main thread. The
 * reply either replaces or extends mDatas, then the adapter is notified and the empty-state view
 * and spinner are updated. Tapping a row opens TieZiXiangXiActivity with that entry's id.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.PinDaoLieBiao;
import luntan.util.GsonUtil;
import luntan.util.PiCchuli;

/**
 * The static instance field is set to the activity on each init, so code elsewhere can reach the
 * live screen; nothing in this class clears it.
 */
public class GeRenZhuYeLiebiao_Activity_Ht extends Activity_Father {

    /**
     * Overwritten in init by the "str_id" intent extra (null if the extra is absent) and sent as
     * the "user" parameter of every request.
     */
    private String str_id = "";
    private MyAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    public static GeRenZhuYeLiebiao_Activity_Ht instance = null;
    public Intent intent;
    /**
     * Empty-state layout, made visible whenever a finished load leaves mDatas with no items and
     * hidden otherwise.
     */
    private LinearLayout zanwushuju;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_liebiao);
        this.init();

    }


    /**
     * The views and layout manager must be set before setdate starts the first load, because its
     * result callback uses the adapter, zanwushuju and swipeRefreshLayout.
     */
    public void init() {
        instance = this;
        intent=this.getIntent();
        str_id=intent.getStringExtra("str_id");
        recyclerview = (RecyclerView) findViewById(R.id.address_recycler);
        zanwushuju= (LinearLayout) findViewById(R.id.zanwushuju);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.address_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner's end offset is 24dp converted to pixels for the current screen; at density
        // 3.0 that is 72 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // setdate runs before setListener so the adapter and list exist before any refresh or
        // scroll callback can reach them.
        this.setdate();
        this.setListener();
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shuaxinliebiao(LOAD_UP);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reacts only when scrolling stops near the end: with 20 items and lastVisibleItem
                // at 18, 18 + 2 >= 20 holds and a page load is considered.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    //判断数据是否在十条以上（第一个item+9个item），且没有加载正在进行
                    if (mLayoutManager.getItemCount() >= 10 && !swipeRefreshLayout.isRefreshing()) {
                        // Turning the spinner on here also acts as the in-flight flag checked by
                        // isRefreshing above, so further idle events start no second load until a
                        // result or error turns it off.
                        swipeRefreshLayout.setRefreshing(true);
                        shuaxinliebiao(LOAD_DOWN);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached on every scroll step so onScrollStateChanged can compare it with the item
                // count once scrolling stops.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    private void setdate() {
        // mDatas has to be non-null before the adapter is attached, since getItemCount reads its
        // size as soon as the list lays out.
        mDatas = new ArrayList<>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        shuaxinliebiao(LOAD_FIRST);
    }


    /**
     * 此方法为公用方法。分为3种加载类型。
     */
    public void shuaxinliebiao(final int itype) {
        //下拉刷新，上拉加载不同的地方
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params;
                // Runs on an io thread (subscribeOn). First load and pull-to-refresh both ask for
                // page 1 and set page to 2, so the next load-more asks for page 2; load-more asks
                // for the current page then advances it, e.g. page 3 is requested and page becomes
                // 4. Any other type sends an empty parameter map.
                switch (itype) {
                    case LOAD_FIRST://第一次加载
                        params = getParams(1);
                        page = 2;
                        break;
                    case LOAD_UP://下拉刷新
                        params = getParams(1);
                        page = 2;
                        break;
                    case LOAD_DOWN://上拉加载
                        params = getParams(page);
                        ++page;
                        break;
                    default:
                        params = new HashMap<>();
                }
                // The endpoint is built from two sourceConfig constants; the reply is JSON text
                // handed to the main-thread consumer.
                String url = sourceConfig.URLAll_test + sourceConfig.list_ab;
                String json = zz_.sugar_HttpPost1(url, params);
                // A null response emits nothing. A failed request returns "", which fails in the
                // consumer and reaches the error consumer below, which turns the spinner off.
                if (json != null) {
                    e.onNext(json);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                PinDaoLieBiao fanHuiZhi = GsonUtil.parseJsonWithGson(json, PinDaoLieBiao.class);
                // Runs on the main thread (observeOn), so touching mDatas and the views here is
                // done from the UI thread.
                switch (itype) {
                    case LOAD_FIRST://第一次加载
                        // Reassigning the field is enough for the adapter, because getItemCount
                        // and onBindViewHolder read mDatas each time rather than keeping their own
                        // copy.
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_UP://下拉刷新
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_DOWN://上拉加载
                        // Load-more appends the new page to the end, keeping earlier rows and
                        // their positions unchanged.
                        mDatas.addAll(fanHuiZhi.getData().getList());
                        break;
                    default:
                        break;
                }
                // Every row is rebound whatever the load type, since replace and append both go
                // through this one call.
                mAdapter.notifyDataSetChanged();
                if(mDatas.size()==0){
                    zanwushuju.setVisibility(View.VISIBLE);
                }else {
                    zanwushuju.setVisibility(View.GONE);
                }
                // Stopping the spinner also clears the in-flight flag that the scroll listener
                // checks before starting a load-more.
                swipeRefreshLayout.setRefreshing(false);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed load-more puts the page back, so the next one asks for it again.
                if (itype == LOAD_DOWN) {
                    page--;
                }
                // The spinner is turned off on failure too, otherwise the scroll listener would
                // never allow another load-more.
                swipeRefreshLayout.setRefreshing(false);
                zSugar.toast(GeRenZhuYeLiebiao_Activity_Ht.this, "无网络请重试");
            }
        });
    }


    /**
     * Builds the form fields for one request; page 3 yields page="3", type="hf" and user set to
     * str_id. The page number becomes text by string concatenation.
     */
    public Map<String, String> getParams(int currentPage) {
        Map<String, String> maps = new HashMap<>();
        maps.put("page", currentPage + "");
        maps.put("type", "hf");
        maps.put("user", str_id);
        return maps;
    }

    private int lastVisibleItem;
    /**
     * The three load types only need distinct values, since they are compared only in the switch
     * statements and the error handler.
     */
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;

    private LinearLayoutManager mLayoutManager;
    /**
     * Next page for load-more; it starts at 1 but the first load sets it to 2 before any load-more
     * can run.
     */
    private int page = 1;
    public RecyclerView recyclerview;
    public List<PinDaoLieBiao.DataBean.ListBean> mDatas;

    /**
     * Binds each entry to a recycled row view. The adapter itself is the click listener for every
     * row and finds the tapped entry from the row's adapter position.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the RecyclerView adds the row itself while the
            // row still takes its layout params from the parent.
            View view = LayoutInflater.from(GeRenZhuYeLiebiao_Activity_Ht.this).inflate(R.layout.lt_listitem_luntan_grzy, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myholder = (MyViewHolder) holder;
            // add_time is parsed with the pattern yyyy-MM-dd HH:mm. The day of month goes to
            // tv_time, the zero-based month from Date.getMonth is passed to Canshu.get_Yue, and
            // hours and minutes are joined without zero padding, so 09:05 shows as 9:5.
            PinDaoLieBiao.DataBean.ListBean ec = mDatas.get(position);
            String str=ec.getAdd_time();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                date = sdf.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            myholder.tv_time.setText(""+date.getDate());
            myholder.tv_time1.setText(Canshu.get_Yue(date.getMonth()));
            myholder.tv_time2.setText(date.getHours()+":"+date.getMinutes());
            myholder.tv_neirong.setText(ec.getContent());
            myholder.tv_pindaomingc.setText(ec.getList());
            myholder.tv_ding.setText(ec.getUp_click() + "");
            myholder.tv_cai.setText(ec.getDown_click() + "");
            myholder.tv_pl.setText(ec.getPl_click() + "");
            myholder.tv_sc.setText(ec.getSc_click() + "");
            // The three state icons are chosen from the entry's flags, each branch loading a
            // different drawable through Picasso into the same ImageView.
            if(ec.isIf_up_click()){
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(R.drawable.zanh).into(myholder.iv_ding);
            }
            else {
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(R.drawable.zanpt).into(myholder.iv_ding);
            }
            if(ec.isIf_down_click()){
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(R.drawable.caih).into(myholder.iv_cai);
            }
            else{
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(R.drawable.caipt).into(myholder.iv_cai);
            }
            if(ec.isIf_sc()){
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(R.drawable.likeh).into(myholder.iv_sc11);
            }
            else{
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(R.drawable.likept).into(myholder.iv_sc11);
            }
            // The image count picks the layout: none hides both strips; one or two shows the
            // single-image strip with only the first image; three or more shows the three-image
            // strip with the first three. Each branch sets both strips because row views are
            // reused, and a row that last showed three images must have that strip hidden.
            if(ec.getImages().size()==0){
                myholder.ll_pic1tu.setVisibility(View.GONE);
                myholder.ll_pic3tu.setVisibility(View.GONE);
            }
            else if(ec.getImages().size()<3){
                myholder.ll_pic1tu.setVisibility(View.VISIBLE);
                myholder.ll_pic3tu.setVisibility(View.GONE);
                // Each image is resized to 215 by 168 px, with the same placeholder shown while
                // loading and on error.
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(ec.getImages().get(0))
                        .placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myholder.iv_1);
            }
            else{
                myholder.ll_pic3tu.setVisibility(View.VISIBLE);
                myholder.ll_pic1tu.setVisibility(View.GONE);
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(ec.getImages().get(0))
                        .placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myholder.iv_31);
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(ec.getImages().get(1))
                        .placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myholder.iv_32);
                Picasso.with(GeRenZhuYeLiebiao_Activity_Ht.this).load(ec.getImages().get(2))
                        .placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myholder.iv_33);
            }

        }

        @Override
        public int getItemCount() {
            // Reads the current mDatas on every call, so both replacement and appending are picked
            // up after notifyDataSetChanged.
            return mDatas.size();
        }

        @Override
        public void onClick(View v) {
            // A -1 result ends the click with the toast, so no screen is opened.
            if (zz_.sugar_getAPNType(GeRenZhuYeLiebiao_Activity_Ht.this) == -1) {
                zSugar.toast(GeRenZhuYeLiebiao_Activity_Ht.this, "无网络请重试");
                return;
            }
            // Maps the tapped row view back to its index in mDatas, and that entry's id is passed
            // as the "tz_id" extra.
            int position = recyclerview.getChildAdapterPosition(v);
            Intent intent=new Intent();
            intent.putExtra("tz_id",mDatas.get(position).getId());
            intent.setClass(GeRenZhuYeLiebiao_Activity_Ht.this,TieZiXiangXiActivity.class);
            GeRenZhuYeLiebiao_Activity_Ht.this.startActivity(intent);

        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding a recycled row needs no
     * further findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_1;
        private ImageView iv_31;
        private ImageView iv_32;
        private ImageView iv_33;
        private ImageView iv_ding;
        private ImageView iv_cai;
        private ImageView iv_sc11;
        private TextView tv_name;
        private TextView tv_pindaomingc;
        private TextView tv_ding;
        private TextView tv_cai;
        private TextView tv_pl;
        private TextView tv_sc;
        private TextView tv_time;
        private TextView tv_time1;
        private TextView tv_time2;
        private TextView tv_neirong;
        private LinearLayout ll_pic1tu;
        private LinearLayout ll_pic3tu;
        private LinearLayout ll_additems;
        CircleImageView tv_touxiang;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_31 = (ImageView) itemView.findViewById(R.id.iv_31);
            iv_32 = (ImageView) itemView.findViewById(R.id.iv_32);
            iv_33 = (ImageView) itemView.findViewById(R.id.iv_33);
            iv_ding = (ImageView) itemView.findViewById(R.id.iv_ding);
            iv_cai = (ImageView) itemView.findViewById(R.id.iv_cai);
            iv_sc11 = (ImageView) itemView.findViewById(R.id.iv_sc11);
            // Image sizes come from PiCchuli and are set once per row; the three small images
            // share one LayoutParams object.
            LinearLayout.LayoutParams lp = PiCchuli.changKuanPx(GeRenZhuYeLiebiao_Activity_Ht.this, 150);
            iv_1.setLayoutParams(lp);
            LinearLayout.LayoutParams layoutParams = PiCchuli.changKuan(GeRenZhuYeLiebiao_Activity_Ht.this, 3, 150);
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
