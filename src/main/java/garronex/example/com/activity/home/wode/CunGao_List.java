/*
 * Shows the current user's articles, filtered by the status passed in the "flag" extra, as a paged
 * list with pull-to-refresh, load-more on scroll and a tap-to-retry empty view. Startup, shuaxin,
 * a tap on the empty view, a swipe and scrolling near the end each check connectivity and then
 * start a GetData task with a request code. The task posts page parameters to the server and
 * parses the reply into Brick rows off the UI thread. onPostExecute then replaces or extends the
 * shared articles list and notifies the adapter. Tapping a row opens CunGao_Detail_Activity with
 * that row's id.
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

public class CunGao_List extends Activity_Father {

     /**
      * Request codes passed to GetData.execute; doInBackground returns the same code on success,
      * so onPostExecute can tell a replace from an append, while negative results mark other
      * outcomes.
      */
     private static final int LOAD_FIRST = 0; //首次加载
     private static final int LOAD_UP = 0X110;  //下拉刷新
     private static final int LOAD_DOWN = 0X111;  //加载下一页
    /**
     * Set in onCreate to the most recently created activity, so it stays reachable through this
     * public static field.
     */
    public static CunGao_List instance = null;
    private Context context=CunGao_List.this;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private GuardServer guardService = new GuardServerImpl();
    private SwipeRefreshLayout swipeRefreshLayout;
    private static RecyclerView recyclerview;
    private MyAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible row, refreshed in onScrolled and read when scrolling
     * stops to decide whether to load the next page.
     */
    private int lastVisibleItem;
    /**
     * Rows the adapter binds; a full reload replaces this list and load-more appends to it.
     */
    private List<Brick> articles = new ArrayList<Brick>();
    /**
     * Page number the next LOAD_DOWN requests; a page-1 load sets it to 2, and each non-empty
     * further page moves it up by one.
     */
    int currentPage = 1;
    private LinearLayout ll_jiazai;//加载
    LinearLayout no_mess;
    /**
     * Filled from the "flag" intent extra and sent to the server as the "status" parameter.
     */
    private String flag="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_cungao);
        instance = this;
        // Read before the fetch below starts, because getPageParams sends this value with every
        // request.
        flag=getIntent().getStringExtra("flag");
        // The views, adapter and listeners are set up before the first task runs, because
        // onPreExecute and onPostExecute touch swipeRefreshLayout, ll_jiazai, no_mess and
        // mAdapter.
        initView();
        setdate();
        setListener();
        // An APN type of -1 shows the "internet error" toast; a known APN type without a Wi-Fi or
        // mobile connection shows the other toast, and only when both checks pass is a request
        // sent.
        if (zz_.sugar_getAPNType(this)!=-1){
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)){
                GetData asyncTask = new GetData();
                asyncTask.execute(LOAD_FIRST);
            }else {
                zSugar.toast(this,getResources().getString(R.string.internet_buhaoshi));
            }

        }else {
            zSugar.toast(this,getResources().getString(R.string.z_internet_error));
        }

    }
    /**
     * Public reload that runs the same connectivity checks and first-page fetch as onCreate.
     */
    public void shuaxin(){
        if (zz_.sugar_getAPNType(this)!=-1){
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)){
                GetData asyncTask = new GetData();
                asyncTask.execute(LOAD_FIRST);
            }else {
                zSugar.toast(this,getResources().getString(R.string.internet_buhaoshi));
            }

        }else {
            zSugar.toast(this,getResources().getString(R.string.z_internet_error));
        }
    }
    private void initView(){
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // Registering even an empty listener makes the loading view clickable, so taps on it are
        // consumed instead of reaching the views underneath.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        no_mess = (LinearLayout) findViewById(R.id.no_mess);
        recyclerview = (RecyclerView) findViewById(R.id.cungao_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        //添加分隔线
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp8);
        // Puts a gap of R.dimen.dp8 above every row except the first; see SpaceItemDecoration.
        recyclerview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cungao_swipe_refresh);
        /**
         * 设置刷新圆圈的颜色
         */
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        /**
         * 设置刷新时圆圈的位置
         */
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
    }

    private void setdate(){
        mAdapter = new MyAdapter();
        articles = new ArrayList<Brick>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        // Tapping the empty-list view retries the first load: it hides itself and shows the
        // loading view, which onPostExecute hides again whatever the result.
        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zz_.sugar_getAPNType(CunGao_List.this)!=-1){
                    if (Utils.isWifiConnected(CunGao_List.this) || Utils.isMobileConnected(CunGao_List.this)){
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(LOAD_FIRST);
                    }else {
                        zSugar.toast(CunGao_List.this,getResources().getString(R.string.internet_buhaoshi));
                    }
                }
                else {
                    zSugar.toast(CunGao_List.this,getResources().getString(R.string.z_internet_error));
                }

            }
        });
    }
    private void setListener(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (zz_.sugar_getAPNType(CunGao_List.this)!=-1){
                    if (Utils.isWifiConnected(CunGao_List.this) || Utils.isMobileConnected(CunGao_List.this)){
                        GetData asyncTask = new GetData();
                        asyncTask.execute(LOAD_UP);
                    }else {
                        zSugar.toast(CunGao_List.this,getResources().getString(R.string.internet_buhaoshi));
                        // No task is started on this path, and onPostExecute is what normally
                        // stops the spinner, so it is stopped here.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                else {
                    zSugar.toast(CunGao_List.this,getResources().getString(R.string.z_internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only when scrolling has stopped, the last visible row is
                // within two of the end and the list holds at least 7 rows. For example, with 10
                // rows and the last visible row at position 8, 8 + 2 >= 10, so page currentPage is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 2 >= mLayoutManager.getItemCount()//当最底下的条目>=所有条目-2的时候进行加载
                        && mLayoutManager.getItemCount() >= 7) {
                    //条目不少于7个时才进行翻页
                    if (zz_.sugar_getAPNType(CunGao_List.this)!=-1){
                        if (Utils.isWifiConnected(CunGao_List.this) || Utils.isMobileConnected(CunGao_List.this)){
                            new GetData().execute(LOAD_DOWN);
                        }else {
                            zSugar.toast(CunGao_List.this,getResources().getString(R.string.internet_buhaoshi));
                        }
                    }else {
                        zSugar.toast(CunGao_List.this,getResources().getString(R.string.z_internet_error));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Stores the position continuously so the idle check above uses where scrolling
                // ended.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }
    /**
     * Builds the POST body: the page number as a string, the stored user id and the status flag;
     * if one of these puts throws, the exception is printed and the map is returned with the
     * entries added before it.
     */
    public Map<String, String> getPageParams(int currentPage) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("page", currentPage + "");
            params.put("webuserid", Get_User_Id.get_User_id(this));
            params.put("status",flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Holds the title and time views of one row so binding doesn't look them up again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_cg_title,tv_cg_time;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_cg_title= (TextView) itemView.findViewById(R.id.tv_cg_title);
            tv_cg_time= (TextView) itemView.findViewById(R.id.tv_cg_time);
        }
    }
    /**
     * Adapter
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CunGao_List.this).inflate(R.layout.listitem_cungao, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // The adapter is the click listener for every row; onClick gets the row's position
            // back from the clicked view.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Reads the activity's current articles field, so a list swapped in by onPostExecute
            // is used on the next bind.
            final Brick ec = articles.get(position);
            myViewHolder.tv_cg_title.setText(ec.getTitle());
            myViewHolder.tv_cg_time.setText("最后更新  "+ec.getPubdate());
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public void onClick(View v) {
            // Repeated taps within Utils.isFastDoubleClick's window are ignored, so one quick
            // double tap doesn't open the detail screen twice.
            if(!Utils.isFastDoubleClick())
            {
                if (zz_.sugar_getAPNType(CunGao_List.this)!=-1){
                    if (Utils.isWifiConnected(CunGao_List.this) || Utils.isMobileConnected(CunGao_List.this)){
                        // Maps the clicked row view back to its adapter position, which indexes
                        // articles.
                        int position = recyclerview.getChildAdapterPosition(v);
                        Brick ec = articles.get(position);
                        Intent intent =new Intent();
                        intent.putExtra("articleid",ec.getId());
                        intent.putExtra("flag","cungao");
                        intent.setClass(CunGao_List.this,CunGao_Detail_Activity.class);
                        startActivity(intent);
                        // Applies the entering and exiting animations of SugarConfig entry 0 right
                        // after starting the detail screen.
                        SugarConfig.animEntity animEntity= SugarConfig.getAnim(0);
                        overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
                    }else {
                        zSugar.toast(CunGao_List.this,getResources().getString(R.string.internet_buhaoshi));
                    }

                }else {
                    zSugar.toast(CunGao_List.this,getResources().getString(R.string.z_internet_error));
                }

            }
        }

    }

    /**
     * Runs one fetch: onPreExecute shows the spinner, doInBackground does the network call and
     * parsing off the UI thread, and onPostExecute changes the list and views on the UI thread.
     */
    private class GetData extends AsyncTask<Integer, Integer, Integer> {
        String url = sourceConfig.URLAll_test + sourceConfig.myarticles;
        // The fetched rows, put into articles on the UI thread in onPostExecute.
        List<Brick> temp = new ArrayList<Brick>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int result;
            String json;
            // Connectivity is checked again because the network may have dropped since the caller
            // checked; -2 then makes onPostExecute only stop the spinner.
            if (zz_.sugar_getAPNType(context)!=-1) {
                try {
                    // LOAD_FIRST and LOAD_UP do the same work: both fetch page 1 into temp, which
                    // replaces articles in onPostExecute, and set currentPage to 2, so the next
                    // LOAD_DOWN asks for page 2. Only the returned code differs, which picks the
                    // branch in onPostExecute.
                    switch (params[0]) {
                        case LOAD_FIRST:
                            json= zz_.sugar_HttpPost1(url,getPageParams(1));
                            temp = guardService.getjson_myarticles_cungao(json,CunGao_List.this);
                            currentPage = 2;
                            return LOAD_FIRST;
                        case LOAD_UP:
                            json= zz_.sugar_HttpPost1(url,getPageParams(1));
                            temp = guardService.getjson_myarticles_cungao(json,CunGao_List.this);
                            currentPage = 2;
                            return LOAD_UP;
                        case LOAD_DOWN:
                            try {
                                json= zz_.sugar_HttpPost1(url,getPageParams(currentPage));
                                List<Brick> nextPage = guardService.getjson_myarticles_cungao(json,CunGao_List.this);
                                // An empty page returns -3 before currentPage is incremented, so
                                // the same page is asked for again on the next scroll.
                                if (nextPage.size()==0){
                                    return -3;
                                }
                                currentPage++;
                                temp = nextPage;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            result = LOAD_DOWN;
                            break;
                        default:
                            result = -1;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                }
            }else {
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The loading view is hidden for every result, including errors.
            ll_jiazai.setVisibility(View.GONE);
            switch (result) {
                case LOAD_FIRST:
                    // The adapter reads the articles field on each bind, so the list swapped in
                    // here shows up after this call.
                    articles = temp;
                    mAdapter.notifyDataSetChanged();
                    if (articles.size()==0){
                        no_mess.setVisibility(View.VISIBLE);
                    }else {
                        no_mess.setVisibility(View.GONE);
                    }

                    break;

                case LOAD_UP:
                    articles = temp;
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("下滑");
                    if (articles.size()==0){
                        no_mess.setVisibility(View.VISIBLE);
                    }else {
                        no_mess.setVisibility(View.GONE);
                    }
                    break;

                case LOAD_DOWN:
                    // Appends to the existing list, so rows already loaded keep their positions.
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");
                    break;
                case -3:
                    // -3 means the server returned no further rows; the list stays as it is and a
                    // toast says everything has been loaded.
                    zSugar.toast(CunGao_List.this,getResources().getString(R.string.load_max));
                    break;
                case -1:
                    // On a failure the empty view is shown only if no rows are on screen, so rows
                    // from an earlier load stay visible.
                    if (articles.size()==0) {
                        no_mess.setVisibility(View.VISIBLE);
                    }
                    zSugar.toast(CunGao_List.this,getResources().getString(R.string.z_internet_error));
                    break;
                case -2:
                    break;

                default:
                    break;
            }
            // Stops the spinner started in onPreExecute for every result.
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * 条目间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels placed above each row except the first.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Skipping position 0 puts space only between rows: three rows get two gaps and
            // nothing above the first.
            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }
}
