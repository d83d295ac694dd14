/*
 * Stand-in server (see Server.java): the app's pay paths (MobilePay/*), kept in data/pay.json: per
 * company, what its corporate accounts ask for (payment password, SMS code) and their balances.
 * Corporate pay is done here: the order is paid (train orders and changes through TrainApi,
 * flight and hotel orders through OrderApi) and the account is charged. Alipay is a billing
 * service: this server only hands out the string the Alipay SDK is started with, and the order
 * stays unpaid (the SDK's stand-in answers unpaid too). The payment password is the one kept by
 * OrderApi (account_1_3/SetCorpPayPwd); the SMS code is kept in pay.json's "smsCodes".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PayApi {

    public static void register(Server s) {
        s.on("MobilePay/GetPaymentMethod", PayApi::methods);
        s.on("MobilePay/GetSmsCode", PayApi::smsCode);
        s.on("MobilePay/MobileDirectPay", PayApi::pay);
    }

    private static JsonObject corp(Server.Call c) throws Server.Fail {
        String corpId = c.user().get("corpID").getAsString();
        JsonObject corps = c.server.data("pay").getAsJsonObject("corps");
        if (!corps.has(corpId)) {
            throw new Server.Fail("20", "\u516c\u53f8\u672a\u5f00\u901a\u4f01\u4e1a\u652f\u4ed8");
        }
        return corps.getAsJsonObject(corpId);
    }

    private static boolean canCorpPay(Server.Call c) throws Server.Fail {
        JsonObject user = c.user();
        return user.has("canUserCorpPay") && user.get("canUserCorpPay").getAsInt() > 0
                && c.server.data("pay").getAsJsonObject("corps").has(user.get("corpID").getAsString());
    }

    /** Corporate accounts for a public (company-paid) order of a user allowed to pay so; Alipay always. */
    private static JsonObject methods(Server.Call c) throws Server.Fail {
        int product = c.num("productType", 0);
        if (product < 1 || product > 3) {
            throw new Server.Fail("21", "\u4e1a\u52a1\u7c7b\u578b\u9519\u8bef");
        }
        boolean corporate = c.req.has("isPublic") && c.req.get("isPublic").getAsBoolean() && canCorpPay(c);
        JsonObject reply = new JsonObject();
        reply.addProperty("isSupportThirdParty", true);
        reply.addProperty("isSupportPreDeposit", corporate);
        reply.addProperty("isSupportCreditConsume", corporate);
        for (String flag : new String[]{"preDepositSMS", "preDepositPassword", "creditConsumeSMS", "creditConsumePassword"}) {
            reply.addProperty(flag, corporate && corp(c).get(flag).getAsBoolean());
        }
        reply.addProperty("errorMsg", "\u64cd\u4f5c\u6210\u529f");
        return reply;
    }

    /** The stand-in of the SMS: the code is kept for the user and the reply carries nothing. */
    private static JsonObject smsCode(Server.Call c) throws Server.Fail {
        String uid = c.user().get("uid").getAsString();
        c.server.data("pay").getAsJsonObject("smsCodes").addProperty(uid,
                String.format("%06d", Integer.parseInt(c.server.newId()) % 1000000));
        return new JsonObject();
    }

    /**
     * Pays the order (or change) orderId of the product: "PreDeposit" or "CreditConsume" from the
     * company's account when the user may and gives what the account asks for, "Alipay" only
     * answers the string to start the Alipay SDK with.
     */
    private static JsonObject pay(Server.Call c) throws Server.Fail {
        String uid = c.user().get("uid").getAsString();
        String orderId = c.str("orderId");
        String way = c.str("payType");
        int product = c.num("productType", 0);
        JsonObject order = null;
        JsonObject change = null;
        if (product == 3) {
            try {
                order = TrainApi.findOrder(c, orderId);
            } catch (Server.Fail notOrder) {
                change = TrainApi.findChange(c, orderId);
            }
        } else {
            order = OrderApi.payable(c, orderId);
            if (order == null || order.has("uid") && !uid.equals(order.get("uid").getAsString())) {
                throw new Server.Fail("404", "\u8ba2\u5355\u4e0d\u5b58\u5728");
            }
        }
        // a train order named by its pay string without a product type is paid as a train order too
        boolean train = product == 3 || TrainApi.orders(c.server).contains(order);
        double amount = change != null ? change.get("TotalTicketPrice").getAsDouble()
                : order.has("amount") ? order.get("amount").getAsDouble() : 0;
        boolean unpaid = change != null ? "1".equals(change.get("ChangeStatus").getAsString()) && "1".equals(change.get("PriceInfoType").getAsString())
                : train ? order.get("status").getAsInt() == 1 : OrderApi.unpaid(order);
        if (!unpaid) {
            throw new Server.Fail("22", "\u8be5\u8ba2\u5355\u5df2\u652f\u4ed8\u6216\u4e0d\u53ef\u652f\u4ed8");
        }
        JsonObject reply = new JsonObject();
        if ("Alipay".equals(way)) {
            reply.addProperty("isPaid", false);
            reply.addProperty("payString", "app_id=stand-in&out_trade_no=" + orderId + "&total_amount=" + amount);
            return reply;
        }
        String balanceKey = "PreDeposit".equals(way) ? "preDeposit" : "CreditConsume".equals(way) ? "credit" : null;
        if (balanceKey == null) {
            throw new Server.Fail("23", "\u4e0d\u652f\u6301\u7684\u652f\u4ed8\u65b9\u5f0f");
        }
        if (!canCorpPay(c)) {
            throw new Server.Fail("24", "\u60a8\u6ca1\u6709\u4f01\u4e1a\u652f\u4ed8\u6743\u9650");
        }
        JsonObject corp = corp(c);
        String prefix = "preDeposit".equals(balanceKey) ? "preDeposit" : "creditConsume";
        if (corp.get(prefix + "Password").getAsBoolean()) {
            JsonObject account = OrderApi.payAccount(c);
            if (!account.has("payPwd")) {
                throw new Server.Fail("25", "\u8bf7\u5148\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801");
            }
            if (!account.get("payPwd").getAsString().equals(c.str("payPassword"))) {
                throw new Server.Fail("26", "\u652f\u4ed8\u5bc6\u7801\u9519\u8bef");
            }
        }
        if (corp.get(prefix + "SMS").getAsBoolean()) {
            JsonObject codes = c.server.data("pay").getAsJsonObject("smsCodes");
            JsonElement code = codes.get(uid);
            if (code == null || !code.getAsString().equals(c.str("smsCode"))) {
                throw new Server.Fail("27", "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u9519\u8bef");
            }
            codes.remove(uid);
        }
        if (corp.get(balanceKey).getAsDouble() < amount) {
            throw new Server.Fail("28", "\u8d26\u6237\u4f59\u989d\u4e0d\u8db3");
        }
        corp.addProperty(balanceKey, corp.get(balanceKey).getAsDouble() - amount);
        if (change != null) {
            TrainApi.payChange(c, change);
        } else if (train) {
            TrainApi.payOrder(c, order);
        } else {
            OrderApi.markPaid(order);
        }
        reply.addProperty("isPaid", true);
        return reply;
    }
}
