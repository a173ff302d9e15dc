/* Stand-in for TakePhoto (com.jph.takephoto, not served by the registry): checks and asks for the storage (and, to take a picture, camera) permission a pick needs, and resumes the held-back call once it is granted */
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static final int PERMISSION_REQUEST_TAKE_PHOTO = 2000;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** GRANTED or NOT_NEED lets the call run; WAIT means the permissions were just asked for. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        if (!method.getName().startsWith("onPick")) {
            return TPermissionType.NOT_NEED;
        }
        List<String> needed = new ArrayList<>();
        needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (method.getName().contains("Capture")) {
            needed.add(Manifest.permission.CAMERA);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(contextWrap.getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(contextWrap.getActivity(), missing.toArray(new String[0]),
                PERMISSION_REQUEST_TAKE_PHOTO);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_TAKE_PHOTO) {
            return TPermissionType.NOT_NEED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (invokeParam != null) {
                try {
                    invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        } else if (type == TPermissionType.DENIED) {
            Toast.makeText(activity, "Permission denied", Toast.LENGTH_SHORT).show();
            listener.takeFail(null, "Permission denied");
        }
    }
}
