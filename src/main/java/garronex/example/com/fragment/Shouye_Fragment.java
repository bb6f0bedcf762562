/*
 * Builds the home screen: a pull-to-refresh scroll view that holds a rotating notice line, a
 * carousel area sized from the screen width, and a list of channels, each showing a grid of
 * sub-channels. Data comes from SY_LoadTask_Page, which fetches the home JSON off the main thread
 * and parses it into a Brick. Its onPostExecute then fills the channel list from getB_c, the
 * notice list from getB_a and the carousel from getB_b. A background thread posts a tick every 3 s
 * to handler, which advances the notice text using the shared counter number modulo the notice
 * list size. The click handler reads the same counter to pick the notice to open. Each load and
 * navigation first checks the network type and the wifi/mobile connection, and shows a toast when
 * that check fails.
 */
package garronex.example.com.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garronex.example.com.R;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.activity.home.erji_list.ErJi_List_Activity;
import garronex.example.com.activity.home.erji_list.SY_pindao_list_Activity;
import garronex.example.com.activity.home.lunhuantu.CycleViewPager;
import garronex.example.com.activity.home.lunhuantu.MoTo;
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
import garronex.example.com.view.AutoVerticalScrollTextView;
import garronex.example.com.view.ChildListView;
import garronex.example.com.view.pullrefreshview.PullToRefreshBase;
import garronex.example.com.view.pullrefreshview.PullToRefreshScrollView;
import garronex.example.com.view.wql_GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */
public class Shouye_Fragment extends Fragment {
    /**
     * Set in onCreateView to the fragment whose view was created most recently; nothing in this
     * class clears it.
     */
    public static Shouye_Fragment instance = null;
    /**
     * Provides the network-type check, the screen size used to size the carousel, and the HTTP GET
     * used by the load task.
     */
    ZhangZhen_ zhangZhenService = new ZhangZhen_Impl();
    private CycleViewPager cycleViewPager;
    /**
     * Rebuilt by loadCarousel on every successful load, so each refresh replaces the previous
     * controller.
     */
    private MoTo carouselController;
    private LinearLayout ll_luanhuantu;
    private PullToRefreshScrollView sy_scrollView;
    private LinearLayout ll_tongzhitongbao;
    AutoVerticalScrollTextView verticalScrollTV;
    private My_Adapter adapter;
    /**
     * Starts as an empty list shared with adapter, then is replaced by brick.getB_c() after each
     * successful load.
     */
    private List<Brick> mList;
    private ChildListView listview_sy;
    private long lastPullTime = 0l;//刷新时间戳
    //通知通报
    private int number = 0;
    /**
     * Volatile because the main thread writes it in initView and onDestroyView while the ticker
     * thread reads it in its loop.
     */
    private volatile boolean isRunning = true;
    /**
     * Stays null until a load returns a non-empty notice list for a logged-in user; while it is
     * null, handler keeps the notice row hidden.
     */
    private List<Brick> gd_tv_list;

