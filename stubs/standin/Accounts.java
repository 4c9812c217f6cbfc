// Part of the backend stand-in (a server that can't be had here): sign-in, the user's profile and the
// member-rights queries, answered from the users that Backend keeps.
package standin;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Accounts {
    static void register(Backend backend) {
        backend.on("user/userService/checkTokenForVR", call -> {
            String phone = MiguAuthApi.phoneOf(call.body.optString("token"));
            if (phone == null) throw new Backend.Refused("100001", "登录凭证无效");
            if (backend.stopped.contains(phone)) throw new Backend.Refused("100004", "账号已停用");
            Backend.User user = backend.userOf(phone);
            // A sign-in from another device logs the one before out.
            if (!user.device.isEmpty() && !user.device.equals(call.device()) && backend.push != null) {
                backend.push.push(String.valueOf(user.userId), "4");
            }
            user.device = call.device();
            return login(user);
        });
        backend.on("user/userService/v1.0.0.9/createUserByPhone", call -> {
            String phone = call.body.optString("phone");
            if (!phone.matches("\\d{11}")) throw new Backend.Refused("100003", "手机号码有误");
            return login(backend.userOf(phone));
        });
        backend.on("user/userService/userInfo", call -> {
            Backend.User user = call.user();
            return json("userId", String.valueOf(user.userId), "phone", user.phone,
                    "nickname", user.phone, "headUrl", backend.url() + "pic/head-" + user.userId + ".png");
        });
        Backend.Endpoint rights = call -> rightsAndTime(call.user());
        backend.on("member/memberights/v1.0.1.5/queryMemberRightsAndTime", rights);
        backend.on("member/memberights/v1.0.0.6/queryMemberRightsAndTime", rights);
        backend.on("member/memberights/v1.0.0.9/queryUnLoginUserRights",
                call -> rightsAndTime(call.user != null ? call.user : new Backend.User(0, "", backend.newUserTime, new JSONArray())));
        Backend.Endpoint packages = call -> {
            Backend.User user = call.user();
            JSONArray list = new JSONArray();
            for (int i = 0; i < user.rights.length(); i++) {
                list.put(new JSONObject(user.rights.getJSONObject(i).toString())
                        .put("userId", user.userId).put("phone", user.phone));
            }
            return list;
        };
        backend.on("member/rights/v1.0.1.5/queryAllRightsByUserId", packages);
        backend.on("member/rights/v9.0.0/queryRightsByUserId", packages);
    }

    private static JSONObject login(Backend.User user) {
        return json("userId", user.userId, "phone", user.phone);
    }

    static JSONObject rightsAndTime(Backend.User user) {
        JSONObject memberRights = json("rightsType", user.rightsType, "remainTime", user.remainTime, "remainTimeLp", user.remainTime,
                "remainTimeDisplay", user.remainTimeDisplay(), "isLimitTime", user.isLimitTime,
                "vipFlag", user.vipFlag, "isMonthlyContinuous", user.isMonthlyContinuous,
                "MemberType", user.vipFlag ? 2 : 1);
        return json("memberRights", memberRights, "memberVipLevel", user.vipFlag ? 1 : 0, "tryTimeLeft", 0);
    }

    /** A JSON object from name, value pairs. */
    static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) object.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
