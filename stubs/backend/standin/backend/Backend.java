/*
 * Stand-in for the app's REST backend and for the WeChat OAuth server, which can't be had.
 * A small working replacement, not the real service: JDK com.sun.net.httpserver + Gson, data kept
 * in memory (Store), on 127.0.0.1 at a free port, started in-process by the tests and by the
 * start command. It answers every endpoint the app calls (and no other), computed from what the
 * app sent, in the JSON shapes of the app's model classes (cn/rebind/model), code "0" for success.
 *
 * Each area of endpoints is one class implementing Area, registered by one line in areas().
 */
package standin.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class Backend {

    /** Path of WebConst.BaseUrl, WebConst.ScienceUrl and WebConst.WXApiUrl on this server. */
    public static final String APP = "/WLYAppPatient/";
    public static final String SCIENCE = "/";
    public static final String WX = "/wx/";

    private static Backend instance;

    private final HttpServer server;
    private final Store store = new Store();
    private final Router router = new Router(store);

    /** One line per area of endpoints. */
    private void areas() {
        add(new AccountApi());
        add(new WeChatOAuthApi());
        add(new RecordsApi());
        add(new QuestionsApi());
        add(new HomeApi());
        add(new HistoryApi());
        add(new BookingApi());
    }

    /**
     * Starts the stand-in once (per class loader) and points WebConst at it through the system
     * properties doctorcloud.baseUrl, doctorcloud.scienceUrl and doctorcloud.wxApiUrl: call it
     * before WebConst is first loaded.
     */
    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend();
            String root = "http://127.0.0.1:" + instance.port();
            System.setProperty("doctorcloud.baseUrl", root + APP);
            System.setProperty("doctorcloud.scienceUrl", root + SCIENCE);
            System.setProperty("doctorcloud.wxApiUrl", root + WX);
        }
        return instance;
    }

    private Backend() {
        areas();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", router);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void add(Area area) {
        area.register(router, store);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/WLYAppPatient/ (the value of WebConst.BaseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + APP;
    }

    /** The shared data; lock it (synchronized (store)) when touching it outside a handler. */
    public Store store() {
        return store;
    }
}