    public Shouye_Fragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouye, null);
        instance = this;
        initView(view);
        //执行首页首次加载
        if (zhangZhenService.sugar_getAPNType(getActivity()) != -1) {
            if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity())) {
                new SY_LoadTask_Page().execute();
            } else {
                zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticker loop. The flag is checked only after each sleep, so a message can still
        // be posted once after this point.
        isRunning = false;
    }

    /**
     * Wires the refresh view, the notice line and its ticker thread, the channel list and adapter,
     * and the carousel size. The order matters: childView must be added before its children are
     * looked up, and the adapter's list must be set before setAdapter.
     */
    private void initView(View view) {
        //主体scrollview
        sy_scrollView = (PullToRefreshScrollView) view.findViewById(R.id.ES_sy_scrollView);
        // The scrolling content is a separate layout added into the refreshable ScrollView, so the
        // list, notice row and carousel container are found through childView.
        View childView = View.inflate(getActivity(), R.layout.sy_scrollview_item, null);
        sy_scrollView.getRefreshableView().addView(childView);
        // Only pull-down refresh is enabled; the pull-up callback below does nothing.
        sy_scrollView.setPullLoadEnabled(false);
        sy_scrollView.setPullRefreshEnabled(true);
        sy_scrollView.setSx_hd(new PullToRefreshScrollView.SX_HD() {
            @Override
            public void sx10() {

            }
        });

        sy_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Every path that does not start SY_LoadTask_Page must end both refresh states
                // itself, since only onPostExecute does so otherwise; without this the header
                // would stay in its refreshing state.
                if (zhangZhenService.sugar_getAPNType(getActivity()) != -1) {
                    long time = System.currentTimeMillis();
                    // Pulls count only if more than 1000 ms have passed since the last accepted
                    // one. For example, pulls at 5000 and 5800 ms: the second gets the "too
                    // frequent" toast. lastPullTime starts at 0, so the first pull always passes.
                    if (time - lastPullTime > 1000) {
                        if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity())) {
                            new SY_LoadTask_Page().execute();
                        } else {
                            zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                            sy_scrollView.onPullUpRefreshComplete();
                            sy_scrollView.onPullDownRefreshComplete();
                        }
                        // Stamped whenever the interval check passes, even if the connection check
                        // then fails, so a retry within 1000 ms is still throttled.
                        lastPullTime = time;
                    } else {
                        zSugar.toast(getActivity(), "亲,您刷新的次数过于频繁哦~");
                        sy_scrollView.onPullUpRefreshComplete();
                        sy_scrollView.onPullDownRefreshComplete();
                    }
                } else {
                    zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                    sy_scrollView.onPullUpRefreshComplete();
                    sy_scrollView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        ////////////////////////////子布局////////////////////////////////////////////////////////

        //通知通报
        ll_tongzhitongbao = (LinearLayout) childView.findViewById(R.id.ll_tongzhitongbao);
        // Looked up from the root view rather than childView; this still finds it because
        // childView sits inside the root hierarchy.
        verticalScrollTV = (AutoVerticalScrollTextView) view.findViewById(R.id.tv_auto_roll);

        verticalScrollTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//单击通知通报跳转到相应页面
                if (zhangZhenService.sugar_getAPNType(getActivity()) != -1) {
                    if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SanJI_Detail_Activity.class);
                        // Uses the same number % size expression that handler used to set the
                        // visible text, so the click opens the notice currently shown. The boolean
                        // flags are passed as "true"/"false" strings through + "".
                        intent.putExtra("articleid", gd_tv_list.get(number % gd_tv_list.size()).getId());
                        intent.putExtra("comment", gd_tv_list.get(number % gd_tv_list.size()).isComment() + "");
                        intent.putExtra("like", gd_tv_list.get(number % gd_tv_list.size()).isLike() + "");
                        intent.putExtra("praise", gd_tv_list.get(number % gd_tv_list.size()).isPraise() + "");
                        startActivity(intent);
                        // getAnim(0) supplies the enter and exit animation pair applied to the
                        // activity transition that follows startActivity.
                        SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                        getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                    } else {
                        zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                }
            }
        });
        // Posts message 199 every 3000 ms while isRunning is true; onDestroyView clears it. The UI
        // work happens in handler on the main thread, not in this thread.
        isRunning = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    SystemClock.sleep(3000);
                    handler.sendEmptyMessage(199);
                }
            }
        };
        thread.start();

        //listview
        listview_sy = (ChildListView) childView.findViewById(R.id.listview_sy);
        listview_sy.setFocusable(false);
        adapter = new My_Adapter(getActivity());
        // The adapter starts with an empty list, so getCount returns 0 until the first load
        // replaces it.
        mList = new ArrayList<Brick>();
        adapter.setmList(mList);
        listview_sy.setAdapter(adapter);


        //轮换图
        ll_luanhuantu = (LinearLayout) childView.findViewById(R.id.ll_luanhuantu);
        int[] arr_inner;
        arr_inner = zhangZhenService.sugar_get_width_height_zz1(getActivity());
        // Index 0 of the returned array is taken as the width. The carousel height is 5/8 of it in
        // integer math, for example 1080 gives 5400 / 8 = 675.
        int inner_w = arr_inner[0];
        int inner_h = 5 * inner_w / 8;
        LinearLayout.LayoutParams parmar_rl = new LinearLayout.LayoutParams(inner_w, inner_h);
        ll_luanhuantu.setLayoutParams(parmar_rl);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage runs on the main thread and may touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 199:// 轮询一次
                    //执行切换文字的通知
                    verticalScrollTV.next();
                    number++;
                    // Checked on every tick, so the row stays hidden until a load stores a notice
                    // list.
                    if (gd_tv_list == null) {
                        //设置为不可见
                        ll_tongzhitongbao.setVisibility(View.GONE);
                    } else {
                        ll_tongzhitongbao.setVisibility(View.VISIBLE);
                        // For a list of 3, successive ticks with number 1, 2, 3 show items 1, 2,
                        // 0, and the cycle repeats.
                        verticalScrollTV.setText(gd_tv_list.get(number % gd_tv_list.size()).getName());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 轮换图加载
     */
    private void loadCarousel(Brick cms_entity) {
        List<Brick> bricks = cms_entity.getB_b();
        String[] imageUrls = new String[bricks.size()];
        String[] imageUrlstz = new String[bricks.size()];
        String[] imageUrl_is_read = new String[bricks.size()];
        String[] imageUrl_is_like = new String[bricks.size()];
        String[] imageUrl_is_praise = new String[bricks.size()];
        String[] imageUrl_is_comment = new String[bricks.size()];
        if (cms_entity == null) {
            for (int i = 0; i < 1; i++) {
                imageUrls[i] = "";
                imageUrlstz[i] = "";
                imageUrl_is_read[i] = "";
                imageUrl_is_like[i] = "";
                imageUrl_is_praise[i] = "";
                imageUrl_is_comment[i] = "";
            }
        } else {
            for (int j = 0; j < bricks.size(); j++) {
                // getImg() must be non-null here. An empty URL is swapped for a fixed non-empty
                // placeholder string before it reaches MoTo.
                if (bricks.get(j).getImg().equals("")) {
                    imageUrls[j] = "fuck";
                } else {
                    imageUrls[j] = bricks.get(j).getImg();
                }
                imageUrlstz[j] = bricks.get(j).getId();
                // Booleans become "true"/"false" strings through + "", matching the string arrays
                // MoTo takes.
                imageUrl_is_read[j] = bricks.get(j).is_read() + "";
                imageUrl_is_like[j] = bricks.get(j).isLike() + "";
                imageUrl_is_praise[j] = bricks.get(j).isPraise() + "";
                imageUrl_is_comment[j] = bricks.get(j).isComment() + "";
            }
        }
        carouselController = new MoTo(getActivity(), imageUrls, ll_luanhuantu, imageUrlstz, imageUrl_is_read, imageUrl_is_like
                , imageUrl_is_praise, imageUrl_is_comment);
        // The pager is a fragment declared in the activity's layout, looked up by id through the
        // activity's support fragment manager on every load.
        cycleViewPager = (CycleViewPager) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        carouselController.initCycleViewPager(cycleViewPager);
    }

    ////////////////首页列表适配器/////////////////////
    private class My_Adapter extends BaseAdapter {

        public Context context;//上下文对象
        public LayoutInflater layoutInflater;//布局填充器
        public List<Brick> list;

        //构造方法，传入上下文对象
        public My_Adapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Stores the reference without copying; the caller must call notifyDataSetChanged
         * afterwards for the list to redraw.
         */
        public void setmList(List<Brick> mList) {
            this.list = mList;
        }


        @Override
        public int getCount() {
            // The list must already be set or this throws; initView sets it before setAdapter for
            // that reason.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_sy_channel, parent, false);
                holder.channel_title = (TextView) convertView.findViewById(R.id.channel_title);
                holder.gview_zhibu = (wql_GridView) convertView.findViewById(R.id.gview_zhibu);
                holder.ll_pindao_more = (LinearLayout) convertView.findViewById(R.id.ll_pindao_more);//更多
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listeners below capture this row's Brick and not one bound later
            // to the same view.
            final Brick model = list.get(position);
            holder.channel_title.setText(model.getName());

            //更多  跳转到频道列表
            holder.ll_pindao_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (zhangZhenService.sugar_getAPNType(getActivity()) != -1) {
                        if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity())) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SY_pindao_list_Activity.class);
                            intent.putExtra("subchannel_name", model.getName());
                            intent.putExtra("subchannel_id", model.getId());
                            startActivity(intent);
                            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                            getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                        } else {
                            zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                        }
                    } else {
                        zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                    }
                }
            });

            //gridview
            holder.gridAdapter = new Grid_Adapter(getActivity());
            holder.gridAdapter.setmList(model.getB_b());
            holder.gview_zhibu.setAdapter(holder.gridAdapter);
            holder.gview_zhibu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (zhangZhenService.sugar_getAPNType(getActivity()) != -1) {
                        if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity())) {
                            // An empty user id counts as logged out. A logged-out tap on an item
                            // whose is_read() is true opens the login screen with request code 0,
                            // and any other tap opens the second-level list.
                            if (Get_User_Id.get_User_id(getActivity()).equals("")) {
                                if (model.getB_b().get(position).is_read()) {//未登录就点击显示 登录页面
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), Login_Activity.class);
                                    startActivityForResult(intent, 0);
                                    SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                                    getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), ErJi_List_Activity.class);
                                    intent.putExtra("wztitle", model.getB_b().get(position).getName());
                                    intent.putExtra("channelid", model.getB_b().get(position).getId());
                                    intent.putExtra("comment", model.getB_b().get(position).isComment() + "");
                                    intent.putExtra("like", model.getB_b().get(position).isLike() + "");
                                    intent.putExtra("praise", model.getB_b().get(position).isPraise() + "");
                                    startActivity(intent);
                                    SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                                    getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ErJi_List_Activity.class);
                                intent.putExtra("wztitle", model.getB_b().get(position).getName());
                                intent.putExtra("channelid", model.getB_b().get(position).getId());
                                intent.putExtra("comment", model.getB_b().get(position).isComment() + "");
                                intent.putExtra("like", model.getB_b().get(position).isLike() + "");
                                intent.putExtra("praise", model.getB_b().get(position).isPraise() + "");
                                startActivity(intent);
                                SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                                getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                            }
                        } else {
                            zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                        }
                    } else {
                        zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                    }
                }
            });
            return convertView;
        }

        /**
         * Reassigned at the start of every getView before use, so it holds no state between calls.
         */
        ViewHolder holder = null;

        /**
         * Caches the row's views in the convertView tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private Grid_Adapter gridAdapter;
            public TextView channel_title;
            public wql_GridView gview_zhibu;
            private LinearLayout ll_pindao_more;
        }
    }

    /**
     * 首页GridView装载-直部
     */
    private class Grid_Adapter extends BaseAdapter {

        ViewHolder holder = null;
        public Context context;//上下文对象
        public LayoutInflater layoutInflater;//布局填充器
        public List<Brick> list;

        public void setmList(List<Brick> mList) {
            this.list = mList;
        }

        //构造方法，传入上下文对象
        public Grid_Adapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Same recycle-and-tag approach as the channel list, but for one grid cell with a name
            // and an image.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sy_gridview_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Brick model = list.get(position);
            holder.text.setText(model.getName());
            // setTextSize(float) uses sp. A name of 6 or more characters gets 14 sp, for example 6
            // characters gives 14 sp and 5 gives 16 sp.
            if (model.getName().length() >= 6) {
                holder.text.setTextSize(14.0f);
            } else {
                holder.text.setTextSize(16.0f);
            }

            String urlString = "";
            // No image load starts when the URL is empty, so the ImageView keeps whatever it last
            // showed.
            if (!model.getImg().equals("")) {
                urlString = model.getImg();
                // Shows sy_zw while loading and on error, and decodes the image resized to 250×250
                // px.
                Picasso.with(context)
                        .load(urlString)
                        .placeholder(R.mipmap.sy_zw)
                        .error(R.mipmap.sy_zw)
                        .resize(250, 250)
                        .into(holder.image);
            }
            return convertView;
        }

        private class ViewHolder {
            public ImageView image;
            public TextView text;
        }
    }

    /**
     * 首页数据获取
     */
    public class SY_LoadTask_Page extends AsyncTask<String, Void, Brick> {
        @Override
        protected Brick doInBackground(String... urls) {
            // The request URL is the concatenation of two sourceConfig constants.
            String url = sourceConfig.URLAll_test + sourceConfig.home;
            Brick b = null;
            try {
                GuardServer guardServer = new GuardServerImpl();
                String json = zhangZhenService.sugar_HttpGet(url);

                if (json.length() == 0) {
                    b = new Brick();//空则返回1
                    b.setType(1);
                } else {
                    b = guardServer.wql_json_home(json);
                }

                // Logs the raw response; it runs after parsing, so it is skipped when parsing
                // throws.
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Brick brick) {
            super.onPostExecute(brick);
            // Both refresh states end first on every result, so the header resets on success and
            // failure alike.
            sy_scrollView.onPullUpRefreshComplete();
            sy_scrollView.onPullDownRefreshComplete();
            // Null or type 1 means the fetch or parse failed; the lists keep their previous
            // contents and only a toast is shown.
            if (brick != null && brick.getType() != 1) {
                // The new channel list replaces the old reference in both the field and the
                // adapter before the redraw is requested.
                mList = brick.getB_c();
                adapter.setmList(mList);
                adapter.notifyDataSetChanged();

                //通知通报
                if (Get_User_Id.get_User_id(getActivity()).equals("")) {
                    ll_tongzhitongbao.setVisibility(View.GONE);
                } else {
                    // getB_a() must be non-null. A non-empty notice list is stored for handler,
                    // which starts showing it on the next tick.
                    if (brick.getB_a().size() != 0) {
                        ll_tongzhitongbao.setVisibility(View.VISIBLE);
                        gd_tv_list = brick.getB_a();
                    } else {
                        ll_tongzhitongbao.setVisibility(View.GONE);
                    }
                }

                //轮换图
                List<Brick> lht_list = brick.getB_b();
                // Both branches show the carousel and call loadCarousel. An empty list therefore
                // still builds a controller with zero-length arrays.
                if (lht_list.size() != 0) {
                    ll_luanhuantu.setVisibility(View.VISIBLE);
                    loadCarousel(brick);
                } else {
                    ll_luanhuantu.setVisibility(View.VISIBLE);
                    loadCarousel(brick);
                }
            } else {
                zSugar.toast(getActivity(), "获取数据失败，请稍后重试");
            }
        }
    }
}
