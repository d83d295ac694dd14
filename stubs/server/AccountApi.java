/*
 * Stand-in server (see Server.java): the account paths, login, the token check and the user's
 * own data. Login is a plain stand-in: the accounts and passwords are in data/account.json.
 */
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

public class AccountApi {

    public static void register(Server s) {
        s.on("account_1_1/login", AccountApi::login);
        s.on("account_1_1/CheckToken", c -> {
            c.user();
            return new JsonObject();
        });
        s.on("account_1_4/GetUserLoginInfo", c -> {
            JsonObject user = c.user().deepCopy();
            user.remove("password");
            return user;
        });
        s.on("account_1_3/YunBaRegisterClient", c -> {
            if (!c.user().get("uid").getAsString().equals(c.str("uid"))) {
                throw new Server.Fail("2", "uid 不符");
            }
            return new JsonObject();
        });
        s.on("common_1_1/GetAppVersion", c -> {
            JsonObject version = c.server.data("account").getAsJsonObject("appVersion").deepCopy();
            if (!version.get("channel").getAsString().equals(c.str("channel"))) {
                throw new Server.Fail("3", "没有该渠道的版本");
            }
            return version;
        });
    }

    private static JsonObject login(Server.Call c) throws Server.Fail {
        String name = c.str("userName");
        JsonObject users = c.server.data("account").getAsJsonObject("users");
        JsonObject user = name == null ? null : users.getAsJsonObject(name);
        if (user == null || !user.get("password").getAsString().equals(c.str("password"))) {
            throw new Server.Fail("101", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        c.server.tokens.put(token, name);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        return reply;
    }
}
