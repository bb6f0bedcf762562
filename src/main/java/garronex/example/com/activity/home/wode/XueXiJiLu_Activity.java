/*
 * Shows a fixed study-record list in a ChildListView. initView builds ten Brick items that carry
 * only a title and hands them to LSSS_adapter, which inflates or reuses row views and fills in
 * each title. No data is loaded from anywhere else.
 */
package garronex.example.com.activity.home.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.entity.Brick;
import garronex.example.com.view.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class XueXiJiLu_Activity extends Activity_Father {
    ChildListView listView;
    LSSS_adapter adapter;
    List<Brick> listec;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuexijilu);
        houtui("学习记录");
        initView();
    }

    private void initView() {
        listView = (ChildListView) findViewById(R.id.lsss);


        listec = new ArrayList<Brick>();

        // Each title is the same repeated sample text followed by its index, 0 to 9.
        for (int i = 0; i < 10; i++) {
            Brick ec = new Brick();
            ec.setTitle("小明学习记录小明学习记录小明学习记录小明学习记录小明学习记录小明学习记录小明学习记录" + i);
            listec.add(ec);
        }
        adapter = new LSSS_adapter();
        listView.setAdapter(adapter);
    }

    class LSSS_adapter extends BaseAdapter {
        /**
         * getView reassigns this field on every call: to a new holder for a fresh row, or to the
         * one stored in a recycled row's tag.
         */
        ViewHolder holder = null;
        @Override
        public int getCount() {
            return listec.size();
        }

        @Override
        public Object getItem(int position) {
            return listec.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means there is no row to recycle. A view is inflated, its
            // TextView is looked up once and cached in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(XueXiJiLu_Activity.this).inflate(R.layout.listitem_xuexijilu, null);
                holder.tv_lsss_title = (TextView) convertView.findViewById(R.id.tv_lsss_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Brick ec = listec.get(position);
            holder.tv_lsss_title.setText(ec.getTitle());
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_lsss_title;
        }
    }
}
