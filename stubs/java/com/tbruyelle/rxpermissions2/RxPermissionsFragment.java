package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.ObservableEmitter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the RxPermissions stand-in: a view-less fragment (tag TAG) that asks Android for
 * permissions and turns each answer into Permission items. Each request gets its own request code
 * (1, 2, ... in order); an answer with an unknown code goes to the oldest request whose names it
 * all contains.
 */
public class RxPermissionsFragment extends Fragment {
    public static final String TAG = "RxPermissions";

    /**
     * Pending requests live only in this instance. This stub never calls setRetainInstance(true),
     * unlike the library's fragment, which does so to survive configuration changes.
     */
    private final Map<Integer, Request> pending = new LinkedHashMap<>();
    private int nextCode = 1;

    private static class Request {
        final String[] names;
        final ObservableEmitter<Permission> emitter;

        Request(String[] names, ObservableEmitter<Permission> emitter) {
            this.names = names;
            this.emitter = emitter;
        }
    }

    void request(String[] names, ObservableEmitter<Permission> emitter) {
        int code = nextCode++;
        pending.put(code, new Request(names, emitter));
        requestPermissions(names, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> answered = Arrays.asList(permissions);
        Request r = pending.remove(requestCode);
        for (Iterator<Request> it = pending.values().iterator(); r == null && it.hasNext(); ) {
            Request p = it.next();
            if (answered.containsAll(Arrays.asList(p.names))) {
                r = p;
                it.remove();
            }
        }
        if (r == null) {
            return;
        }
        for (String name : r.names) {
            int i = answered.indexOf(name);
            boolean granted = i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && getActivity() != null && getActivity().shouldShowRequestPermissionRationale(name);
            r.emitter.onNext(new Permission(name, granted, rationale));
        }
        r.emitter.onComplete();
    }
}
