package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2). requestEach emits, on the
 * main thread, one Permission per name: at once for those already held, the rest when Android
 * answers the request made through a headless RxPermissionsFragment; then it completes.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> e) {
                List<String> ask = new ArrayList<>();
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                        e.onNext(new Permission(p, true, false));
                    } else {
                        ask.add(p);
                    }
                }
                // Called with no names, this completes at once. RxPermissions instead rejects an
                // empty request with an IllegalArgumentException.
                if (ask.isEmpty()) {
                    e.onComplete();
                } else {
                    fragment().request(ask.toArray(new String[0]), e);
                }
            }
        }).subscribeOn(Looper.myLooper() == Looper.getMainLooper() ? Schedulers.trampoline() : AndroidSchedulers.mainThread());
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(RxPermissionsFragment.TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, RxPermissionsFragment.TAG).commitNowAllowingStateLoss();
        }
        return f;
    }
}
