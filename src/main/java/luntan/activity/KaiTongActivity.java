/*
 * Opens the forum for the signed-in user when the button is tapped. The request runs on an io
 * thread through RxJava, and its JSON reply is handled on the main thread. On a 200 status it
 * records the opening, moves live screens to the forum and closes with the shared animation. Any
 * other status only shows the server's message.
 */
package luntan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.zSugar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import luntan.entity.KaiTongCHengGong;
import luntan.util.GsonUtil;

/**
 * Opens the forum for the signed-in user. On success the prefs key named after the user id holds
 * ["0"], which Home_Activity reads as "forum already open", and the home pager shows the forum tab.
 */
public class KaiTongActivity extends Activity_Father {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_kaitong);
        houtui("开通论坛");
        findViewById(R.id.btn_kaitong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of -1 from sugar_getAPNType shows the offline toast and sends no
                // request.
                if (zz_.sugar_getAPNType(KaiTongActivity.this) == -1) {
                    zSugar.toast(KaiTongActivity.this, getResources().getString(R.string.z_internet_error));
                } else {
                    kaitong();
                }
            }
        });
    }

    private void kaitong() {
        // Read once on the main thread and captured for both the request and the prefs key.
        final String userid = Get_User_Id.get_User_id(this);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userid);
                // Any exception thrown here is routed by RxJava to the error Consumer below.
                String json = zz_.sugar_HttpPost1(sourceConfig.URLAll_test + sourceConfig.open_lt, map);
                zSugar.log(json);
                e.onNext(json);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                KaiTongCHengGong fanHuiZhi = GsonUtil.parseJsonWithGson(json, KaiTongCHengGong.class);
                zSugar.toast(KaiTongActivity.this, fanHuiZhi.getData().getMsg());
                // Only a status equal to the string 200 counts as success. Any other status leaves
                // the screen open after the message toast.
                if (fanHuiZhi.getData().getStatus().equals("200")) {
                    // Keyed by the user id, so the record belongs to this account only.
                    zz_.sugar_setSharedPreferencesEditor(KaiTongActivity.this, userid, Collections.singletonList("0"));
                    // Switches the home pager to index 3 without animation, but only while
                    // Home_Activity is alive.
                    if (Home_Activity.instance != null) {
                        ((ViewPager) Home_Activity.instance.findViewById(R.id.ViewPager_main)).setCurrentItem(3, false);
                    }
                    // A forum home built before the forum was opened reloads the forum id.
                    if (LunTan_Shouye_Fragment.instance != null && LunTan_Shouye_Fragment.instance.isAdded()) {
                        // isAdded keeps the reload off a fragment that is no longer attached.
                        // LoadPinDao is an inner class, hence the instance.new form.
                        LunTan_Shouye_Fragment.instance.new LoadPinDao().execute();
                    }
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // forum is now open.
                    setResult(RESULT_OK);
                    closeWithAnim();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                // A failed request or an empty/unreadable reply: the screen stays open for another try.
                zSugar.toast(KaiTongActivity.this, getResources().getString(R.string.internet_buhaoshi));
            }
        });
    }
}
