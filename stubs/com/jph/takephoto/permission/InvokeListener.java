/* Stand-in for TakePhoto (com.jph.takephoto, not served by the registry): asked whether a TakePhoto call may run now */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
