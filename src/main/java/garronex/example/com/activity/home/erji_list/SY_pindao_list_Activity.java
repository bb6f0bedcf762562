/*
 * Shows the sub-channels of one channel as a grid of name-and-image tiles and opens the tile the
 * user picks. onCreate reads the channel id and name from the launching Intent, titles the screen
 * and builds the grid. It then starts LoadTask_subchannel only when both connectivity checks pass;
 * the task fetches and parses the list off the UI thread and hands it to the adapter in
 * onPostExecute. Tapping a tile repeats the checks, then opens either Login_Activity or
 * ErJi_List_Activity. pindao_list is read by both the adapter and the click handler, so the two
 * must always refer to the same list.
 */
package garronex.example.com.activity.home.erji_list;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import garronex.example.com.activity.home.common.Login_Activity;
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
import garronex.example.com.view.wql_GridView;

import java.util.ArrayList;
import java.util.List;

public class SY_pindao_list_Activity extends Activity_Father {

    private wql_GridView gview_pindao;
    private LinearLayout ll_jiazai;
    private PinDao_Adapter pinDao_adapter;
    private List<Brick> pindao_list;
    /**
     * Supplies the network-type check and the HTTP GET; the click handler and LoadTask_subchannel
     * both use this one instance.
     */
    ZhangZhen_ serverApi = new ZhangZhen_Impl();

