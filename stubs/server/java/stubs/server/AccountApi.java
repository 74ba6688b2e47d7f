/*
 * Stand-in for the app's server (the real one cannot be had): accounts.
 *
 * SMS codes, phone login, third-party login / bind / unbind, logout, interests, the personal centre
 * (profile, counters, courses, grades, invitation code, assessment application, profile edits with
 * uploaded pictures) and course-service feedback.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Routes;

final class AccountApi {

    private final Store store;

    private AccountApi(Store store) {
        this.store = store;
    }

    static void register(Routes r, Store store) {
        AccountApi a = new AccountApi(store);
        r.open("User/sendSmsVerifyCode", a::sendSms);
        r.open("User/checkVerifyCode", a::phoneLogin);
        r.open("User/thirdLogin", a::thirdLogin);
        r.open("User/oauth_bind", a::oauthBind);
        r.open("user/loginOut", a::logout);
        r.user("User/getUserSubject", a::saveSubjects);
        r.user("User/personalThirdBind", a::bind);
        r.user("User/personalThirdUnBind", a::unbind);
        r.user("personal_center/index", a::centre);
        r.user("personal_center/getComment", a::grade);
        r.user("personal_center/invitationCode", a::inviteCode);
        r.user("personal_center/isCounse", a::isCounse);
        r.user("personal_center/apply_assess", a::applyAssess);
        r.user("personal_center/editPersonalData", a::editProfile);
        r.user("feedback/addFeedback", a::feedback);
    }

    static boolean validOauth(String oauth) {
        return Store.OAUTH_QQ.equals(oauth) || Store.OAUTH_WECHAT.equals(oauth) || Store.OAUTH_WEIBO.equals(oauth);
    }

    /** The profile fields and bind flags that the login reply and the personal centre both carry. */
    static void profile(JsonObject d, Req r, Store.User u) {
        d.addProperty("nickname", u.nickname);
        d.addProperty("address", u.address);
        d.addProperty("weixin", flag(u, Store.OAUTH_WECHAT));
        d.addProperty("qq", flag(u, Store.OAUTH_QQ));
        d.addProperty("weibo", flag(u, Store.OAUTH_WEIBO));
        d.addProperty("school", u.school);
        d.addProperty("sex", u.sex);
        d.addProperty("birthday", u.birthday);
        d.addProperty("sign", u.sign);
        d.addProperty("backgroundurl", r.abs(u.background));
    }

    /** InfoResult.InfoData as the login screens read it. */
    JsonObject infoData(Req r, Store.User u, String token, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("userID", u.id);
        d.addProperty("token", token);
        d.addProperty("subject_ids", u.subjectIds);
        d.addProperty("userPhone", u.phone);
        profile(d, r, u);
        d.addProperty("pictureurl", r.abs(u.picture));
        d.addProperty("msg", msg);
        return d;
    }

    static String flag(Store.User u, String oauth) {
        return u.binds.containsKey(oauth) ? "1" : "0";
    }

    // ---------------------------------------------------------------- login

    Reply sendSms(Req r) {
        String phone = r.str("phone");
        if (!StubServer.validPhone(phone)) {
            return Reply.err(StubServer.BAD_PHONE, "请输入正确的手机号");
        }
        // opt tells the later check what the code is for: "1" an existing account, "2" a new one
        String opt = store.userByPhone(phone) != null ? "1" : "2";
        store.issueSmsCode(phone);
        JsonObject d = new JsonObject();
        d.addProperty("opt", opt);
        return Reply.ok("验证码已发送", d);
    }

    /** Checks phone, invite code and SMS code in that order; null when all pass. */
    private Reply checkPhoneAndCode(String phone, String code, String invite) {
        if (!StubServer.validPhone(phone)) {
            return Reply.err(StubServer.BAD_PHONE, "请输入正确的手机号");
        }
        if (!invite.isEmpty() && (invite.length() != 6 || store.userByOwnCode(invite) == null)) {
            return Reply.err(StubServer.BAD_INVITE, "邀请码无效");
        }
        if (!store.checkSmsCode(phone, code)) {
            return Reply.err(StubServer.BAD_CODE, "验证码错误");
        }
        return null;
    }

    Reply phoneLogin(Req r) {
        String phone = r.str("phone");
        String invite = r.str("invite_code");
        Reply bad = checkPhoneAndCode(phone, r.str("code"), invite);
        if (bad != null) {
            return bad;
        }
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            u = store.createUser(phone, null);
        }
        if (!invite.isEmpty() && u.invitedBy.isEmpty() && !invite.equalsIgnoreCase(u.ownCode)) {
            u.invitedBy = store.userByOwnCode(invite).ownCode;
        }
        return Reply.ok("登录成功", infoData(r, u, store.newToken(u), "登录成功"));
    }

    Reply thirdLogin(Req r) {
        String oauth = r.str("oauth");
        String openid = r.str("openid");
        if (!validOauth(oauth) || openid.isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "第三方账号信息不完整");
        }
        Store.User u = store.userByBind(oauth, openid);
        if (u == null) {
            u = store.createUser(null, r.str("nickname"));
        }
        putBind(u, oauth, openid, r.str("nickname"), r.str("token"));
        return Reply.ok("登录成功", infoData(r, u, store.newToken(u), "登录成功"));
    }

    private static void putBind(Store.User u, String oauth, String openid, String nickname, String token) {
        Store.Bind b = new Store.Bind();
        b.openid = openid;
        b.nickname = nickname;
        b.token = token;
        u.binds.put(oauth, b);
    }

    /** Bind a phone to a third-party account: joins it to the phone's user, or gives it the phone. */
    Reply oauthBind(Req r) {
        String oauth = r.str("oauth");
        String openid = r.str("openid");
        String phone = r.str("phone");
        if (!validOauth(oauth) || openid.isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "第三方账号信息不完整");
        }
        Reply bad = checkPhoneAndCode(phone, r.str("code"), "");
        if (bad != null) {
            return bad;
        }
        Store.User phoneUser = store.userByPhone(phone);
        Store.User bindUser = store.userByBind(oauth, openid);
        Store.User result;
        if (phoneUser != null) {
            if (bindUser != null && bindUser != phoneUser) {
                if (!bindUser.phone.isEmpty()) {
                    return Reply.err(StubServer.BOUND_ELSEWHERE, "该第三方账号已绑定其他手机号");
                }
                store.removeUser(bindUser);
            }
            result = phoneUser;
        } else if (bindUser != null) {
            if (!bindUser.phone.isEmpty()) {
                return Reply.err(StubServer.BOUND_ELSEWHERE, "该第三方账号已绑定其他手机号");
            }
            bindUser.phone = phone;
            result = bindUser;
        } else {
            result = store.createUser(phone, r.str("nickname"));
        }
        putBind(result, oauth, openid, r.str("nickname"), r.str("token"));
        return Reply.ok("绑定成功", infoData(r, result, store.newToken(result), "绑定成功"));
    }

    Reply logout(Req r) {
        store.tokens.remove(r.token);
        return Reply.ok("已退出登录", null);
    }

    Reply saveSubjects(Req r) {
        String ids = r.str("subject_ids");
        if (ids.isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "请选择兴趣");
        }
        if (!ids.equals("0")) {
            for (String id : ids.split(",")) {
                if (!store.subjects.containsKey(id.trim())) {
                    return Reply.err(StubServer.BAD_PARAM, "未知的兴趣：" + id);
                }
            }
        }
        r.user.subjectIds = ids.replace(" ", "");
        JsonObject d = new JsonObject();
        d.addProperty("subject_ids", r.user.subjectIds);
        return Reply.ok("保存成功", d);
    }

    Reply bind(Req r) {
        String oauth = r.str("oauth");
        String openid = r.str("openid");
        if (!validOauth(oauth) || openid.isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "第三方账号信息不完整");
        }
        Store.User other = store.userByBind(oauth, openid);
        if (other != null && other != r.user) {
            if (!other.phone.isEmpty()) {
                return Reply.err(StubServer.BOUND_ELSEWHERE, "该账号已绑定其他用户");
            }
            store.removeUser(other);
        }
        putBind(r.user, oauth, openid, r.str("nickname"), r.str("token"));
        return Reply.ok("绑定成功", null);
    }

    Reply unbind(Req r) {
        String oauth = r.str("oauth");
        if (!r.user.binds.containsKey(oauth)) {
            return Reply.err(StubServer.NOT_FOUND, "未绑定该账号");
        }
        if (r.user.phone.isEmpty() && r.user.binds.size() == 1) {
            return Reply.err(StubServer.NEED_PHONE, "请先绑定手机号");
        }
        r.user.binds.remove(oauth);
        return Reply.ok("解绑成功", null);
    }

    // ---------------------------------------------------------------- personal centre

    /** Unread notices of the three kinds plus unread comments received. */
    int unreadCount(Store.User u) {
        int n = 0;
        for (String type : new String[]{"1", "2", "3"}) {
            n += RingApi.unreadNotices(store, u, type);
        }
        return n + RingApi.receivedComments(store, u, true).size();
    }

    Reply centre(Req r) {
        Store.User u = r.user;
        JsonObject d = new JsonObject();
        d.addProperty("invite_code", u.invitedBy);
        d.addProperty("uniqueId", u.id);
        d.addProperty("userActivityCount", String.valueOf(u.attended.size()));
        d.addProperty("newsCount", String.valueOf(unreadCount(u)));
        int posts = 0;
        for (Store.Post p : store.posts) {
            if (p.userId.equals(u.id)) {
                posts++;
            }
        }
        d.addProperty("communityCount", String.valueOf(posts));
        d.addProperty("userimgurl", r.abs(u.picture));
        profile(d, r, u);
        JsonArray course = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        for (Store.Column c : store.columns) {
            if (!store.owns(u, c)) {
                continue;
            }
            int total = c.lessonCount();
            int watched = 0;
            for (Store.Group g : c.groups) {
                for (Store.Lesson l : g.lessons) {
                    if (u.watched.contains(l.id)) {
                        watched++;
                    }
                }
            }
            long since = u.bought.containsKey(c.id) ? u.bought.get(c.id) : u.wholeBoughtAt;
            JsonObject o = new JsonObject();
            o.addProperty("imgurl", r.abs(c.imgurl));
            o.addProperty("completion", String.valueOf(total == 0 ? 0 : watched * 100 / total));
            o.addProperty("positionId", c.id);
            o.addProperty("name", c.name);
            o.addProperty("expiredate", day.format(new Date((since + 365L * 86400) * 1000)));
            // 0 not applied, 1 applied and waiting, 2 grade ready
            String isee = u.grades.containsKey(c.id) ? "2" : u.application != null ? "1" : "0";
            o.addProperty("isee", isee);
            course.add(o);
        }
        // a user without courses gets no course field
        if (course.size() > 0) {
            d.add("course", course);
        }
        return Reply.ok("获取成功", d);
    }

    Reply grade(Req r) {
        String id = r.str("positionId");
        if (store.column(id) == null) {
            return Reply.err(StubServer.NOT_FOUND, "课程不存在");
        }
        String comment = r.user.grades.get(id);
        if (comment == null) {
            return Reply.err(StubServer.NO_GRADE, "成绩尚未公布");
        }
        JsonObject d = new JsonObject();
        d.addProperty("comment", comment);
        return Reply.ok("获取成功", d);
    }

    Reply inviteCode(Req r) {
        String code = r.str("invite_code");
        Store.User inviter = code.length() == 6 ? store.userByOwnCode(code) : null;
        if (inviter == null || inviter == r.user) {
            return Reply.err(StubServer.BAD_INVITE, "邀请码无效");
        }
        if (!r.user.invitedBy.isEmpty()) {
            return Reply.err(StubServer.BAD_INVITE, "已填写过邀请码");
        }
        r.user.invitedBy = inviter.ownCode;
        return Reply.ok("邀请码提交成功", null);
    }

    /** "1" may apply, "2" applied and waiting, "3" already evaluated. */
    static String applyState(Store.User u) {
        if (u.application == null) {
            return "1";
        }
        return u.application.evaluated ? "3" : "2";
    }

    Reply isCounse(Req r) {
        return Reply.ok("获取成功", applyState(r.user));
    }

    Reply applyAssess(Req r) {
        String[] keys = {"username", "mobile", "sex", "address", "comedate"};
        for (String k : keys) {
            if (r.str(k).isEmpty()) {
                return Reply.err(StubServer.BAD_PARAM, "请填写完整信息");
            }
        }
        if (!StubServer.validPhone(r.str("mobile"))) {
            return Reply.err(StubServer.BAD_PHONE, "请输入正确的手机号");
        }
        if (r.user.application != null) {
            return Reply.ok("您已提交过申请", applyState(r.user));
        }
        Store.Application a = new Store.Application();
        a.username = r.str("username");
        a.mobile = r.str("mobile");
        a.sex = r.str("sex");
        a.address = r.str("address");
        a.comedate = r.str("comedate");
        a.time = Store.now();
        r.user.application = a;
        store.addNotice(r.user.id, "1", "评估申请已提交，请等待通知", "");
        return Reply.ok("申请成功", "1");
    }

    /** Multipart: fields, plus the parts named files[] for the flags picture / background ("1"), in that order. */
    Reply editProfile(Req r) {
        Store.User u = r.user;
        boolean wantPicture = "1".equals(r.str("picture"));
        boolean wantBackground = "1".equals(r.str("background"));
        List<Envelope.Part> files = new ArrayList<>();
        for (Envelope.Part p : r.files) {
            if ("files[]".equals(p.field)) {
                files.add(p);
            }
        }
        int needed = (wantPicture ? 1 : 0) + (wantBackground ? 1 : 0);
        if (files.size() < needed) {
            return Reply.err(StubServer.BAD_UPLOAD, "图片上传失败");
        }
        String nickname = r.str("nickname");
        if (r.has("nickname") && nickname.isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "名字不能为空");
        }
        int next = 0;
        if (wantPicture) {
            Envelope.Part p = files.get(next++);
            u.picture = store.putFile("user/" + u.id, p.fileName, p.bytes);
        }
        if (wantBackground) {
            Envelope.Part p = files.get(next);
            u.background = store.putFile("user/" + u.id, p.fileName, p.bytes);
        }
        if (!nickname.isEmpty()) {
            u.nickname = nickname;
        }
        if (!r.str("sex").isEmpty()) {
            u.sex = r.str("sex");
        }
        if (!r.str("address").isEmpty()) {
            u.address = r.str("address");
        }
        if (!r.str("sign").isEmpty()) {
            u.sign = r.str("sign");
        }
        if (!r.str("school").isEmpty()) {
            u.school = r.str("school");
        }
        if (!r.str("birthday").isEmpty()) {
            u.birthday = r.str("birthday");
        }
        JsonObject d = new JsonObject();
        d.addProperty("picture", r.abs(u.picture));
        d.addProperty("background", r.abs(u.background));
        return Reply.ok("保存成功", d);
    }

    Reply feedback(Req r) {
        if (r.str("contents").isEmpty() || r.str("username").isEmpty() || r.str("mobile").isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "请填写完整信息");
        }
        if (!StubServer.validPhone(r.str("mobile"))) {
            return Reply.err(StubServer.BAD_PHONE, "请输入正确的手机号");
        }
        Store.Feedback f = new Store.Feedback();
        f.contents = r.str("contents");
        f.username = r.str("username");
        f.mobile = r.str("mobile");
        f.sex = r.str("sex");
        f.region = r.str("region");
        f.age = r.str("age");
        f.time = Store.now();
        r.user.feedback.add(f);
        return Reply.ok("提交成功，我们会尽快联系您", null);
    }
}
