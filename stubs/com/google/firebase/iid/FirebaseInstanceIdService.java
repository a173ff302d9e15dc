/* Stand-in for FirebaseInstanceIdService (removed from firebase-iid before the served 20.1.5): a
   service told when the instance ID token is refreshed; binding to it gives nothing. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
