/*
 * Finishes a Firebase credential sign-in for ChooseLoginActivity. On success it reads the current
 * user's email, uid, display name and photo URL and passes them to the view model's googleSignin;
 * on failure it only logs the exception.
 */
package app.login.register

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.lanrebex.umeapp.ui.activity.register.ChooseLoginActivity

class GoogleSignInCompleteListener(val outer: ChooseLoginActivity) : OnCompleteListener<AuthResult?> {

    override fun onComplete(task: Task<AuthResult?>) {
        if (task.isSuccessful) {
            Log.d(outer.tag, "signInWithCredential:success")
            // Assumes a signed-in user exists once the task succeeds.
            val user = outer.auth.getCurrentUser()!!
            val email = user.email
            val uid = user.uid
            val name = user.displayName
            val photo = user.photoUrl.toString()
            outer.viewModel.googleSignin(email!!, uid, name!!, photo)
        } else {
            Log.w(outer.tag, "signInWithCredential:failure", task.exception)
        }
    }
}
