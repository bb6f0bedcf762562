/*
 * Drives a screen for composing and publishing a forum post: the user picks a channel from a list
 * overlay, types text, may attach a titled link and up to nine pictures, then taps the publish
 * button. The channel list comes from the home fragment's cached data when it has any, otherwise
 * from LoadPinDao, and both sources skip the channel whose number is 1. Publishing checks the
 * inputs, shows the loading layout, and runs either LoadTask_update_img, which uploads each
 * picture before posting, or LoadFaBu, which posts without pictures. Both tasks hide the loading
 * layout when done and close the screen on a "200" status. Chosen picture paths live in
 * mSelectPath, and Pic_adapter mirrors them into ls with an extra add-picture cell.
 */
package luntan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.check_header_pic.UploadUtil;
import garronex.example.com.utils.zSugar;
import garronex.example.com.view.wql_GridView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.KaiTongCHengGong;
import luntan.entity.PinDao;
import luntan.entity.ShangChuanTuPian;
import luntan.util.GsonUtil;

import me.nereo.multi_image_selector.MultiImageSelector;

public class FaBuTieZiActivity extends Activity_Father {


    /**
     * Reads mdatePinDao through the field on each call, so reassigning that list in onCreate still
     * reaches the list view.
     */
    private PinDao_Adapter adapter;
    private EditText ed_fbneirong;
    private TextView tv_xuanzepindao, tv_ceshi;
    private ListView lv_pindaoliebiao;
    /**
     * Channels offered for selection; channel number 1 is filtered out before entries are added
     * here.
     */
    private List<PinDao.DataBean.ListBean> mdatePinDao;
    /**
     * Number of the chosen channel as text, sent as the "list" field; empty means none has been
     * picked yet, which blocks publishing.
     */
    private String pindaoHaoma = "";
    private wql_GridView gv_pic; //显示图片的网格控件
    private LinearLayout ll_pindao;//频道列表布局
    private LinearLayout ll_jiazaizhong; //加载中布局
    /**
     * Absolute paths of the chosen pictures; the picker's result replaces the whole list, and the
     * upload task reads it to build the "img" field.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Matched in onActivityResult; other request codes, such as the 0 used when opening a settings
     * screen, are not acted on there.
     */
    private static final int REQUEST_IMAGE = 2; //返回选择照片的标记
    private Pic_adapter pic_adapter; //网格控件使用的适配器
    private List<String> ls; //网格控件需要适配的字符串列表

    /**
     * Link title and link address inputs; both must be non-empty when the add-link box is checked.
     */
    private EditText rd_ljwz, rd_ljdz;

    private CheckBox cb_jialianjie;
    private LinearLayout ll_jialianjie;


