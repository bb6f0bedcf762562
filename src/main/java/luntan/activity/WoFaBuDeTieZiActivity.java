/*
 * Shows the current user's posts as a paged list fetched from a server. It supports
 * pull-to-refresh, loading more on reaching the end, tapping a row to open its detail screen, and
 * deleting a post. onCreate calls init, which wires the RecyclerView and spinner; setdate then
 * attaches the adapter over an empty list and starts the first load. shuaxinliebiao posts each
 * request on an io thread and applies the parsed result on the main thread, replacing or extending
 * mDatas, which the adapter reads directly. The page field links successive loads, and a delete
 * handled by LoadDelete reloads from page 1 when the server answers "200".
 */
package luntan.activity;

import android.content.Intent;
import android.os.AsyncTask;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.KaiTongCHengGong;
import luntan.entity.WoFabuDTieZi;
import luntan.util.GsonUtil;
import luntan.util.PiCchuli;

public class WoFaBuDeTieZiActivity extends Activity_Father {

    /**
     * Assigned in init to the screen that was set up most recently, giving other code a static
     * handle to it.
     */
    public static WoFaBuDeTieZiActivity instance = null;

    private SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerview;
    private LinearLayoutManager mLayoutManager;
    public Intent intent;
    /**
     * Backing rows for the adapter. A first or refresh load swaps in a new list object, so a
     * reference to the old list taken elsewhere won't see later rows.
     */
    public List<WoFabuDTieZi.DataBean.ListBean> mDatas;

    private MyAdapter mAdapter;

    private LinearLayout zanwushuju;

    /**
     * 页码,下次加载时用这个页面参数
     */
    private int page = 1;
    private String flag = "";
    /**
     * Zero-based position of the last row on screen, updated on every scroll event and read when
     * scrolling stops to decide on load-more.
     */
    private int lastVisibleItem;

    //刷新列表
    private static final int LOAD_FIRST = 0;
    /**
     * LOAD_UP is the pull-to-refresh code and LOAD_DOWN the load-more code. The three codes are
     * only compared by equality in shuaxinliebiao's two switches, so they need only differ.
     */
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;


    /**
     * The layout must be set before init, because init looks up its views. The screen title comes
     * from the "title" extra of the launching intent.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_liebiaogezhong);
        intent = getIntent();
        String title = intent.getStringExtra("title");
        houtui(title);
        init();
    }



    public void init() {
        instance = this;
        this.recyclerview = findViewById(R.id.address_recycler);
        zanwushuju = findViewById(R.id.zanwushuju);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = findViewById(R.id.address_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner's resting position is 24dp converted to pixels with the display density; at
        // density 2.0 that is 48 pixels below the top.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));

        setdate();
        setListener();

    }


    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The widget already shows its spinner when this fires; either consumer in
                // shuaxinliebiao turns it off.
                shuaxinliebiao(LOAD_UP);

            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动时最后可见项接近末尾,且已有至少10条,就加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >=
                        mLayoutManager.getItemCount()) {
                    // A list holding fewer than 10 items never loads more, even when its last row
                    // is shown, and none starts while a load shows the spinner.
                    if (mLayoutManager.getItemCount() >= 10 && !swipeRefreshLayout.isRefreshing()) {
                        // Turning the spinner on here also makes the isRefreshing check block a
                        // second load-more until this one finishes. Example: with 20 rows,
                        // stopping with position 18 last visible gives 18 + 2 = 20 ≥ 20 and loads;
                        // stopping at 17 gives 19 and does nothing.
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
        // mDatas must be non-null before the adapter is attached, because getItemCount reads its
        // size.
        mDatas = new ArrayList<>();
        // mAdapter is assigned in the same expression so the consumer can notify it once data
        // arrives.
        this.recyclerview.setAdapter(mAdapter = new MyAdapter());
        shuaxinliebiao(LOAD_FIRST);
    }

    /**
     * Builds the parameters for itype, posts them on the io scheduler, then updates the list and
     * hides the spinner on the main thread. Both consumers end by calling setRefreshing(false).
     */
    public void shuaxinliebiao(final int itype) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                Map<String, String> params;
                switch (itype) {
                    case LOAD_FIRST:
                        params = getParams(1);
                        // After any reload from page 1, the next load-more asks for page 2.
                        page = 2;
                        break;
                    case LOAD_UP:
                        params = getParams(1);
                        page = 2;
                        break;
                    case LOAD_DOWN:
                        // Example: after the first load page is 2; a load-more requests page 2 and
                        // leaves page at 3, and if it fails the error consumer returns it to 2.
                        params = getParams(page);
                        // The counter advances as soon as the request is built, whether or not the
                        // response holds any rows; a failed request puts it back.
                        page++;
                        break;
                    default:
                        // An unknown code sends an empty parameter map, and the consumer then
                        // leaves mDatas untouched apart from the notify.
                        params = new HashMap<>();
                        break;
                }
                String url = sourceConfig.URLAll_test + sourceConfig.list_my;
                // A blocking call, which is why the emitter is subscribed on Schedulers.io().
                String json = zz_.sugar_HttpPost1(url, params);

