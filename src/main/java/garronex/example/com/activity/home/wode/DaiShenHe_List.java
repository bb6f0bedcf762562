/*
 * Shows a paged list of the user's articles, filtered by the status given in the "flag" intent
 * extra, fetched from the server into a RecyclerView. onCreate wires the views, adapter and
 * listeners, then starts a GetData task with LOAD_FIRST once the network checks pass; pulling to
 * refresh starts LOAD_UP, and stopping a scroll near the end starts LOAD_DOWN. GetData posts the
 * page request off the UI thread and parses it into temp, and onPostExecute then replaces or
 * extends articles and notifies the adapter. The next page number, currentPage, is shared between
 * the task and getPageParams. Tapping a row opens CunGao_Detail_Activity for that article.
 */
package garronex.example.com.activity.home.wode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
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
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiShenHe_List  extends Activity_Father{

    private Context context=this;
    /**
     * Static, and reassigned in initView each time an instance is created; the adapter's onClick
     * reads row positions from it.
     */
    private static RecyclerView recyclerview;
    /**
     * Set to the most recently created activity in onCreate.
     */
    public static DaiShenHe_List instance=null;
    /**
     * Load modes passed to GetData and returned as its result; they must differ from each other
     * and from the error results -1, -2 and -3 that onPostExecute also switches on.
     */
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether to load the next
     * page.
     */
    private int lastVisibleItem;
    private LinearLayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    public ZhangZhen_ zz_ =new ZhangZhen_Impl();
    private GuardServer dataServer =new GuardServerImpl();
    private List<Brick> articles =new ArrayList<>();
    private LinearLayout ll_jiazai;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout no_mess;
    /**
     * Next page to ask for on LOAD_DOWN; LOAD_FIRST and LOAD_UP reset it to 2 after fetching page
     * 1.
     */
    int currentPage=1;
    /**
     * Sent as the "status" request parameter; null when the launching intent has no "flag" extra,
     * which HashMap accepts as a value.
     */
    private String flag="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_daishenhe);
        instance=this;

        flag=getIntent().getStringExtra("flag");
        initView();
        setdate();
        setListener();
        // A result of -1 from sugar_getAPNType counts as no network at all; otherwise Wi-Fi or
        // mobile data must be connected, and each failure shows its own toast.
        if (zz_.sugar_getAPNType(this) != -1){
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)){
                new GetData().execute(LOAD_FIRST);
            }else{
                zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
            }
        }else{
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }
    }

    /**
     * Public reload from page 1 that runs the same network checks as onCreate.
     */
    public void shuaxin(){
        if (zz_.sugar_getAPNType(this) != -1){
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)){
                new GetData().execute(LOAD_FIRST);
            }else{
                zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
            }
        }else{
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }
    }

    private void initView(){
        ll_jiazai=(LinearLayout) findViewById(R.id.ll_jiazai);
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        no_mess=(LinearLayout) findViewById(R.id.no_mess);
        recyclerview= (RecyclerView) findViewById(R.id.daishenhe_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        // Used by SpaceItemDecoration as the top gap above every row except the first.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp8);
        recyclerview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.daishenhe_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    /**
     * The adapter reads the articles field on every call, so when onPostExecute swaps in a new
     * list, the next notifyDataSetChanged shows it.
     */
    private void setdate(){
        mAdapter=new MyAdapter();

        articles=new ArrayList<>();
        mAdapter = new MyAdapter();
        recyclerview.setAdapter(mAdapter);
        // Tapping the empty view retries the first load, swapping it for the loading view while
        // the task runs.
        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(DaiShenHe_List.this) != -1){
                    if (Utils.isWifiConnected(DaiShenHe_List.this) || Utils.isMobileConnected(DaiShenHe_List.this)){
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(LOAD_FIRST);
                    }else{
                        zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                }else{
                    zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });
    }

    private void setListener(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (zz_.sugar_getAPNType(DaiShenHe_List.this) != -1){
                    if (Utils.isWifiConnected(DaiShenHe_List.this) || Utils.isMobileConnected(DaiShenHe_List.this)){
                        new GetData().execute(LOAD_UP);
                    }else{
                        zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.internet_buhaoshi));
                        // No task was started, so the spinner started by the pull gesture has to
                        // be stopped here.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }else{
                    zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.z_internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = mLayoutManager.getItemCount();
                // Loads more only when scrolling has stopped, the last visible index is within 2
                // of the item count, and at least 7 items are listed. With 10 items, a last
                // visible index of 8 gives 8+2=10 >= 10 and loads; an index of 7 gives 9 and does
                // not. Lists under 7 rows never page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem +2) >= totalItemCount && totalItemCount >=7) {//这个是滑到最后一个Item条目
                    if (zz_.sugar_getAPNType(DaiShenHe_List.this) != -1){
                        if (Utils.isWifiConnected(DaiShenHe_List.this) || Utils.isMobileConnected(DaiShenHe_List.this)){
                            new GetData().execute(LOAD_DOWN);
                        }else{
                            zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.internet_buhaoshi));
                        }
                    }else{
                        zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.z_internet_error));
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

    /**
     * Builds the POST body: page number, the user id from Get_User_Id and the status filter. If
     * any put throws, the exception is printed and the partly filled map is still returned.
     */
    public Map<String, String> getPageParams(int currentPage) {
        Map<String, String> params =new HashMap<>();
        try {
            params.put("page", String.valueOf(currentPage));
            params.put("webuserid", Get_User_Id.get_User_id(this));
            params.put("status", flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_daishenhe_title,tv_daishenhe_time,tv_daishenhe_msg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_daishenhe_title=(TextView)itemView.findViewById(R.id.tv_daishenhe_title);
            tv_daishenhe_time=(TextView)itemView.findViewById(R.id.tv_daishenhe_time);
            tv_daishenhe_msg=(TextView)itemView.findViewById(R.id.tv_daishenhe_msg);
        }
    }

    /**
     * One listener instance serves every row view; the tapped row's position is recovered from the
     * RecyclerView at click time.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(DaiShenHe_List.this).inflate(R.layout.listitem_daishenhe, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder=(MyViewHolder)holder;
            // The position is valid only while getItemCount matches articles.size, which holds
            // because both read the same field.
            Brick ec=articles.get(position);
            myViewHolder.tv_daishenhe_title.setText(ec.getTitle());
            myViewHolder.tv_daishenhe_time.setText("最后更新  "+ec.getPubdate());
            myViewHolder.tv_daishenhe_msg.setText(ec.getMsg());
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public void onClick(View v) {
            // isFastDoubleClick gates the tap so repeated quick taps do not open the detail screen
            // more than once.
            if (!Utils.isFastDoubleClick()){
                if (zz_.sugar_getAPNType(DaiShenHe_List.this) != -1){
                    if (Utils.isWifiConnected(DaiShenHe_List.this) || Utils.isMobileConnected(DaiShenHe_List.this)){
                        int position = recyclerview.getChildAdapterPosition(v);
                        Brick ec =articles.get(position);
                        Intent intent=new Intent();
                        // The detail screen gets the article id, the fixed flag "daishenhe" and
                        // the article's own status.
                        intent.putExtra("articleid", ec.getId());
                        intent.putExtra("flag","daishenhe");
                        intent.putExtra("status",ec.getStatus());
                        intent.setClass(DaiShenHe_List.this,CunGao_Detail_Activity.class);
                        startActivity(intent);
                        SugarConfig.animEntity animEntity= SugarConfig.getAnim(0);
                        // Called right after startActivity, so the transition pair from
                        // SugarConfig.getAnim(0) applies to this launch.
                        overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                    }else{
                        zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                }else{
                    zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.z_internet_error));
                }
            }
        }
    }

    /**
     * Its parameter is the load mode; its result is that mode on success, or -1 (request failed),
     * -2 (no network) or -3 (empty further page).
     */
    private class GetData extends AsyncTask<Integer,Integer,Integer> {
        String url= sourceConfig.URLAll_test+ sourceConfig.myarticles;
        // The fetched rows, put into articles on the UI thread in onPostExecute.
        List<Brick> temp=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows for every load; onPostExecute always clears it.
            swipeRefreshLayout.setRefreshing(true);
        }
        @Override
        protected Integer doInBackground(Integer... params) {
            // Any exception in the LOAD_FIRST or LOAD_UP branches, or an unknown mode, ends at
            // return -1. No network returns -2, and onPostExecute has no case for it, so only the
            // loading view and spinner are reset.
            if (zz_.sugar_getAPNType(context) != -1){
                try {
                    String json=null;
                    switch (params[0]){
                        case LOAD_FIRST:
                            json=zz_.sugar_HttpPost1(url, getPageParams(1));
                            // The new list replaces articles in onPostExecute, right before the
                            // adapter is told about it.
                            temp=dataServer.getjson_myarticles_daishenhe(json, DaiShenHe_List.this);
                            // Page 1 has just been fetched, so the next LOAD_DOWN asks for page 2.
                            currentPage=2;
                            return LOAD_FIRST;
                        case LOAD_UP:
                            json=zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp=dataServer.getjson_myarticles_daishenhe(json, DaiShenHe_List.this);
                            currentPage=2;
                            return LOAD_UP;
                        case LOAD_DOWN:
                            // A failure here is caught inside this branch, so the task still
                            // returns LOAD_DOWN. If the post or parse throws, temp keeps its
                            // initial empty list and nothing is appended.
                            try {
                                json=zz_.sugar_HttpPost1(url, getPageParams(currentPage));
                                temp=dataServer.getjson_myarticles_daishenhe(json, DaiShenHe_List.this);
                                // An empty page returns -3 without advancing currentPage. With
                                // currentPage 3 and page 3 empty, the next scroll asks for page 3
                                // again.
                                if(temp.size()==0){
                                    return -3;
                                }else{
                                    currentPage++;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return LOAD_DOWN;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return -1;
            }else{
                return -2;
            }
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The first-load overlay is hidden whatever the result.
            ll_jiazai.setVisibility(View.GONE);
            switch (result){
                case LOAD_FIRST: //第一次加载
                    // The fetched list replaces articles outright, and the empty view is shown or
                    // hidden by its size.
                    articles=temp;
                    mAdapter.notifyDataSetChanged();
                    if(articles.size()==0){
                        no_mess.setVisibility(View.VISIBLE);
                    }else{
                        no_mess.setVisibility(View.GONE);
                    }
                    break;
                case LOAD_UP://下拉
                    articles=temp;
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("下滑");
                    if(articles.size()==0){
                        no_mess.setVisibility(View.VISIBLE);
                    }else{
                        no_mess.setVisibility(View.GONE);
                    }
                    break;
                case LOAD_DOWN: //上滑加载
                    // Appends the new page to the current rows; the empty view is left as it is.
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");
                    break;
                case -1: //网络错误
                    // On failure, rows already listed stay visible; the empty view appears only if
                    // there are none.
                    if(articles.size()==0){
                        no_mess.setVisibility(View.VISIBLE);
                    }
                    zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.z_internet_error));
                    break;
                case -3: //已经没有数据
                    zSugar.toast(DaiShenHe_List.this, getResources().getString(R.string.load_max));
                    break;
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row but the first gets the gap as top offset; with a space of 16px, row 0 sits
            // flush and each later row sits 16px below the one above.
            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }
}
