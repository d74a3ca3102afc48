// Stand-in for the game's login server, on loopback and a free port; accounts are kept in memory.
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginServer {
    private final HttpServer http;
    private final Map<String, String> accountOfUser = new HashMap<>();
    private final Map<String, String> tokenOfAccount = new HashMap<>();

    public LoginServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/Native/AjaxQuickLoginSDK.ashx", this::handle);
        http.start();
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
            String[] kv = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
            form.put(kv[0], kv.length < 2 ? "" : kv[1]);
        }
        byte[] body = new Gson().toJson(answer(form)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized Map<String, Object> answer(Map<String, String> form) {
        String user = form.get("channel") + ":" + form.get("channeldata");
        String flashtoken = String.valueOf(form.get("flashtoken"));
        switch (String.valueOf(form.get("action"))) {
            case "flashlogin":
                return flashtoken.matches("shanyan:\\d{11}") ? login(flashtoken) : msg(1, "flashtoken unreadable");
            case "channellogin":
                return login(user);
            case "bindchannel":
                String accountid = form.get("accountid");
                if (!String.valueOf(form.get("token")).equals(tokenOfAccount.get(accountid))) {
                    return msg(2, "token invalid");
                }
                String bound = accountOfUser.putIfAbsent(user, accountid);
                return bound == null || bound.equals(accountid) ? msg(0, "bound") : msg(3, "bound to another account");
            default:
                return msg(9, "unknown action");
        }
    }

    private Map<String, Object> login(String user) {
        String accountid = accountOfUser.computeIfAbsent(user, u -> String.valueOf(100001 + tokenOfAccount.size()));
        String token = UUID.randomUUID().toString();
        tokenOfAccount.put(accountid, token);
        return Map.of("code", 0, "accountid", accountid, "token", token);
    }

    private static Map<String, Object> msg(int code, String msg) {
        return Map.of("code", code, "msg", msg);
    }
}
