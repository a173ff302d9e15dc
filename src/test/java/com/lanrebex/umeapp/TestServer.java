package com.lanrebex.umeapp;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.http.HttpHelper;
import app.log.UrlManager;
import app.network.api.ApiClient;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.LoginObject;
import com.lanrebex.umeapp.business.bean.UserSignObject;
import com.tencent.mmkv.MMKV;
import standin.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for the tests, named to the app by its "ume.server" setting before the app
 * starts, and the waits that a request through the app's own network code needs.
 */
public final class TestServer {
    public static final BackendServer SERVER = BackendServer.start();

    private TestServer() {
    }

    /**
     * Call from @BeforeClass, before the app starts and reads the setting. Each Robolectric sandbox
     * (one for each graphics mode) holds its own server, so every class names its sandbox's again.
     */
    public static void up() {
        System.setProperty("ume.server", SERVER.url());
    }

    /** Signs a new phone user in through the app's ApiService and sends their session from then on. */
    public static LoginObject.DataBean signIn(String phone) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("region", "1");
        ApiClient.INSTANCE.getApis().sendCode(HttpHelper.createJsonBody(body.toString())).blockingFirst();
        body.addProperty("code", SERVER.lastCode(phone));
        LoginObject.DataBean login = ApiClient.INSTANCE.getApis().login(HttpHelper.createJsonBody(body.toString()))
                .blockingFirst().getResult();
        UrlManager.authorization = login.tokenType + " " + login.accessToken;
        return login;
    }

    /**
     * A user whose profile is set up and whose session is stored as the app's phone sign-in stores it
     * (LoginResultRunnable, VerificationUserSignObserver), so the launcher opens as for a returning user.
     */
    public static LoginObject.DataBean returningUser(String phone, String nickname) {
        LoginObject.DataBean login = signIn(phone);
        JsonObject info = new JsonObject();
        info.addProperty("nickname", nickname);
        info.addProperty("gender", "Female");
        info.addProperty("birthday", "1995-05-05");
        info.addProperty("photo", "https://static.cdn.example/user/" + login.uid + "/head.jpg");
        info.addProperty("location", "Berlin");
        info.addProperty("lat", "52.52");
        info.addProperty("lon", "13.40");
        ApiClient.INSTANCE.getApis().setUserInfo(HttpHelper.createJsonBody(info.toString())).blockingFirst();
        UserSignObject.DataBean.ImUserInfoBean im = ApiClient.INSTANCE.getApis()
                .getUserSign(HttpHelper.createJsonBody("{}")).blockingFirst().getResult().getImUserInfo();
        MMKVHelper.Companion.put("accessToken", login.accessToken, MMKV.defaultMMKV());
        MMKVHelper.Companion.put("tokenType", login.tokenType, MMKV.defaultMMKV());
        MMKVHelper.Companion.put("webId", login.webId, MMKV.defaultMMKV());
        MMKVHelper.Companion.put("uid", login.uid, MMKV.defaultMMKV());
        MMKVHelper.Companion.put("user_info_flag", false, MMKV.defaultMMKV());
        MMKVHelper.Companion.put("nickname", im.getNickname(), MMKV.defaultMMKV());
        MMKVHelper.Companion.put("photo", im.getPhoto(), MMKV.defaultMMKV());
        MMKVHelper.Companion.put("sign", im.getSign(), MMKV.defaultMMKV());
        return login;
    }

    /** Every value the LiveData takes from now on, null included. */
    public static <T> List<T> record(LiveData<T> data) {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        values.clear();
        return values;
    }

    /**
     * How many values the LiveData has taken (its own version count): a screen that loads its list
     * more than once is tapped only after every load has arrived.
     */
    public static int loads(LiveData<?> data) {
        try {
            Field version = LiveData.class.getDeclaredField("mVersion");
            version.setAccessible(true);
            return version.getInt(data) + 1;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the list holds a value (callbacks come back on the main thread). */
    public static <T> T awaitFirst(List<T> values) throws InterruptedException {
        for (int i = 0; i < 1000 && values.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (values.isEmpty()) throw new AssertionError("no value arrived");
        return values.get(0);
    }
}
