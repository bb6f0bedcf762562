/*
 * Fills three fields from the launching intent's extras. On save, it posts them with the forum
 * user id and the unchanged avatar to the profile edit endpoint. The request runs on an io thread
 * via RxJava, and the reply is parsed into the same status and message shape used for opening the
 * forum. Success refreshes the personal centre if it is alive and closes the screen. Anything else
 * leaves the entered values for another try.
 */
package luntan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.zSugar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.KaiTongCHengGong;
import luntan.util.GsonUtil;

/**
 * Edits the forum profile (nickname, sex, signature) shown on GeRenZhongXinActivity, which is
 * reloaded after a successful save. The avatar is sent back unchanged.
 */
public class XIuGaiXinXin extends Activity_Father {
    private EditText et_xg_nick, et_xg_sex, et_xg_qm;
    /**
     * Avatar value passed in as the extra img and sent back as it came. A null value is sent as an
     * empty string.
     */
    private String img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_xiugaixinxi);
        houtui("修改信息");
        img = getIntent().getStringExtra("img");
        et_xg_nick = (EditText) findViewById(R.id.et_xg_nick);
        et_xg_sex = (EditText) findViewById(R.id.et_xg_sex);
        et_xg_qm = (EditText) findViewById(R.id.et_xg_qm);
        // A missing extra gives null, which setText shows as empty text.
        et_xg_nick.setText(getIntent().getStringExtra("nameGe"));
        et_xg_sex.setText(getIntent().getStringExtra("sexGe"));
        et_xg_qm.setText(getIntent().getStringExtra("qianminGe"));
        findViewById(R.id.btn_xg_baocun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(XIuGaiXinXin.this) == -1) {
                    zSugar.toast(XIuGaiXinXin.this, getResources().getString(R.string.z_internet_error));
                } else {
                    baocun();
                }
            }
        });
    }

    private void baocun() {
        // The map is built on the main thread before the request starts, so edits made while the
        // request runs are not sent.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("user", Canshu.get_luntanID(this));
        // Values are trimmed, so input of only spaces is sent as an empty string.
        map.put("nick", et_xg_nick.getText().toString().trim());
        map.put("sex", et_xg_sex.getText().toString().trim());
        map.put("qm", et_xg_qm.getText().toString().trim());
        map.put("img", img == null ? "" : img);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Any exception thrown here is routed by RxJava to the error Consumer below.
                String json = zz_.sugar_HttpPost1(sourceConfig.URLAll_test + sourceConfig.own_info_edit, map);
                zSugar.log(json);
                e.onNext(json);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                KaiTongCHengGong fanHuiZhi = GsonUtil.parseJsonWithGson(json, KaiTongCHengGong.class);
                zSugar.toast(XIuGaiXinXin.this, fanHuiZhi.getData().getMsg());
                // Only a status equal to the string 200 counts as success. Any other status leaves
                // the screen and its text for another try.
                if (fanHuiZhi.getData().getStatus().equals("200")) {
                    // The personal centre reloads only if it is still alive, so it shows the saved
                    // values when the user returns to it.
                    if (GeRenZhongXinActivity.instance != null) {
                        GeRenZhongXinActivity.instance.jiazaishuju();
                    }
                    setResult(RESULT_OK);
                    closeWithAnim();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                // A failed request leaves the screen and the entered text as they are.
                zSugar.toast(XIuGaiXinXin.this, getResources().getString(R.string.internet_buhaoshi));
            }
        });
    }
}
