/*
 * Shows a paged, pull-to-refresh list of forum posts loaded from a server for the "type" and
 * "title" extras of the launching intent. onCreate keeps the intent, hands the title to houtui,
 * then calls init, which finds the views, attaches an adapter over an empty list, starts the first
 * request and then installs the swipe and scroll listeners. shuaxinliebiao builds the request on
 * an RxJava io thread and handles the reply on the main thread, where it replaces or extends
 * mDatas and redraws. The page counter is shared between that background step and the error
 * consumer that steps it back. Tapping a row opens TieZiXiangXiActivity for that post.
 */
package luntan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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

public class WoDeGeZhongTieZiActivity extends Activity_Father {
    public Intent intent;

    /**
     * Backing list of the adapter. A first load or pull refresh replaces it with the server's
     * list, and a load-more appends to it. setdate creates it empty before the adapter is
     * attached, so getItemCount never sees null.
     */
    public List<PinDaoLieBiao.DataBean.ListBean> mDatas;
    public RecyclerView recyclerview;                        //列表对象

    /**
     * The three load codes pick both the request page and how the reply is merged, in the two
     * switch blocks of shuaxinliebiao; their values only have to differ.
     */
    private static final int LOAD_FIRST = 0;        //第一次加载数据
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    private SwipeRefreshLayout swipeRefreshLayout;  //刷新组件
    /**
     * Next page a load-more will ask for. After any page-1 load it is 2; a load-more then requests
     * 2 and moves it to 3, and if that request fails the error consumer puts it back to 2.
     */
    private int page = 1;                 //刷新用的页码
    private LinearLayoutManager mLayoutManager;
    /**
     * Updated on every onScrolled and read only when scrolling stops, to decide whether the list
     * end is near.
     */
    private int lastVisibleItem;
    /**
     * Assigned this in init and not reset anywhere in this class.
     */
    public static WoDeGeZhongTieZiActivity instance = null;

