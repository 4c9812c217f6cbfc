// Part of the backend stand-in (a billing service that can't be had here): it issues order ids and keeps
// each order, and answers every status query "not paid". Nothing here pays an order; only code among the
// tests may call Orders.pay, which marks it paid and adds its play time to the user.
package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Orders {
    /** An order: who placed it, for what package and how; paid only when a test says so. */
    public static class Order {
        public final String orderId;
        public final long userId;
        public final String chargeId;
        public final String payType;
        public volatile boolean paid;

        Order(String orderId, long userId, String chargeId, String payType) {
            this.orderId = orderId;
            this.userId = userId;
            this.chargeId = chargeId;
            this.payType = payType;
        }
    }

    /** Play time (ms) that a paid order adds. */
    public static final long ORDER_TIME = 30 * 3600_000L;
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Backend backend;

    Orders(Backend backend) {
        this.backend = backend;
        backend.on("member/calls/v1.0.1.9/generateOrderIdForOrder", call -> Accounts.json("orderId", place(call, "CALLS").orderId));
        backend.on("member/thirdpay/v1.0.0.9/webSubscribeSDK", call -> {
            Order order = place(call, call.body.optString("payType"));
            return Accounts.json("orderId", order.orderId, "transactionId", "T" + order.orderId,
                    "gwURL", backend.url() + "pay/" + order.orderId);
        });
        backend.on("member/calls/queryPayResult", call -> status(order(call), "payResult"));
        backend.on("member/thirdpay/v1.0.1.2/querySubscribeStatus", call -> status(order(call), "payStatus"));
        backend.on("member/thirdpay/v9.0.0/querySubscribeStatus", call -> Integer.valueOf(status(order(call))));
    }

    private Order place(Backend.Call call, String payType) throws Backend.Refused {
        Order order = new Order(UUID.randomUUID().toString().replace("-", ""), call.user().userId, call.body.optString("chargeId"), payType);
        orders.put(order.orderId, order);
        return order;
    }

    private Order order(Backend.Call call) throws Backend.Refused {
        Order order = orders.get(call.body.optString("orderId"));
        if (order == null || order.userId != call.user().userId) throw new Backend.Refused("300001", "订单不存在");
        return order;
    }

    /** The order's id and, under this name, its status. */
    private static JSONObject status(Order order, String name) {
        return Accounts.json("orderId", order.orderId, name, status(order));
    }

    /** "1" paid, "0" not paid yet. */
    private static String status(Order order) {
        return order.paid ? "1" : "0";
    }

    /** For tests only: the order is paid, its time goes to its user, and its package (Billing's) joins their rights. */
    public void pay(String orderId) {
        Order order = orders.get(orderId);
        order.paid = true;
        Backend.User user = backend.user(order.userId);
        user.remainTime += ORDER_TIME;
        user.vipFlag = true;
        backend.billing.grant(user);
    }
}
