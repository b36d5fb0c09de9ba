// Backend stand-in of the app's server: answers the /api/v1/ endpoints of RequestInterface on
// 127.0.0.1 from an in-memory store seeded from seed.json (members, wallets, operators,
// coupons and past transactions). No SMS is sent: texts to a mobile are only recorded.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Backend {

    public static class Member {
        public String trackid, UID, sponserid, name, mobile, email, password, img, date, activedate, ProductName,
                area, city, pin, points;
        public BigDecimal main, shopping, loyalty;
        public Map<String, String> bank, kyc;
    }

    public static class Coupon {
        public String trackid, couponCode, codeValue, desc, validDate, status;
    }

    public static class Item {
        public int id;
        public String name, mrp, amount, discount, image;
    }

    public static class Data {
        public String tdsPercent;
        public List<Member> members;
        public Map<String, List<Map<String, String>>> operators;
        public List<Map<String, String>> transactions, recharges, withdrawals;
        public List<Item> shopping;
        public List<Coupon> coupons;
        /** Last text "sent" to each mobile: the OTP of sendotp, the password of forgotpassword. */
        public Map<String, String> sent = new HashMap<>();
    }

    private static final Gson GSON = new Gson();
    private static final List<String> MEMBER_PATHS = Arrays.asList("walletBalance", "recharge", "RechargeReport",
            "AddFund", "FundTransfer", "transactionReport", "CheckCouponCode", "CouponCode", "PurchaseProduct", "profile",
            "updateProfile", "bankdetail", "updateBankDetails", "membertree", "kyc", "withdrawal",
            "WithdrawalReport");
    private final HttpServer server;
    private Data data;

    private Backend(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/", this::handle);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot listen on port " + port, e);
        }
    }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json cannot be read", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Data data() {
        return data;
    }

    /** The member with this track id or mobile, or null. */
    public synchronized Member member(String trackidOrMobile) {
        return first(m -> m.trackid.equals(trackidOrMobile) || m.mobile.equals(trackidOrMobile));
    }

    public synchronized String sent(String mobile) {
        return data.sent.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        pairs(exchange.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String text = body.toString("UTF-8").trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : GSON.fromJson(text, JsonObject.class).entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            pairs(text, p);
        }
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        int code = 200;
        String json;
        try {
            synchronized (this) {
                Object answer = answer(path, p);
                code = answer == null ? 404 : 200;
                json = GSON.toJson(answer == null ? fail("Unknown endpoint " + path) : answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            json = GSON.toJson(fail("Server error: " + e));
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, Map<String, String> p) {
        String anyId = p.getOrDefault("trackid", "");
        switch (path) {
            case "Login": {
                Member m = member(p.getOrDefault("username", ""));
                if (m == null || !m.password.equals(p.get("password"))) {
                    return fail("Invalid agent id or password");
                }
                return ok("Login successfully", login(m));
            }
            case "checkmobile": {
                String taken = taken(p.get("mobile"), p.get("email"), null);
                return taken == null ? ok("Mobile no and email id are available", null) : fail(taken);
            }
            case "sendotp": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("\\d{10}") || p.getOrDefault("otp", "").isEmpty()) {
                    return fail("Invalid mobile no or otp");
                }
                data.sent.put(mobile, p.get("otp"));
                return ok("Otp sent to " + mobile, null);
            }
            case "register": {
                Member sponsor = member(p.getOrDefault("sponserid", ""));
                if (sponsor == null) {
                    return fail("Invalid sponsor id");
                }
                if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("password", "").isEmpty()) {
                    return fail("Please enter the name and password");
                }
                String taken = taken(p.get("mobile"), p.get("email"), null);
                if (taken != null) {
                    return fail(taken);
                }
                Member m = new Member();
                int last = 0;
                for (Member old : data.members) {
                    last = Math.max(last, Integer.parseInt(old.UID));
                }
                m.UID = String.valueOf(last + 1);
                m.trackid = String.format("MR%08d", 10000000 + last + 1);
                m.sponserid = sponsor.trackid;
                m.name = p.get("name");
                m.mobile = p.get("mobile");
                m.email = p.get("email");
                m.password = p.get("password");
                m.img = m.activedate = m.ProductName = m.area = m.city = m.pin = "";
                m.points = "0";
                m.date = now();
                m.main = m.shopping = m.loyalty = BigDecimal.ZERO;
                data.members.add(m);
                return ok("Registration successfully", login(m));
            }
            case "ValidSponser": {
                Member m = member(anyId);
                return m == null ? fail("Invalid sponsor id") : ok("Valid sponsor id", m.name);
            }
            case "forgotpassword": {
                Member m = member(anyId);
                if (m == null) {
                    return fail("Invalid agent id");
                }
                data.sent.put(m.mobile, "Your password is " + m.password);
                return ok("Password sent to your mobile no XXXXXX" + m.mobile.substring(m.mobile.length() - 4), null);
            }
            case "getoperator1": {
                List<Map<String, String>> list = data.operators.get(p.getOrDefault("type", ""));
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("status", list == null ? "0" : "1");
                a.put("response", list == null ? new ArrayList<>() : list);
                return a;
            }
            case "shoppingProduct":
                return ok("Product list", data.shopping);
        }
        Member m = first(x -> x.trackid.equals(anyId) && x.UID.equals(p.containsKey("UID") ? p.get("UID") : p.get("uid")));
        if (m == null) {
            return MEMBER_PATHS.contains(path) ? fail("Invalid member") : null;
        }
        switch (path) {
            case "walletBalance": {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("MainWallet", money(m.main));
                w.put("ShoppingWallet", money(m.shopping));
                w.put("LoyalityWallet", money(m.loyalty));
                w.put("Points", m.points);
                List<Coupon> usable = usableCoupons(m);
                w.put("coupon", usable.isEmpty() ? new Coupon() : usable.get(0));
                return ok("Wallet balance", w);
            }
            case "recharge": {
                Map<String, String> op = null;
                for (List<Map<String, String>> list : data.operators.values()) {
                    for (Map<String, String> o : list) {
                        op = o.get("id").equals(p.get("provider_id")) ? o : op;
                    }
                }
                BigDecimal amount = amount(p.get("amount"));
                String number = p.getOrDefault("number", "");
                if (op == null || number.isEmpty() || amount == null) {
                    return fail("Invalid operator, number or amount");
                }
                if (m.main.compareTo(amount) < 0) {
                    return fail("Insufficient balance in main wallet");
                }
                m.main = m.main.subtract(amount);
                Map<String, String> r = record(data.recharges, m, amount);
                r.put("mobile", number);
                r.put("opname", op.get("operatorname"));
                r.put("client_id", p.getOrDefault("client_id", ""));
                r.put("referenceno", String.format("RF%08d", data.recharges.size()));
                r.put("status", "Success");
                transaction(m, "recharge", amount, "Debit", "Recharge of " + number + " (" + op.get("operatorname") + ")");
                return ok("Recharge of Rs " + money(amount) + " for " + number + " is successful", null);
            }
            case "RechargeReport":
                return ok("Recharge report", report(data.recharges, m, "status", "mobile", "amount", "date", "opname", "referenceno"));
            case "AddFund": {
                BigDecimal amount = amount(p.get("amount"));
                if (amount == null) {
                    return fail("Invalid amount");
                }
                m.main = m.main.add(amount);
                transaction(m, "payu", amount, "Credit", "Money added through PayU");
                return ok("Rs " + money(amount) + " added to your main wallet", null);
            }
            case "FundTransfer": {
                Member to = first(x -> x.trackid.equals(p.get("trackidto")));
                String from = p.getOrDefault("fromwallet", ""), into = p.getOrDefault("towallet", "");
                BigDecimal amount = amount(p.get("amount"));
                if (to == null) {
                    return fail("Invalid member id");
                }
                if (wallet(m, from) == null || !(into.equals("main") || into.equals("shopping"))
                        || (to == m && from.equals(into))) {
                    return fail("Please select valid wallets");
                }
                if (amount == null) {
                    return fail("Invalid amount");
                }
                if (wallet(m, from).compareTo(amount) < 0) {
                    return fail("Insufficient balance in " + from + " wallet");
                }
                credit(m, from, amount.negate());
                credit(to, into, amount);
                transaction(m, "transfer", amount, "Debit", "Transferred to " + to.trackid + " " + into + " wallet");
                transaction(to, "transfer", amount, "Credit", "Received from " + m.trackid + " " + from + " wallet");
                return ok("Rs " + money(amount) + " transferred to " + to.name, null);
            }
            case "transactionReport": {
                String type = p.getOrDefault("type", "");
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> t : data.transactions) {
                    if (type.isEmpty() || t.get("type").equalsIgnoreCase(type)) {
                        list.add(t);
                    }
                }
                return ok("Transaction report", report(list, m, "amount", "amount_type", "amount_description", "date"));
            }
            case "CheckCouponCode": {
                String problem = couponProblem(coupon(m, p.get("code")));
                return problem == null ? ok("Coupon code applied", null) : fail(problem);
            }
            case "CouponCode":
                return ok("Coupon codes", usableCoupons(m));
            case "PurchaseProduct": {
                Item item = null;
                for (Item i : data.shopping) {
                    item = String.valueOf(i.id).equals(p.get("productid")) ? i : item;
                }
                if (item == null) {
                    return fail("Invalid product");
                }
                BigDecimal price = new BigDecimal(item.amount);
                Coupon c = null;
                if (!p.getOrDefault("CouponCode", "").isEmpty()) {
                    c = coupon(m, p.get("CouponCode"));
                    String problem = couponProblem(c);
                    if (problem != null) {
                        return fail(problem);
                    }
                    price = price.subtract(new BigDecimal(c.codeValue)).max(BigDecimal.ZERO);
                }
                if (m.shopping.compareTo(price) < 0) {
                    return fail("Insufficient balance in shopping wallet");
                }
                m.shopping = m.shopping.subtract(price);
                if (c != null) {
                    c.status = "used";
                }
                transaction(m, "shopping", price, "Debit", "Purchased " + item.name);
                return ok(item.name + " purchased for Rs " + money(price), null);
            }
            case "profile": {
                Map<String, Object> a = ok("Profile", null);
                a.put("name", m.name);
                a.put("email", m.email);
                a.put("mobile", m.mobile);
                a.put("area", m.area);
                a.put("city", m.city);
                a.put("pin", m.pin);
                return a;
            }
            case "updateProfile": {
                String taken = taken(p.get("mobile"), p.get("email"), m);
                if (taken != null) {
                    return fail(taken);
                }
                m.name = p.getOrDefault("name", m.name);
                m.email = p.getOrDefault("email", m.email);
                m.mobile = p.getOrDefault("mobile", m.mobile);
                m.area = p.getOrDefault("area", m.area);
                m.city = p.getOrDefault("city", m.city);
                m.pin = p.getOrDefault("pin", m.pin);
                return ok("Profile updated successfully", null);
            }
            case "bankdetail":
                return m.bank == null ? fail("Bank details not found") : ok("Bank details", m.bank);
            case "updateBankDetails": {
                if (p.getOrDefault("BankName", "").isEmpty() || p.getOrDefault("AccountNo", "").isEmpty()
                        || p.getOrDefault("IFSC", "").isEmpty()) {
                    return fail("Please enter the bank name, account no and IFSC code");
                }
                m.bank = new LinkedHashMap<>();
                for (String key : new String[]{"BankName", "AccountName", "BranchName", "AccountType", "IFSC", "pan"}) {
                    m.bank.put(key, p.getOrDefault(key, ""));
                }
                m.bank.put("BankAccountNo", p.get("AccountNo"));
                return ok("Bank details updated successfully", null);
            }
            case "membertree": {
                List<Map<String, Object>> levels = new ArrayList<>();
                List<String> upline = Collections.singletonList(m.trackid);
                while (levels.size() < data.members.size()) {
                    List<String> ids = new ArrayList<>();
                    List<Map<String, String>> members = new ArrayList<>();
                    for (Member x : data.members) {
                        if (upline.contains(x.sponserid)) {
                            ids.add(x.trackid);
                            Map<String, String> row = new LinkedHashMap<>();
                            row.put("trackid", x.trackid);
                            row.put("name", x.name);
                            row.put("parentid", x.sponserid);
                            row.put("activationdate", x.activedate);
                            row.put("ProductName", x.ProductName);
                            row.put("date", x.date);
                            row.put("activedate", x.activedate);
                            members.add(row);
                        }
                    }
                    if (ids.isEmpty()) {
                        break;
                    }
                    long active = members.stream().filter(r -> !r.get("activedate").isEmpty()).count();
                    Map<String, Object> level = new LinkedHashMap<>();
                    level.put("level", String.valueOf(levels.size() + 1));
                    level.put("total", String.valueOf(members.size()));
                    level.put("active", String.valueOf(active));
                    level.put("nonactive", String.valueOf(members.size() - active));
                    level.put("members", members);
                    levels.add(level);
                    upline = ids;
                }
                return ok(levels.isEmpty() ? "No member found" : "Member tree", levels);
            }
            case "kyc":
                if (p.getOrDefault("panImg", "").isEmpty() || p.getOrDefault("aadharFrontImg", "").isEmpty()
                        || p.getOrDefault("aadharBackImg", "").isEmpty()) {
                    return fail("Please upload the PAN card and both sides of the Aadhaar card");
                }
                m.kyc = new HashMap<>(p);
                return ok("KYC uploaded successfully", null);
            case "withdrawal": {
                BigDecimal amount = amount(p.get("amount"));
                if (p.getOrDefault("BankName", "").isEmpty() || p.getOrDefault("AccNo", "").isEmpty()
                        || p.getOrDefault("IFSC", "").isEmpty() || amount == null) {
                    return fail("Please enter the bank details and amount");
                }
                if (m.main.compareTo(amount) < 0) {
                    return fail("Insufficient balance in main wallet");
                }
                m.main = m.main.subtract(amount);
                Map<String, String> w = record(data.withdrawals, m, amount);
                for (String key : new String[]{"BankName", "AccNo", "AccName", "AccType", "Branch", "IFSC"}) {
                    w.put(key, p.getOrDefault(key, ""));
                }
                w.put("tds", money(amount.multiply(new BigDecimal(data.tdsPercent)).divide(new BigDecimal(100))));
                w.put("status", "Pending");
                transaction(m, "withdrawal", amount, "Debit", "Withdrawal to " + p.get("BankName") + " " + p.get("AccNo"));
                return ok("Withdrawal request of Rs " + money(amount) + " submitted", null);
            }
            case "WithdrawalReport":
                return ok("Withdrawal report", report(data.withdrawals, m,
                        "amount", "BankName", "AccNo", "AccName", "Branch", "IFSC", "tds", "status", "date"));
        }
        return null;
    }

    private Member first(Predicate<Member> test) {
        for (Member m : data.members) {
            if (test.test(m)) {
                return m;
            }
        }
        return null;
    }

    /** Why this mobile or email cannot be used by member self (null when new), or null if it can. */
    private String taken(String mobile, String email, Member self) {
        if (first(x -> x != self && x.mobile.equals(mobile)) != null) {
            return "Mobile no is already registered";
        }
        if (first(x -> x != self && x.email.equalsIgnoreCase(email == null ? "" : email)) != null) {
            return "Email id is already registered";
        }
        return null;
    }

    private static Map<String, String> login(Member m) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("trackid", m.trackid);
        d.put("UID", m.UID);
        d.put("sponserid", m.sponserid);
        d.put("name", m.name);
        d.put("mobile", m.mobile);
        d.put("email", m.email);
        d.put("img", m.img);
        d.put("date", m.date);
        d.put("activedate", m.activedate);
        return d;
    }

    private Coupon coupon(Member m, String code) {
        for (Coupon c : data.coupons) {
            if (c.trackid.equals(m.trackid) && c.couponCode.equalsIgnoreCase(code == null ? "" : code)) {
                return c;
            }
        }
        return null;
    }

    private static String couponProblem(Coupon c) {
        if (c == null) {
            return "Invalid coupon code";
        }
        if (c.status.equals("used")) {
            return "Coupon code is already used";
        }
        return LocalDate.parse(c.validDate).isBefore(LocalDate.now()) ? "Coupon code has expired" : null;
    }

    private List<Coupon> usableCoupons(Member m) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : data.coupons) {
            if (c.trackid.equals(m.trackid) && couponProblem(c) == null) {
                list.add(c);
            }
        }
        return list;
    }

    private static BigDecimal wallet(Member m, String name) {
        return name.equals("main") ? m.main : name.equals("shopping") ? m.shopping : name.equals("loyalty") ? m.loyalty : null;
    }

    private static void credit(Member m, String name, BigDecimal amount) {
        if (name.equals("main")) {
            m.main = m.main.add(amount);
        } else if (name.equals("shopping")) {
            m.shopping = m.shopping.add(amount);
        } else {
            m.loyalty = m.loyalty.add(amount);
        }
    }

    private Map<String, String> record(List<Map<String, String>> list, Member m, BigDecimal amount) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("trackid", m.trackid);
        r.put("amount", money(amount));
        r.put("date", now());
        list.add(r);
        return r;
    }

    private void transaction(Member m, String type, BigDecimal amount, String amountType, String description) {
        Map<String, String> t = record(data.transactions, m, amount);
        t.put("type", type);
        t.put("amount_type", amountType);
        t.put("amount_description", description);
    }

    /** The member's rows of list, newest first, with only the given keys. */
    private static List<Map<String, String>> report(List<Map<String, String>> list, Member m, String... keys) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : list) {
            if (r.get("trackid").equals(m.trackid)) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String key : keys) {
                    row.put(key, r.get(key));
                }
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** A positive amount of at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 && a.scale() <= 2 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Adds the pairs of a query string or a form body (name=value&...) to p. */
    private static void pairs(String query, Map<String, String> p) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("status", true);
        a.put("message", message);
        if (data != null) {
            a.put("data", data);
        }
        return a;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("status", false);
        a.put("message", message);
        return a;
    }
}
