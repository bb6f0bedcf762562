/*
 * Shows the signed-in user's comments as a paged list, where each row is a Brick with a title, a
 * publish date and a nested list of comment Bricks drawn by CommentAdapter. Every load runs
 * through the GetData AsyncTask: it posts a page number and the user id from getPageParams, parses
 * the reply with guardServer, and returns a result code. onPostExecute uses that code to replace
 * or extend articles and then notifies MyAdapter. onCreate starts the first load, a pull on the
 * SwipeRefreshLayout reloads page 1, scrolling near the end fetches currentPage, and a tap on the
 * empty-state view retries the first load.
 */
package garronex.example.com.activity.home.wode;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;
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
import garronex.example.com.view.ChildListView;
import garronex.example.com.view.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论
 *
 */
public class WoDePingLun_Activity extends Activity_Father {
    /**
     * The activity itself, read by GetData.doInBackground for the network-type check it repeats
     * off the UI thread.
     */
    private Context context = this;

    public Intent intent;
    /**
     * zz_ does the network-type check and the HTTP post, and guardServer turns the reply JSON into
     * a list of Brick rows.
     */
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private GuardServer guardServer = new GuardServerImpl();

    /**
     * Request codes passed to GetData.execute and returned by doInBackground. onPostExecute also
     * gets -1 (request threw), -2 (background network check failed, which has no case and only
     * hides the loader and stops the spinner) and -3 (load more returned no rows).
     */
    private static final int LOAD_FIRST = 0;             //首次加载
    private static final int LOAD_UP = 272;             //刷新
    private static final int LOAD_DOWN = 273;             //加载更多


    private static RecyclerView recyclerview;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the getB_a list of whichever row was bound last, and is overwritten on every
     * onBindViewHolder.
     */
    List<Brick> list;
    private LinearLayout ll_jiazai;


    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter mAdapter;
    /**
     * Written by onScrolled and read when scrolling goes idle to decide whether to load more.
     */
    private int lastVisibleItem;

    /**
     * Backing list for MyAdapter: page-1 loads replace it with the parsed list and load-more
     * appends to it.
     */
    private List<Brick> articles = new ArrayList<>();


