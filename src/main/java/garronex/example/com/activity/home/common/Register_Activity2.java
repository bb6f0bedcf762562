/*
 * Lists departments fetched from the departmentbyid endpoint and lets the user drill down through
 * them. With flag "111" it loads the top level using id "0"; otherwise it loads the children of
 * sourceConfig.idid. That static field is set by the previous level just before it starts another
 * Register_Activity2 with flag "222". LoadTask_department fetches and parses the list on a
 * background thread, then replaces the adapter's list and installs the click handler. Depending on
 * the tapped item's is_read flag, a tap either opens the next level or finishes and sends the
 * item's id and name to Register_Activity.
 */
package garronex.example.com.activity.home.common;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.zSugar;

import java.util.ArrayList;
import java.util.List;

public class Register_Activity2 extends Activity_Father {
    private LinearLayout ll_jiazai;
    private ListView listview;
    private My_Adapter adapter;
    private List<Brick> mList;
    /**
     * url is fixed in onCreate before the task runs, and idid holds the id of the last tapped
     * item.
     */
    private String url = "";
    private String flag = "";
    private String idid = "";

    ZhangZhen_ zz_ = new ZhangZhen_Impl();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);

        flag = getIntent().getStringExtra("flag");
        if (flag.equals("111")) {
            url = sourceConfig.URLAll_test + sourceConfig.departmentbyid + "0";
        } else {
            // sourceConfig.idid is static and shared, so the level that was tapped must set it
            // before this screen starts, as onItemClick does.
            url = sourceConfig.URLAll_test + sourceConfig.departmentbyid + sourceConfig.idid;
        }

        // initView must run first so that adapter and listview exist when onPostExecute uses them.
        initView();
        new LoadTask_department().execute();


    }

    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // The empty listener makes the overlay take taps instead of passing them to the list
        // beneath.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        listview = (ListView) findViewById(R.id.listview);
        // The adapter is bound to an empty list at once, so the ListView can draw before the task
        // finishes.
        adapter = new My_Adapter(Register_Activity2.this);
        mList = new ArrayList<>();
        adapter.setmList(mList);
        listview.setAdapter(adapter);
    }

    /**
     * 内部类我的适配器
     */
    private class My_Adapter extends BaseAdapter {
        public Context context;

        public My_Adapter(Context mContext) {
            context = mContext;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * holder is a scratch field that each getView call overwrites. Each row's own holder is
         * kept as that view's tag.
         */
        ViewHolder holder = null;
        public LayoutInflater layoutInflater;

        public List<Brick> mList;

        /**
         * The adapter keeps its own reference to the list. A new list must be passed in here and
         * followed by notifyDataSetChanged, as onPostExecute does.
         */
        public void setmList(List<Brick> list) {
            mList = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            //判断当前current view位置是否view
            if (convertView == null) {
                // A new row is inflated only when no recycled view is offered. Its holder is
                // stored as the tag so recycled rows skip findViewById.
                holder = new ViewHolder();

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_department, parent, false);
                holder.xiaoxi_zt = (TextView) convertView.findViewById(R.id.xiaoxi_zt);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            final Brick model = mList.get(position);
            // Each row shows the item's getImage2 value; the same value is sent as the name extra
            // when a leaf item is chosen.
            holder.xiaoxi_zt.setText(model.getImage2());


            return convertView;
        }

        private class ViewHolder {
            public TextView xiaoxi_zt;

        }

    }

    /**
     * Fetches url with GET. An empty reply gives a Brick of type 1, an exception gives null, and
     * both lead to the failure toast.
     */
    public class LoadTask_department extends AsyncTask<String, Void, Brick> {

        @Override
        protected Brick doInBackground(String... params) {
            Brick result = null;
            try {
                GuardServer guardServer = new GuardServerImpl();

                String json = zz_.sugar_HttpGet(url);
                if (json.length() == 0) {
                    result = new Brick();
                    result.setType(1);
                } else {
                    result = guardServer.wql_json_depart_new(json);
                }
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Brick brick) {
            super.onPostExecute(brick);
            // houtui is called with an empty string once the load finishes, whether it succeeded
            // or not.
            houtui("");
            // a null result means the request or parsing failed
            if (brick != null && brick.getType() != 1) {
                // mList is replaced by the parsed getB_a list, which the activity and the adapter
                // now share.
                mList = brick.getB_a();
                adapter.setmList(mList);
                adapter.notifyDataSetChanged();

                // The listener captures brick, so each tap indexes brick.getB_a(), the same list
                // the adapter shows. Position i matches because no header views are added.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        boolean isread = brick.getB_a().get(i).is_read();

                        if (isread) {
                            if (mList.size() == 0) {
                                idid = brick.getB_a().get(i).getId();
                                String name = brick.getB_a().get(i).getImage2();

                                finish();
                                Intent mIntent = new Intent();
                                mIntent.setClass(Register_Activity2.this, Register_Activity.class);
                                mIntent.putExtra("idid", idid);
                                mIntent.putExtra("name", name);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mIntent);
                                SugarConfig.animEntity anim = SugarConfig.getAnim(0);
                                overridePendingTransition(anim.getOne(), anim.getTwo());
                            } else {
                                // For a drill-down, the id goes into the static sourceConfig.idid
                                // before a new Register_Activity2 starts with flag "222", because
                                // the new screen reads it in onCreate. This screen is not
                                // finished, so it stays on the back stack.
                                idid = brick.getB_a().get(i).getId();
                                sourceConfig.idid = idid;
                                Intent mIntent = new Intent();
                                mIntent.setClass(Register_Activity2.this, Register_Activity2.class);
                                mIntent.putExtra("flag", "222");
                                startActivity(mIntent);
                                SugarConfig.animEntity anim = SugarConfig.getAnim(0);
                                overridePendingTransition(anim.getOne(), anim.getTwo());
                            }

                        } else {
                            idid = brick.getB_a().get(i).getId();
                            String name = brick.getB_a().get(i).getImage2();
                            finish();
                            Intent mIntent = new Intent();
                            mIntent.setClass(Register_Activity2.this, Register_Activity.class);
                            mIntent.putExtra("idid", idid);
                            mIntent.putExtra("name", name);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if Register_Activity is already in the
                            // task, the screens above it are removed and the chosen department
                            // goes back to that screen.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mIntent);
                            SugarConfig.animEntity anim = SugarConfig.getAnim(0);
                            overridePendingTransition(anim.getOne(), anim.getTwo());
                        }


                    }
                });
            } else {
                // Shown both for a null result and for a type-1 empty reply.
                zSugar.toast(Register_Activity2.this, "获取部门信息失败，请稍后重试");
            }
        }
    }

}
