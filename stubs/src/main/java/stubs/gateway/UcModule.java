/*
 * Serves a gateway server's user-centre routes from in-memory state: accounts seeded in the
 * constructor, an RSA key pair, and maps of issued captchas, one-time codes, temporary tokens and
 * reset uuids. The public half of the key pair goes into the login-page config, and the private
 * half decrypts the passwords the client sends. register must run before any handler that reads
 * state; it binds each route to a private handler through call, which runs the handlers one at a
 * time on this instance. Handlers report errors by throwing the gateway's ApiException through
 * fail. A password login to a first-login or forced-reset account gives only a temporary token,
 * which opens just the first-login, reset and formal-token calls; every successful login gets its
 * cookies from state.login in user. A captcha is used up by its first check, right or wrong, and a
 * code by its first match, while captcha pictures are PNGs built by hand.
 */
package stubs.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

/**
 * Gateway module (stand-in) for the user centre (UC) of the powersdk app: login in every account kind, SMS/e-mail
 * codes, slider and text captchas, code login, first-login check, forced reset, token exchange,
 * find password, third-party login and account security (phone, e-mail, password, password check,
 * unsubscribe). Real state: accounts, an RSA key pair (the public key goes in the app's config, the
 * private key decrypts the passwords), issued
 * captchas, codes and tokens. A code "sent" by SMS or e-mail is printed and kept in {@link #outbox()},
 * as a real gateway would deliver it. It also completes the app's login config with the
 * public key, the find-password, privacy and third-party entries and the XMPP server.
 */
public class UcModule implements GatewayModule {

    private static final Map<GatewayState, UcModule> MODULES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The module serving a running gateway stand-in. */
    public static UcModule of(GatewayServer server) {
        return MODULES.get(server.getState());
    }

    /** Where the app's IM connects (config xmppServer): Debian's ejabberd from .ci/ejabberd. */
    public static String xmppDomain = "localhost";
    public static String xmppHost = "127.0.0.1";
    public static int xmppPort = 5222;

    /** Captcha kinds, as the app's VerifyCodeEnums: slider image or typed text. */
    public static final int CAPTCHA_SLIDER = 1;
    public static final int CAPTCHA_TEXT = 2;
    /** Failed password logins of an account before a captcha is required. */
    public static final int MAX_FAILURES = 3;

    /** One account of the user centre. */
    public static class Account {
        public final String userId;
        public final String realName;
        public String account;
        public String phone;
        public String email;
        public String idCard;
        public String password;
        /** Must verify the bound phone on its next login (errorCode 1). */
        public boolean firstLogin;
        /** Must set a new password before the formal token is given (errorCode 2, and after the first-login check). */
        public boolean mustReset;
        /** The user's id in the old system (jyt_id), still used by old chat data on a phone. */
        public String oldId;
        int failures;

        public Account(String userId, String realName, String account, String phone, String email, String idCard,
                       String password) {
            this.userId = userId;
            this.realName = realName;
            this.account = account;
            this.phone = phone;
            this.email = email;
            this.idCard = idCard;
            this.password = password;
            this.oldId = "jyt-" + userId;
        }
    }

    private final KeyPair keyPair;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** thirdType -> (third-party account -> [password, userId]) */
    private final Map<String, Map<String, String[]>> thirdAccounts = new HashMap<>();
    /** captcha key (phone or account) -> expected answer */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** "type|to" -> code */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** temporary token -> userId: a first login or a weak password only opens the first-login and reset calls */
    private final Map<String, String> tempTokens = new ConcurrentHashMap<>();
    private GatewayState state;
    private final Map<String, String> resetUuids = new ConcurrentHashMap<>();
    /** formal tokens whose user has just typed the password again: they may unsubscribe once */
    private final Set<String> passwordChecked = ConcurrentHashMap.newKeySet();
    private final List<String> outbox = new ArrayList<>();
    private int captchaWay = CAPTCHA_SLIDER;

