/*
 * Fetches a list of forum posts from the server, shows it in a RecyclerView with pull-to-refresh,
 * and opens a post's detail screen when a row is tapped. onCreateView finds the views and calls
 * diaoyong, which runs init. init sets up the layout and refresh spinner, then setdate installs an
 * empty list and a new adapter and sends the first request through shuaxinliebiao, and setListener
 * attaches the refresh and scroll listeners. shuaxinliebiao posts on an io thread, parses the
 * response on the main thread, and updates mDatas and the spinner. The adapter reads mDatas
 * directly, so mDatas and page are the state the request path and the list share.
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

public class LunTanLieBiaoActivtyFReMen extends Fragment {

    /**
     * Only onCreateView assigns this, so it holds whichever instance most recently built its view.
     */
    public static LunTanLieBiaoActivtyFReMen instance=null;
    public RecyclerView recyclerview;
    ZhangZhen_ zz_=new ZhangZhen_Impl();
    /**
     * setdate and LOAD_FIRST or LOAD_UP responses replace this with a new list, while LOAD_DOWN
     * responses append to it, all on the main thread.
     */
    public List<PinDaoLieBiao.DataBean.ListBean> mDatas;
    private MyAdapter mAdapter;
    private LinearLayout zanwushuju;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These codes choose both which page is requested and whether the result replaces or extends
     * mDatas.
     */
    private final static int LOAD_UP=272;
    private final static int LOAD_DOWN=273;
    private final static int LOAD_FIRST=0;
    private LinearLayoutManager mLayoutManager;//布局
    /**
     * Refreshed on every scroll callback from findLastVisibleItemPosition, which gives
     * RecyclerView.NO_POSITION (-1) while no row is laid out.
     */
    private int lastVisibleItem;
    /**
     * The page number the next LOAD_DOWN asks for. It is written inside subscribe on the io
     * thread, so it moves on as soon as the request starts, before any response arrives.
     */
    private int page=1;
    private String flag="";

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs on hiding as well as showing, and each time the whole list is rebuilt empty
        // and page 1 is fetched again.
        diaoyong(LOAD_FIRST);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        instance=this;
        View view = inflater.inflate(R.layout.lt_activity_liebiao, null);
        swipeRefreshLayout=view.findViewById(R.id.address_swipe_refresh);
        recyclerview=view.findViewById(R.id.address_recycler);
        zanwushuju=view.findViewById(R.id.zanwushuju);
        // recyclerview and swipeRefreshLayout must be found before this call, because init and
        // setdate use them directly.
        diaoyong(LOAD_FIRST);
        return view;
    }

    /**
     * type is not read. Every call runs init, and setdate inside it always requests LOAD_FIRST.
     */
    public void diaoyong(int type) {
        init();
    }

    public void init(){
        // A new manager is made on each init, and the scroll listener reads the field, so it
        // always uses the newest one.
        mLayoutManager=new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 设置下拉出现小圆圈是否是缩放出现，出现的位置，最大的下拉位置
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        // The adapter is installed and the first request sent before the listeners are attached.
        setdate();
        setListener();
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh asks again for page 1 and replaces the whole list. The spinner
                // is stopped in the success or error consumer.
                shuaxinliebiao(LOAD_UP);

            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 2 >= mLayoutManager.getItemCount()
                        && mLayoutManager.getItemCount() >= 10) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept here because the scroll-state callback has no position of its own to
                // compare with the item count.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            }
        });
    }

    private void setdate() {
        // The empty list is set before the adapter, so getItemCount returns 0 while the first
        // request is still pending.
        mDatas=new ArrayList<>();
        recyclerview.setAdapter(mAdapter=new MyAdapter());
        shuaxinliebiao(LOAD_FIRST);
    }

    public void shuaxinliebiao(final int itype){
        //加载网络数据
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Any type other than the three constants sends an empty map, with neither page
                // nor user.
                Map<String,String> params=null;
                switch (itype){
                    case LOAD_UP:
                        params=getParams(1);
                        // Both page-1 loads set page to 2, so the next LOAD_DOWN continues from
                        // the second page.
                        page=2;
                        break;
                    case LOAD_FIRST:
                        params=getParams(1);
                        page=2;
                        break;
                    case LOAD_DOWN:
                        // Example: after a first load page is 2, so LOAD_DOWN sends "2" and leaves
                        // page at 3, and a later one sends "3".
                        params=getParams(page);
                        page++;
                        break;
                    default:
                        params=new HashMap<>();
                        break;

                }
                // The endpoint is the two configuration strings joined with no separator.
                String url= sourceConfig.URLAll_test + sourceConfig.hot_list;
                try {
                    // This blocking post runs on the io scheduler because of subscribeOn, so it
                    // never blocks the main thread.
                    String str= zz_.sugar_HttpPost1(url,params);
                    // A null response or any exception emits nothing, so accept never runs for
                    // that call. A failed post gives "", which fails to parse in accept and goes
                    // to the error handler.
                    if(str!=null){
                        e.onNext(str);
                    }
                }catch (Exception ex){

                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // accept runs on the main thread. LOAD_FIRST and LOAD_UP replace mDatas
                        // with the server list, and LOAD_DOWN appends to it. Any other type parses
                        // the response but leaves the list as it is.
                        PinDaoLieBiao fanHuiZhi= GsonUtil.parseJsonWithGson(s,PinDaoLieBiao.class);
                        switch (itype){
                            case LOAD_FIRST:
                                mDatas=fanHuiZhi.getData().getList();
                                break;
                            case LOAD_UP:
                                mDatas=fanHuiZhi.getData().getList();
                                break;
                            case LOAD_DOWN:
                                mDatas.addAll(fanHuiZhi.getData().getList());
                                break;
                        }
                        // This runs before the empty-view check, so the list redraws even if that
                        // check throws.
                        mAdapter.notifyDataSetChanged();
                        try{
                            if(mDatas.size()==0){
                                zanwushuju.setVisibility(View.VISIBLE);
                            }else {
                                zanwushuju.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            // If mDatas is null, size() throws here, and the list is replaced by
                            // an empty one so later adapter calls have a list to read.
                            mDatas=new ArrayList<>();
                        }

                        // Stops the spinner whether the load came from a pull or from a first
                        // load.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A parse failure in the success consumer also ends up here, so bad JSON
                        // shows the same toast as a network error.
                        swipeRefreshLayout.setRefreshing(false);
                        zSugar.toast(getActivity(),"无网络请重试");
                    }
                });
    }


    /**
     * Items are read from mDatas at bind time, so after notifyDataSetChanged the adapter shows
     * whichever list the field currently holds.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.lt_listitem_luntan,parent,false);
            MyViewHolder holder=new MyViewHolder(view);
            // One adapter serves as click listener for every row. onClick recovers the row's
            // position from the view itself, not from a captured index.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder= (MyViewHolder) holder;
            PinDaoLieBiao.DataBean.ListBean ec= mDatas.get(position);

            myViewHolder.tv_name.setText(ec.getNickname());
            myViewHolder.tv_time.setText(ec.getAdd_time());
            myViewHolder.tv_neirong.setText(ec.getContent());
            myViewHolder.tv_pindaomingc.setText(ec.getList());
            // Joining with "" turns the count into a String, so the CharSequence setText is used
            // and it is not taken as a resource id.
            myViewHolder.tv_ding.setText(""+ec.getUp_click());
            myViewHolder.tv_cai.setText(""+ec.getDown_click());
            myViewHolder.tv_pl.setText(""+ec.getPl_click());
            myViewHolder.tv_sc.setText(""+ec.getSc_click());
            //点击图片状态
            //点赞 caih         caipt  zanh     zanpt
            // 收藏 likeh      likept
            if(ec.isIf_up_click()){
                Picasso.with(getActivity())
                        .load(R.drawable.zanh)
                        .into(myViewHolder.iv_ding);
            }else {
                Picasso.with(getActivity())
                        .load(R.drawable.zanpt)
                        .into(myViewHolder.iv_ding);
            }

            if(ec.isIf_down_click()){
                Picasso.with(getActivity())
                        .load(R.drawable.caih)
                        .into(myViewHolder.iv_cai);
            }else {
                Picasso.with(getActivity())
                        .load(R.drawable.caipt)
                        .into(myViewHolder.iv_cai);
            }

            if(ec.isIf_sc()){
                Picasso.with(getActivity())
                        .load(R.drawable.likeh)
                        .into(myViewHolder.iv_sc11);
            }else {
                Picasso.with(getActivity())
                        .load(R.drawable.likept)
                        .into(myViewHolder.iv_sc11);
            }

            // RGB_565 uses 2 bytes per pixel, not 4. fit defers loading until the view has a size,
            // and then the image is cropped and passed through CircleTransform.
            Picasso.with(getActivity())
                    .load(ec.getHeadimg())
                    .config(Bitmap.Config.RGB_565)
                    .fit().centerCrop().transform(new CircleTransform())
                    .into(myViewHolder.tv_touxiang);
            // The number of images picks the layout. With 0, both rows are hidden. With 1 or 2,
            // only the first image is shown in the single row. With 3 or more, the first three
            // fill the triple row and any extra images are not shown.
            if(ec.getImages().size()==0){
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
            }else if(ec.getImages().size()<3){
                myViewHolder.ll_pic1tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic3tu.setVisibility(View.GONE);
                Picasso.with(getActivity())
                        .load(ec.getImages().get(0))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215,168)
                        .into(myViewHolder.iv_1);
            }else{
                myViewHolder.ll_pic3tu.setVisibility(View.VISIBLE);
                myViewHolder.ll_pic1tu.setVisibility(View.GONE);
                Picasso.with(getActivity())
                        .load(ec.getImages().get(0))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215,168)
                        .into(myViewHolder.iv_31);
                Picasso.with(getActivity())
                        .load(ec.getImages().get(1))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215,168)
                        .into(myViewHolder.iv_32);
                Picasso.with(getActivity())
                        .load(ec.getImages().get(2))
                        .placeholder(R.mipmap.zwt_list)
                        .error(R.mipmap.zwt_list)
                        .resize(215,168)
                        .into(myViewHolder.iv_33);
            }

            // The badge is loaded from whatever Canshu.get_dengjiLb returns for the item's dj
            // value, resized to 270×294.
            Picasso.with(getActivity())
                    .load(Canshu.get_dengjiLb(ec.getDj()))
                    .resize(270,294)
                    .into(myViewHolder.tv_dengji);

        }

        @Override
        public int getItemCount() {
            // This reads the current mDatas, so it is only as current as the last
            // notifyDataSetChanged.
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // A result of -1 shows the same toast as a failed load and opens nothing.
            if(zz_.sugar_getAPNType(getActivity())==-1){
                zSugar.toast(getActivity(),"无网络请重试");
            }else {
                // The position comes from the tapped row view, and its id goes in the "tz_id"
                // extra for TieZiXiangXiActivity.
                int position=recyclerview.getChildAdapterPosition(view);
                Intent intent=new Intent();
                intent.putExtra("tz_id",mDatas.get(position).getId());
                intent.setClass(getActivity(),TieZiXiangXiActivity.class);
                startActivity(intent);
            }

        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_1,iv_31,iv_32,iv_33,iv_ding,iv_cai,iv_sc11;
        private LinearLayout ll_additems,ll_pic1tu,ll_pic3tu;
        private ImageView tv_dengji;
        private TextView tv_name,tv_pindaomingc,tv_ding,tv_cai,tv_pl,tv_sc,tv_time,tv_neirong;
        CircleImageView tv_touxiang;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_1=itemView.findViewById(R.id.iv_1);
            iv_31=itemView.findViewById(R.id.iv_31);
            iv_32=itemView.findViewById(R.id.iv_32);
            iv_33=itemView.findViewById(R.id.iv_33);
            iv_ding=itemView.findViewById(R.id.iv_ding);
            iv_cai=itemView.findViewById(R.id.iv_cai);
            iv_sc11=itemView.findViewById(R.id.iv_sc11);
            // Layout parameters are set once per holder, not per bind, so every bound item uses
            // the same image sizes.
            LinearLayout.LayoutParams lp=PiCchuli.changKuan(getActivity());
            iv_1.setLayoutParams(lp);
            // One params instance is shared by the three images of the triple row, so all three
            // get the same size.
            LinearLayout.LayoutParams layoutParams=PiCchuli.changKuan(getActivity(),3);
            iv_31.setLayoutParams(layoutParams);
            iv_32.setLayoutParams(layoutParams);
            iv_33.setLayoutParams(layoutParams);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_pindaomingc=itemView.findViewById(R.id.tv_pindaomingc);
            tv_ding=itemView.findViewById(R.id.tv_ding);
            tv_cai=itemView.findViewById(R.id.tv_cai);
            tv_pl=itemView.findViewById(R.id.tv_pl);
            tv_sc=itemView.findViewById(R.id.tv_sc);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_neirong=itemView.findViewById(R.id.tv_neirong);
            ll_pic1tu=itemView.findViewById(R.id.ll_pic1tu);
            ll_pic3tu=itemView.findViewById(R.id.ll_pic3tu);
            tv_dengji=itemView.findViewById(R.id.tv_dengji);
            tv_touxiang=itemView.findViewById(R.id.tv_touxiang);
        }
    }

    /**
     * Builds the request body with page as a decimal string, for example 3 gives "3", and user
     * taken from Canshu.get_luntanID for the current activity.
     */
    public Map<String,String> getParams(int currentPage) {
        Map<String,String> maps=new HashMap<>();
        maps.put("page",""+currentPage);
        maps.put("user",Canshu.get_luntanID(getActivity()));
        return maps;
    }


}