    /**
     * Next page to ask for on load more. A page-1 load sets it to 2, and a non-empty page adds
     * one; e.g. after the first load it is 2, a load more that returns 5 rows makes it 3, and an
     * empty reply leaves it at 2.
     */
    int currentPage = 1;
    LinearLayout no_mess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodepinglun);
        houtui("我的评论");
        initView();
        setdate();
        setListener();

        // Every request here is guarded the same way: sugar_getAPNType must not return -1, then
        // Wi-Fi or mobile must be connected, and each failure shows its own toast without starting
        // a task.
        if (zz_.sugar_getAPNType(this) != -1) {
            if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)) {
                new GetData().execute(LOAD_FIRST);
            } else {
                zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }
    }

    /**
     * Finds the views and gives the RecyclerView its layout manager; it runs before setdate and
     * setListener, which use these fields.
     */
    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        no_mess = (LinearLayout) findViewById(R.id.no_mess);
        recyclerview = (RecyclerView) findViewById(R.id.wdpl_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.wdpl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner's end offset is 24dp converted to pixels, e.g. 72 px on a screen with
        // density 3.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    /**
     * Attaches the adapter that mAdapter refers to (the instance passed to setAdapter) and makes
     * the empty-state view a retry button.
     */
    private void setdate() {
        mAdapter = new MyAdapter();
        articles = new ArrayList<>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());

        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(WoDePingLun_Activity.this) != -1) {
                    if (Utils.isWifiConnected(WoDePingLun_Activity.this) || Utils.isMobileConnected(WoDePingLun_Activity.this)) {
                        // Swaps the empty view for the loading view before the retry;
                        // onPostExecute hides ll_jiazai again whatever the result.
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(LOAD_FIRST);
                    } else {
                        zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });
    }

    /**
     * Wires the two ways a user asks for data after the first load: pull to refresh and scroll to
     * the end.
     */
    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (zz_.sugar_getAPNType(WoDePingLun_Activity.this) != -1) {
                    if (Utils.isWifiConnected(WoDePingLun_Activity.this) || Utils.isMobileConnected(WoDePingLun_Activity.this)) {
                        new GetData().execute(LOAD_UP);
                    } else {
                        zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                        // No task starts on this path, so no onPostExecute will stop the spinner
                        // the user's pull started; it is stopped here.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.z_internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load more runs only when scrolling stops, the last visible position is within
                // two of the end, and at least 7 items are loaded. With 10 items, a last visible
                // position of 8 gives 8 + 2 = 10 ≥ 10 and loads, while 7 gives 9 < 10 and does
                // not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 2) >= mLayoutManager.getItemCount() && mLayoutManager.getItemCount() >= 7) {
                    if (zz_.sugar_getAPNType(WoDePingLun_Activity.this) != -1) {
                        if (Utils.isWifiConnected(WoDePingLun_Activity.this) || Utils.isMobileConnected(WoDePingLun_Activity.this)) {
                            new GetData().execute(LOAD_DOWN);
                        } else {
                            zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                        }
                    } else {
                        zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.z_internet_error));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracks the last visible position on every scroll step so the idle check above
                // sees where scrolling ended.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    /**
     * One instance per request; the Integer parameter is the request code and the returned Integer
     * is the result code onPostExecute switches on.
     */
    private class GetData extends AsyncTask<Integer, Integer, Integer> {
        String url = "";
        // The fetched rows, put into articles on the UI thread in onPostExecute.
        List<Brick> temp = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows for every request, first load and load more included, and
            // onPostExecute turns it off for every result.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            // The network type is checked again in the background and the task returns -2 if it
            // fails.
            if (zz_.sugar_getAPNType(context) != -1) {
                url = sourceConfig.URLAll_test + sourceConfig.mycomment;
                try {
                    String json;
                    // Both page-1 requests set currentPage to 2 however many rows came back.
                    switch (params[0]) {
                        case LOAD_FIRST://首次加载
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = guardServer.getjson_mycomment(json, WoDePingLun_Activity.this);
                            currentPage = 2;
                            return LOAD_FIRST;

                        case LOAD_UP://刷新
                            json = zz_.sugar_HttpPost1(url, getPageParams(1));
                            temp = guardServer.getjson_mycomment(json, WoDePingLun_Activity.this);
                            currentPage = 2;
                            return LOAD_UP;
                        case LOAD_DOWN://加载更多
                            // An exception from the post or the parse is caught here and still
                            // returns LOAD_DOWN, so onPostExecute appends temp as it stands, the
                            // empty list it was created with unless the parse had already assigned
                            // it.
                            try {
                                json = zz_.sugar_HttpPost1(url, getPageParams(currentPage));

                                temp = guardServer.getjson_mycomment(json, WoDePingLun_Activity.this);
                                // An empty page returns -3 without advancing currentPage, so a
                                // later scroll asks for the same page again.
                                if (temp.size() == 0) {
                                    return -3;
                                } else {
                                    currentPage++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return LOAD_DOWN;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when a page-1 request throws into the outer catch, or when the code
                // matches no case.
                return -1;
            } else {
                return -2;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            ll_jiazai.setVisibility(View.GONE);

            // The adapter reads articles on every bind, so the new or appended rows are put into it
            // here, right before notifyDataSetChanged makes them appear.
            switch (result) {
                case LOAD_FIRST:
                    // Assigns the parsed list itself, so articles and temp are the same list
                    // object from here on.
                    articles = temp;
                    mAdapter.notifyDataSetChanged();
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    } else {
                        no_mess.setVisibility(View.GONE);
                    }
                    break;
                case LOAD_UP:
                    articles = temp;
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("下滑");
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    } else {
                        no_mess.setVisibility(View.GONE);
                    }
                    break;
                case LOAD_DOWN:
                    // Appends rows in place; page-1 results are never merged, only replaced.
                    articles.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    zSugar.log("上滑");
                    break;
                case -1:
                    // On failure, the empty view appears only if nothing is shown yet; rows
                    // already on screen stay.
                    if (articles.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                    }
                    zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.z_internet_error));
                    break;
                case -3:
                    zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.load_max));
                    break;
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the POST form: "page" as a decimal string (page 3 gives "3") and "webuserid" from
     * Get_User_Id. If getting the id throws, the map goes out with only the page.
     */
    public Map<String, String> getPageParams(int currentPage) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("page", currentPage + "");
            params.put("webuserid", Get_User_Id.get_User_id(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Caches the row's title, date, nested comment list and the clickable area so binding does no
     * lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;//头部文本
        private TextView tv_wdpl_time;//头部时间
        private ChildListView listview_pl;
        private LinearLayout dianji;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_wdpl_title);
            tv_wdpl_time = (TextView) itemView.findViewById(R.id.tv_wdpl_time);
            listview_pl = (ChildListView) itemView.findViewById(R.id.listview_pl);
            dianji = (LinearLayout) itemView.findViewById(R.id.dianji);
        }
    }

    /**
     * Binds articles rows; the listener set on each item view has an empty onClick, so taps are
     * handled by dianji and the nested list instead.
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WoDePingLun_Activity.this).inflate(R.layout.listitem_wodepinglun, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final Brick ec = articles.get(position);
            myViewHolder.tv_title.setText(ec.getTitle());
            // The date comes from the first getB_b entry, so each row needs at least one such
            // entry or get(0) throws.
            myViewHolder.tv_wdpl_time.setText("发布时间  " + ec.getB_b().get(0).getPubdate());


            // A fresh CommentAdapter is built on every bind with that row's getB_a list; setmList
            // must come before setAdapter because getCount reads mList.
            CommentAdapter commentAdapter = new CommentAdapter(WoDePingLun_Activity.this);
            list = ec.getB_a();
            commentAdapter.setmList(list);
            myViewHolder.listview_pl.setAdapter(commentAdapter);

            // The listener keeps the position from this bind and looks up articles at that index
            // when tapped, after a fast-double-click guard and the network checks.
            myViewHolder.listview_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    if (!Utils.isFastDoubleClick()) {
                        if (zz_.sugar_getAPNType(WoDePingLun_Activity.this) != -1) {
                            if (Utils.isWifiConnected(WoDePingLun_Activity.this) || Utils.isMobileConnected(WoDePingLun_Activity.this)) {


                                Brick ec = articles.get(position);
                                Intent intent = new Intent();
                                // The detail screen gets the row's id as "articleid" and three
                                // flags passed as the string "true".
                                intent.putExtra("articleid", ec.getId());
                                intent.putExtra("comment", "true");
                                intent.putExtra("like", "true");
                                intent.putExtra("praise", "true");
                                intent.setClass(WoDePingLun_Activity.this, SanJI_Detail_Activity.class);
                                startActivity(intent);
                                // The transition pair from SugarConfig.getAnim(0) is applied right
                                // after startActivity so it affects this launch.
                                SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                            } else {
                                zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                            }
                        } else {
                            zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.z_internet_error));
                        }
                    }
                }
            });

            // The dianji area opens the same detail screen as a tap on a nested comment, with the
            // same guards and extras.
            myViewHolder.dianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick()) {
                        if (zz_.sugar_getAPNType(WoDePingLun_Activity.this) != -1) {
                            if (Utils.isWifiConnected(WoDePingLun_Activity.this) || Utils.isMobileConnected(WoDePingLun_Activity.this)) {


                                Brick ec = articles.get(position);
                                Intent intent = new Intent();
                                intent.putExtra("articleid", ec.getId());
                                intent.putExtra("comment", "true");
                                intent.putExtra("like", "true");
                                intent.putExtra("praise", "true");
                                intent.setClass(WoDePingLun_Activity.this, SanJI_Detail_Activity.class);
                                startActivity(intent);
                                SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                            } else {
                                zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                            }
                        } else {
                            zSugar.toast(WoDePingLun_Activity.this, getResources().getString(R.string.z_internet_error));
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads articles at call time, so a list replaced in onPostExecute shows after
            // notifyDataSetChanged.
            return articles.size();
        }

        @Override
        public void onClick(View view) {

        }
    }


    /**
     * Feeds one row's nested comments to its ChildListView; mList is set through setmList, and
     * getCount and getView read it directly.
     */
    private class CommentAdapter extends BaseAdapter {
        Context context;
        List<Brick> mList;


        private CommentAdapter(Context context) {
            this.context = context;
        }

        public void setmList(List<Brick> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The first call for a slot inflates the layout and stores a ViewHolder as its tag;
            // later calls take the holder back from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(WoDePingLun_Activity.this).inflate(R.layout.list_item_pl, null);
                holder = new ViewHolder();
                holder.iv_pl_headpic = (ImageView) convertView.findViewById(R.id.iv_pl_headpic);
                holder.tv_pl_username = (TextView) convertView.findViewById(R.id.tv_pl_username);
                holder.tv_pl_content = (TextView) convertView.findViewById(R.id.tv_pl_content);
                holder.tv_pl_time = (TextView) convertView.findViewById(R.id.tv_pl_time);
                holder.tv_pl_count = (TextView) convertView.findViewById(R.id.tv_pl_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // getImage3 goes to the username view, getImage1 to the content, getImage5 to the
            // time, getImage4 to the count and getImage2 to the avatar.
            holder.tv_pl_username.setText(mList.get(position).getImage3());
            holder.tv_pl_content.setText(mList.get(position).getImage1());
            holder.tv_pl_time.setText(mList.get(position).getImage5());
            holder.tv_pl_count.setText(mList.get(position).getImage4());

            // The avatar is loaded by Picasso only when getImage2 is not an empty string. It shows
            // sy_zw while loading and on error, is resized to 250×250 and then passed through
            // CircleTransform.
            if (!mList.get(position).getImage2().equals("")) {
                Picasso.with(context)
                        .load(mList.get(position).getImage2())
                        .placeholder(R.mipmap.sy_zw)
                        .error(R.mipmap.sy_zw)
                        .resize(250, 250)
                        .transform(new CircleTransform())
                        .into(holder.iv_pl_headpic);
            }
            return convertView;
        }

        /**
         * Plain holder for the five views of a comment row, kept as the convertView tag.
         */
        class ViewHolder {
            ImageView iv_pl_headpic;
            TextView tv_pl_username;
            TextView tv_pl_content;
            TextView tv_pl_time;
            TextView tv_pl_count;
        }
    }

}
