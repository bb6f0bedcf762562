/*
 * Shows a scrollable list of forum posts fetched from one of two server lists, chosen by the "no"
 * extra of the starting intent. init wires the views, then setdate installs the adapter and starts
 * the first load, and setListener hooks pull-to-refresh and a near-bottom scroll check to further
 * loads. Every load goes through shuaxinliebiao, which sends the request on an io thread and then,
 * on the main thread, either replaces or extends mDatas and notifies MyAdapter. The page field is
 * shared by these loads: a first load or refresh resets it, each load-more uses and advances it,
 * and a failed load-more rolls it back. Tapping a row opens the post detail screen with that row's
 * id.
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

public class LunTanLieBiaoActivty extends Activity_Father {
    /**
     * 必须的变量
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;
    public List<PinDaoLieBiao.DataBean.ListBean> mDatas;
    public RecyclerView recyclerview;
    /**
     * Load kinds passed to shuaxinliebiao; only their being distinct matters, and LOAD_FIRST and
     * LOAD_UP take the same path in both switch statements.
     */
    private final static int LOAD_UP = 272;
    private final static int LOAD_DOWN = 273;
    private final static int LOAD_FIRST = 0;
    /**
     * Set to the newest instance each time init runs.
     */
    public static LunTanLieBiaoActivty instance = null;
    public Intent intent;
    private LinearLayout zanwushuju;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible row, refreshed on every scroll so the idle check can
     * tell whether the list is near its end.
     */
    private int lastVisibleItem;
    /**
     * Next page number a load-more will request; every first load or refresh sets it to 2.
     */
    private int page=1;
    /**
     * Value of the "no" extra; "1" picks the hot list and turns off load-more, and any other value
     * is sent to the server as the "list" parameter.
     */
    private String flag="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_liebiao);
        init();

    }


    /**
     * flag must be read before setdate, because the first request and getParams both read it.
     */
    public void init(){
        instance = this;
        intent=getIntent();
        flag=intent.getStringExtra("no");
        recyclerview = (RecyclerView) findViewById(R.id.address_recycler);
        zanwushuju= (LinearLayout) findViewById(R.id.zanwushuju);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.address_swipe_refresh);
        //设置颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        //设置手势滑动距离
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                .getDisplayMetrics()));

        // setdate runs before setListener, so the first load starts before the refresh and scroll
        // listeners exist.
        setdate();
        setListener();

    }

    private void setListener(){
        //下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {                                                                           //刷新
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads page 1 and replaces the list; the layout already shows
                // its spinner, and the load's handlers turn it off.
                shuaxinliebiao(LOAD_UP);

            }



        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 10 rows and the last visible row at position 8, 8 + 2 >= 10 holds
                // and a load-more starts; a list under 10 rows never loads more, and neither does
                // the hot list (flag "1").
                super.onScrollStateChanged(recyclerView, newState);
                //当到底倒数两条显示底部。
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount() && mLayoutManager.getItemCount()>=10&&!flag.equals("1")&&!swipeRefreshLayout.isRefreshing()) {
                    // The bottom load shows the same spinner as pull-to-refresh, and no other load
                    // starts while it shows; accept or the error handler clears it.
                    swipeRefreshLayout.setRefreshing(true);
                    shuaxinliebiao(LOAD_DOWN);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //lastVisibleItem始终都会有值，来记录最后一项的position
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Starts with an empty list so the adapter reports zero rows until the first result arrives.
     */
    private void setdate(){
        mDatas = new ArrayList<>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        shuaxinliebiao(LOAD_FIRST);
    }

    /**
     * 顶部刷新。底部刷新。首次加载
     * 下拉刷新 ：LOAD_UP
     * 上拉加载 ：LOAD_DOWN
     * 首次加载 : LOAD_FIRST
     * @param itype
     */
    public void shuaxinliebiao(final int itype) {

        // The body of create runs on an io thread when subscribed, so the page bookkeeping and the
        // request happen off the main thread, while both consumers run on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params = null;

                // Example: a first load sends page 1 and sets page to 2; a load-more then sends 2
                // and leaves 3, and the next sends 3 and leaves 4; a refresh sends 1 again and
                // resets page to 2.
                switch (itype){
                    case LOAD_FIRST:
                        params = getParams(1);
                        page=2;
                        break;
                    case LOAD_UP:
                        params = getParams(1);
                        page=2;
                        break;

                    case LOAD_DOWN:
                        params = getParams(page);
                        page++;
                        break;

                    // Only an unknown load kind gets here, and it sends no parameters at all.
                    default:
                        params = new HashMap<>();

                }
                String url;
                // flag "1" selects the hot list. Any other value selects the new list, and
                // getParams sends that value as "list".
                if(flag.equals("1")){
                    url=sourceConfig.URLAll_test + sourceConfig.hot_list;
                }else {
                    url=sourceConfig.URLAll_test + sourceConfig.new_list;
                }
                String json = zz_.sugar_HttpPost1(url, params);
                // The helper gives "" on a failure, never null; "" fails to parse in accept, which
                // hands it to the error handler below.
                if (json != null)
                    e.onNext(json);



            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                // A body that fails to parse, or that has no data or list, throws here; RxJava
                // then hands the exception to the error consumer, which still clears the spinner.
                PinDaoLieBiao fanHuiZhi = GsonUtil.parseJsonWithGson(json,PinDaoLieBiao.class);
                switch (itype){
                    case LOAD_FIRST:
                        // First load and refresh swap in the parsed list object itself, so later
                        // load-mores append to that list.
                        mDatas = fanHuiZhi.getData().getList();
                        break;
                    case LOAD_UP:
                        mDatas = fanHuiZhi.getData().getList();
                        break;

                    case LOAD_DOWN:
                        // Appends the next page after the rows already shown.
                        mDatas.addAll(fanHuiZhi.getData().getList());
                        break;


                }
                // A full notify is used because a replace can change every row and the row count.
                mAdapter.notifyDataSetChanged();
                // An empty result shows the zanwushuju layout; any rows hide it again.
                if(mDatas.size()==0){
                    zanwushuju.setVisibility(View.VISIBLE);
                }else {
                    zanwushuju.setVisibility(View.GONE);
                }
                swipeRefreshLayout.setRefreshing(false);
            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The failed page is asked for again by the next load-more.
                if (itype == LOAD_DOWN) {
                    // Example: a load-more sent page 3 and left page at 4; when it fails, page
                    // goes back to 3.
                    page--;
                }
                swipeRefreshLayout.setRefreshing(false);
                zSugar.toast(LunTanLieBiaoActivty.this, "无网络请重试");
            }
        });
    }



    /**
     * Builds the form fields for one request: the page as a decimal string, the user id from
     * Canshu, and, for any list other than the hot one, the flag value as "list". Example: flag
     * "5" and page 2 give list=5, page=2 plus user.
     */
    public Map<String, String> getParams(int currentPage) {
        Map<String, String> maps = new HashMap<>();
        if(!flag.equals("1")){
            maps.put("list",flag);
        }
        maps.put("page",""+currentPage);
        maps.put("user",Canshu.get_luntanID(LunTanLieBiaoActivty.this));

        return maps;
    }




    /**
     * Binds mDatas row by row. The item count always equals the list size, so mDatas must be
     * reassigned or changed before notifyDataSetChanged.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener{


        /**
         * Each row view gets the adapter as its click listener, and the clicked row is found when
         * the click happens rather than being stored per holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(LunTanLieBiaoActivty.this).inflate(R.layout.lt_listitem_luntan, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Every field is bound on each call, because holders are reused and would otherwise
            // keep values from an earlier row.
            PinDaoLieBiao.DataBean.ListBean item=mDatas.get(position);
            myViewHolder.tv_name.setText(item.getNickname());
            myViewHolder.tv_time.setText(item.getAdd_time());
            myViewHolder.tv_neirong.setText(item.getContent());
            myViewHolder.tv_pindaomingc.setText(item.getList());

            myViewHolder.tv_ding.setText(item.getUp_click()+"");
            myViewHolder.tv_cai.setText(item.getDown_click()+"");
            myViewHolder.tv_pl.setText(item.getPl_click()+"");
            myViewHolder.tv_sc.setText(item.getSc_click()+"");

            // Each of the three flags picks between two drawables, so a reused row never keeps the
            // previous row's icon.
            if(item.isIf_up_click()){
                Picasso.with(LunTanLieBiaoActivty.this).load(R.drawable.zanh).into(myViewHolder.iv_ding);

            }else {
                Picasso.with(LunTanLieBiaoActivty.this).load(R.drawable.zanpt).into(myViewHolder.iv_ding);
            }
            if(item.isIf_down_click()){
                Picasso.with(LunTanLieBiaoActivty.this).load(R.drawable.caih).into(myViewHolder.iv_cai);
            }else {
                Picasso.with(LunTanLieBiaoActivty.this).load(R.drawable.caipt).into(myViewHolder.iv_cai);
            }

            if(item.isIf_sc()){

                Picasso.with(LunTanLieBiaoActivty.this).load(R.drawable.likeh).into(myViewHolder.iv_sc11);
            }else {

                Picasso.with(LunTanLieBiaoActivty.this).load(R.drawable.likept).into(myViewHolder.iv_sc11);
            }





            // The avatar is decoded as RGB_565, scaled to fill the view and cut to a circle by
            // CircleTransform.
            Picasso.with(LunTanLieBiaoActivty.this)
                    .load(item.getHeadimg())
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(myViewHolder.tv_touxiang);


            // Rows with one or two images show only the first, in the single-image slot; three or
            // more show the first three in the triple row. Example: 2 images show only the first,
            // and 5 show the first three.
            if(item.getImages().size()==0){
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
            }else if(item.getImages().size()<3){
                myViewHolder.ll_pic1tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
                Picasso.with(LunTanLieBiaoActivty.this)
                        .load(item.getImages().get(0))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myViewHolder.iv_1);
            }else {
                myViewHolder.ll_pic3tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                Picasso.with(LunTanLieBiaoActivty.this)
                        .load(item.getImages().get(0))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myViewHolder.iv_31);
                Picasso.with(LunTanLieBiaoActivty.this)
                        .load(item.getImages().get(1))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myViewHolder.iv_32);
                Picasso.with(LunTanLieBiaoActivty.this)
                        .load(item.getImages().get(2))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215, 168)
                        .into(myViewHolder.iv_33);
            }
            // The level badge is whatever Canshu.get_dengjiLb returns for the row's level, resized
            // to 270 by 294 pixels.
            Picasso.with(LunTanLieBiaoActivty.this).load(Canshu.get_dengjiLb(item.getDj())).resize(270,294).into(myViewHolder.tv_dengji);

        }

        @Override
        public int getItemCount() {
            // Reads the field each time, so after the notify the adapter counts the list a refresh
            // swapped in.
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // A -1 result from this check shows the toast and opens nothing.
            if(zz_.sugar_getAPNType(LunTanLieBiaoActivty.this)==-1){
                zSugar.toast(LunTanLieBiaoActivty.this,"无网络请重试");
            }else {
                // The position comes from the tapped row view, and the post id goes to the detail
                // screen under "tz_id".
                int position = recyclerview.getChildAdapterPosition(view);
                Intent intent = new Intent();
                intent.putExtra("tz_id",mDatas.get(position).getId());
                intent.setClass(LunTanLieBiaoActivty.this, TieZiXiangXiActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Looks up each row's views once per holder, so binding only fills them.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_pindaomingc,tv_name,tv_time,tv_neirong,tv_ding,tv_cai,tv_sc,tv_pl;
        private ImageView iv_ding,iv_cai,iv_sc11,tv_dengji,iv_1,iv_31,iv_32,iv_33;
        private LinearLayout ll_additems,ll_pic1tu,ll_pic3tu;
        CircleImageView tv_touxiang;
        public MyViewHolder(View itemView) {
            super(itemView);

            iv_1=(ImageView)itemView.findViewById(R.id.iv_1);
            iv_31=(ImageView)itemView.findViewById(R.id.iv_31);
            iv_32=(ImageView)itemView.findViewById(R.id.iv_32);
            iv_33=(ImageView)itemView.findViewById(R.id.iv_33);



            iv_ding=(ImageView)itemView.findViewById(R.id.iv_ding);
            iv_cai=(ImageView)itemView.findViewById(R.id.iv_cai);
            iv_sc11=(ImageView)itemView.findViewById(R.id.iv_sc11);

            // Image slot sizes come from PiCchuli.changKuan: one set for the single image, and one
            // set, with 3 passed, shared by the three-image slots. They are applied once here, not
            // on each bind.
            LinearLayout.LayoutParams lp = PiCchuli.changKuan(LunTanLieBiaoActivty.this);
            iv_1.setLayoutParams(lp);
            LinearLayout.LayoutParams layoutParams= PiCchuli.changKuan(LunTanLieBiaoActivty.this,3);
            iv_31.setLayoutParams(layoutParams);
            iv_32.setLayoutParams(layoutParams);
            iv_33.setLayoutParams(layoutParams);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_pindaomingc=(TextView)itemView.findViewById(R.id.tv_pindaomingc);
            tv_ding=(TextView)itemView.findViewById(R.id.tv_ding);
            tv_cai=(TextView)itemView.findViewById(R.id.tv_cai);
            tv_pl=(TextView)itemView.findViewById(R.id.tv_pl);
            tv_sc=(TextView)itemView.findViewById(R.id.tv_sc);

            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            tv_neirong=(TextView)itemView.findViewById(R.id.tv_neirong);
            ll_pic1tu=(LinearLayout) itemView.findViewById(R.id.ll_pic1tu);
            ll_pic3tu=(LinearLayout) itemView.findViewById(R.id.ll_pic3tu);

            tv_dengji=(ImageView) itemView.findViewById(R.id.tv_dengji);
            tv_touxiang=(CircleImageView) itemView.findViewById(R.id.tv_touxiang);



        }

    }
}
