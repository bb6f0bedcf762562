/*
 * Profile tab fragment that shows either a logged-in view or a login prompt, depending on whether
 * the stored user id is empty, and fills the logged-in view from a background user-info request.
 * view_login, shuaxin_a and the pull-down listener each check the network before starting
 * LoadTask_webuserinfo. That task's onPostExecute ends any pending refresh and writes names,
 * counts and the avatar into the views that initView looked up. Tapping the avatar asks for
 * storage permission and then offers camera or gallery. onActivityResult passes request code 1 or
 * 2 on to the crop screen (code 3), then shows the cropped image and refreshes.
 */
package garronex.example.com.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import garronex.example.com.R;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.activity.home.fabiaowenzhang.FBWZ_Activity;
import garronex.example.com.activity.home.wode.SheZhi_Activity;
import garronex.example.com.activity.home.wode.WoDePingLun_Activity;
import garronex.example.com.activity.home.wode.WoDeWenZhang_Activity;
import garronex.example.com.activity.home.wode.WoDianZanDe_Activity;
import garronex.example.com.activity.home.wode.XueXiJiLu_Activity2;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.check_header_pic.PreviewActivity;
import garronex.example.com.utils.check_header_pic.SDPathUtils;
import garronex.example.com.utils.zSugar;
import garronex.example.com.view.CircleTransform;
import garronex.example.com.view.pullrefreshview.PullToRefreshBase;
import garronex.example.com.view.pullrefreshview.PullToRefreshScrollView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick dispatches the avatar and every menu row by view id; only the login prompt row uses
 * its own anonymous listener.
 */
public class WoDe_Fragment extends Fragment implements View.OnClickListener
{
    /**
     * Set on every onCreateView, so it holds the most recently created view of this fragment, and
     * cleared when that fragment is destroyed.
     */
    public static WoDe_Fragment instance = null;

    /**
     * Shared by every network check, where sugar_getAPNType returning -1 counts as no network, and
     * by the HTTP POST inside LoadTask_webuserinfo.
     */
    ZhangZhen_ apiServer = new ZhangZhen_Impl();
    private PullToRefreshScrollView wo_scrollView;
    private LinearLayout ll_wo_info, ll_qu_denglu;
    private View view_kong;
    private LinearLayout ll_wdwz, ll_wdpl, ll_fbwz, ll_wdzd, ll_wxhd, ll_xxjl, ll_shezhi, ll_wo_wenzhang;
    private TextView tv_wo_name, tv_wo_zhibu, tv_wo_wenzhang, tv_num_wdwz, tv_num_wdpl, tv_num_wdzd, tv_num_wxhd;
    private ImageView mAccount;
    /**
     * Millisecond timestamp of the last pull that passed the 1000 ms throttle. Starting at 0 means
     * the first pull always passes, because the current time minus 0 is far above 1000.
     */
    private long lastPullTime = 0;

