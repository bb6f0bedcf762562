/*
 * Shows the chapters of one reading-room book and opens the chosen one. onCreate reads the book id
 * and title from the launching intent, then init wires up the list, builds an empty chapter list
 * and adapter, and fires the first fetch. Pulling to refresh repeats the same fetch. Each fetch
 * posts the book id on an io thread and, on the main thread, replaces chapters with the parsed
 * list, which the adapter reads directly. Tapping a row checks the network and starts
 * Yls_XiangQingActivity with the book id, the title and a 1-based chapter number.
 */
package luntan.yls;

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
import android.widget.LinearLayout;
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

import luntan.entity.ZhangJie;
import luntan.util.GsonUtil;

//章节列表界面
public class Yls_ZhangJieLiebiaoActivity extends Activity_Father {
    /**
     * Mode values handed to shuaxinliebiao: setdate passes LOAD_FIRST and the pull-to-refresh
     * listener passes LOAD_UP.
     */
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    private SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerview;
    private MyAdapter mAdapter;
    /**
     * Set to this in init, so it refers to the most recently initialised chapter list screen.
     */
    public static Yls_ZhangJieLiebiaoActivity instance = null;
    public Intent intent;
    /**
     * Replaced wholesale by each successful fetch. The adapter and the fetch callback call size on
     * it, so it has to hold a list, even an empty one, whenever the list is shown.
     */
    public List<ZhangJie.DataBean.ListBean> chapters;
    private LinearLayoutManager mLayoutManager;
    /**
     * Updated after every scroll with the adapter position of the last row on screen.
     */
    private int lastVisibleItem;
    private int page = 1;
    private LinearLayout zanwushuju;
    /**
     * Both come from the launching intent. tz_id goes into the request body and the chapter
     * intent; title goes into the header and the chapter intent.
     */
    String tz_id = "";
    String title = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_pindao_liebiao);
        tz_id = getIntent().getStringExtra("tz_id");
        title = getIntent().getStringExtra("title");
        // The title is shown between book-title marks, e.g. title A becomes 《A》.
        houtui("《" + title + "》");
        init();
    }

    public void init() {
        instance = this;
        intent = this.getIntent();
        recyclerview = (RecyclerView) findViewById(R.id.address_recycler);
        zanwushuju = (LinearLayout) findViewById(R.id.zanwushuju);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.address_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner starts at 0 and settles 24dp down, converted to whole pixels; on a display
        // with density 2 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        // setdate must run first: it creates chapters and the adapter that the listeners and scroll
        // callbacks rely on.
        setdate();
        setListener();
    }
    private void setListener() {
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Re-runs the same fetch as the first load. The success or error callback
                        // of that fetch stops the spinner.
                        shuaxinliebiao(LOAD_UP);
                    }
                });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION, which is -1, when
                // no row is laid out.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }
    private void setdate() {
        // Starting with an empty list lets getItemCount report 0 until the first response arrives.
        chapters = new ArrayList<>();
        mAdapter = new MyAdapter();
        recyclerview.setAdapter(mAdapter);
        shuaxinliebiao(LOAD_FIRST);


    }
    /**
     * Posts on an io thread and parses on the main thread. A null response emits nothing, so the
     * list and the spinner stay as they were.
     * A failed request gives "", which fails to parse and goes to the error handler: the spinner
     * stops and a toast asks for another try.
     */
    public void shuaxinliebiao(final int itype) {


        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // The request always asks for page 1. For tz_id "12", for example, the
                        // body holds only yls_id=12.
                        Map<String, String> params = getParams(1);
                        String url = sourceConfig.URLAll_test+sourceConfig.list_zj;
                        String info = zz_.sugar_HttpPost1(url, params);
                        if (info != null) {
                            e.onNext(info);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String info) throws Exception {
                        // Runs on the main thread, so views can be touched here. A body that
                        // cannot be parsed, or a null data or list object, throws here, and RxJava
                        // routes that throwable to the error consumer below.
                        ZhangJie fanHuiZhi =  GsonUtil.parseJsonWithGson(info, ZhangJie.class);
                        chapters = fanHuiZhi.getData().getList();
                        //通知数据发生改变
                        mAdapter.notifyDataSetChanged();
                        // The empty-state view shows only for a zero-length chapter list and is
                        // hidden again as soon as any rows arrive.
                        if (chapters.size() == 0) {
                            zanwushuju.setVisibility(View.VISIBLE);
                        } else {
                            zanwushuju.setVisibility(View.GONE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The previous chapters stay on screen; only the spinner and the toast
                        // change.
                        swipeRefreshLayout.setRefreshing(false);
                        zSugar.toast(Yls_ZhangJieLiebiaoActivity.this, "无网络请重试");
                    }
                });


    }
    //章节列表请求参数
    public Map<String, String> getParams(int currentPage) {
        // A new map on each call, holding just the book id under yls_id.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("yls_id", tz_id);
        return maps;
    }

    /**
     * Rows come straight from the outer chapters field, so swapping the list needs no adapter
     * rebuild.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false applies the row's layout params,
            // while RecyclerView adds the view itself.
            View view = LayoutInflater.from(Yls_ZhangJieLiebiaoActivity.this).inflate(R.layout.yls_zjlbitems, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The position indexes chapters directly, so it stays valid only while getItemCount
            // reads the same list.
            ZhangJie.DataBean.ListBean ec = chapters.get(position);
            myViewHolder.tv_zj.setText(ec.getTitle());
        }

        @Override
        public int getItemCount() {
            return chapters.size();
        }

        @Override
        public void onClick(View view) {
            // A result of -1 is treated as offline: the toast is shown and no chapter page is
            // started.
            if (zz_.sugar_getAPNType(Yls_ZhangJieLiebiaoActivity.this) == -1) {
                zSugar.toast(Yls_ZhangJieLiebiaoActivity.this, "无网络请重试");
            } else {
                // This is the adapter position of the tapped row, with row 0 being the first
                // chapter.
                int position = recyclerview.getChildAdapterPosition(view);
                Intent intent = new Intent();
                intent.putExtra("tz_id",tz_id);
                // Chapter numbers are 1-based. Tapping position 0 sends "1" and position 4 sends
                // "5", and the chapter page puts this number in its URL.
                intent.putExtra("no",position+1+"");
                intent.putExtra("title",title);
                intent.setClass(Yls_ZhangJieLiebiaoActivity.this, Yls_XiangQingActivity.class);
                startActivity(intent);
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_zj;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row, so each bind only sets text.
            tv_zj = (TextView) itemView.findViewById(R.id.tv_zj);
        }

    }

}
