// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2): the headless Fragment that requests the
// permissions and hands the Activity's answer back to the waiting subscriber.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    /**
     * One subject serves every request, so a second request made before the first is answered
     * replaces it and the first subscriber never gets a result, unlike the library, which keeps a
     * subject per permission.
     */
    private PublishSubject<Boolean> subject;

    Observable<Boolean> request(String[] permissions) {
        subject = PublishSubject.create();
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE || subject == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        PublishSubject<Boolean> s = subject;
        subject = null;
        s.onNext(granted);
        s.onComplete();
    }
}
