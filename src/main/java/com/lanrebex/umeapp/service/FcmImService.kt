/*
 * Responds to Firebase Instance ID token refreshes by reading the new token; this code does not
 * use or send the value anywhere.
 */
package com.lanrebex.umeapp.service

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class FcmImService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        super.onTokenRefresh()
        // Get new Instance ID token
        FirebaseInstanceId.getInstance().token
    }
}
