/*
 * Presents phone, Facebook and Google sign-in and routes each one's result into RegisterViewModel.
 * The phone choice only checks the stored access token and opens either the phone login or the
 * main screen. The Facebook and Google results both come back through onActivityResult. The
 * request code decides between them: a Google result becomes a Firebase credential, and any other
 * result goes to the Facebook callback manager. The Facebook callback then asks the Graph API for
 * the profile and passes it to facebookSignin. handleLoginObject stores the returned session, then
 * asks the view model to register the client and fetch the user sign, whose LiveData are observed
 * in onCreate.
 */
package com.lanrebex.umeapp.ui.activity.register

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProviders
import app.support.IntentFactory
import app.login.register.GoogleSignInCompleteListener
import app.core.base.ui.login.register.LoginTypeObserver
import app.login.register.UserClientObserver
import app.login.register.UserSignObserver
import app.log.UrlManager
import app.login2.LoginSessionStore
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.click
import com.flurry.android.FlurryAgent
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.business.bean.LoginObject
import com.lanrebex.umeapp.ui.activity.MainActivity
import com.lanrebex.umeapp.ui.activity.WebActivity
import com.lanrebex.umeapp.viewmodel.RegisterViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.appevents.AppEventsLogger
import kotlinx.android.synthetic.main.activity_choose_login.*

/**
 * Login screen offering phone, Facebook and Google sign-in.
 */
class ChooseLoginActivity : BaseNoTitleActivity() {

    // Set in onCreate, so handleAccessToken and handleLoginObject rely on onCreate having run
    // first.
    lateinit var viewModel: RegisterViewModel

    // Stays null until onCreate creates it; while null, onActivityResult drops every non-Google
    // result.
    internal var callbackManager: CallbackManager? = null

    private lateinit var firebaseAuth: FirebaseAuth
    // firebaseAuth is lateinit and assigned only in startGoogleSignIn, so reading auth before a
    // Google sign-in has started throws UninitializedPropertyAccessException.
    val auth get() = firebaseAuth

    private lateinit var googleSignInClient: GoogleSignInClient

    private var loginTag = "googleLogin"
    val tag get() = loginTag
    // Marks the Google sign-in result in onActivityResult; a result with any other request code
    // goes to callbackManager.
    private val googleSignInRequestCode = 9001