    /**
     * Both are overwritten in onCreate by Intent extras, so a missing extra leaves them null
     * rather than empty; subchannel_id is appended to the request URL as is.
     */
    private String subchannel_id = "";
    private String subchannel_name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_pindao_list);


        // Must be read before the task is created, because LoadTask_subchannel builds its url from
        // this field when it is constructed.
        subchannel_id = getIntent().getStringExtra("subchannel_id");
        subchannel_name = getIntent().getStringExtra("subchannel_name");

        houtui(subchannel_name);

        initView();

        // A result of -1 is treated as no network: a toast is shown, no task runs, and ll_jiazai
        // is never hidden, since only onPostExecute hides it.
        if (serverApi.sugar_getAPNType(SY_pindao_list_Activity.this) == -1) {
            zSugar.toast(SY_pindao_list_Activity.this, getResources().getString(R.string.z_internet_error));
        } else {

            // Even with a network type reported, loading goes ahead only if Wi-Fi or mobile data
            // is actually connected.
            if (!Utils.isWifiConnected(SY_pindao_list_Activity.this) && !Utils.isMobileConnected(SY_pindao_list_Activity.this)) {
                zSugar.toast(SY_pindao_list_Activity.this, getResources().getString(R.string.internet_buhaoshi));

            } else {
                // No arguments are passed; the task takes everything it needs from the activity's
                // fields.
                new LoadTask_subchannel().execute();

            }

        }

    }

    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // The listener does nothing, but it makes the loading overlay clickable, so while shown it
        // consumes touches meant for the grid beneath it.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        gview_pindao = (wql_GridView) findViewById(R.id.gview_pindao);


        // The adapter starts on an empty list, so the grid shows nothing until the task delivers
        // data.
        pinDao_adapter = new PinDao_Adapter(this);
        pindao_list = new ArrayList<>();
        pinDao_adapter.setmList(pindao_list);
        gview_pindao.setAdapter(pinDao_adapter);


        gview_pindao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (serverApi.sugar_getAPNType(SY_pindao_list_Activity.this) == -1) {
                    zSugar.toast(SY_pindao_list_Activity.this, getResources().getString(R.string.z_internet_error));
                } else {

                    if (!Utils.isWifiConnected(SY_pindao_list_Activity.this) && !Utils.isMobileConnected(SY_pindao_list_Activity.this)) {
                        zSugar.toast(SY_pindao_list_Activity.this, getResources().getString(R.string.internet_buhaoshi));

                    } else {


                        // An empty user id counts as not logged in. In that case only items whose
                        // is_read() is true go to Login_Activity, with request code 0; all other
                        // items open normally.
                        if (Get_User_Id.get_User_id(SY_pindao_list_Activity.this).equals("")) {
                            if (pindao_list.get(position).is_read()) {
                                Intent intent = new Intent();
                                intent.setClass(SY_pindao_list_Activity.this, Login_Activity.class);
                                startActivityForResult(intent, 0);

                                // getAnim(0) gives the enter/exit pair for opening a screen;
                                // overridePendingTransition must come right after the start call
                                // to apply to that transition.
                                SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                            }else{
                                Intent intent = new Intent();
                                intent.setClass(SY_pindao_list_Activity.this, ErJi_List_Activity.class);
                                intent.putExtra("wztitle", pindao_list.get(position).getName());
                                intent.putExtra("channelid", pindao_list.get(position).getId());
                                // The three flags are turned into text by appending "", so the
                                // receiving screen gets strings such as "true" rather than
                                // booleans.
                                intent.putExtra("comment", pindao_list.get(position).isComment() + "");
                                intent.putExtra("like", pindao_list.get(position).isLike() + "");
                                intent.putExtra("praise", pindao_list.get(position).isPraise() + "");

                                startActivity(intent);

                                SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                            }

                        } else {
                            // A logged-in user skips the is_read check; the extras here match the
                            // not-logged-in branch exactly.
                            Intent intent = new Intent();
                            intent.setClass(SY_pindao_list_Activity.this, ErJi_List_Activity.class);
                            intent.putExtra("wztitle", pindao_list.get(position).getName());
                            intent.putExtra("channelid", pindao_list.get(position).getId());
                            intent.putExtra("comment", pindao_list.get(position).isComment() + "");
                            intent.putExtra("like", pindao_list.get(position).isLike() + "");
                            intent.putExtra("praise", pindao_list.get(position).isPraise() + "");
                            startActivity(intent);

                            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());

                        }

                    }

                }


            }
        });
    }


    //----------------网格适配器----------------------
    class PinDao_Adapter extends BaseAdapter {
        // 填充数据的List
        public List<Brick> list;
        //声明组建对象
        ViewHolder holder = null;

        /**
         * Kept so getView can pass it to Picasso.
         */
        public Context context;
        // 声明LayoutInflater组建
        public LayoutInflater layoutInflater;

        public PinDao_Adapter(Context context) {
            this.context = context;
            //创建layoutInflater对象
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * 数据
         */
        public void setmList(List<Brick> mList) {
            // Stores the reference, not a copy. It must be called before the adapter is attached,
            // because getCount reads list directly.
            list = mList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 判断convertView是否为null
            if (convertView == null) {
                holder = new ViewHolder();
                // A view is inflated only when none is recycled; the holder stored as the tag
                // saves repeated findViewById calls on reuse.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sy_gridview_item, parent, false);


                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Brick model = list.get(position);


            holder.text.setText(model.getName());
            // Names of six or more characters get 14sp text, shorter ones 16sp; for example, a
            // 5-character name gets 16 and a 6-character one gets 14. Both branches set a size
            // because a recycled view keeps its previous size.
            if (model.getName().length() >= 6) {
                holder.text.setTextSize(14);
            } else {
                holder.text.setTextSize(16);
            }
            // Picasso is asked for an image only when the URL is non-empty; it scales the image to
            // 250x250 and shows sy_zw while loading or on error.
            if (!model.getImg().equals("")) {
                Picasso.with(context).load(model.getImg()).placeholder(R.mipmap.sy_zw).error(R.mipmap.sy_zw).resize(250,250).into(holder.image);
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView image;
            public TextView text;
        }

    }


    public class LoadTask_subchannel extends AsyncTask<String, Void, Brick> {

        /**
         * Built when the task is constructed, so subchannel_id must already be set by then.
         */
        String url = sourceConfig.URLAll_test + sourceConfig.subchannel + subchannel_id;

        @Override
        protected Brick doInBackground(String... params) {
            Brick result = null;
            try {
                GuardServer guardServer = new GuardServerImpl();
                String json = serverApi.sugar_HttpGet(url);

                // An empty response becomes a Brick of type 1, the failure marker onPostExecute
                // checks for. An exception anywhere in the try leaves result null, which is
                // treated the same way.
                if (json.length() == 0) {
                    result = new Brick();
                    result.setType(1);
                } else {
                    result = guardServer.wql_json_subchannel(json);

                }
                zSugar.log(json);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Brick brick) {
            super.onPostExecute(brick);
            // The loading overlay is hidden on success and on failure alike.
            ll_jiazai.setVisibility(View.GONE);

            // Null or type 1 means failure. Any other type carries the sub-channel list in getB_c().
            if (brick != null && brick.getType() != 1) {
                // The field is reassigned and handed to the adapter together, so the click handler
                // and the adapter index the same list.
                pindao_list = brick.getB_c();
                pinDao_adapter.setmList(pindao_list);
                pinDao_adapter.notifyDataSetChanged();
            }else {
                zSugar.toast(SY_pindao_list_Activity.this, "获取数据失败，请稍后重试");
            }


        }
    }

}