    /**
     * Picture URLs returned by the upload server, each followed by a comma while the string is
     * being built.
     */
    private String imgAll = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_fabutiezi);
        tv_xuanzepindao = findViewById(R.id.tv_xuanzepindao);
        tv_ceshi = findViewById(R.id.tv_ceshi);
        lv_pindaoliebiao = findViewById(R.id.lv_pindaoliebiao);
        cb_jialianjie = findViewById(R.id.cb_jialianjie);
        ll_pindao = findViewById(R.id.ll_pindao);
        ll_jiazaizhong = findViewById(R.id.ll_jiazaizhong);
        // The empty listener makes the loading layout clickable, so taps on it are consumed
        // instead of reaching the form underneath while a post is in progress.
        ll_jiazaizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        gv_pic = findViewById(R.id.gv_pic);
        ed_fbneirong = findViewById(R.id.ed_fbneirong);
        rd_ljwz = findViewById(R.id.rd_ljwz);
        rd_ljdz = findViewById(R.id.rd_ljdz);
        ll_jialianjie = findViewById(R.id.ll_jialianjie);
        mSelectPath = new ArrayList<>();
        pic_adapter = new Pic_adapter();
        // Seeds ls with just the add-picture cell, since no picture is chosen yet.
        pic_adapter.setLs(mSelectPath);
        gv_pic.setAdapter(pic_adapter);
        houtui("发布帖子");
        // Back first closes the channel overlay if it is open; when the overlay is hidden it
        // leaves the screen with the configured exit animation.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_pindao.getVisibility() == View.VISIBLE) {
                    ll_pindao.setVisibility(View.GONE);
                } else {
                    finish();
                    SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(1);
                    overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                }
            }
        });
        /**
         * 点击之后显示的连接访问的布局
         */
        cb_jialianjie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ll_jialianjie.setVisibility(View.VISIBLE);
                }else {
                    ll_jialianjie.setVisibility(View.GONE);
                }
            }
        });
        btn_biubiu.setVisibility(View.VISIBLE);
        btn_biubiu.setText("发表");
        // Checks run in order: an open overlay is closed, then channel, text length (1 to 5000
        // characters after trimming), link fields and network are checked; the first failing check
        // shows a toast and nothing is sent.
        btn_biubiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_pindao.getVisibility() == View.VISIBLE) {
                    ll_pindao.setVisibility(View.GONE);
                } else {
                    if (pindaoHaoma.equals("")) {
                        zSugar.toast(FaBuTieZiActivity.this, "请选择频道");
                    } else if (ed_fbneirong.getText().toString().trim().equals("") || ed_fbneirong.getText().toString().trim().length() > 5000) {
                        zSugar.toast(FaBuTieZiActivity.this, "文字数量错误，请检查");
                    } else {
                        if (cb_jialianjie.isChecked()){
                            if (rd_ljwz.getText().toString().trim().equals("") || rd_ljdz.getText().toString().trim().equals("")){
                                zSugar.toast(FaBuTieZiActivity.this,"连接标题，连接地址，必填");
                                return;
                            }
                            boolean bhttps = (rd_ljdz.getText().toString().trim().startsWith("https://"));
                            boolean bhttp = (rd_ljdz.getText().toString().trim().startsWith("http://"));
                            if (bhttps == bhttp){
                                zSugar.toast(FaBuTieZiActivity.this,"连接地址格式不正确");
                                return;
                            }
                        }
                        // When sugar_getAPNType returns -1 the else branch shows the
                        // internet-error string instead of sending.
                        if (zz_.sugar_getAPNType(FaBuTieZiActivity.this) != -1) {
                            ll_jiazaizhong.setVisibility(View.VISIBLE);
                            zSugar.toast(FaBuTieZiActivity.this, "正在发布帖子，请稍候");
                            // With pictures, shangchuanPic uploads them and then posts; without,
                            // LoadFaBu posts directly with an empty "img" field.
                            if (mSelectPath.size() > 0) {
                                shangchuanPic();
                            } else {
                                new LoadFaBu().execute();
                            }
                            // Hides the soft keyboard from the text box once the request has
                            // started.
                            InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ed_fbneirong.getWindowToken(),0);
                        } else {
                            zSugar.toast(FaBuTieZiActivity.this, getResources().getString(R.string.z_internet_error));
                        }
                    }

                }
            }
        });
        tv_xuanzepindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_pindao.setVisibility(View.VISIBLE);

            }
        });
        mdatePinDao = new ArrayList<>();
        adapter = new PinDao_Adapter();
        lv_pindaoliebiao.setAdapter(adapter);
        lv_pindaoliebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the channel name followed by " >" and stores its number as text, so number
                // 3 becomes "3".
                tv_xuanzepindao.setText(mdatePinDao.get(position).getName() + " >");
                pindaoHaoma = mdatePinDao.get(position).getNo() + "";
                ll_pindao.setVisibility(View.GONE);
            }
        });
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ls, not mSelectPath, is indexed here because the grid shows ls, which may end
                // with the add cell.
                String strpath = ls.get(position);
                // The "9527" entry is the add-picture cell placed by setLs; tapping it starts the
                // camera-permission and picker flow.
                if (strpath.equals("9527")) {
                    quanxianshangchuan();
                } else {
                    zSugar.toast(FaBuTieZiActivity.this, strpath);
                    // Any other cell drops that path and rebuilds ls, which brings the add cell
                    // back when the count falls below nine.
                    mSelectPath.remove(strpath);
                    pic_adapter.setLs(mSelectPath);
                    pic_adapter.notifyDataSetChanged();
                }
            }
        });
        // Reuses channels already loaded by the home fragment's shared instance, copying all but
        // number 1 into a fresh list; no request is sent in this case.
        if (LunTan_Shouye_Fragment.instance != null && LunTan_Shouye_Fragment.instance.mDatas != null && LunTan_Shouye_Fragment.instance.mDatas.size() > 0) {
            mdatePinDao = new ArrayList<>();
            for (int i = 0; i < LunTan_Shouye_Fragment.instance.mDatas.size(); i++) {
                if (LunTan_Shouye_Fragment.instance.mDatas.get(i).getNo() != 1) {
                    mdatePinDao.add(LunTan_Shouye_Fragment.instance.mDatas.get(i));
                }
            }
        } else {
            // Otherwise fetches the list; LoadPinDao appends to the empty list created above.
            new LoadPinDao().execute();
        }
    }
    //上传文件的点击事件

    public void xuanze(View view) {
        // The View parameter matches the signature Android requires for an onClick handler named
        // in a layout; it runs the same flow as tapping the add cell.
        quanxianshangchuan();

    }


    /**
     * Created on first use in quanxianshangchuan and reused afterwards.
     */
    RxPermissions rxPermissions;

    private void quanxianshangchuan() {
        if (this.rxPermissions == null) {
            this.rxPermissions = new RxPermissions(this);
        }
        // requestEach emits one result per permission name, and only CAMERA is asked here.
        this.rxPermissions.requestEach(new String[]{Manifest.permission.CAMERA}).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // A grant goes on to pickImage, which still checks storage read access itself.
                if (permission.granted) {
                    pickImage();
                } else if (permission.shouldShowRequestPermissionRationale) {


                    // Denied but still askable: the dialog's confirm button opens this app's
                    // details page in system settings so the user can enable the permission there.
                    new AlertDialog.Builder(FaBuTieZiActivity.this).setTitle("提示").setMessage("设置权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            //拿到该应用程序的信息
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            //设置参数
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else {
                    // Denied with no rationale due: the confirm button opens the location source
                    // settings screen under request code 0, which onActivityResult ignores, and a
                    // toast asks the user to enable permissions.
                    new AlertDialog.Builder(FaBuTieZiActivity.this).setTitle("提示").setMessage("设置权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            startActivityForResult(intent, 0);  // 设置完成后返回到原来的界面
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    zSugar.toast(FaBuTieZiActivity.this, "请在设置里面开启相应权限，若无相应权限会影响使用");
                }

            }
        });
    }


    /**
     * Shows a rationale dialog before asking when the system says one is due, otherwise asks at
     * once; the answer arrives in onRequestPermissionsResult under requestCode.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale).setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(FaBuTieZiActivity.this, new String[]{permission}, requestCode);
                }
            }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Request code for storage read access, matched in onRequestPermissionsResult to retry
     * pickImage.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    //选择照片
    private void pickImage() {
        boolean useCamera = true;
        // From API 16 up, storage read access is checked first; if missing it is requested and the
        // method returns, and a later grant calls pickImage again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                requestPermission("android.permission.READ_EXTERNAL_STORAGE", getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                return;
            }
        }
        // Nine pictures at most, the same count at which setLs stops adding the add cell.
        int maxNum = 9;
        String aa = "9";
        if (!TextUtils.isEmpty(aa)) {
            try {
                maxNum = Integer.valueOf(9);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // Sets up the selector for several pictures with a camera entry; passing mSelectPath
        // preselects the current pictures, so the returned list stands for the whole selection
        // rather than additions.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(useCamera);
        selector.count(maxNum);
        selector.multi();
        // 已选中的图片
        selector.origin(mSelectPath);
        // The chosen paths come back through onActivityResult under REQUEST_IMAGE.
        selector.start(this, REQUEST_IMAGE);

    }

    /**
     * 适配器
     */
    private class Pic_adapter extends BaseAdapter {

        /**
         * Rebuilds the activity's ls as a copy of paths plus the "9527" add cell when fewer than
         * nine are chosen: three paths give four cells, nine give nine and no add cell.
         */
        public void setLs(List<String> paths) {
            ls = new ArrayList<>();
            ls.addAll(paths);
            if (paths.size() < 9) {
                ls.add("9527");
            }
        }

        @Override
        public int getCount() {
            // Counts the add cell too, so an empty selection still shows one cell.
            return ls.size();
        }

        @Override
        public Object getItem(int position) {
            return ls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One holder reference is shared by the adapter and reassigned on every getView call; it
         * holds the views of the cell being bound at that moment.
         */
        ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New cells are inflated once and their holder kept in the view tag; recycled cells
            // reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FaBuTieZiActivity.this).inflate(R.layout.lt_fabu_pic_items, null);
                holder.pic_items_ = (ImageView) convertView.findViewById(R.id.pic_items_);
                holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del); //删除图标
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The add cell shows the add-picture drawable with no delete icon; picture cells load
            // the local file scaled to 250 by 250, with a fallback image while loading or on
            // error.
            if (ls.get(position).equals("9527")) {
                Picasso.with(FaBuTieZiActivity.this).load(R.drawable.addpic).into(holder.pic_items_);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                Picasso.with(FaBuTieZiActivity.this).load("file://" + ls.get(position)).placeholder(R.mipmap.sy_zw).error(R.mipmap.sy_zw).resize(250, 250).into(holder.pic_items_);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Views of one picture cell, stored as the cell's tag by Pic_adapter.
     */
    private class ViewHolder {
        public ImageView pic_items_;
        public ImageView iv_del;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the storage request here: a grant retries pickImage, a denial does nothing, and
        // other codes go to the parent class.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts on the picker's request code with an OK result; cancelling leaves the current
        // selection as it was.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取选择后返回的图片数据集合
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Rebuilding ls from the new list refreshes the grid and adds the add cell back
                // when under nine.
                pic_adapter.setLs(mSelectPath);
                pic_adapter.notifyDataSetChanged();
            }
        }
    }

    private void shangchuanPic() {
        // Checks sugar_getAPNType again before starting the upload; on -1 the internet-error toast
        // is shown instead.
        if (zz_.sugar_getAPNType(this) != -1) {
            new LoadTask_update_img().execute();
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }
    }

    /**
     * Uploads each chosen picture to the upload_img endpoint, then sends the post with the
     * returned URLs; started by shangchuanPic.
     */
    public class LoadTask_update_img extends AsyncTask<String, Void, String> {
        String url = sourceConfig.URLAll_test + "upload_img/";

        /**
         * 后台处理
         */
        @Override
        protected String doInBackground(String... params) {
            String json = "";
            // Only this attempt's pictures: URLs of an earlier, failed publish are dropped.
            imgAll = "";
            Map<String, String> params_ = new HashMap<>();
            // Sends one multipart request per picture, with the file under the "file" part and no
            // other fields; an IOException skips that picture, leaving its URL out while the rest
            // continue.
            for (int i = 0; i < mSelectPath.size(); i++) {
                Map<String, File> files_ = new HashMap<>();
                File file = new File(mSelectPath.get(i));
                files_.put("file", file);
                try {
                    json = UploadUtil.post(url, params_, files_);
                    ShangChuanTuPian fanHuiZhi = GsonUtil.parseJsonWithGson(json, ShangChuanTuPian.class);
                    // Uploads returning URLs a and b make imgAll "a,b,", which is trimmed to "a,b"
                    // below.
                    imgAll = imgAll + fanHuiZhi.getData().getUrl() + ",";
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String urlfb = sourceConfig.URLAll_test + sourceConfig.add_lt;
            String jsonfb = "";
            try {
                Map<String, String> map = new HashMap<>();
                // Post fields: "list" is the channel number, "user" comes from
                // Canshu.get_luntanID, and "content" is the trimmed text.
                map.put("list", pindaoHaoma);
                map.put("user", Canshu.get_luntanID(FaBuTieZiActivity.this));
                map.put("content", ed_fbneirong.getText().toString().trim());
                // Cuts the trailing comma added after the last uploaded URL. With no picture
                // uploaded this throws, so the post is not sent and the failure toast shows.
                String strpic = imgAll.substring(0, imgAll.length() - 1);
                map.put("img", strpic);
                // The link is sent only while the add-link box is checked.
                map.put("url_info", cb_jialianjie.isChecked() ? rd_ljwz.getText().toString().trim() : "");
                map.put("url", cb_jialianjie.isChecked() ? rd_ljdz.getText().toString().trim() : "");
                jsonfb = zz_.sugar_HttpPost1(urlfb, map);
                zSugar.log(jsonfb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the server's reply, or "" when an exception happened before a reply arrived.
            return jsonfb;
        }

        /**
         * 处理结果后
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed request returns "" and gets the same toast as no network.
            if (zz_.sugar_getAPNType(FaBuTieZiActivity.this) != -1 && !s.equals("")) {
                // A "200" status closes the screen, and the server's message is shown as a toast
                // whether or not the post succeeded.
                KaiTongCHengGong fanHuiZhi = GsonUtil.parseJsonWithGson(s, KaiTongCHengGong.class);
                if (fanHuiZhi.getData().getStatus().equals("200")) {
                    finish();
                }
                zSugar.toast(FaBuTieZiActivity.this, fanHuiZhi.getData().getMsg());
            } else {
                zSugar.toast(FaBuTieZiActivity.this, getResources().getString(R.string.z_internet_error));
            }
            // Runs on every outcome, so the loading layout and its click blocking go away.
            ll_jiazaizhong.setVisibility(View.GONE);
        }
    }

    /**
     * 普通发布帖子
     */
    public class LoadFaBu extends AsyncTask<String, Void, String> {
        /**
         * 后台处理
         */
        @Override
        protected String doInBackground(String... params) {
            // Sends the same fields as the upload task with "img" empty; started by the publish
            // button when mSelectPath is empty.
            String urlfb = sourceConfig.URLAll_test + sourceConfig.add_lt;
            String jsonfb = "";
            try {
                Map<String, String> map = new HashMap<>();
                map.put("list", pindaoHaoma);
                map.put("user", Canshu.get_luntanID(FaBuTieZiActivity.this));
                map.put("content", ed_fbneirong.getText().toString().trim());
                map.put("img", "");
                // The link is sent only while the add-link box is checked.
                map.put("url_info", cb_jialianjie.isChecked() ? rd_ljwz.getText().toString().trim() : "");
                map.put("url", cb_jialianjie.isChecked() ? rd_ljdz.getText().toString().trim() : "");
                jsonfb = zz_.sugar_HttpPost1(urlfb, map);
                zSugar.log(jsonfb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the reply, or "" when an exception was caught.
            return jsonfb;
        }

        /**
         * 处理结果后
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed request returns "" and gets the same toast as no network.
            if (zz_.sugar_getAPNType(FaBuTieZiActivity.this) != -1 && !s.equals("")) {
                // Same handling as the upload task: "200" closes the screen, the message is shown,
                // and the loading layout is hidden afterwards.
                KaiTongCHengGong fanHuiZhi = GsonUtil.parseJsonWithGson(s, KaiTongCHengGong.class);
                if (fanHuiZhi.getData().getStatus().equals("200")) {
                    finish();
                }
                zSugar.toast(FaBuTieZiActivity.this, fanHuiZhi.getData().getMsg());
            } else {
                zSugar.toast(FaBuTieZiActivity.this, getResources().getString(R.string.z_internet_error));
            }
            ll_jiazaizhong.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the channel list when the home fragment has none cached.
     */
    public class LoadPinDao extends AsyncTask<String, Void, String> {
        /**
         * 后台处理
         */
        @Override
        protected String doInBackground(String... params) {
            String url = sourceConfig.URLAll_test + sourceConfig.index_list;
            String json = "";
            try {
                Map<String, String> map = new HashMap<>();
                // Posts an empty form to the channel list endpoint.
                json = zz_.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;

        }

        /**
         * 处理结果后
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed request returns "" and gets the same toast as no network.
            if (zz_.sugar_getAPNType(FaBuTieZiActivity.this) != -1 && !s.equals("")) {
                PinDao fanHuiZhi = GsonUtil.parseJsonWithGson(s, PinDao.class);
                // Appends every channel except number 1 to mdatePinDao, then refreshes the list
                // view; the list is not cleared first.
                for (int i = 0; i < fanHuiZhi.getData().getList().size(); i++) {
                    if (fanHuiZhi.getData().getList().get(i).getNo() != 1) {
                        mdatePinDao.add(fanHuiZhi.getData().getList().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                zSugar.toast(FaBuTieZiActivity.this, getResources().getString(R.string.z_internet_error));
            }

        }
    }

    /**
     * Shows one channel name per row from mdatePinDao in the overlay list.
     */
    private class PinDao_Adapter extends BaseAdapter {
        ViewHolder holder = null;

        @Override
        public int getCount() {

            // Reads the field, so the count follows whichever list onCreate assigned.
            return mdatePinDao.size();
        }

        @Override
        public Object getItem(int position) {

            return mdatePinDao.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates each row once and keeps its text view in the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(FaBuTieZiActivity.this).inflate(R.layout.lt_list_item_name, null);

                holder.tv_pd = (TextView) convertView.findViewById(R.id.tv_pd);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_pd.setText(mdatePinDao.get(position).getName());
            return convertView;
        }

        /**
         * Holds only the name text view, separate from the grid's ViewHolder.
         */
        private class ViewHolder {
            public TextView tv_pd;
        }
    }
}
