/*
 * Builds the forum home screen: a title bar, a horizontal strip of channels, and a two-page pager
 * of post lists switched by tabs. Setup runs in initData after initView has found the views. It
 * wires the title-bar buttons, attaches an empty channel strip and starts LoadPinDao. That task
 * first stores the user's forum id, level and nickname, then fetches the channel list, which
 * onPostExecute swaps into mDatas. GalleryAdapter reads mDatas through the fragment field on every
 * call, so replacing the list and notifying the adapter refreshes the strip.
 */
package luntan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garronex.example.com.R;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.zSugar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luntan.entity.LunTanIdDengJi;
import luntan.entity.PinDao;
import luntan.util.GsonUtil;
import luntan.view.BaseFragment;
import luntan.view.TabsView;

public class LunTan_Shouye_Fragment extends BaseFragment {
    /**
     * Points to the most recently created view of this fragment; initView sets it, and nothing
     * here clears it.
     */
    public static LunTan_Shouye_Fragment instance = null;
    ZhangZhen_ server = new ZhangZhen_Impl();
    public ImageView iv_back, iv_right1, iv_right2;
    public Button btn_biubiu, btn_dadada;
    public TextView tv_houlianpi;
    private TabsView mTabs;
    private ViewPager mViewPager;
    private MyAdapter adapter;
    private List<Fragment> fragments;
    private RecyclerView mRecyclerView;
    private GalleryAdapter pindaoAdapter;
    /**
     * Channel rows shown by the strip; it starts empty and is replaced as a whole when the channel
     * list arrives.
     */
    public List<PinDao.DataBean.ListBean> mDatas;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        instance = this;
        View view = inflater.inflate(R.layout.lt_activity_luntan_shouye, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabs = (TabsView) view.findViewById(R.id.tabslayout);
        tv_houlianpi = (TextView) view.findViewById(R.id.tv_houlianpi);
        tv_houlianpi.setText("论坛首页");
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.grzx);
        iv_right2 = (ImageView) view.findViewById(R.id.iv_right2);
        iv_right2.setImageResource(R.drawable.homeadd);
        iv_right2.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        nihao();
    }

    /**
     * Must run after initView, since every view it touches was found there.
     */
    public void nihao() {
        iv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A connection type of -1 is treated as no network, and the toast is shown instead
                // of opening the post editor; the other buttons here use the same check.
                if (server.sugar_getAPNType(getActivity()) == -1)
                    zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                else {
                    Intent inte1 = new Intent();
                    inte1.setClass(getActivity(), FaBuTieZiActivity.class);
                    startActivity(inte1);
                }
            }

        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (server.sugar_getAPNType(getActivity()) == -1)
                    zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                else {
                    Intent inte1 = new Intent();
                    inte1.setClass(getActivity(), GeRenZhongXinActivity.class);
                    startActivity(inte1);
                }
            }
        });
        // date() gives mDatas a non-null empty list before the adapter is attached, so the strip
        // can be sized before any data arrives.
        date();
        initData2();

        // Runs both requests off the main thread; the strip stays empty until its onPostExecute.
        new LoadPinDao().execute();

        fragments = new ArrayList<Fragment>();
        // Page 0 holds the latest posts and page 1 the popular ones, in the same order as the tab
        // labels set below.
        fragments.add(new LunTanLieBiaoActivtyF());
        fragments.add(new LunTanLieBiaoActivtyFReMen());

        adapter = new MyAdapter(getActivity().getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        mTabs.setTabs("最新", "热门");

        // Tab taps move the pager and page changes move the tab, keeping the two in step both
        // ways; one index serves both because tabs and fragments share an order.
        mTabs.setOnTabsItemClickListener(new TabsView.OnTabsItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                mViewPager.setCurrentItem(position, true);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabs.setCurrentTab(position, true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processClick(View v) {

    }

    private void initData2() {


    }

    private void date() {
        initDatas();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Lays the channel items out in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        pindaoAdapter = new GalleryAdapter(getActivity());
        mRecyclerView.setAdapter(pindaoAdapter);
    }

    private void initDatas() {
        mDatas = new ArrayList<PinDao.DataBean.ListBean>();
    }


    /**
     * Returns the channel-list JSON, or "" when a request throws, so onPostExecute has to cope
     * with an empty body.
     */
    public class LoadPinDao extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = sourceConfig.URLAll_test + sourceConfig.index_list;
            String url2 = sourceConfig.URLAll_test + sourceConfig.get_user;
            String json = "";
            try {
                Map<String, String> map2 = new HashMap<String, String>();
                // The user is identified by the id from Get_User_Id, and the reply is saved as the
                // list [id, level, nickname] under "luntanid".
                map2.put("user", Get_User_Id.get_User_id(getActivity()));
                String ssjson = server.sugar_HttpPost1(url2, map2);
                LunTanIdDengJi ssfanHuiZhi = GsonUtil.parseJsonWithGson(ssjson, LunTanIdDengJi.class);
                // Any failure while reading that reply, such as a missing data or list object, is
                // swallowed here so the channel request below still runs.
                try {
                    List<String> userInfo = new ArrayList<>();
                    userInfo.add(ssfanHuiZhi.getData().getList().getId());
                    userInfo.add(ssfanHuiZhi.getData().getList().getDj() + "");
                    userInfo.add(ssfanHuiZhi.getData().getList().getNickname());
                    server.sugar_setSharedPreferencesEditor(getActivity(), "luntanid", userInfo);
                } catch (Exception ex) {

                }

                // The channel list is requested with no parameters.
                Map<String, String> map = new HashMap<String, String>();
                json = server.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                // If either post throws, json keeps its "" value.
                e.printStackTrace();
            }

            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The user may have left the screen while the task ran; there is nothing to show then.
            if (!isAdded()) return;
            // Connectivity is checked again here; with no network, a toast is shown and the reply
            // is not parsed.
            if (server.sugar_getAPNType(getActivity()) != -1) {
                PinDao fanHuiZhi = GsonUtil.parseJsonWithGson(json, PinDao.class);
                // A failed request gives "", which parses to null: the strip stays as it was.
                if (fanHuiZhi == null) {
                    zSugar.toast(getActivity(), "无网络请重试");
                    return;
                }
                // Replaces the fragment's field rather than a copy held by the adapter, which
                // works because every adapter method reads mDatas afresh.
                mDatas = fanHuiZhi.getData().getList();
                pindaoAdapter.notifyDataSetChanged();
            } else {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }
    }


    /**
     * Pages come straight from the fragments list, so its size is the page count and the page
     * position indexes it.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * One adapter instance serves as the click listener of every row and works out which row was
     * tapped from the clicked view.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
            implements View.OnClickListener {
        private LayoutInflater mInflater;

        public GalleryAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public void onClick(View v) {
            if (server.sugar_getAPNType(getActivity()) == -1)
                zSugar.toast(getActivity(), "无网络请重试");
            else {
                // Maps the clicked row view back to its index in mDatas.
                int position = mRecyclerView.getChildAdapterPosition(v);
                Intent inte1 = new Intent();
                inte1.setClass(getActivity(), PinDaoLieBiaoActivity.class);
                // Both extras are sent as strings: the "" + prefix turns the channel number into
                // text, and a null name would arrive as "null". PinDaoLieBiaoActivity uses "name"
                // as its title.
                inte1.putExtra("no", "" + mDatas.get(position).getNo());
                inte1.putExtra("name", "" + mDatas.get(position).getName());
                startActivity(inte1);
            }
        }


        @Override
        public int getItemCount() {
            // Relies on mDatas being non-null, which initDatas ensures before the adapter is
            // attached.
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.lt_pindao_items, viewGroup
                    , false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Sends each row's taps to this adapter's onClick.
            view.setOnClickListener(this);
            viewHolder.mImg = (ImageView) view
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.mTxt = (TextView) view
                    .findViewById(R.id.id_index_gallery_item_text);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Picasso shows sy_zw while loading and on failure, and scales the image to 250 by 250
            // pixels.
            Picasso.with(getActivity()).load(mDatas.get(position).getImg())
                    .placeholder(R.mipmap.sy_zw).error(R.mipmap.sy_zw).resize(250, 250).into(
                    viewHolder.mImg);
            viewHolder.mTxt.setText(mDatas.get(position).getName());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mImg;
            TextView mTxt;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
