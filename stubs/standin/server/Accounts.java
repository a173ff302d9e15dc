// Stand-in for the app's backend server: sign-in codes, phone / Google / Facebook sign-in, sessions, IM sign.
package standin.server;

import java.util.Map;
import java.util.function.Consumer;

import static standin.server.Http.fail;
import static standin.server.Http.obj;

final class Accounts {
    private final State st;
    private final Consumer<String> log;

    Accounts(State st, Consumer<String> log) {
        this.st = st;
        this.log = log;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    void routes(Http.Router r) {
        r.open("POST", "/api/account/sendCode", q -> sendCode(q, "login"));
        r.open("POST", "/api/account/login", this::login);
        r.open("POST", "/api/account/sms/callback", q -> obj());
        r.open("POST", "/api/account/logOut", q -> {
            if (q.session != null) st.sessions.remove(q.session.token);
            return obj();
        });
        r.open("POST", "/api/google/signin", q -> social(q, "google", q.need("uid", "googleId", "id", "token", "email")));
        r.open("POST", "/api/facebook/signin", q -> social(q, "facebook", q.need("id", "facebookId", "uid", "token", "email")));
        r.on("POST", "/api/accountauth/sendCodeByUpdatePhoneNo", q -> {
            String owner = st.accounts.get(phoneKey(q));
            if (owner != null && !owner.equals(q.uid())) throw fail("This phone number is used by another account");
            return sendCode(q, "update");
        });
        r.on("POST", "/api/accountauth/updatePhoneNo", this::updatePhone);
        r.on("POST", "/api/im/getUserSign", q -> {
            State.User u = st.user(q.uid());
            return obj("uid", u.uid, "imUserInfo", obj("nickname", u.nickname, "photo", u.photo, "sign", u.imSign));
        });
        r.open("POST", "/api/system/userClient", q -> {
            String token = q.s("token", "clientToken", "fcmToken", "pushToken", "deviceToken");
            if (q.session != null && !token.isEmpty()) st.user(q.uid()).clientToken = token;
            return obj();
        });
    }

    private String phone(Http.Req q) {
        String phone = digits(q.need("phone", "phoneNo", "phoneNum", "mobile"));
        if (phone.length() < 5) throw fail("Invalid phone number");
        return phone;
    }

    private String phoneKey(Http.Req q) {
        return "phone:" + digits(q.s("region", "areaCode")) + ":" + phone(q);
    }

    private Object sendCode(Http.Req q, String purpose) {
        State.Code c = new State.Code();
        c.code = st.sixDigits();
        c.region = digits(q.s("region", "areaCode"));
        c.purpose = purpose;
        c.sent = System.currentTimeMillis();
        String phone = phone(q);
        st.codes.put(phone, c);
        log.accept("sign-in code for +" + c.region + " " + phone + " (" + purpose + "): " + c.code);
        return obj();
    }

    /** Checks and uses up the phone's latest code. */
    private void checkCode(Http.Req q, String purpose) {
        String phone = phone(q), code = q.need("code", "smsCode", "verifyCode", "verificationCode");
        State.Code c = st.codes.get(phone);
        String region = digits(q.s("region", "areaCode"));
        if (c == null || c.used || !c.purpose.equals(purpose) || !c.code.equals(code)
                || (!region.isEmpty() && !c.region.isEmpty() && !region.equals(c.region)))
            throw fail("Invalid verification code");
        if (System.currentTimeMillis() - c.sent > State.CODE_MILLIS) throw fail("Verification code expired");
        c.used = true;
    }

    private Object login(Http.Req q) {
        checkCode(q, "login");
        String key = phoneKey(q);
        State.User u = st.users.get(st.accounts.get(key));
        if (u == null) {
            u = st.newUser();
            u.phone = phone(q);
            u.region = q.s("region", "areaCode");
            st.accounts.put(key, u.uid);
            log.accept("new user " + u.uid + " for phone " + u.region + " " + u.phone);
        }
        return session(u, "phone", u.phone);
    }

    /** Sign-in for the account that the Google / Facebook stand-in handed over, keyed by its id. */
    private Object social(Http.Req q, String provider, String id) {
        String key = provider + ":" + id;
        State.User u = st.users.get(st.accounts.get(key));
        if (u == null) {
            u = st.newUser();
            if (provider.equals("google")) u.googleId = id;
            else u.facebookId = id;
            u.email = q.s("email");
            u.nickname = q.s("name", "userName", "displayName", "nickname");
            u.photo = q.s("photo", "url", "photoUrl", "picture");
            if (u.photo.equals("null")) u.photo = "";
            String gender = q.s("gender");
            u.gender = gender.isEmpty() ? "" : Character.toUpperCase(gender.charAt(0)) + gender.substring(1).toLowerCase();
            u.locale = q.s("locale");
            st.accounts.put(key, u.uid);
            log.accept("new user " + u.uid + " for " + key);
        }
        return session(u, provider, u.email);
    }

    private Object updatePhone(Http.Req q) {
        String key = phoneKey(q), owner = st.accounts.get(key);
        if (owner != null && !owner.equals(q.uid())) throw fail("This phone number is used by another account");
        checkCode(q, "update");
        State.User u = st.user(q.uid());
        st.accounts.remove("phone:" + digits(u.region) + ":" + u.phone);
        u.phone = phone(q);
        u.region = q.s("region", "areaCode");
        st.accounts.put(key, u.uid);
        st.sessions.remove(q.session.token);
        return session(u, "phone", u.phone);
    }

    private Map<String, Object> session(State.User u, String authFlag, String account) {
        State.Session s = st.newSession(u.uid);
        return obj("uid", u.uid, "accessToken", s.token, "tokenType", s.tokenType, "expiresIn", State.SESSION_SECONDS,
                "account", account, "authFlag", authFlag, "webId", s.webId, "region", u.region,
                "vipExpire", u.vipExpire, "whoLikesMeExpire", u.whoLikesMeExpire, "userInfoFlag", u.userInfoFlag);
    }
}