    // 谷歌登录
    private fun startGoogleSignIn() {
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // The client is rebuilt on every tap with an ID-token request, which the Firebase
        // credential below depends on.
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        // Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance()
        val signInIntent = googleSignInClient.signInIntent
        // The outcome returns to onActivityResult tagged with googleSignInRequestCode.
        startActivityForResult(signInIntent, googleSignInRequestCode)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            googleSignInRequestCode -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    val account = task.getResult(ApiException::class.java)
                    Log.d(loginTag, "firebaseAuthWithGoogle:" + account!!.id)
                    // Only the ID token is passed; the access-token argument is null.
                    val credential = GoogleAuthProvider.getCredential(account.idToken!!, null)
                    // Passing the activity makes this an activity-scoped listener, which Play
                    // services removes when the activity stops.
                    firebaseAuth.signInWithCredential(credential)
                        .addOnCompleteListener(this, GoogleSignInCompleteListener(this))

                } catch (e: ApiException) {
                    // Google Sign In failed
                    Log.w(loginTag, "Google sign in failed", e)
                }
            }
            else -> {
                // Dispatch the result to the registered Facebook callback, or the static one
                callbackManager?.let { manager ->
                    manager.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_login)
        val statusBarConfig = ImmersionBar.with(this)
        statusBarConfig.fitsSystemWindows(false)
        statusBarConfig.statusBarDarkFont(true, 0.2f)
        statusBarConfig.init()
        viewModel = ViewModelProviders.of(this).get(RegisterViewModel::class.java)

        //手机登录
        phoneLogin.click {
            // An empty or missing token means no session yet: "" opens phone login, while any
            // stored value skips to MainActivity.
            val accessToken = MMKVHelper.get("accessToken", "")
            if (accessToken.isNullOrEmpty()) {
                FlurryAgent.logEvent("Click_Phone_Login")
                PhoneLoginActivity.start(this)
                // Both branches call finish, so this screen never stays underneath the next one.
                finish()
            } else {
                MainActivity.start(this)
                finish()
            }
        }

        //faceBook登陆
        faceLogin.click {
            // The outcome arrives in onActivityResult and is forwarded to callbackManager, which
            // invokes the callback registered below.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("user_friends", "public_profile"))
        }
        callbackManager = CallbackManager.Factory.create()
        // Only success is acted on; cancel and error do nothing.
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    handleAccessToken(result.accessToken)

                }

                override fun onCancel() {
                }

                override fun onError(error: FacebookException) {
                }
            })

        //点击谷歌登陆
        googleLayout.click { startGoogleSignIn() }

        // Assigning flags replaces every paint flag, anti-aliasing included, so anti-aliasing is
        // switched back on right after.
        privacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        privacy.paint.isAntiAlias = true//抗锯齿
        service.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        service.paint.isAntiAlias = true//抗锯齿

        privacy.click {
            WebActivity.start(this, "https://static.legalpages.example/Privacy-Policy.html")
        }
        service.click {
            WebActivity.start(this, "https://static.legalpages.example/Terms-of-Service.html")
        }

        // observe login results
        viewModel.userClientBean.observe(this, UserClientObserver())
        // The same observer type serves both providers, told apart by the values 0 and 1.
        viewModel.googleLoginBean.observe(this, LoginTypeObserver(0, this))
        viewModel.faceBookLoginBean.observe(this, LoginTypeObserver(1, this))
        viewModel.userSignBean.observe(this, UserSignObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ImmersionBar state that onCreate set up for this activity.
        ImmersionBar.with(this).destroy()
    }

    override fun onPause() {
        super.onPause()
        // Paired with activateApp in onResume, so app events are tracked only while the screen is
        // in the foreground.
        AppEventsLogger.deactivateApp(this)
    }

    override fun onResume() {
        super.onResume()
        AppEventsLogger.activateApp(this)
    }

    override fun onStart() {
        super.onStart()
    }

    private fun handleAccessToken(accessToken: AccessToken) {
        // The fields parameter limits the response to the six keys read here; optString returns ""
        // when a key is absent, for example email when it is not granted.
        GraphRequest.newMeRequest(accessToken) { jsonBean, response ->
            val id = jsonBean.optString("id")
            val userName = jsonBean.optString("name")
            val gender = jsonBean.optString("gender")
            val email = jsonBean.optString("email")
            val picture = jsonBean.optJSONObject("picture")
            val data = picture.optJSONObject("data")
            val url = data.optString("url")
            val locale = jsonBean.optString("locale")
            // All six values go to the view model in one call, and the ones that could not be read
            // are empty strings.
            viewModel.facebookSignin(email, id, userName, gender, url, locale)
        }.apply { parameters = Bundle().apply { putString("fields", "id,name,gender,email,picture,locale") } }.executeAsync()
    }

    fun handleLoginObject(response: LoginObject) {
        // Runs on the main thread, so callers on any thread can use it; the storage writes finish
        // before the view model requests start.
        runOnUiThread {
            LoginSessionStore.saveLogin(response.result)
            MMKVHelper.put("accessToken", response.result.accessToken)
            MMKVHelper.put("tokenType", response.result.tokenType)
            MMKVHelper.put("uid", response.result.uid)
            // The header is the token type and token joined by one space; for example "Bearer" and
            // "abc" give "Bearer abc".
            UrlManager.authorization = response.result.tokenType + " " + response.result.accessToken
            // The cookie is WEBID= followed by the returned webId.
            UrlManager.cookie = "WEBID=" + response.result.webId
            // Stored inverted, as the phone sign-in stores it; ImLoginCallback routes by it once the
            // IM login that the user sign leads to has succeeded.
            MMKVHelper.put("user_info_flag", !response.result.isUserInfoFlag)
            // Sends the stored FCM token, or an empty string when none has been saved.
            viewModel.userClient(MMKVHelper.get("fcmToken", "").toString())
            viewModel.getUserSign()
        }
    }

    companion object {
        /**
         * Launches this screen with no extras, through the IntentFactory helper.
         */
        fun start(context: Context) {
            context.startActivity(
                IntentFactory.createIntent(context, ChooseLoginActivity::class.java)
            )
        }
    }
}
