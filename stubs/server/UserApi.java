/*
 * Stand-in server (see Server.java): the profile and account paths of the user tab, kept in
 * data/user.json: the company travel policies and cost centres, the user's contacts (by uid),
 * the company's passengers (by corpID) and the user's delivery addresses (by uid). The user's own
 * data (name, mobile, ID cards, password) is the account in data/account.json, so GetUserLoginInfo
 * shows each change. The SMS carrying a mobile-change code is stood in for by keeping the code in
 * smsCodes[uid]. (GenForgetPayCode and SetCorpPayPwd are answered by OrderApi.)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserApi {

    private static final String MOBILE = "^1\\d{10}$";
    private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    public static void register(Server s) {
        s.on("account_1_1/GetCorpPolicy", UserApi::corpPolicy);
        s.on("account_1_1/GetCorpCost", UserApi::corpCost);
        s.on("account_1_1/ChangePassword", UserApi::changePassword);
        s.on("account_1_1/Logout", c -> {
            c.user();
            c.server.tokens.remove(c.str("Token"));
            return new JsonObject();
        });
        s.on("account_1_2/GetCodeByLoginMobile", UserApi::mobileCode);
        s.on("account_1_2/UpdateMobileByOldNumber", UserApi::updateMobile);
        s.on("account_1_3/UpdatePersonalInformation", UserApi::updatePersonalInfo);
        s.on("account_1_1/GetContact", c -> list("results", byKey(c, "contacts", uid(c))));
        s.on("account_1_1/SavePassengerList", UserApi::savePassengers);
        s.on("account_1_1/DeleteMemberPassenger", UserApi::deletePassenger);
        s.on("account_1_3/SearchPassengersByPage", UserApi::searchPassengers);
        s.on("account_1_1/GetMemberDeliverList", c -> list("deliverys", byKey(c, "delivers", uid(c))));
        s.on("account_1_1/SaveMemberDeliver", UserApi::saveDeliver);
        s.on("account_1_1/DeleteDeliver", UserApi::deleteDeliver);
    }

    private static JsonObject data(Server.Call c) {
        return c.server.data("user");
    }

    private static String uid(Server.Call c) throws Server.Fail {
        return c.user().get("uid").getAsString();
    }

    private static String corpId(Server.Call c) throws Server.Fail {
        return c.user().get("corpID").getAsString();
    }

    /** The list kept under data[group][key], made empty when there is none yet. */
    private static JsonArray byKey(Server.Call c, String group, String key) {
        JsonObject all = data(c).getAsJsonObject(group);
        if (!all.has(key)) {
            all.add(key, new JsonArray());
        }
        return all.getAsJsonArray(key);
    }

    private static JsonObject list(String name, JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add(name, items.deepCopy());
        return reply;
    }

    private static int index(JsonArray items, String key, int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get(key).getAsInt() == id) {
                return i;
            }
        }
        return -1;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    // ---- policy, cost centres ----

    private static JsonObject corpPolicy(Server.Call c) throws Server.Fail {
        c.user();
        JsonObject policies = data(c).getAsJsonObject("policies");
        String id = String.valueOf(c.num("policyId", 0));
        if (!policies.has(id)) {
            throw new Server.Fail("201", "\u6ca1\u6709\u8be5\u5dee\u65c5\u653f\u7b56");
        }
        return policies.getAsJsonObject(id).deepCopy();
    }

    private static JsonObject corpCost(Server.Call c) throws Server.Fail {
        String corp = corpId(c);
        if (c.num("corpId", 0) != Integer.parseInt(corp)) {
            throw new Server.Fail("202", "\u516c\u53f8\u4e0d\u7b26");
        }
        JsonObject group = new JsonObject();
        group.add("selecteItems", byKey(c, "costCenters", corp).deepCopy());
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject reply = new JsonObject();
        reply.add("costCenters", groups);
        return reply;
    }

    // ---- password, mobile, personal info ----

    private static JsonObject changePassword(Server.Call c) throws Server.Fail {
        JsonObject user = c.user();
        String uId = c.str("uId");
        if (uId != null && !uId.equals(user.get("uid").getAsString())) {
            throw new Server.Fail("203", "\u7528\u6237\u4e0d\u7b26");
        }
        if (!user.get("password").getAsString().equals(c.str("oldPassword"))) {
            throw new Server.Fail("204", "\u539f\u5bc6\u7801\u9519\u8bef");
        }
        String pwd = c.str("newPassword");
        if (pwd == null || pwd.length() < 6) {
            throw new Server.Fail("205", "\u65b0\u5bc6\u7801\u81f3\u5c116\u4f4d");
        }
        user.addProperty("password", pwd);
        return new JsonObject();
    }

    /** The stand-in of the SMS to the login mobile: the code is kept, and the reply carries nothing. */
    private static JsonObject mobileCode(Server.Call c) throws Server.Fail {
        String code = String.format("%06d", Integer.parseInt(c.server.newId()) % 1000000);
        data(c).getAsJsonObject("smsCodes").addProperty(uid(c), code);
        return new JsonObject();
    }

    private static JsonObject updateMobile(Server.Call c) throws Server.Fail {
        JsonObject user = c.user();
        JsonObject codes = data(c).getAsJsonObject("smsCodes");
        String uid = user.get("uid").getAsString();
        if (!codes.has(uid) || !codes.get(uid).getAsString().equals(c.str("getCode"))) {
            throw new Server.Fail("206", "\u9a8c\u8bc1\u7801\u9519\u8bef");
        }
        String mobile = c.str("newMobilePhone");
        if (mobile == null || !mobile.matches(MOBILE)) {
            throw new Server.Fail("207", "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
        }
        codes.remove(uid);
        user.addProperty("mobile", mobile);
        return new JsonObject();
    }

    private static JsonObject updatePersonalInfo(Server.Call c) throws Server.Fail {
        JsonObject user = c.user();
        String name = text(c.req, "userName");
        String email = text(c.req, "email");
        if (name.isEmpty()) {
            throw new Server.Fail("208", "\u8bf7\u8f93\u5165\u59d3\u540d");
        }
        if (!email.isEmpty() && !email.matches(EMAIL)) {
            throw new Server.Fail("209", "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e");
        }
        JsonArray cards = new JsonArray();
        JsonElement sent = c.req.get("iDCardList");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                card.addProperty("cardExpireString", toServerDate(text(card, "cardExpireString")));
                cards.add(card);
            }
        }
        if (cards.size() == 0) {
            throw new Server.Fail("210", "\u8bf7\u81f3\u5c11\u6dfb\u52a0\u4e00\u4e2a\u8bc1\u4ef6");
        }
        user.addProperty("userName", name);
        user.addProperty("userEmail", email);
        for (String field : new String[]{"firstName", "middleName", "lastName", "birthday", "country", "gender"}) {
            user.addProperty(field, text(c.req, field));
        }
        user.addProperty("defaultCostCenter", c.num("defaultCostCenter", 0));
        user.add("cardList", cards);
        return new JsonObject();
    }

    /** "yyyy-MM-dd" as the "/Date(ms)/" form the login info sends; "" stays "". */
    private static String toServerDate(String date) throws Server.Fail {
        if (date.isEmpty() || date.startsWith("/Date(")) {
            return date;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            format.setLenient(false);
            return "/Date(" + format.parse(date).getTime() + ")/";
        } catch (ParseException e) {
            throw new Server.Fail("211", "\u8bc1\u4ef6\u6709\u6548\u671f\u683c\u5f0f\u4e0d\u6b63\u786e");
        }
    }

    // ---- contacts (Type 1) and passengers ----

    private static JsonObject savePassengers(Server.Call c) throws Server.Fail {
        JsonElement sent = c.req.get("Passengers");
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            throw new Server.Fail("212", "\u6ca1\u6709\u8981\u4fdd\u5b58\u7684\u4eba");
        }
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String name = text(p, "Name");
            String mobile = text(p, "MobilePhone");
            String email = text(p, "Email");
            if (name.isEmpty()) {
                throw new Server.Fail("208", "\u8bf7\u8f93\u5165\u59d3\u540d");
            }
            if (!mobile.isEmpty() && !mobile.matches(MOBILE)) {
                throw new Server.Fail("207", "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
            }
            if (!email.isEmpty() && !email.matches(EMAIL)) {
                throw new Server.Fail("209", "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e");
            }
            int id = p.has("PassengerID") ? p.get("PassengerID").getAsInt() : 0;
            boolean contact = p.has("Type") && p.get("Type").getAsInt() == 1;
            JsonArray items = contact ? byKey(c, "contacts", uid(c)) : byKey(c, "passengers", corpId(c));
            String key = contact ? "passengerID" : "passengerId";
            JsonObject item;
            if (id == 0) {
                item = new JsonObject();
                item.addProperty(key, Integer.parseInt(c.server.newId()));
                items.add(item);
            } else {
                int at = index(items, key, id);
                if (at < 0) {
                    throw new Server.Fail("213", "\u6ca1\u6709\u8be5\u4eba");
                }
                item = items.get(at).getAsJsonObject();
            }
            item.addProperty("userName", name);
            item.addProperty(contact ? "mobilephone" : "mobile", mobile);
            item.addProperty("email", email);
            if (!contact) {
                item.addProperty("isEmployee", p.has("IsEmoloyee") && p.get("IsEmoloyee").getAsBoolean());
                JsonElement cards = p.get("IDCardList");
                item.add("cardList", cards != null && cards.isJsonArray() ? cards.deepCopy() : new JsonArray());
            }
        }
        return new JsonObject();
    }

    private static JsonObject deletePassenger(Server.Call c) throws Server.Fail {
        int id = c.num("passengerID", 0);
        JsonArray contacts = byKey(c, "contacts", uid(c));
        int at = index(contacts, "passengerID", id);
        if (at >= 0) {
            contacts.remove(at);
            return new JsonObject();
        }
        JsonArray passengers = byKey(c, "passengers", corpId(c));
        at = index(passengers, "passengerId", id);
        if (at < 0) {
            throw new Server.Fail("213", "\u6ca1\u6709\u8be5\u4eba");
        }
        passengers.remove(at);
        return new JsonObject();
    }

    /** One page (pageNumber from 1) of the company's passengers; results is null past the last one. */
    private static JsonObject searchPassengers(Server.Call c) throws Server.Fail {
        String corp = corpId(c);
        if (c.num("corpId", 0) != Integer.parseInt(corp)) {
            throw new Server.Fail("202", "\u516c\u53f8\u4e0d\u7b26");
        }
        int size = Math.max(1, c.num("pageSize", 20));
        int from = (Math.max(1, c.num("pageNumber", 1)) - 1) * size;
        JsonArray all = byKey(c, "passengers", corp);
        JsonObject reply = new JsonObject();
        if (from < all.size()) {
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i).deepCopy());
            }
            reply.add("results", page);
        }
        return reply;
    }

    // ---- delivery addresses ----

    private static JsonObject saveDeliver(Server.Call c) throws Server.Fail {
        JsonArray items = byKey(c, "delivers", uid(c));
        JsonObject areas = data(c).getAsJsonObject("areas");
        String province = String.valueOf(c.num("Province", 0));
        String city = String.valueOf(c.num("City", 0));
        String canton = String.valueOf(c.num("Canton", 0));
        if (!areas.has(province) || areas.getAsJsonObject(province).has("parent")
                || !areas.has(city) || !province.equals(text(areas.getAsJsonObject(city), "parent"))
                || !areas.has(canton) || !city.equals(text(areas.getAsJsonObject(canton), "parent"))) {
            throw new Server.Fail("214", "\u7701\u5e02\u533a\u4e0d\u6b63\u786e");
        }
        String receiver = text(c.req, "RecipientName");
        String address = text(c.req, "Address");
        String zip = text(c.req, "ZipCode");
        if (receiver.isEmpty() || address.isEmpty()) {
            throw new Server.Fail("215", "\u8bf7\u586b\u5199\u6536\u4ef6\u4eba\u548c\u8be6\u7ec6\u5730\u5740");
        }
        if (!zip.matches("\\d{6}")) {
            throw new Server.Fail("216", "\u90ae\u7f16\u5e94\u4e3a6\u4f4d\u6570\u5b57");
        }
        int id = c.num("AddID", 0);
        JsonObject item;
        if (id == 0) {
            item = new JsonObject();
            item.addProperty("addId", Integer.parseInt(c.server.newId()));
            items.add(item);
        } else {
            int at = index(items, "addId", id);
            if (at < 0) {
                throw new Server.Fail("217", "\u6ca1\u6709\u8be5\u5730\u5740");
            }
            item = items.get(at).getAsJsonObject();
        }
        item.addProperty("receiver", receiver);
        item.addProperty("mobile", text(c.req, "Mobile"));
        item.addProperty("zipCode", zip);
        item.addProperty("address", address);
        item.addProperty("provinceId", Integer.parseInt(province));
        item.addProperty("provinceName", text(areas.getAsJsonObject(province), "name"));
        item.addProperty("cityId", Integer.parseInt(city));
        item.addProperty("cityName", text(areas.getAsJsonObject(city), "name"));
        item.addProperty("cantonId", Integer.parseInt(canton));
        item.addProperty("cantonName", text(areas.getAsJsonObject(canton), "name"));
        return new JsonObject();
    }

    private static JsonObject deleteDeliver(Server.Call c) throws Server.Fail {
        JsonArray items = byKey(c, "delivers", uid(c));
        int at = index(items, "addId", c.num("AddID", 0));
        if (at < 0) {
            throw new Server.Fail("217", "\u6ca1\u6709\u8be5\u5730\u5740");
        }
        items.remove(at);
        return new JsonObject();
    }
}
