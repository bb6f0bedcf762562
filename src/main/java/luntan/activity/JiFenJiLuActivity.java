/*
 * Shows the current user's points total and a list of point records from the list_jf endpoint, in
 * a RecyclerView inside a SwipeRefreshLayout. onCreate sets the fixed title and calls init, which
 * binds the views, then calls setdate to install an empty list and adapter and start the first
 * load, then setListener to hook pull-to-refresh. shuaxinliebiao sends the request on the io
 * thread. Back on the main thread it writes the total into tv_dqjf, then replaces or extends
 * mDatas before notifying the adapter. The adapter reads mDatas on every call, so mDatas must be
 * non-null before the RecyclerView lays out.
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
import android.widget.TextView;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.zSugar;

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
import luntan.entity.JiFenLieBIao;
import luntan.util.GsonUtil;

public class JiFenJiLuActivity extends Activity_Father {
    public Intent intent;
    public static JiFenJiLuActivity instance = null;
    public RecyclerView recyclerview;
    private LinearLayoutManager mLayoutManager;
    /**
     * Each element is one record row; the points total comes from the same response's list object
     * and is not stored here.
     */
    public List<JiFenLieBIao.DataBean.ListBean.InfoBean> mDatas;
    private static final int LOAD_UP = 0x110;
    private static final int LOAD_DOWN = 0x111;
    private static final int LOAD_FIRST = 0x000;
    private int lastVisibleItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;
    /**
     * Reset to 2 after a page-1 request and raised by one per LOAD_DOWN; written on the io thread.
     */
    private int page = 1;
    private String flag = "";
    private TextView tv_dqjf;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_jifenjilu_liebiao);
        houtui("积分纪录");
        init();
    }


    public void init() {
        instance = this;
        intent=getIntent();
        recyclerview = (RecyclerView) findViewById(R.id.address_recycler);
        tv_dqjf=(TextView)findViewById(R.id.tv_dqjf);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.address_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // setdate runs first so that mDatas and the adapter exist before the first layout and
        // before the first request.
        setdate();
        setListener();
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from scratch; the layout shows the spinner and the
                // consumers hide it.
                shuaxinliebiao(LOAD_UP);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

    }

    private void setdate() {
        mDatas = new ArrayList<JiFenLieBIao.DataBean.ListBean.InfoBean>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        shuaxinliebiao(LOAD_FIRST);
    }
    public void shuaxinliebiao(final int itype) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params;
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
                        params = new HashMap<String, String>();
                        break;
                }
                // The URL is fixed: the URLAll_test base plus list_jf.
                String url= sourceConfig.URLAll_test + sourceConfig.list_jf;
                // Runs on the io thread. A null response emits nothing. A failed request returns
                // "", which fails in the consumer and reaches the error consumer below.
                String json = zz_.sugar_HttpPost1(url, params);
                // 发射数据
                if (json != null) e.onNext(json);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                JiFenLieBIao fanHuiZhi = GsonUtil.parseJsonWithGson(json, JiFenLieBIao.class);
                // Updates the points total on every successful load, refreshes included;
                // concatenating with "" turns getJf() into text whatever its type.
                tv_dqjf.setText(fanHuiZhi.getData().getList().getJf()+"");
                switch (itype) {
                    case LOAD_FIRST:
                        // The parsed info list object itself becomes mDatas, so the adapter then
                        // reads that list.
                        mDatas = fanHuiZhi.getData().getList().getInfo();
                        break;
                    case LOAD_UP:
                        mDatas = fanHuiZhi.getData().getList().getInfo();
                        break;
                    case LOAD_DOWN:
                        // Appends to whatever list mDatas holds now; the rows show after the
                        // notify below.
                        mDatas.addAll(fanHuiZhi.getData().getList().getInfo());
                        break;
                }
                mAdapter.notifyDataSetChanged();
                if(mDatas.size()==0){
                }
                // Hides the pull spinner after each successful load.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Hides the spinner and shows the toast; page keeps the value set in subscribe.
                swipeRefreshLayout.setRefreshing(false);
                zSugar.toast(JiFenJiLuActivity.this, "无网络请重试");
            }
        });
    }

    /**
     * Only a "user" field from Canshu.get_luntanID goes into the form; currentPage does not reach
     * the request, so every call posts the same body.
     */
    public Map<String, String> getParams(int currentPage) {
        Map<String, String> maps = new HashMap<>();
        maps.put("user", Canshu.get_luntanID(this));
        return maps;
    }
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from lt_listitem_luntan_jifen, and each new row gets this adapter
            // as its click listener.
            View view = LayoutInflater.from(JiFenJiLuActivity.this).inflate(R.layout.lt_listitem_luntan_jifen, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            JiFenLieBIao.DataBean.ListBean.InfoBean ec = mDatas.get(position);
            // Fills the row with the record's content as title, its add_time, and its jf_xx value.
            myViewHolder.tv_biaoti.setText(ec.getContent());
            myViewHolder.tv_time.setText(ec.getAdd_time());
            myViewHolder.fenshu.setText(ec.getJf_xx());
        }
        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            recyclerview.getChildAdapterPosition(view);
        }
    }
    /**
     * Holds the three text views of a record row; they are looked up once per inflated row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_biaoti;
        private TextView tv_time;
        private TextView fenshu;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_biaoti = (TextView) itemView.findViewById(R.id.tv_biaoti);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            fenshu = (TextView) itemView.findViewById(R.id.fenshu);
        }
    }

}