                // When json is null nothing is emitted. A failed request returns "", which fails
                // in the consumer and reaches the error consumer below.
                if (json != null) {
                    e.onNext(json);

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                // RxJava hands any exception thrown inside this consumer, parsing included, to the
                // Throwable consumer below, so a LOAD_DOWN that fails here also rolls page back.
                WoFabuDTieZi fanHuiZhi = GsonUtil.parseJsonWithGson(json, WoFabuDTieZi.class);

                switch (itype) {
                    case LOAD_FIRST:
                        // The field is replaced rather than filled. The adapter reads mDatas on
                        // every call, so it sees the new list once notified.
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_UP:
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_DOWN:
                        // Appends after the existing rows. An empty page adds nothing, yet page
                        // stays advanced, so the next load-more asks for the page after it.
                        mDatas.addAll(fanHuiZhi.getData().getList());
                        break;
                    default:
                        break;
                }
                // The whole list is redrawn because the list object may have been swapped
                // entirely.
                mAdapter.notifyDataSetChanged();
                // The empty-state view depends only on the final row count, so a load-more that
                // adds nothing to a non-empty list keeps it hidden.
                if (mDatas.size() == 0) {
                    zanwushuju.setVisibility(View.VISIBLE);
                } else {
                    zanwushuju.setVisibility(View.GONE);
                }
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
                zSugar.toast(WoFaBuDeTieZiActivity.this, "无网络请重试");
            }
        });

    }

    /**
     * Returns two form fields: the page number as a decimal string and the user ID from
     * Canshu.get_luntanID; getParams(3) gives page="3".
     */
    public Map<String, String> getParams(int currentPage) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page", "" + currentPage);
        maps.put("user", Canshu.get_luntanID(this));

        return maps;
    }




    /**
     * Each row's views are looked up once when the holder is created, so binding only sets
     * content.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_additems;
        private ImageView iv_1;
        private ImageView iv_31, iv_32, iv_33;
        private ImageView iv_delete_, iv_ding, iv_cai, iv_sc11;
        private TextView tv_name, tv_pindaomingc, tv_ding, tv_cai, tv_pl, tv_sc;
        private TextView tv_fbzt, tv_time;
        private TextView tv_neirong;
        private LinearLayout ll_pic1tu, ll_pic3tu;

        CircleImageView tv_touxiang;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_1 = itemView.findViewById(R.id.iv_1);
            iv_31 = itemView.findViewById(R.id.iv_31);
            iv_32 = itemView.findViewById(R.id.iv_32);
            iv_33 = itemView.findViewById(R.id.iv_33);
            this.iv_delete_ = itemView.findViewById(R.id.iv_delete_);
            this.iv_ding = itemView.findViewById(R.id.iv_ding);
            this.iv_cai = itemView.findViewById(R.id.iv_cai);
            this.iv_sc11 = itemView.findViewById(R.id.iv_sc11);



            LinearLayout.LayoutParams lp;
            // The single-image view gets its own LayoutParams, while one LayoutParams object from
            // the three-argument overload is shared by all three thumbnails.
            lp = PiCchuli.changKuan(WoFaBuDeTieZiActivity.this);
            iv_1.setLayoutParams(lp);

            LinearLayout.LayoutParams layoutParams = PiCchuli.changKuan(WoFaBuDeTieZiActivity.this, 3);
            iv_31.setLayoutParams(layoutParams);
            iv_32.setLayoutParams(layoutParams);
            iv_33.setLayoutParams(layoutParams);


            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_pindaomingc = itemView.findViewById(R.id.tv_pindaomingc);
            this.tv_ding = itemView.findViewById(R.id.tv_ding);
            this.tv_cai = itemView.findViewById(R.id.tv_cai);
            this.tv_pl = itemView.findViewById(R.id.tv_pl);
            this.tv_sc = itemView.findViewById(R.id.tv_sc);
            this.tv_fbzt = itemView.findViewById(R.id.tv_fbzt);
            this.tv_time = itemView.findViewById(R.id.tv_time);
            this.tv_neirong = itemView.findViewById(R.id.tv_neirong);

            ll_pic1tu = itemView.findViewById(R.id.ll_pic1tu);
            ll_pic3tu = itemView.findViewById(R.id.ll_pic3tu);
            tv_touxiang = itemView.findViewById(R.id.tv_touxiang);
        }
    }

    /**
     * One listener instance serves every row view; it is attached in onCreateViewHolder.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WoFaBuDeTieZiActivity.this).inflate(R.layout.lt_listitem_luntan_wofabudtiezi, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // A row tap goes to onClick, which finds the row's position at tap time rather than at
            // bind time.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;
           // ec is final so the delete listener below captures this row's own post.
           final WoFabuDTieZi.DataBean.ListBean ec = mDatas.get(position);

            myViewHolder.tv_time.setText(ec.getAdd_time());
            myViewHolder.tv_neirong.setText(ec.getContent());

            myViewHolder.tv_pindaomingc.setText(ec.getList());
            myViewHolder.tv_ding.setText("" + ec.getUp_click());
            myViewHolder.tv_cai.setText("" + ec.getDown_click());
            myViewHolder.tv_pl.setText("" + ec.getPl_click());
            myViewHolder.tv_sc.setText("" + ec.getSc_click());
            // A new listener is set on every bind, replacing the one left from the holder's
            // previous row.
            myViewHolder.iv_delete_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a new LoadDelete task with the post id as its only
                    // parameter, read there as params[0].
                    new LoadDelete().execute(ec.getId());
                }
            });


            // Status 1 is labelled published, 2 awaiting review and 3 rejected in review; any
            // other value sets no text.
            if (ec.getStatus() == 1) {
                myViewHolder.tv_fbzt.setText("已发布");
            } else if (ec.getStatus() == 2) {
                myViewHolder.tv_fbzt.setText("待审核");
            } else if (ec.getStatus() == 3) {
                myViewHolder.tv_fbzt.setText("审核未通过");
            }


            // Each icon chooses between a highlighted and a plain drawable by the row's flag,
            // loaded through Picasso.
            if (ec.isIf_up_click()) {
                Picasso.with(WoFaBuDeTieZiActivity.this).load(R.drawable.zanh).into(myViewHolder.iv_ding);
            } else {
                Picasso.with(WoFaBuDeTieZiActivity.this).load(R.drawable.zanpt).into(myViewHolder.iv_ding);

            }

            if (ec.isIf_down_click()) {
                Picasso.with(WoFaBuDeTieZiActivity.this).load(R.drawable.caih).into(myViewHolder.iv_cai);
            } else {
                Picasso.with(WoFaBuDeTieZiActivity.this).load(R.drawable.caipt).into(myViewHolder.iv_cai);

            }
            if (ec.isIf_sc()) {
                Picasso.with(WoFaBuDeTieZiActivity.this).load(R.drawable.likeh).into(myViewHolder.iv_sc11);
            } else {
                Picasso.with(WoFaBuDeTieZiActivity.this).load(R.drawable.likept).into(myViewHolder.iv_sc11);
            }


            // Zero images hides both layouts. One or two images show the single layout with the
            // first image. Three or more show the three-image layout with the first three, and any
            // further images go unshown. For example, 2 images shows only image 0.
            if (ec.getImages().size() == 0) {
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);


            } else if (ec.getImages().size() < 3) {
                myViewHolder.ll_pic1tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);

                // The image is scaled to 215 by 168 pixels, and the same mipmap serves as both
                // placeholder and error image.
                Picasso.with(WoFaBuDeTieZiActivity.this).load(ec.getImages().get(0)).
                        placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215, 168).into(myViewHolder.iv_1);
            } else {
                myViewHolder.ll_pic3tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);

                Picasso.with(WoFaBuDeTieZiActivity.this).load(ec.getImages().get(0)).
                        placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215, 168).into(myViewHolder.iv_31);
                Picasso.with(WoFaBuDeTieZiActivity.this).load(ec.getImages().get(1)).
                        placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215, 168).into(myViewHolder.iv_32);
                Picasso.with(WoFaBuDeTieZiActivity.this).load(ec.getImages().get(2)).
                        placeholder(R.mipmap.zwt_list).error(R.mipmap.zwt_list).resize(215, 168).into(myViewHolder.iv_33);

            }

        }

        @Override
        public int getItemCount() {
            // The count is read from the field on every call, so it follows a list swapped in by a
            // load.
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // A result of -1 from zz_.sugar_getAPNType shows the toast and skips navigation.
            if (zz_.sugar_getAPNType(WoFaBuDeTieZiActivity.this) == -1) {
                zSugar.toast(WoFaBuDeTieZiActivity.this, "无网络请重试");
            } else {
                int position = recyclerview.getChildAdapterPosition(view);

                Intent intent = new Intent();
                // The detail screen receives the post id under the "tz_id" extra.
                intent.putExtra("tz_id", mDatas.get(position).getId());
                intent.setClass(WoFaBuDeTieZiActivity.this, TieZiXiangXiActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Posts the user ID and the post id given as the first argument on a background thread, then
     * parses the reply on the main thread.
     */
    public class LoadDelete extends AsyncTask<String, Void, String> {




        @Override
        protected String doInBackground(String... params) {
            String url = sourceConfig.URLAll_test + sourceConfig.del_my;
            // Starting from "" means an exception before a reply returns "", which onPostExecute
            // treats as a failure.
            String json = "";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user", Canshu.get_luntanID(WoFaBuDeTieZiActivity.this));
                map.put("lt_id", params[0]);

                json = zz_.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The network check runs again after the request. The response is parsed only when a
            // connection is present and the request gave a reply; otherwise the toast is shown.
            if (zz_.sugar_getAPNType(WoFaBuDeTieZiActivity.this) != -1 && !json.equals("")) {
                KaiTongCHengGong fanHuiZhi = GsonUtil.parseJsonWithGson(json, KaiTongCHengGong.class);
                // Only status "200" reloads with LOAD_FIRST, which replaces the list and resets
                // page to 2; any other status changes nothing on screen.
                if (fanHuiZhi.getData().getStatus().equals("200")) {
                    shuaxinliebiao(LOAD_FIRST);
                }
            } else {
                // The toast text comes from the z_internet_error string resource, not the fixed
                // text used by the list loads.
                zSugar.toast(WoFaBuDeTieZiActivity.this, getResources().getString(R.string.z_internet_error));

            }

        }
    }
}