    public UcModule() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        addAccount(new Account("10001", "张三", "zhangsan", "13800000001", "zhangsan@example.com", "110101199001010011", "Abc12345"));
        addAccount(new Account("10002", "李四", "lisi", "13800000002", "lisi@example.com", "110101199001010022", "Abc12345"));
        Account first = addAccount(new Account("10003", "王五", "wangwu", "13800000003", "wangwu@example.com", "110101199001010033", "123456"));
        first.firstLogin = true;
        first.mustReset = true;
        Account weak = addAccount(new Account("10004", "赵六", "zhaoliu", "13800000004", "zhaoliu@example.com", "110101199001010044", "111111"));
        weak.mustReset = true;
        addThirdAccount("partner", "p-zhangsan", "Abc12345", "10001");
    }

    public Account addAccount(Account account) {
        accounts.put(account.userId, account);
        return account;
    }

    public void addThirdAccount(String thirdType, String thirdAccount, String password, String userId) {
        thirdAccounts.computeIfAbsent(thirdType, k -> new HashMap<>()).put(thirdAccount, new String[]{password, userId});
    }

    public List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public Account account(String userId) {
        return accounts.get(userId);
    }

    /** Base64 X.509 public key for the config's ucConfig.pkey. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Which captcha the next challenges use: {@link #CAPTCHA_SLIDER} or {@link #CAPTCHA_TEXT}. */
    public void setCaptchaWay(int captchaWay) {
        this.captchaWay = captchaWay;
    }

    /** Every code sent so far, "to|type|code", oldest first. */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The last code sent to a phone or e-mail address, or null. */
    public synchronized String lastCode(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            String[] parts = outbox.get(i).split("\\|");
            if (parts[0].equals(to)) {
                return parts[2];
            }
        }
        return null;
    }

    /** The answer of the captcha last issued for a phone or account (slider x or text). */
    public String captchaAnswer(String key) {
        return captchas.get(key);
    }

    /** userId of a formal token (the gateway's mobileCookie), or null. */
    public String userOfToken(String token) {
        return token == null ? null : state.mobileCookies.get(token);
    }

    @Override
    public void register(GatewayServer server) {
        state = server.getState();
        MODULES.put(state, this);
        // the chat assistant channel (code 1, the app's ChannelCodeEnum) carries the chat messages' tags
        for (GatewayState.App app : state.apps.values()) {
            for (GatewayState.Channel channel : app.channels) {
                if ("1".equals(channel.code) && !channel.tagCodes.contains("jytSingleChat")) {
                    channel.tagCodes.add("jytSingleChat");
                    channel.tagCodes.add("groupChat");
                }
            }
        }
        server.on("power/app/loginPage", r -> loginPage(r.param("appId")));
        server.on("uc/captcha/get", r -> call(() -> captcha(r.params.containsKey("phoneNumber") ? r.param("phoneNumber") : r.param("userName"))));
        server.on("uc/sms/send", r -> call(() -> sendSms(r.params)));
        server.on("uc/email/send", r -> call(() -> sendEmail(r.param("sendTo"), r.param("type"), true)));
        server.on("uc/login", r -> call(() -> login(r.params)));
        server.on("uc/login/third", r -> call(() -> thirdLogin(r.params)));
        server.on("uc/login/vcode", r -> call(() -> vcodeLogin(r.params)));
        server.on("uc/firstLogin/sendCode", r -> call(() -> firstLoginSendCode(r.header("Authorization"))));
        server.on("uc/firstLogin/check", r -> call(() -> firstLoginCheck(r.header("Authorization"), r.params)));
        server.on("uc/token/formal", r -> call(() -> formalToken(r.header("Authorization"))));
        server.on("uc/code/check", r -> call(() -> checkCode(r.params)));
        server.on("uc/password/reset", r -> call(() -> resetPassword(r.header("Authorization"), r.params)));
        server.on("uc/password/modify", r -> call(() -> modifyPassword(r.header("Authorization"), r.params)));
        server.on("uc/account/phone/sendCode", r -> call(() -> sendSetPhoneCode(r.header("Authorization"), r.params)));
        server.on("uc/account/email/sendCode", r -> call(() -> userOfToken(r.header("Authorization")) == null
                ? fail("请先登录", null) : sendEmail(r.param("sendTo"), "setting-email", false)));
        server.on("uc/account/phone/change", r -> call(() -> changeContact(r.header("Authorization"), r.params, true)));
        server.on("uc/account/email/change", r -> call(() -> changeContact(r.header("Authorization"), r.params, false)));
        server.on("uc/password/check", r -> call(() -> checkPassword(r.header("Authorization"), r.params)));
        server.on("uc/account/unsubscribe", r -> call(() -> unsubscribe(r.header("Authorization"))));
    }

    private interface Call {
        Object run() throws GatewayServer.ApiException;
    }

    /** One call at a time: the state is plain maps. */
    private synchronized Object call(Call call) throws GatewayServer.ApiException {
        return call.run();
    }

    /** The gateway's login config plus what the login and IM screens read from it. */
    private JSONObject loginPage(String appId) throws GatewayServer.ApiException {
        JSONObject data = ConfigModule.loginPage(state, appId);
        data.getJSONObject("ucConfig").put("pkey", publicKey());
        data.put("protocolUrl", state.baseUrl + "h5/protocol.html");
        data.put("registerUrl", state.baseUrl + "h5/register.html");
        JSONObject privacy = new JSONObject();
        privacy.put("name", "隐私政策");
        privacy.put("url", state.baseUrl + "h5/privacy.html");
        data.put("privacy", privacy);
        JSONObject forgot = new JSONObject();
        forgot.put("name", "忘记密码");
        forgot.put("url", "");
        data.put("forgot", forgot);
        JSONArray thirdLogin = new JSONArray();
        for (String thirdType : thirdAccounts.keySet()) {
            JSONObject third = new JSONObject();
            third.put("type", 1);
            third.put("code", thirdType);
            third.put("name", "合作方");
            third.put("imgM", "");
            third.put("tipUser", "请输入合作方账号");
            third.put("tipPwd", "请输入合作方密码");
            third.put("registerUrl", "");
            thirdLogin.add(third);
        }
        data.put("thirdLogin", thirdLogin);
        JSONObject xmpp = new JSONObject();
        xmpp.put("domain", xmppDomain);
        xmpp.put("socketUrl", xmppHost);
        xmpp.put("port", xmppPort);
        data.put("xmppServer", xmpp);
        return data;
    }

    // ---- captcha and codes

    private Object captcha(String key) throws GatewayServer.ApiException {
        if (key == null || key.isEmpty()) {
            return fail("缺少账号", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("verifyCodeWay", captchaWay);
        if (captchaWay == CAPTCHA_SLIDER) {
            int x = 60 + random.nextInt(120);
            int y = 10 + random.nextInt(60);
            captchas.put(key, String.valueOf(x));
            data.put("abscissa", x);
            data.put("ordinate", y);
            data.put("bigImage", Base64.getEncoder().encodeToString(sliderBig(x, y)));
            data.put("smallImage", Base64.getEncoder().encodeToString(sliderPiece()));
        } else {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                text.append(random.nextInt(10));
            }
            captchas.put(key, text.toString());
            data.put("image", Base64.getEncoder().encodeToString(digitsImage(text.toString())));
        }
        return ok(data);
    }

    /** The captcha answer must match the one last issued for key; a captcha is used once. */
    private boolean passCaptcha(String key, String code) {
        String expected = key == null ? null : captchas.remove(key);
        return expected != null && expected.equalsIgnoreCase(code == null ? "" : code.trim());
    }

    private Object sendSms(Map<String, String> p) throws GatewayServer.ApiException {
        String phone = p.get("phoneNumber");
        if (!passCaptcha(phone, p.get("code"))) {
            return fail("图形验证码错误", null);
        }
        if (find(phone) == null) {
            return fail("该手机号未注册", null);
        }
        deliver(phone, p.get("type"));
        return ok("发送成功");
    }

    private Object sendEmail(String email, String type, boolean mustExist) throws GatewayServer.ApiException {
        if (email == null || !email.contains("@")) {
            return fail("邮箱格式不正确", null);
        }
        if (mustExist && find(email) == null) {
            return fail("该邮箱未注册", null);
        }
        deliver(email, type);
        return ok("发送成功");
    }

    private void deliver(String to, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + "|" + to, code);
        outbox.add(to + "|" + type + "|" + code);
        System.out.println("[uc] code " + code + " (" + type + ") sent to " + to);
    }

    /** A code is good once for the address and type it was sent for. */
    private boolean passCode(String to, String type, String code) {
        String expected = codes.get(type + "|" + to);
        if (expected != null && expected.equals(code)) {
            codes.remove(type + "|" + to);
            return true;
        }
        return false;
    }

    // ---- login

    private Account find(String key) {
        if (key == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (key.equals(a.account) || key.equals(a.phone) || key.equalsIgnoreCase(String.valueOf(a.email)) || key.equalsIgnoreCase(String.valueOf(a.idCard))) {
                return a;
            }
        }
        return null;
    }

    /** Finds the account by the field the login mode names: 1 account, 2 phone, 3 e-mail, 4 ID card, else any. */
    private Account findByMode(String key, String mode) {
        Account a = find(key);
        if (a == null) {
            return null;
        }
        switch (mode == null ? "" : mode) {
            case "1":
                return key.equals(a.account) ? a : null;
            case "2":
                return key.equals(a.phone) ? a : null;
            case "3":
                return key.equalsIgnoreCase(a.email) ? a : null;
            case "4":
                return key.equalsIgnoreCase(a.idCard) ? a : null;
            case "7":
                return key.equalsIgnoreCase(a.idCard) && !key.equals(a.account) ? null : a;
            case "8":
                return key.equalsIgnoreCase(a.email) && !key.equals(a.account) ? null : a;
            default:
                return a;
        }
    }

    /** RSA/ECB/PKCS1 with the private key; null when it can't be decrypted. */
    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Object login(Map<String, String> p) throws GatewayServer.ApiException {
        String name = p.get("d1");
        Account a = findByMode(name, p.get("loginMode"));
        if (a != null && a.failures >= MAX_FAILURES) {
            if (!"1".equals(p.get("way")) || !passCaptcha(name, p.get("code"))) {
                return fail("请完成图形验证", errorData("4", "", "", "请完成图形验证"));
            }
        }
        String password = decrypt(p.get("d2"));
        if (a == null || password == null || !password.equals(a.password)) {
            if (a != null) {
                a.failures++;
                if (a.failures >= MAX_FAILURES) {
                    return fail("密码错误次数过多，请完成图形验证", errorData("4", "", "", "请完成图形验证"));
                }
            }
            return fail("账号或密码错误", null);
        }
        a.failures = 0;
        return afterPassword(a);
    }

    private Object afterPassword(Account a) throws GatewayServer.ApiException {
        if (a.firstLogin) {
            String temp = newToken(tempTokens, a);
            return fail("首次登录，请验证绑定的手机", errorData("1", temp, a.phone == null ? "" : a.phone, "首次登录，请验证绑定的手机"));
        }
        if (a.mustReset) {
            String temp = newToken(tempTokens, a);
            return fail("密码过于简单，请修改密码", errorData("2", temp, "", "密码过于简单，请修改密码"));
        }
        return ok(user(a));
    }

    private Object thirdLogin(Map<String, String> p) throws GatewayServer.ApiException {
        Map<String, String[]> partner = thirdAccounts.get(p.get("thirdType"));
        String[] entry = partner == null ? null : partner.get(p.get("d1"));
        String password = decrypt(p.get("d2"));
        if (entry == null || password == null || !password.equals(entry[0])) {
            return fail("第三方账号或密码错误", null);
        }
        return ok(user(accounts.get(entry[1])));
    }

    private Object vcodeLogin(Map<String, String> p) throws GatewayServer.ApiException {
        String[] parts = String.valueOf(p.get("code")).split("\\|");
        if (parts.length != 3 || !passCode(parts[0], parts[2], parts[1])) {
            return fail("验证码错误或已失效", null);
        }
        Account a = find(parts[0]);
        if (a == null) {
            return fail("该手机号未注册", null);
        }
        if (a.mustReset) {
            String temp = newToken(tempTokens, a);
            return fail("密码过于简单，请修改密码", errorData("2", temp, "", "密码过于简单，请修改密码"));
        }
        return ok(user(a));
    }

    private Object firstLoginSendCode(String auth) throws GatewayServer.ApiException {
        Account a = byToken(tempTokens, auth);
        if (a == null) {
            return fail("登录已失效", null);
        }
        deliver(a.phone, "first-login-verify");
        return ok("发送成功");
    }

    /** true: the password must still be reset before the formal token. */
    private Object firstLoginCheck(String auth, Map<String, String> p) throws GatewayServer.ApiException {
        Account a = byToken(tempTokens, auth);
        if (a == null) {
            return fail("登录已失效", null);
        }
        if (!passCode(a.phone, "first-login-verify", p.get("code"))) {
            return fail("验证码错误或已失效", null);
        }
        a.firstLogin = false;
        return ok(a.mustReset);
    }

    private Object formalToken(String auth) throws GatewayServer.ApiException {
        Account a = byToken(tempTokens, auth);
        if (a == null || a.firstLogin || a.mustReset) {
            return fail("登录已失效", null);
        }
        tempTokens.remove(auth);
        return ok(user(a));
    }

    private Object checkCode(Map<String, String> p) throws GatewayServer.ApiException {
        String to = p.containsKey("email") ? p.get("email") : p.get("phoneNumber");
        if (!passCode(to, p.get("type"), p.get("code"))) {
            return fail("验证码错误或已失效", null);
        }
        Account a = find(to);
        if (a == null) {
            return fail("账号不存在", null);
        }
        String uuid = UUID.randomUUID().toString();
        resetUuids.put(uuid, a.userId);
        return ok(uuid);
    }

    // ---- account security

    /** New password (RSA) by the uuid of a checked code, or by a temporary token of a forced reset. */
    private Object resetPassword(String auth, Map<String, String> p) throws GatewayServer.ApiException {
        Account a = null;
        String uuid = p.get("uuid");
        if (uuid != null && resetUuids.containsKey(uuid)) {
            a = accounts.get(resetUuids.remove(uuid));
        } else if (auth != null && tempTokens.containsKey(auth)) {
            a = byToken(tempTokens, auth);
            String old = decrypt(p.get("oldPwd"));
            if (a != null && old != null && !old.equals(a.password)) {
                return fail("原密码错误", null);
            }
        }
        if (a == null) {
            return fail("凭证无效", null);
        }
        return setPassword(a, decrypt(p.get("newPwd")));
    }

    private Object modifyPassword(String auth, Map<String, String> p) throws GatewayServer.ApiException {
        Account a = byToken(state.mobileCookies, auth);
        if (a == null) {
            return fail("请先登录", null);
        }
        String old = decrypt(p.get("oldPwd"));
        if (old == null || !old.equals(a.password)) {
            return fail("原密码错误", null);
        }
        return setPassword(a, decrypt(p.get("newPwd")));
    }

    private Object setPassword(Account a, String password) throws GatewayServer.ApiException {
        if (password == null || password.length() < 8 || password.chars().allMatch(Character::isDigit)) {
            return fail("密码至少8位，且不能全为数字", null);
        }
        a.password = password;
        a.mustReset = false;
        a.firstLogin = false;
        return ok("修改成功");
    }

    private Object sendSetPhoneCode(String auth, Map<String, String> p) throws GatewayServer.ApiException {
        String phone = p.get("phoneNumber");
        if (byToken(state.mobileCookies, auth) == null) {
            return fail("请先登录", null);
        }
        if (!passCaptcha(phone, p.get("code"))) {
            return fail("图形验证码错误", null);
        }
        if (find(phone) != null) {
            return fail("该手机号已被绑定", null);
        }
        deliver(phone, "setting-phone");
        return ok("发送成功");
    }

    private Object changeContact(String auth, Map<String, String> p, boolean phone) throws GatewayServer.ApiException {
        Account a = byToken(state.mobileCookies, auth);
        if (a == null) {
            return fail("请先登录", null);
        }
        String newAccount = p.get("newAccount");
        if (!passCode(newAccount, phone ? "setting-phone" : "setting-email", p.get("code"))) {
            return fail("验证码错误或已失效", null);
        }
        if (phone) {
            a.phone = newAccount;
        } else {
            a.email = newAccount;
        }
        return ok("修改成功");
    }

    private Object checkPassword(String auth, Map<String, String> p) throws GatewayServer.ApiException {
        Account a = byToken(state.mobileCookies, auth);
        if (a == null) {
            return fail("请先登录", null);
        }
        String password = decrypt(p.get("pwd"));
        if (password == null || !password.equals(a.password)) {
            return fail("密码错误", null);
        }
        passwordChecked.add(auth);
        return ok(true);
    }

    /** Deletes the account after a password check, and ends its sessions. */
    private Object unsubscribe(String auth) throws GatewayServer.ApiException {
        Account a = byToken(state.mobileCookies, auth);
        if (a == null) {
            return fail("请先登录", null);
        }
        if (!passwordChecked.remove(auth)) {
            return fail("请先验证密码", null);
        }
        accounts.remove(a.userId);
        state.mobileCookies.values().removeIf(a.userId::equals);
        state.refreshCookies.values().removeIf(a.userId::equals);
        return ok("注销成功");
    }

    // ---- tokens and answers

    private String newToken(Map<String, String> store, Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.put(token, a.userId);
        return token;
    }

    private Account byToken(Map<String, String> store, String token) {
        String userId = token == null ? null : store.get(token);
        return userId == null ? null : accounts.get(userId);
    }

    private Map<String, Object> user(Account a) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", a.userId);
        user.put("realName", a.realName);
        user.put("headIcon", "");
        String[] cookies = state.login(a.userId);
        user.put("mobileCookie", cookies[0]);
        user.put("refreshCookie", cookies[1]);
        user.put("access_token", cookies[0]);
        user.put("login", true);
        return user;
    }

    private static Map<String, Object> errorData(String errorCode, String mobileCookie, String phoneNumber, String errMsg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("errorCode", errorCode);
        data.put("mobileCookie", mobileCookie);
        data.put("phoneNumber", phoneNumber);
        data.put("errMsg", errMsg);
        return data;
    }

    private static Object ok(Object data) {
        return data;
    }

    private static Object fail(String msg, Object data) throws GatewayServer.ApiException {
        throw new GatewayServer.ApiException(500, msg, data);
    }

    // ---- captcha images (PNG written by hand: one solid shape each)

    private static byte[] sliderBig(int x, int y) {
        int w = 240, h = 120;
        int[] pixels = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                boolean gap = i >= x && i < x + 40 && j >= y && j < y + 40;
                pixels[j * w + i] = gap ? 0xFF333333 : 0xFF000000 | (0x40 + i / 3) << 16 | (0x90 + j / 2) << 8 | 0xE0;
            }
        }
        return png(w, h, pixels);
    }

    private static byte[] sliderPiece() {
        int[] pixels = new int[40 * 40];
        java.util.Arrays.fill(pixels, 0xFFFFC107);
        return png(40, 40, pixels);
    }

    /** Seven-segment digits, dark on light. */
    private static byte[] digitsImage(String text) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int w = 30 * text.length() + 10, h = 50;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xFFF0F0F0);
        for (int d = 0; d < text.length(); d++) {
            int s = segments[text.charAt(d) - '0'];
            int ox = 10 + d * 30, oy = 5;
            int[][] rects = {{ox, oy, 18, 3}, {ox + 15, oy, 3, 20}, {ox + 15, oy + 19, 3, 20}, {ox, oy + 36, 18, 3},
                    {ox, oy + 19, 3, 20}, {ox, oy, 3, 20}, {ox, oy + 18, 18, 3}};
            for (int k = 0; k < 7; k++) {
                if ((s >> k & 1) == 0) {
                    continue;
                }
                int[] r = rects[k];
                for (int j = r[1]; j < r[1] + r[3]; j++) {
                    for (int i = r[0]; i < r[0] + r[2]; i++) {
                        pixels[j * w + i] = 0xFF202060;
                    }
                }
            }
        }
        return png(w, h, pixels);
    }

    private static byte[] png(int w, int h, int[] argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int j = 0; j < h; j++) {
            raw.write(0);
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
                raw.write(c >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            z.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16),
                (byte) (h >> 8), (byte) h, 8, 6, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.write(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
