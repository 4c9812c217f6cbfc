// Part of the backend stand-in (a billing service and its pay pages, which can't be had here): the
// cashier's packages (data/packages.json), phone-bill orders with the cipher of the phone-bill page's
// parameters (data/calls.json), what that page reports (saveCallsStatus), the phone-bill and third-party
// monthly states, cancelling, rights by order, redeem codes, and the two pay pages the server serves:
// the third-party cashier (gwURL, /pay/<orderId>) and the phone-bill page (/html/miniPay/index.html).
// Billing answers unpaid: an order is paid only when a test calls Orders.pay, and every redeem code is
// refused unless a test makes it valid (codes).
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Billing {
    /** Redeem codes that a test made valid: code to days of membership. A code is used up when redeemed. */
    public final Map<String, Integer> codes = new ConcurrentHashMap<>();
    /** Paid monthly orders that were unsubscribed since. */
    public final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    /** What the phone-bill page reported, as saveCallsStatus recorded it: orderId to "type/status". */
    public final Map<String, String> callsReports = new ConcurrentHashMap<>();
    /** Phone-bill unsubscribe requests: orderId to the paid order that they end. */
    private final Map<String, Orders.Order> unsubscribes = new ConcurrentHashMap<>();
    private final Backend backend;

    static void register(Backend backend) {
        backend.billing = new Billing(backend);
    }

    private Billing(Backend backend) {
        this.backend = backend;
        backend.on("h5/memberQuery/v1.0.1.0/queryOrderListForSdk", call -> {
            Backend.User user = call.user();
            grant(user);
            JSONArray packages = backend.array("packages.json");
            JSONArray list = new JSONArray();
            for (int i = 0; i < packages.length(); i++) {
                JSONObject p = packages.getJSONObject(i);
                // The phone bill is China Mobile's.
                if (p.getInt("payType") == 2 && call.body.optInt("isChinaMobile") != 1) continue;
                // A monthly package in force is not ordered twice; time packages add up.
                list.put(p.put("orderAllowable", !"1".equals(p.optString("monthlyContinuous")) || paidOrder(user, p, null) == null));
            }
            return list;
        });
        backend.on("member/calls/v9.0.0/generateOrderId", call -> {
            Backend.User user = call.user();
            JSONObject p = pack(call.body.optString("chargeId"));
            String orderId = UUID.randomUUID().toString().replace("-", "");
            if (call.body.optInt("type") == 2) {
                Orders.Order paid = paidOrder(user, p, "CALLS");
                if (paid == null) throw new Backend.Refused("060138", "未订购或已退订");
                unsubscribes.put(orderId, paid);
            } else {
                backend.orders.orders.put(orderId, new Orders.Order(orderId, user.userId, p.getString("businessCode"), "CALLS"));
            }
            JSONObject c = new JSONObject(backend.text("calls.json"));
            String plain = c.getString("channelCode") + "/" + c.getString("spServCode") + "/" + p.getString("businessCode")
                    + "/" + c.getString("cpId") + "/" + c.getString("spCode");
            return Accounts.json("orderId", orderId, "cipher", Backend.encrypt(plain));
        });
        backend.on("member/calls/v9.0.0/saveCallsStatus", call -> {
            Backend.User user = call.user();
            String orderId = call.body.optString("orderId");
            int type = call.body.optInt("type");
            Orders.Order order = type == 2 ? unsubscribes.get(orderId) : backend.orders.orders.get(orderId);
            if (order == null || order.userId != user.userId) throw new Backend.Refused("300001", "订单不存在");
            callsReports.put(orderId, type + "/" + call.body.optInt("status"));
            // The page's word ends a subscription; it never pays one.
            if (type == 2 && call.body.optInt("status") == 1) cancelled.add(order.orderId);
            return portalRights(user);
        });
        backend.on("member/memberights/v1.0.0.6/queryPortaloneRights", call -> portalRights(call.user()));
        backend.on("member/memberights/v9.0.0/queryIsMemberLogged", call -> {
            Backend.User user = call.user();
            boolean ordered = backend.orders.orders.values().stream().anyMatch(o -> o.paid && o.userId == user.userId);
            return Accounts.json("isMemberLogged", user.vipFlag || ordered ? "1" : "0");
        });
        backend.on("member/rights/v1.0.0.1/queryRightsByOrderId", call -> {
            Orders.Order order = backend.orders.orders.get(call.body.optString("orderId"));
            if (order == null || order.userId != call.user().userId) throw new Backend.Refused("300001", "订单不存在");
            String expire = order.paid ? LocalDate.now().plusDays(pack(order.chargeId).getInt("hours") / 24 + 1).toString() : "";
            return Accounts.json("orderId", order.orderId, "expireTime", expire);
        });
        backend.on("member/thirdpay/v1.0.0.4/queryThirdOrderStatus", call -> {
            Backend.User user = call.user();
            JSONArray list = new JSONArray();
            for (String code : call.body.optString("chargeId").split(",")) {
                JSONObject p = pack(code);
                boolean active = paidOrder(user, p, "AP") != null || paidOrder(user, p, "WX") != null;
                boolean ordered = backend.orders.orders.values().stream()
                        .anyMatch(o -> o.paid && o.userId == user.userId && samePackage(o, p));
                // isFirstOrder "0": no order yet, so the first-order price applies.
                list.put(Accounts.json("chargeId", code, "orderStatus", active ? "1" : "0", "isFirstOrder", ordered ? "1" : "0"));
            }
            return Accounts.json("list", list);
        });
        backend.on("member/thirdpay/v1.0.0.4/cancelThirdOrder", call -> {
            Backend.User user = call.user();
            JSONObject p = pack(call.body.optString("chargeId"));
            Orders.Order paid = paidOrder(user, p, "AP");
            if (paid == null) paid = paidOrder(user, p, "WX");
            if (paid == null || !"1".equals(p.optString("monthlyContinuous"))) throw new Backend.Refused("060138", "未订购或已退订");
            cancelled.add(paid.orderId);
            return null;
        });
        backend.on("member/memberQuery/v9.0.0/queryCdkExpireTime", call -> {
            call.user();
            Integer days = codes.get(call.body.optString("cdkey"));
            if (days == null) throw new Backend.Refused("060201", "兑换码无效或已使用");
            return Accounts.json("type", 1, "displayTime", String.valueOf(days));
        });
        backend.on("member/memberights/v9.0.0/addMemberRights", call -> {
            Backend.User user = call.user();
            Integer days = codes.remove(call.body.optString("businessCode"));
            if (days == null) throw new Backend.Refused("060201", "兑换码无效或已使用");
            String expire = LocalDate.now().plusDays(days).toString();
            synchronized (user.rights) {
                user.rights.put(Accounts.json("id", user.rights.length() + 1, "packageName", "兑换码会员" + days + "天",
                        "rightsType", 1, "packageType", 1, "totalTime", days * 24 * 3600_000L, "expireTime", expire,
                        "expireTimeDisplay", expire, "packageStatus", "1", "isUnsub", -1));
            }
            user.remainTime += days * 24 * 3600_000L;
            user.vipFlag = true;
            return Accounts.json("memType", "3", "expireTime", expire);
        });
        backend.serve("/pay/", this::cashierPage);
        backend.serve("/html/miniPay/", this::phoneBillPage);
    }

    /** The package of a business code or third-party code, or Refused as the service answers an unknown one. */
    private JSONObject pack(String code) throws Exception {
        JSONArray packages = backend.array("packages.json");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject p = packages.getJSONObject(i);
            if (!code.isEmpty() && (code.equals(p.optString("businessCode")) || code.equals(p.optString("thirdBusinessCode")))) return p;
        }
        throw new Backend.Refused("060134", "没有生效的计费点");
    }

    private static boolean samePackage(Orders.Order order, JSONObject p) {
        return order.chargeId.equals(p.optString("businessCode")) || order.chargeId.equals(p.optString("thirdBusinessCode"));
    }

    /** The user's paid order of this package that is still in force (of this pay type, or any), or null. */
    private Orders.Order paidOrder(Backend.User user, JSONObject p, String payType) {
        for (Orders.Order o : backend.orders.orders.values()) {
            if (o.paid && o.userId == user.userId && samePackage(o, p) && !cancelled.contains(o.orderId)
                    && (payType == null || payType.equals(o.payType))) return o;
        }
        return null;
    }

    /**
     * Brings the user's rights list up to date with their paid orders: a package bought appears once; a
     * monthly phone-bill package in force can be unsubscribed (isUnsub 0, as the cashier reads it).
     */
    void grant(Backend.User user) {
        for (Orders.Order o : backend.orders.orders.values()) {
            if (!o.paid || o.userId != user.userId) continue;
            try {
                JSONObject p = pack(o.chargeId);
                synchronized (user.rights) {
                    JSONObject right = null;
                    for (int i = 0; i < user.rights.length(); i++) {
                        if (o.chargeId.equals(user.rights.getJSONObject(i).optString("packageId"))) right = user.rights.getJSONObject(i);
                    }
                    if (right == null) {
                        String expire = LocalDate.now().plusDays(p.getInt("hours") / 24 + 1).toString();
                        right = Accounts.json("id", user.rights.length() + 1, "packageId", o.chargeId, "packageName", p.getString("name"),
                                "rightsType", 1, "packageType", 1, "totalTime", p.getInt("hours") * 3600_000L, "expireTime", expire,
                                "expireTimeDisplay", expire, "packageStatus", "1", "monthlyContinuous", p.optInt("monthlyContinuous"));
                        user.rights.put(right);
                    }
                    boolean unsubscribable = "CALLS".equals(o.payType) && "1".equals(p.optString("monthlyContinuous")) && !cancelled.contains(o.orderId);
                    right.put("isUnsub", unsubscribable ? 0 : 1);
                }
            } catch (Backend.Refused notOurs) {
                // An order of another seller's package (the VR app's play time).
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The member rights, with the phone-bill monthly state: "1" while a paid monthly phone-bill order holds. */
    private JSONObject portalRights(Backend.User user) throws Exception {
        JSONObject rights = Accounts.rightsAndTime(user);
        boolean monthly = false;
        JSONArray packages = backend.array("packages.json");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject p = packages.getJSONObject(i);
            monthly |= "1".equals(p.optString("monthlyContinuous")) && paidOrder(user, p, "CALLS") != null;
        }
        rights.getJSONObject("memberRights").put("isMonthlyContinuous", monthly ? "1" : user.isMonthlyContinuous);
        return rights;
    }

    /** The third-party cashier that gwURL names: the order and its state; paying happens in the wallet app. */
    private void cashierPage(HttpExchange exchange) throws IOException {
        Orders.Order order = backend.orders.orders.get(exchange.getRequestURI().getPath().substring("/pay/".length()));
        if (order == null) {
            page(exchange, 404, "订单不存在", "<p>订单不存在</p>");
            return;
        }
        String wallet = "WX".equals(order.payType) ? "微信" : "支付宝";
        String name = order.chargeId;
        String price = "";
        try {
            JSONObject p = pack(order.chargeId);
            name = p.getString("name");
            price = "¥" + p.getDouble("price");
        } catch (Exception ignored) {
        }
        page(exchange, 200, wallet + "收银台", "<p>订单号：" + order.orderId + "</p><p>" + name + " " + price + "</p><p>"
                + (order.paid ? "已支付" : "待支付：请在" + wallet + "中完成付款") + "</p>");
    }

    /**
     * The phone-bill page that the app builds from the decrypted cipher: it checks the order and the
     * product, and reports the user's choice to the app through the bridge that the app gives pages
     * (AndroidNative.paySuccess / payFail with the type, 1 subscribe or 2 unsubscribe, and the order id).
     */
    private void phoneBillPage(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String orderId = q.getOrDefault("orderId", "");
        int type = "02".equals(q.get("operCode")) ? 2 : 1;
        Orders.Order order = type == 2 ? unsubscribes.get(orderId) : backend.orders.orders.get(orderId);
        if (order == null || !order.chargeId.equals(q.get("productID"))) {
            page(exchange, 404, "话费支付", "<p>订单无效</p>");
            return;
        }
        String fee;
        try {
            fee = String.format("%.2f", Double.parseDouble(q.getOrDefault("fee", "0")) / 100);
        } catch (NumberFormatException e) {
            fee = "?";
        }
        String action = type == 2 ? "确认退订" : "确认支付";
        String call = "(" + type + ",'" + orderId + "')";
        page(exchange, 200, "话费支付", "<p>" + q.getOrDefault("description", "") + "</p><p>" + fee + "元/月，从话费中扣除</p>"
                + "<button onclick=\"AndroidNative.paySuccess" + call + "\">" + action + "</button>"
                + "<button onclick=\"AndroidNative.payFail" + call + "\">取消</button>");
    }

    private static void page(HttpExchange exchange, int status, String title, String body) throws IOException {
        Backend.send(exchange, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
