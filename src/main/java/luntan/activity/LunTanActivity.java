/*
 * Forum home screen: a tab host shows two copies of the list activity, and a horizontal strip of
 * channel tiles sits above it. The list activity is started with a different "flag" extra for each
 * tab. A radio group picks the tab, and onCheckedChanged finds it by the tags "1" and "2" that
 * dianji registers, so dianji must run before any check() call. houtui wires the header bar and
 * must run right after setContentView, because onCreate uses the header views it assigns.
 */
package luntan.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import garronex.example.com.R;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.zSugar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LunTanActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Header views; they stay null until houtui assigns them from the layout.
     */
    public ImageView iv_back, iv_right1, iv_right2;
    public Button btn_biubiu, btn_dadada;
    public TextView tv_houlianpi;

    public TabHost tabHost;
    private RadioGroup radioderGroup;
    private RadioButton qBtn, wBtn;
    private View view1, view2;


    private RecyclerView mRecyclerView;
    private List<Integer> mDatas;
    private GalleryAdapter pindaoAdapter;
    private ViewPager viewPager;
    /**
     * Used only to check the network type before opening a channel; a result of -1 shows the
     * no-network toast instead.
     */
    ZhangZhen_ sugarService = new ZhangZhen_Impl();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_luntan_shouye);
        // Must come before the next lines, which dereference iv_right1 and iv_right2, both
        // assigned inside houtui.
        houtui("论坛");
        iv_right1.setVisibility(View.VISIBLE);
        iv_right2.setVisibility(View.VISIBLE);
        iv_right1.setImageResource(R.drawable.ic_launcher);
        iv_right2.setImageResource(R.drawable.ic_launcher);
        // The second right icon opens the post-compose screen, FaBuTieZiActivity.
        iv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte1 = new Intent();
                inte1.setClass(LunTanActivity.this, FaBuTieZiActivity.class);
                startActivity(inte1);
            }
        });
        // Has to run before the adapter is built, since the adapter keeps this same list reference
        // and sizes itself from it.
        initDatas();
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置Adapter
        pindaoAdapter = new GalleryAdapter(this, mDatas);
        mRecyclerView.setAdapter(pindaoAdapter);
        viewPager = (ViewPager) findViewById(R.id.ViewPager_main);
        init();
    }

    private void init() {
        qBtn = (RadioButton) findViewById(R.id.qBtn);
        wBtn = (RadioButton) findViewById(R.id.wBtn);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        // dianji needs the host fetched here, and it must add the tabs before the radio group is
        // checked below.
        tabHost = getTabHost();
        dianji();
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        // Makes the first button the default; when this changes the checked id, the listener shows
        // tab "1" and its colours.
        radioderGroup.check(R.id.qBtn);

        Intent i = getIntent();
        if (i != null) {
            // A missing extra gives 0, which matches no case and leaves the first tab; for example
            // Tag=1 switches to the second tab.
            int tag = i.getIntExtra("Tag", 0);
            switch (tag) {
                case 1:
                    // Through check(), so the group's checked button follows the shown tab and a
                    // tap on the first button switches back.
                    radioderGroup.check(R.id.wBtn);
                    break;
                case 2:
                    onCheckedChanged(radioderGroup, R.id.eBtn);
                    break;
            }
        }
    }

    // 向tabhost添加两个列表页
    public void dianji() {
        // Both tabs run the same list activity and differ only in the flag extra ("all_status" or
        // "SELL_WAIT_PROCESS").
        Intent inte1 = new Intent();
        inte1.setClass(this, LunTanLieBiaoActivty.class);
        inte1.putExtra("flag", "all_status");
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
                .setContent(inte1));

        Intent inte2 = new Intent();
        inte2.setClass(this, LunTanLieBiaoActivty.class);
        inte2.putExtra("flag", "SELL_WAIT_PROCESS");
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2").setContent(inte2));
    }

    /**
     * Each branch shows its tab by tag, turns the chosen button orange and the other grey, and
     * marks the chosen underline view orange. An id matching neither button changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        if (checkedId == R.id.qBtn) {
            tabHost.setCurrentTabByTag("1");
            changeColor(qBtn, wBtn);
            view1.setBackgroundColor(getResources().getColor(R.color.orange));
            view2.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (checkedId == R.id.wBtn) {
            tabHost.setCurrentTabByTag("2");
            changeColor(wBtn, qBtn);
            view1.setBackgroundColor(getResources().getColor(R.color.white));
            view2.setBackgroundColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * rb1 gets the highlight colour and rb2 the default grey; the order of the arguments decides
     * which is which.
     */
    private void changeColor(RadioButton rb1, RadioButton rb2) {
        int clickColor = getResources().getColor(R.color.orange);
        int defaultColor = getResources().getColor(R.color.grey);

        rb1.setTextColor(clickColor);
        rb2.setTextColor(defaultColor);
    }

    /**
     * Nine entries, so the strip shows nine tiles labelled 频道0 through 频道8.
     */
    private void initDatas() {
        mDatas = new ArrayList<Integer>(Arrays.asList(R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher));
    }

    /**
     * One listener instance, the adapter itself, serves every tile, so a click cannot tell tiles
     * apart except through the clicked view.
     */
    public class GalleryAdapter extends
            RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements View.OnClickListener{


        private LayoutInflater mInflater;
        private List<Integer> mDatas;

        public GalleryAdapter(Context context, List<Integer> datas) {
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        @Override
        public void onClick(View v) {
            // Checks the network before navigating so no channel list opens while offline.
            if(sugarService.sugar_getAPNType(LunTanActivity.this)==-1) {
                zSugar.toast(LunTanActivity.this, "无网络请重试");
            }
            else{
                mRecyclerView.getChildAdapterPosition(v);

                // Every tile opens the same PinDaoLieBiaoActivity with flag "all_status", whatever
                // its position.
                Intent inte1 = new Intent();
                inte1.setClass(LunTanActivity.this, PinDaoLieBiaoActivity.class);
                inte1.putExtra("flag", "all_status");
                startActivity(inte1);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();      //  返回item个数
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = mInflater.inflate(R.layout.lt_pindao_items, viewGroup,false);
            ViewHolder viewHolder = new ViewHolder(view);
            // The listener is set once when the holder is created, not on each bind, so recycled
            // views keep it.
            view.setOnClickListener(this);
            viewHolder.mImg = (ImageView) view
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.mTxt = (TextView) view
                    .findViewById(R.id.id_index_gallery_item_text);
            return viewHolder;            //返回viewholder
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            viewHolder.mImg.setImageResource(mDatas.get(position));
            // The label comes from the position alone, for example position 3 shows "频道3".
            viewHolder.mTxt.setText("频道"+position);

        }

        /**
         * Its fields are filled in onCreateViewHolder right after construction, not by this
         * constructor.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Binds the header views, sets the white title text, and makes the back icon close the screen
     * with an exit animation.
     */
    public void houtui(String text) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right1 = (ImageView) findViewById(R.id.iv_right1);
        iv_right2 = (ImageView) findViewById(R.id.iv_right2);
        btn_biubiu = (Button) findViewById(R.id.btn_biubiu);
        btn_dadada = (Button) findViewById(R.id.btn_dadada);
        tv_houlianpi = (TextView) findViewById(R.id.tv_houlianpi);


        tv_houlianpi.setText(text);
        tv_houlianpi.setTextColor(Color.WHITE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // overridePendingTransition is called after finish so that the pair of animations
                // from getAnim(1) replaces the default exit transition.
                SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
            }
        });
    }


    /**
     * The back key behaves like the header back icon and returns true to consume the event; other
     * keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(1);
            overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
