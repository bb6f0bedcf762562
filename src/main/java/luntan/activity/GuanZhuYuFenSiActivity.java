/*
 * Shows a paged list of users in a RecyclerView inside a SwipeRefreshLayout, fetched from one of
 * two server lists chosen by the "flag" intent extra, and opens a user's page on tap. onCreate
 * reads the extras and calls init, which wires the views, then calls setdate to install an empty
 * list and adapter and start the first load, then setListener to hook pull-to-refresh and
 * scroll-to-bottom. Every load goes through shuaxinliebiao: it builds the request and moves the
 * shared page counter on the io thread, then parses the reply and updates mDatas, the empty-state
 * view and the spinner on the main thread. The adapter reads mDatas directly on every call.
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
import luntan.entity.GuanZhuFenSi;
import luntan.util.GsonUtil;

public class GuanZhuYuFenSiActivity extends Activity_Father {
    public Intent intent;
    /**
     * Static reference assigned in init to the most recently initialised instance.
     */
    public static GuanZhuYuFenSiActivity instance = null;
    public RecyclerView recyclerview;
    private LinearLayoutManager mLayoutManager;
    public List<GuanZhuFenSi.DataBean.ListBean> mDatas;
    /**
     * Request kinds passed to shuaxinliebiao: LOAD_FIRST and LOAD_UP both fetch page 1 and replace
     * the list, while LOAD_DOWN fetches the next page and appends it.
     */
    private static final int LOAD_UP = 0x110;
    private static final int LOAD_DOWN = 0x111;
    private static final int LOAD_FIRST = 0x000;
    /**
     * Adapter index of the last visible row, updated on every scroll callback and read when
     * scrolling stops; findLastVisibleItemPosition gives -1 when nothing is laid out.
     */
    private int lastVisibleItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;
    /**
     * Next page to request for load-more: reset to 2 after any page-1 request, raised by one per
     * load-more and lowered again when a load-more fails; written on the io thread.
     */
    private int page = 1;
    private LinearLayout zanwushuju;
    /**
     * 0, which is also the default when the extra is absent, selects list_gz; any other value
     * selects list_fs.
     */
    private int flag = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_guanzhu_fensi_activity);
        intent = getIntent();
        flag = intent.getIntExtra("flag",0);
        houtui(intent.getStringExtra("title"));
        init();
    }


    public void init() {
        instance = this;
        recyclerview = (RecyclerView) findViewById(R.id.address_recycler);
        zanwushuju = (LinearLayout) findViewById(R.id.zanwushuju);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.address_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // setdate has to run before the first layout because it creates mDatas, which getItemCount
        // reads, and attaches the adapter before the first request goes out.
        setdate();
        setListener();
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On pull-to-refresh the layout shows the spinner itself; the success or error
                // consumer hides it.
                shuaxinliebiao(LOAD_UP);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部和item的数量不少于10，且没有加载正在进行
                    if (lastVisibleItem + 2 >= mLayoutManager.getItemCount() && mLayoutManager.getItemCount() >= 10 && !swipeRefreshLayout.isRefreshing()) {
                        // The spinner is turned on before the request, so isRefreshing() stays
                        // true until a consumer clears it and the idle check above cannot fire
                        // again in the meantime.
                        swipeRefreshLayout.setRefreshing(true);
                        shuaxinliebiao(LOAD_DOWN);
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

    private void setdate() {
        mDatas = new ArrayList<GuanZhuFenSi.DataBean.ListBean>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        shuaxinliebiao(LOAD_FIRST);
    }
    /**
     * itype is final so that the io-side subscribe and both main-thread consumers can branch on
     * the same request kind.
     */
    public void shuaxinliebiao(final int itype) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params;
                switch (itype) {
                    case LOAD_FIRST:
                        params = getParams(1);
                        // Page 1 is requested now, so the next load-more asks for page 2.
                        page = 2;
                        break;
                    case LOAD_UP:
                        params = getParams(1);
                        page = 2;
                        break;
                    case LOAD_DOWN:
                        // Trace: after a refresh page is 2, so this sends page 2 and leaves page
                        // at 3 for the following load-more.
                        params = getParams(page);
                        page++;
                        break;
                    default:
                        // Any other itype sends a request with neither a page nor a user field.
                        params = new HashMap<String, String>();
                        break;
                }
                String url ="";
                if(flag ==0){
                    url= sourceConfig.URLAll_test + sourceConfig.list_gz;
                }else{
                    url= sourceConfig.URLAll_test + sourceConfig.list_fs;
                }
                // Runs on the io thread. A null response emits nothing. A failed request returns
                // "", which fails in the consumer and reaches the error consumer below.
                String json = zz_.sugar_HttpPost1(url, params);
                // 发射数据
                if (json != null) e.onNext(json);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                GuanZhuFenSi fanHuiZhi = GsonUtil.parseJsonWithGson(json, GuanZhuFenSi.class);
                switch (itype) {
                    case LOAD_FIRST:
                        // The parsed list object itself becomes mDatas, so a later LOAD_DOWN
                        // appends into that list.
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_UP:
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_DOWN:
                        // Appends to whatever list mDatas holds now; the adapter shows the new
                        // rows only after the notify below.
                        mDatas.addAll(fanHuiZhi.getData().getList());
                        break;
                }
                mAdapter.notifyDataSetChanged();
                // zanwushuju is shown only when the list has no rows after this update, and hidden
                // otherwise.
                if(mDatas.size()==0){
                    zanwushuju.setVisibility(View.VISIBLE);
                }else{
                    zanwushuju.setVisibility(View.GONE);
                }
                // Clears both the pull spinner and the one turned on for load-more.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed load-more puts the page back, so the next one asks for it again.
                if (itype == LOAD_DOWN) {
                    // Example: a load-more sent page 3 and moved page to 4; this sets it back to
                    // 3.
                    page--;
                }
                swipeRefreshLayout.setRefreshing(false);
                zSugar.toast(GuanZhuYuFenSiActivity.this, "无网络请重试");
            }
        });
    }

    /**
     * Builds the form fields: "page" as the decimal string of currentPage, and "user" from
     * Canshu.get_luntanID for this context.
     */
    public Map<String, String> getParams(int currentPage) {
        Map<String, String> maps = new HashMap<>();
        maps.put("page",currentPage+"");
        maps.put("user", Canshu.get_luntanID(this));
        return maps;
    }
    /**
     * Every call reads the outer mDatas field, so a list replaced in accept is picked up after
     * notifyDataSetChanged.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GuanZhuYuFenSiActivity.this).inflate(R.layout.lt_ltems_guanzhu_fensi, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            GuanZhuFenSi.DataBean.ListBean ec = mDatas.get(position);
            myViewHolder.tv_name.setText(ec.getNick());
            myViewHolder.tv_time.setText(ec.getQm());
            // The avatar is decoded as RGB_565, scaled to the view's laid-out size by fit,
            // center-cropped, then cut to a circle by CircleTransform.
            Picasso.with(GuanZhuYuFenSiActivity.this).load(ec.getImg())
                    .config(Bitmap.Config.RGB_565).fit().centerCrop().transform(new CircleTransform())
                    .into(myViewHolder.tv_touxiang);
            // The level image comes from Canshu.get_dengjiLb for the row's dj value and is resized
            // to 270 by 294 pixels.
            Picasso.with(GuanZhuYuFenSiActivity.this).load(Canshu.get_dengjiLb(ec.getDj())).resize(270,294).into(myViewHolder.tv_dengji);
        }
        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // When this call returns -1, the tap only shows the toast and no page opens.
            if (zz_.sugar_getAPNType(GuanZhuYuFenSiActivity.this) == -1) {
                zSugar.toast(GuanZhuYuFenSiActivity.this, "无网络请重试");
            } else {
                // getChildAdapterPosition maps the tapped row view back to its index in mDatas.
                int position = recyclerview.getChildAdapterPosition(view);
                intent = new Intent();
                intent.setClass(GuanZhuYuFenSiActivity.this,GeRenZhuYeActivity.class);
                // The row's id goes to GeRenZhuYeActivity under the "renid" key.
                intent.putExtra("renid",mDatas.get(position).getId());
                startActivity(intent);
            }
        }
    }
    /**
     * Holds the row views for onBindViewHolder; they are looked up once per inflated row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        CircleImageView tv_touxiang;
        private ImageView iv_1;
        private ImageView iv_31;
        private ImageView iv_32;
        private ImageView iv_33;
        private LinearLayout ll_additems;
        private TextView tv_xdsj;
        private ImageView tv_dengji;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_dengji = (ImageView) itemView.findViewById(R.id.tv_dengji);
            tv_touxiang = (CircleImageView) itemView.findViewById(R.id.tv_touxiang);
        }
    }

}