    private String type = "";
    private LinearLayout zanwushuju;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_liebiaogezhong);


        // Kept in a field because init reads the "type" extra from it later.
        intent=getIntent();
        String title = intent.getStringExtra("title");

        houtui(title);
        init();

    }


    private MyAdapter mAdapter;



    public void init() {
        instance = this;
        // Read before setdate, because the first request already puts this value as "type" in
        // getParams.
        type = intent.getStringExtra("type");

        // All views are found before setdate runs, because the first reply's handler uses
        // zanwushuju and swipeRefreshLayout.
        recyclerview = (RecyclerView) findViewById(R.id.address_recycler);
        zanwushuju = (LinearLayout) findViewById(R.id.zanwushuju);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);

        //刷新配置
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.address_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Places the indicator 24dp below the top; applyDimension turns dp into pixels, so a
        // screen with density 2.0 gets 48px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        setdate();
        setListener();



    }

    //---------------------------------------设置监听器
    private void setListener() {

        // 设置刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe itself turns the indicator on; this reloads page 1 and replaces the
                // list.
                shuaxinliebiao(LOAD_UP);
            }
        });


        //recycleview的滚动加载
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped within two rows of the end, for example at
                // least 10 items with last visible index 8 (8 + 2 >= 10). The minimum of 10 keeps
                // a short first page from asking for more, and the isRefreshing check stops a
                // load-more during a swipe refresh or another load-more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount() && mLayoutManager.getItemCount() >= 10 && !swipeRefreshLayout.isRefreshing()) {
                    // Loading more does not start from a swipe, so the indicator is turned on
                    // here; while it shows, no other load-more starts. accept, or the error
                    // consumer, turns it off.
                    swipeRefreshLayout.setRefreshing(true);
                    shuaxinliebiao(LOAD_DOWN);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With no rows this is -1, but the item-count check above then blocks loading.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    //-------------------------------------设置数据
    private void setdate() {
        //设置默认数据
        mDatas = new ArrayList<>();
        // The adapter is attached before the first request so that the reply's
        // notifyDataSetChanged always has an adapter to redraw.
        recyclerview.setAdapter(mAdapter = new MyAdapter());

        //设置数据
        shuaxinliebiao(LOAD_FIRST);
    }

    public void shuaxinliebiao(final int itype)  //被适用于刷新和添加数据
    {
        // subscribe runs on the io thread and accept on the main thread, so page is read and
        // changed off the main thread while mDatas and the views are touched only on it.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params = null;
                // page moves before the request is sent. A first load or refresh asks for page 1
                // and leaves page at 2; a load-more asks for the current page and advances it at
                // once, which is why a failure has to undo the step.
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
                        page++;
                        break;
                    default:
                        params = new HashMap<>();
                        break;
                }
                String url = sourceConfig.URLAll_test + sourceConfig.list_ab;
                // The response comes back as the return value, so this call runs on the io thread
                // chosen by subscribeOn below.
                String json = zz_.sugar_HttpPost1(url, params);
                // A null response emits nothing. A failed request returns "", which fails in
                // accept and reaches the error consumer below.
                if (json != null) {
                    e.onNext(json);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                // Any exception thrown from here on, such as from parsing or a missing data
                // object, ends the stream in the error consumer.
                PinDaoLieBiao fanHuiZhi = GsonUtil.parseJsonWithGson(json, PinDaoLieBiao.class);
                switch (itype) {
                    case LOAD_FIRST:
                        // A refresh swaps in the server's list object; the next load-more then
                        // appends to that same object.
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_UP:
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_DOWN:
                        mDatas.addAll(fanHuiZhi.getData().getList());
                        break;
                }
                // Redraws every row, both after a replace and after an append.
                mAdapter.notifyDataSetChanged();

                if (mDatas.size() == 0)
                {
                    zanwushuju.setVisibility(View.VISIBLE);
                }else {
                    zanwushuju.setVisibility(View.GONE);
                }
                // Turns off the indicator, whether a swipe or the scroll listener turned it on.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed load-more puts the page back, so the next one asks for it again.
                if (itype == LOAD_DOWN) {
                    page--;
                }
                swipeRefreshLayout.setRefreshing(false);
                zSugar.toast(WoDeGeZhongTieZiActivity.this, "无网络请重试");
            }
        });

    }

    //--------------------------------------设置参数
    public Map<String, String> getParams(int currentPage) {
        // Builds the form for one request from the page number as a decimal string, the type read
        // in init and the value of Canshu.get_luntanID. It is called on the io thread.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page", currentPage + "");
        maps.put("type", type);
        maps.put("user", Canshu.get_luntanID(this));
        return maps;
    }

    //----------------------------------------------实现一些必须的重写的方法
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
        private TextView tv_neirong;
        private LinearLayout ll_additems;
        private LinearLayout ll_pic1tu;//一张图片的linner布局

        private LinearLayout ll_pic3tu;//三张图片的linner布局
        private ImageView tv_dengji;
        CircleImageView tv_touxiang;

        /**
         * Image sizes are set once per holder rather than on every bind; the three-image row
         * shares one LayoutParams object.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_31 = (ImageView) itemView.findViewById(R.id.iv_31);
            iv_32 = (ImageView) itemView.findViewById(R.id.iv_32);
            iv_33 = (ImageView) itemView.findViewById(R.id.iv_33);
            iv_ding = (ImageView) itemView.findViewById(R.id.iv_ding);
            iv_cai = (ImageView) itemView.findViewById(R.id.iv_cai);
            iv_sc11 = (ImageView) itemView.findViewById(R.id.iv_sc11);
            LinearLayout.LayoutParams lp = PiCchuli.changKuan(WoDeGeZhongTieZiActivity.this);
            iv_1.setLayoutParams(lp);//实现固定比例变化长宽

            LinearLayout.LayoutParams layoutParams=PiCchuli.changKuan(WoDeGeZhongTieZiActivity.this,3);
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
            tv_dengji = (ImageView)itemView.findViewById(R.id.tv_dengji);
            tv_touxiang = (CircleImageView) itemView.findViewById(R.id.tv_touxiang);
        }
    }


    /**
     * One adapter instance serves as the click listener for every row, so onClick has to find
     * which row was tapped from the view.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(WoDeGeZhongTieZiActivity.this).inflate(R.layout.lt_listitem_luntan, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // The row view itself takes the click, so taps anywhere on a row open that post.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            PinDaoLieBiao.DataBean.ListBean ec = mDatas.get(position);

            myViewHolder.tv_name.setText(ec.getNickname());
            myViewHolder.tv_time.setText(ec.getAdd_time());
            myViewHolder.tv_neirong.setText(ec.getContent());
            myViewHolder.tv_pindaomingc.setText(ec.getList());
            // Adding "" turns each count into text, so setText displays it instead of choosing the
            // overload that takes a resource id.
            myViewHolder.tv_ding.setText(ec.getUp_click()+"");
            myViewHolder.tv_cai.setText(ec.getDown_click()+"");
            myViewHolder.tv_pl.setText(ec.getPl_click()+"");
            myViewHolder.tv_sc.setText(ec.getSc_click()+"");
            // Each icon is set in both branches because holders are reused; otherwise a recycled
            // row could keep the previous post's highlighted icon.
            if (ec.isIf_up_click()) {
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(R.drawable.zanh).into(myViewHolder.iv_ding);
            } else {
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(R.drawable.zanpt).into(myViewHolder.iv_ding);
            }
            if (ec.isIf_down_click()) {
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(R.drawable.caih).into(myViewHolder.iv_cai);
            } else {
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(R.drawable.caipt).into(myViewHolder.iv_cai);
            }
            if (ec.isIf_sc()) {
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(R.drawable.likeh).into(myViewHolder.iv_sc11);
            } else {
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(R.drawable.likept).into(myViewHolder.iv_sc11);
            }
            // RGB_565 uses 2 bytes per pixel instead of 4 for the avatar. fit() waits until the
            // image view has been measured and scales the image to its size.
            Picasso.with(WoDeGeZhongTieZiActivity.this).load(ec.getHeadimg()).config(Bitmap.Config.RGB_565).fit().centerCrop().transform(new CircleTransform()).into(myViewHolder.tv_touxiang);

            // Chooses the image layout by count: 0 hides both rows, 1 or 2 show only the first
            // image in the single-image row, and 3 or more show the first three. For example, a
            // post with 2 images shows only images.get(0). Both rows' visibility is set every time
            // because of recycling.
            if (ec.getImages().size()==0)
            {
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
            }else if (ec.getImages().size()<3){
                myViewHolder.ll_pic1tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
                // Each thumbnail is decoded at 215 by 168 pixels and shows zwt_list while loading
                // and on failure.
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(ec.getImages().get(0)).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215,168).into(myViewHolder.iv_1);
            }else {
                myViewHolder.ll_pic3tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(ec.getImages().get(0)).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215,168).into(myViewHolder.iv_31);
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(ec.getImages().get(1)).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215,168).into(myViewHolder.iv_32);
                Picasso.with(WoDeGeZhongTieZiActivity.this).load(ec.getImages().get(2)).placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215,168).into(myViewHolder.iv_33);
            }

            // The level badge comes from Canshu.get_dengjiLb for the post's getDj value and is
            // decoded at 270 by 294 pixels.
            Picasso.with(WoDeGeZhongTieZiActivity.this).load(Canshu.get_dengjiLb(ec.getDj())).resize(270,294).into(myViewHolder.tv_dengji);

        }

        @Override
        public int getItemCount() {
            // Counts whatever list mDatas currently refers to, so replacing the reference on
            // refresh is picked up on notify.
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // A result of -1 from zz_.sugar_getAPNType is treated as no connection: the same toast
            // as a failed load is shown and nothing opens.
            if (zz_.sugar_getAPNType(WoDeGeZhongTieZiActivity.this) ==-1)
            {
                zSugar.toast(WoDeGeZhongTieZiActivity.this,"无网络请重试");
            }else {
                int position = recyclerview.getChildAdapterPosition(view);
                Intent intent = new Intent();
                // The detail screen receives only the post id, under the key "tz_id".
                intent.putExtra("tz_id",mDatas.get(position).getId());
                intent.setClass(WoDeGeZhongTieZiActivity.this,TieZiXiangXiActivity.class);
                startActivity(intent);
            }
        }
    }
}
