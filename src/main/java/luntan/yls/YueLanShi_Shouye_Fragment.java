/*
 * Lists the reading-room books and leads from a book to its chapter list. initView inflates the
 * page, hides the back arrow and sets the header text. It then builds an empty book list and
 * adapter, starts the first fetch and wires up pull-to-refresh and scroll tracking. Each fetch
 * posts an empty parameter map on an io thread. On the main thread it replaces books with the
 * parsed list, which the adapter reads directly, and toggles the empty-state view. Tapping a row
 * checks the network and opens Yls_ZhangJieLiebiaoActivity with that book's id and title.
 */
package luntan.yls;

import android.content.Intent;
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

import luntan.entity.YueLanShiShu;
import luntan.util.GsonUtil;
import luntan.view.BaseFragment;

//阅览室首页界面
public class YueLanShi_Shouye_Fragment extends BaseFragment{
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
    public Intent intent;
    /**
     * Replaced by each successful fetch and read by the adapter on every bind, count and click, so
     * a tap always resolves against the list currently bound.
     */
    public List<YueLanShiShu.DataBean.ListBean> books;
    private LinearLayoutManager mLayoutManager;
    /**
     * Updated after every scroll with the adapter position of the last row on screen.
     */
    private int lastVisibleItem;
    private int page = 1;
    private LinearLayout zanwushuju;
    public ImageView iv_back;
    public TextView tv_houlianpi;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.yls_shouye, null);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        // Only the title text of the shared header layout is used on this page; its back arrow is
        // hidden.
        iv_back.setVisibility(View.GONE);
        tv_houlianpi = (TextView) view.findViewById(R.id.tv_houlianpi);
        tv_houlianpi.setText("阅览室");
        recyclerview = (RecyclerView) view.findViewById(R.id.address_recycler);
        zanwushuju = (LinearLayout) view.findViewById(R.id.zanwushuju);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.address_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner starts at 0 and settles 24dp down, converted to whole pixels; on a display
        // with density 2 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        // setdate must run before setListener: it creates books and the adapter that the scroll
        // listener's layout manager serves.
        setdate();
        setListener();
        return view;
    }
    private void setdate() {
        // Starting with an empty list lets getItemCount return 0 before the first response.
        books = new ArrayList<>();
        mAdapter = new MyAdapter();
        recyclerview.setAdapter(mAdapter);
        shuaxinliebiao(LOAD_FIRST);
    }
    /**
     * Left empty because the first load is already started from initView through setdate.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
    /**
     * Fetches the book list on an io thread and binds it on the main thread. A null response emits
     * nothing, so the old list and the refresh spinner are left as they were.
     * A failed request gives "", which fails to parse and goes to the error handler: the spinner
     * stops and a toast asks for another try.
     */
    public void shuaxinliebiao(final int itype) {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // getParams returns an empty map here, so the post to the book list
                        // address carries no fields.
                        Map<String, String> params = getParams(1);
                        String url = sourceConfig.URLAll_test+sourceConfig.list_yls;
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
                        // Runs on the main thread. A body that cannot be parsed, or a null data or
                        // list object, throws here, and RxJava hands that throwable to the error
                        // consumer below.
                        YueLanShiShu fanHuiZhi =  GsonUtil.parseJsonWithGson(info, YueLanShiShu.class);
                        books = fanHuiZhi.getData().getList();
                        //通知数据发生改变
                        mAdapter.notifyDataSetChanged();
                        // The empty-state view shows only for a zero-length book list and is
                        // hidden again once any rows arrive.
                        if (books.size() == 0) {
                            zanwushuju.setVisibility(View.VISIBLE);
                        } else {
                            zanwushuju.setVisibility(View.GONE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The previous books stay on screen; only the spinner and the toast
                        // change.
                        swipeRefreshLayout.setRefreshing(false);
                        zSugar.toast(getActivity(), "无网络请重试");
                    }
                });
    }
    private void setListener() {
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Re-runs the same fetch as the first load. The success or error callback
                        // stops the spinner.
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
    //书目列表请求参数
    public Map<String, String> getParams(int currentPage) {
        // A new empty map on each call, whatever page number is passed in.
        return new HashMap<String, String>();
    }

    /**
     * Rows come straight from the outer books field, so swapping the list needs no adapter
     * rebuild.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false applies the row's layout params,
            // while RecyclerView attaches the view itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.yls_items, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The position indexes books directly and must stay below getItemCount, which reads
            // the same list.
            YueLanShiShu.DataBean.ListBean ec = books.get(position);
            // Picasso fetches the cover off the main thread and scales it to 168 by 215 pixels.
            // The same placeholder image shows while loading and when the load fails. Binding a
            // recycled row to a new book replaces the earlier request for that ImageView.
            Picasso.with(getActivity()).
                    load(ec.getImg()).
                    placeholder(R.mipmap.zwt_list)
                    .error(R.mipmap.zwt_list)
                    .resize(168,215)
                    .into(myViewHolder.ylspic);
            myViewHolder.tg_ylsshu.setText(ec.getTitle());
            myViewHolder.tv_ylszz.setText(ec.getAuthor());
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        @Override
        public void onClick(View view) {
            // A result of -1 is treated as offline: the toast is shown and the chapter list is not
            // opened.
            if (zz_.sugar_getAPNType(getActivity()) == -1) {
                zSugar.toast(getActivity(), "无网络请重试");
            } else {
                // This is the adapter position of the tapped row; tapping the third row, for
                // example, gives 2 and reads books.get(2).
                int position = recyclerview.getChildAdapterPosition(view);
                Intent intent = new Intent();
                // The id and title go under the keys tz_id and title, which
                // Yls_ZhangJieLiebiaoActivity reads back in onCreate to build its request and
                // header.
                intent.putExtra("tz_id",books.get(position).getId());
                intent.putExtra("title",books.get(position).getTitle());
                intent.setClass(getActivity(), Yls_ZhangJieLiebiaoActivity.class);
                startActivity(intent);
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ylspic;
        private TextView tg_ylsshu;
        private TextView tv_ylszz;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row, so each bind only loads the image and sets text.
            ylspic = (ImageView) itemView.findViewById(R.id.ylspic);
            tg_ylsshu = (TextView) itemView.findViewById(R.id.tg_ylsshu);
            tv_ylszz = (TextView) itemView.findViewById(R.id.tv_ylszz);
        }

    }

    /**
     * Nothing is handled here, because row taps go through the adapter's own click listener.
     */
    @Override
    protected void processClick(View v) {

    }

}