    /**
     * The camera writes to this file. The camera button builds a File with the same cache
     * directory and name "temp.jpg", so Uri.fromFile(temp) for request code 2 points at the photo
     * just taken.
     */
    File temp = new File(SDPathUtils.getCachePath(), "temp.jpg");
    /**
     * File name of the most recently saved cropped avatar, a millisecond timestamp plus ".JPEG"
     * (for example 1500000000000.JPEG). It stays empty until a crop result arrives.
     */
    private String localImg = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_wode, null);
        instance = this;
        // initView must run before view_login, because view_login changes the visibility of
        // ll_wo_info, ll_qu_denglu and the rows, which stay null until initView finds them.
        initView(view);
        view_login();
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the static reference only if it still points at this fragment, so destroying an
        // older fragment cannot unset a newer one that already replaced it.
        if (instance == this)
        {
            instance = null;
        }
    }

    /**
     * Refresh entry that is also called after a crop. With no APN it shows the error toast; with
     * an APN but neither Wi-Fi nor mobile it shows the other toast; when connected but logged out
     * it does nothing; when logged in it starts the fetch.
     */
    public void shuaxin_a()
    {
        if (apiServer.sugar_getAPNType(getActivity()) != -1)
        {
            if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
            {
                // An empty user id is what this class treats as logged out throughout.
                if (!Get_User_Id.get_User_id(getActivity()).equals(""))
                {
                    new LoadTask_webuserinfo().execute();
                }
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
            }
        } else
        {
            zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
        }
    }

    //回传数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for any request code that comes back RESULT_OK, not only the login request 0
        // started from ll_qu_denglu. So a RESULT_OK crop result also goes through view_login in
        // addition to the branch below.
        if (resultCode == Activity.RESULT_OK)//登录返回
        {
            view_login();
        }
        // 如果是直接从相册获取
        if (requestCode == 1 && data != null)
        {
            // Request code 1 is the gallery pick; the picked content Uri goes straight to the crop
            // screen.
            startPhotoZoom(data.getData());
        } else if (requestCode == 2)//拍照后进行裁剪
        {
            // The camera intent sets EXTRA_OUTPUT, and RESULT_OK with a null result intent is taken
            // to mean the photo was written to temp. Anything else is treated as a cancel.
            if (resultCode == Activity.RESULT_OK && data == null)
            {
                startPhotoZoom(Uri.fromFile(temp));
            } else
            {
                zSugar.toast(getActivity(), "取消相机");
            }
        } else if (requestCode == 3 && data != null)//裁剪后设置图片
        {
            // The crop result carries the image as bytes in the intent. After the local image is
            // shown, shuaxin_a reloads the server profile, and a non-empty server avatar then
            // replaces the local image in mAccount.
            setPicToView(data);
            shuaxin_a();
        }
    }


    private void initView(View view)
    {
        // Every row and text view is looked up in childView, the wo_scroll_view layout added
        // inside the pull-to-refresh container, not in the fragment's root view.
        wo_scrollView = (PullToRefreshScrollView) view.findViewById(R.id.ES_wo_scrollView);
        View childView = View.inflate(getActivity(), R.layout.wo_scroll_view, null);
        wo_scrollView.getRefreshableView().addView(childView);
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh below has an empty
        // body.
        wo_scrollView.setPullLoadEnabled(false);
        wo_scrollView.setPullRefreshEnabled(true);
        // The SX_HD callback is installed with an empty sx10 body.
        wo_scrollView.setSx_hd(new PullToRefreshScrollView.SX_HD()
        {
            @Override
            public void sx10()
            {

            }
        });

        wo_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Every branch that does not start the task calls both complete methods itself, so
                // the refresh header does not keep spinning. The branch that starts the task
                // leaves that to onPostExecute.
                if (apiServer.sugar_getAPNType(getActivity()) != -1)
                {
                    //做防重复刷新机制
                    long time = System.currentTimeMillis();
                    // Example with lastPullTime 10000: a pull at 10800 gives 800, which is not
                    // above 1000, so it shows the toast and leaves lastPullTime alone. A pull at
                    // 11200 gives 1200, so it is accepted and lastPullTime becomes 11200 even if
                    // the network or login check below then fails.
                    if (time - lastPullTime > 1000)
                    {
                        if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))//先去网络判断，如果没网直接结束
                        {
                            if (Get_User_Id.get_User_id(getActivity()).equals(""))//如果没登录
                            {
                                zSugar.toast(getActivity(), "去登录");
                                wo_scrollView.onPullUpRefreshComplete();
                                wo_scrollView.onPullDownRefreshComplete();
                            } else
                            {
                                new LoadTask_webuserinfo().execute();
                            }
                        } else
                        {
                            zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                            wo_scrollView.onPullUpRefreshComplete();
                            wo_scrollView.onPullDownRefreshComplete();
                        }
                        lastPullTime = time;
                    } else
                    {
                        zSugar.toast(getActivity(), "亲,您刷新的次数过于频繁哦~");
                        wo_scrollView.onPullUpRefreshComplete();
                        wo_scrollView.onPullDownRefreshComplete();
                    }
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                    wo_scrollView.onPullUpRefreshComplete();
                    wo_scrollView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
            }
        });

        ll_wo_info = (LinearLayout) childView.findViewById(R.id.ll_wo_info);
        ll_qu_denglu = (LinearLayout) childView.findViewById(R.id.ll_qu_denglu);
        ll_qu_denglu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (apiServer.sugar_getAPNType(getActivity()) != -1)
                {
                    if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
                    {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Login_Activity.class);
                        // Request code 0 reaches onActivityResult, where a RESULT_OK return calls
                        // view_login so the header and rows switch to the logged-in state.
                        startActivityForResult(intent, 0);
                        // getAnim(0) supplies the enter/exit animation pair passed to
                        // overridePendingTransition; every screen this class opens uses the same
                        // pattern right after starting it.
                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                        getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                    } else
                    {
                        zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                    }
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                }
            }
        });

        // view_kong is visible only while logged out, taking the place of the six hidden rows.
        view_kong = childView.findViewById(R.id.view_kong);

        ll_wdwz = (LinearLayout) childView.findViewById(R.id.ll_wdwz);
        ll_wdwz.setOnClickListener(this);
        ll_wdpl = (LinearLayout) childView.findViewById(R.id.ll_wdpl);
        ll_wdpl.setOnClickListener(this);
        ll_fbwz = (LinearLayout) childView.findViewById(R.id.ll_fbwz);
        ll_fbwz.setOnClickListener(this);
        ll_wdzd = (LinearLayout) childView.findViewById(R.id.ll_wdzd);
        ll_wdzd.setOnClickListener(this);
        ll_wxhd = (LinearLayout) childView.findViewById(R.id.ll_wxhd);
        ll_wxhd.setOnClickListener(this);
        ll_xxjl = (LinearLayout) childView.findViewById(R.id.ll_xxjl);
        ll_xxjl.setOnClickListener(this);
        // ll_shezhi is never hidden, so settings stays reachable while logged out.
        ll_shezhi = (LinearLayout) childView.findViewById(R.id.ll_shezhi);
        ll_shezhi.setOnClickListener(this);

        // This visibility block matches the one at the end of view_login, and onCreateView calls
        // view_login right after initView, so both evaluate the same user id.
        if (Get_User_Id.get_User_id(getActivity()).equals(""))
        {
            ll_wdwz.setVisibility(View.GONE);
            ll_wdpl.setVisibility(View.GONE);
            ll_fbwz.setVisibility(View.GONE);
            ll_wdzd.setVisibility(View.GONE);
            ll_wxhd.setVisibility(View.GONE);
            ll_xxjl.setVisibility(View.GONE);
            view_kong.setVisibility(View.VISIBLE);
        } else
        {
            ll_wdwz.setVisibility(View.VISIBLE);
            ll_wdpl.setVisibility(View.VISIBLE);
            ll_fbwz.setVisibility(View.VISIBLE);
            ll_wdzd.setVisibility(View.VISIBLE);
            ll_wxhd.setVisibility(View.VISIBLE);
            ll_xxjl.setVisibility(View.VISIBLE);
            view_kong.setVisibility(View.GONE);
        }

        ll_wo_wenzhang = (LinearLayout) childView.findViewById(R.id.ll_wo_wenzhang);
        tv_wo_name = (TextView) childView.findViewById(R.id.tv_wo_name);
        tv_wo_zhibu = (TextView) childView.findViewById(R.id.tv_wo_zhibu);
        tv_wo_wenzhang = (TextView) childView.findViewById(R.id.tv_wo_wenzhang);
        tv_num_wdwz = (TextView) childView.findViewById(R.id.tv_num_wdwz);
        tv_num_wdpl = (TextView) childView.findViewById(R.id.tv_num_wdpl);
        tv_num_wdzd = (TextView) childView.findViewById(R.id.tv_num_wdzd);
        tv_num_wxhd = (TextView) childView.findViewById(R.id.tv_num_wxhd);
        mAccount = (ImageView) childView.findViewById(R.id.mAccount);
        mAccount.setOnClickListener(this);

    }

    /**
     * Switches the header between user info and the login prompt, and shows or hides the six rows.
     * When logged in and connected it also starts the fetch. It is called from onCreateView and
     * after any RESULT_OK activity result.
     */
    public void view_login()
    {
        if (!Get_User_Id.get_User_id(getActivity()).equals(""))//如果登录了
        {
            ll_wo_info.setVisibility(View.VISIBLE);
            ll_qu_denglu.setVisibility(View.GONE);

            // The fetch is attempted only in the logged-in branch; the toasts here explain why no
            // data loaded.
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
                {
                    new LoadTask_webuserinfo().execute();
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                }
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        } else
        {
            ll_wo_info.setVisibility(View.GONE);
            ll_qu_denglu.setVisibility(View.VISIBLE);
        }

        // Reads the user id again for the row visibility, with the same rule: rows hidden and
        // view_kong shown when the id is empty.
        if (Get_User_Id.get_User_id(getActivity()).equals(""))
        {
            ll_wdwz.setVisibility(View.GONE);
            ll_wdpl.setVisibility(View.GONE);
            ll_fbwz.setVisibility(View.GONE);
            ll_wdzd.setVisibility(View.GONE);
            ll_wxhd.setVisibility(View.GONE);
            ll_xxjl.setVisibility(View.GONE);
            view_kong.setVisibility(View.VISIBLE);
        } else
        {
            ll_wdwz.setVisibility(View.VISIBLE);
            ll_wdpl.setVisibility(View.VISIBLE);
            ll_fbwz.setVisibility(View.VISIBLE);
            ll_wdzd.setVisibility(View.VISIBLE);
            ll_wxhd.setVisibility(View.VISIBLE);
            ll_xxjl.setVisibility(View.VISIBLE);
            view_kong.setVisibility(View.GONE);
        }

    }

    /**
     * Bottom sheet with camera, gallery and cancel buttons. Each button dismisses the dialog
     * before doing its work, and the camera and gallery paths both end in onActivityResult.
     */
    private void showSheetDialog()
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y is set to the full display height in pixels and takes effect through
        // onWindowAttributesChanged below, together with the transparent frame style.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        // The buttons are looked up in the already inflated view, so wiring their listeners after
        // show() still works.
        dialog.show();

        Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
        btnCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Camera, write-storage and read-storage permissions are checked in that order. A
                // tap requests only the first missing one, with code 222, and does not open the
                // camera; the camera opens on a later tap once all three are granted.
                dialog.dismiss();
                //检查是否有相机，写内存，读内存权限
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                            .CAMERA}, 222);
                } else
                {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                                .WRITE_EXTERNAL_STORAGE}, 222);
                    } else
                    {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                                    .READ_EXTERNAL_STORAGE}, 222);
                        } else
                        {
                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT < 24)
                            {
                                // 从文件中创建uri
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDPathUtils
                                        .getCachePath(), "temp.jpg")));
                                // Both SDK branches use request code 2 and the same cache file
                                // that temp refers to.
                                startActivityForResult(openCameraIntent, 2);
                            } else
                            { //兼容android7.0 使用共享文件的形式
                                Uri imageUri = FileProvider.getUriForFile(getActivity(), "garronex.example.com.fileprovider", new File
                                        (SDPathUtils.getCachePath(), "temp.jpg"));
                                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                //设置拍照输出路径
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(openCameraIntent, 2);
                            }
                        }
                    }
                }
            }
        });

        Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
        btnPhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                // 相册选择图片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Camera and gallery results both meet here: the image Uri goes to PreviewActivity, whose
     * result comes back as request code 3.
     */
    public void startPhotoZoom(Uri uri)
    {
        //跳转到裁剪页面
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.setDataAndType(uri, "image/*");
        startActivityForResult(intent, 3);
    }

    /**
     * Reads the "bitmap" byte-array extra, decodes it, saves it to the cache directory under a
     * timestamp name and shows it through a file URI. If decoding yields null, nothing is saved or
     * shown, but localImg still gets the new name.
     */
    private void setPicToView(Intent picdata)
    {
        byte[] bis = picdata.getByteArrayExtra("bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        localImg = System.currentTimeMillis() + ".JPEG";
        if (bitmap != null)
        {
            SDPathUtils.saveBitmap(bitmap, localImg);
            Log.e("本地图片绑定", SDPathUtils.getCachePath() + localImg);
            // The "file://" prefix turns the saved cache path into a URI Picasso can load.
            setImageUrl(mAccount, "file://" + SDPathUtils.getCachePath() + localImg, R.mipmap.wo_header);
        }
    }

    private DisplayImageOptions options;

    /**
     * The options object is built lazily on the first call, using that call's emptyImgId, and
     * later calls keep it. The image itself is loaded through Picasso with RGB_565 (2 bytes per
     * pixel instead of 4 for ARGB_8888), sized to the view and cut to a circle.
     */
    public void setImageUrl(ImageView imageView, String imageUrl, int emptyImgId)
    {
        if (options == null)
        {
            options = new DisplayImageOptions
                    .Builder()
                    .showImageOnLoading(emptyImgId)// 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(emptyImgId)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(emptyImgId)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        // fit() sizes the decode to the ImageView's measured size, and Picasso defers the request
        // until the view has been laid out if needed.
        Picasso.with(getContext()).load(imageUrl).config(Bitmap.Config.RGB_565).fit().centerCrop()
                .transform(new CircleTransform()).into(imageView);
    }

    /**
     * 设置
     */
    private void setting()
    {
        // The explicit component targets the system Settings app's app-details screen; devices
        // without it get the same action without the component. The package: URI selects this
        // app there.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        String pkg = "com.android.settings";
        String cls = "com.android.settings.applications.InstalledAppDetails";
        i.setComponent(new ComponentName(pkg, cls));
        // The package: URI carries this app's package name, so the settings screen opens on this
        // app.
        i.setData(Uri.parse("package:" + getActivity().getPackageName()));
        zSugar.startActivity(getActivity(), i);
    }

    @Override
    public void onClick(View view)
    {
        // Independent if blocks rather than else-if; each view id is distinct, so at most one
        // block runs. The avatar and settings row check only the APN, while the other rows also
        // require Wi-Fi or mobile.
        int id = view.getId();

        if (id == R.id.mAccount)//头像
        {
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                // requestEach emits one Permission per requested permission, here a single one.
                // Granted opens the photo sheet; denied with rationale allowed shows one dialog;
                // denied with "don't ask again" shows the other. Both positive buttons lead to the
                // app's settings page.
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions
                        .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>()
                        {
                            @Override
                            public void accept(Permission permission) throws Exception
                            {
                                if (permission.granted)
                                {
                                    //赋予了权限
                                    showSheetDialog();
                                } else if (permission.shouldShowRequestPermissionRationale)
                                {
                                    //拒绝了权限
                                    new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("需要相机权限")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    // setting() opens the system app-details screen so
                                                    // the user can grant the permission there; the
                                                    // transition pair is applied after it.
                                                    setting();
                                                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                                    getActivity().overridePendingTransition(animEntity.getOne(),
                                                            animEntity.getTwo());
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                } else
                                {
                                    //二次请求权限，并勾选了不再提示
                                    new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("为了您更好使用app")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    setting();
                                                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                                    getActivity().overridePendingTransition(animEntity.getOne(),
                                                            animEntity.getTwo());
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        });
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }

        if (id == R.id.ll_shezhi)//设置
        {
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                // Settings opens on any APN, without the Wi-Fi or mobile check the content rows
                // use.
                startActivity(new Intent(getActivity(), SheZhi_Activity.class));
                SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }

        if (id == R.id.ll_xxjl)//学习记录
        {
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
                {
                    startActivity(new Intent(getActivity(), XueXiJiLu_Activity2.class));
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                }
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }

        if (id == R.id.ll_wdzd)//我点赞的
        {
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WoDianZanDe_Activity.class);
                    // The liked list and the favourites list share WoDianZanDe_Activity; the
                    // "flag" extra ("zan" here, "xihuan" below) selects which one it shows.
                    intent.putExtra("flag", "zan");
                    startActivity(intent);
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                }
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }

        if (id == R.id.ll_wxhd)//我喜欢的
        {
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WoDianZanDe_Activity.class);
                    intent.putExtra("flag", "xihuan");
                    startActivity(intent);
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                }
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }

        if (id == R.id.ll_wdwz)//我的文章
        {
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
                {
                    startActivity(new Intent(getActivity(), WoDeWenZhang_Activity.class));
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                }
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }

        if (id == R.id.ll_wdpl)//我的评论
        {
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
                {
                    startActivity(new Intent(getActivity(), WoDePingLun_Activity.class));
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                }
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }

        if (id == R.id.ll_fbwz)//发表文章
        {
            if (apiServer.sugar_getAPNType(getActivity()) != -1)
            {
                if (Utils.isWifiConnected(getActivity()) || Utils.isMobileConnected(getActivity()))
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FBWZ_Activity.class);
                    // FBWZ_Activity receives the fixed "flag" value "123".
                    intent.putExtra("flag", "123");
                    startActivity(intent);
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else
                {
                    zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                }
            } else
            {
                zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            }
        }
    }


    /**
     * Inner, non-static task, so it reads the fragment's apiServer and views directly. It posts
     * webuserid to URLAll_test plus webuserinfo and parses the reply into a Brick through
     * GuardServerImpl. Type 1 is the failure marker set for an empty body or any exception.
     */
    public class LoadTask_webuserinfo extends AsyncTask<String, Void, Brick>
    {
        @Override
        protected Brick doInBackground(String... params)
        {
            String str_json = null;
            Brick b200 = null;
            String url = null;
            GuardServer gs;
            url = sourceConfig.URLAll_test + sourceConfig.webuserinfo;
            try
            {
                gs = new GuardServerImpl();
                Map<String, String> map = new HashMap<String, String>();
                // The user id is read again at request time on the worker thread, not taken from
                // the moment the task was created.
                map.put("webuserid", Get_User_Id.get_User_id(getActivity()));
                str_json = apiServer.sugar_HttpPost1(url, map);
                // An empty response body is turned into a type-1 Brick so onPostExecute shows the
                // failure toast. A null response would throw here and reach the catch with the
                // same result.
                if (str_json.length() == 0)
                {
                    b200 = new Brick();
                    b200.setType(1);
                } else
                {
                    b200 = gs.wql_json_webuserinfo(str_json);
                }
                // The raw response is logged only when no exception was thrown before this point.
                zSugar.log(str_json);
            } catch (Exception e)
            {
                // Any exception, including one raised while parsing the JSON, becomes the same
                // type-1 failure Brick.
                b200 = new Brick();
                b200.setType(1);
                e.printStackTrace();
            }
            return b200;
        }

        @Override
        protected void onPostExecute(Brick brick)
        {
            super.onPostExecute(brick);
            // the user left the tab while the fetch ran: there is nothing to fill
            if (!isAdded())
            {
                return;
            }
            // Both refresh states are completed whenever the fragment is still attached, even when
            // the fetch came from view_login or shuaxin_a rather than a pull.
            wo_scrollView.onPullUpRefreshComplete();
            wo_scrollView.onPullDownRefreshComplete();
            // Type 1 shows the failure toast. Otherwise only code "200" updates the views; any
            // other code leaves the previous contents as they were, with no message.
            if (brick.getType() != 1)
            {
                if (brick.getCode().equals("200"))
                {
                    tv_wo_name.setText(brick.getWo_name());
                    tv_wo_zhibu.setText(brick.getWo_zhibu());
                    // The public article count is wrapped in a fixed label, so a count of 5 reads
                    // as the label with 5 between its two parts.
                    tv_wo_wenzhang.setText("公开文章" + brick.getWo_article_num() + "篇");
                    tv_num_wdwz.setText(brick.getWo_article());
                    tv_num_wdpl.setText(brick.getWo_comment());
                    tv_num_wdzd.setText(brick.getWo_praise());
                    tv_num_wxhd.setText(brick.getWo_like());
                    // An empty image field keeps whatever mAccount shows now, the placeholder or a
                    // locally cropped image. Otherwise the server avatar is loaded at 200×200 px
                    // and cut to a circle, with wo_header used while loading and on error.
                    if (!brick.getWo_img().equals(""))
                    {
                        Picasso.with(getContext()).load(brick.getWo_img()).placeholder(R.mipmap.wo_header).error(R.mipmap
                                .wo_header).resize(200, 200).transform(new CircleTransform()).into(mAccount);
                    }
                }
            } else
            {
                zSugar.toast(getActivity(), "获取数据失败，请稍后重试");
            }
        }
    }
}
