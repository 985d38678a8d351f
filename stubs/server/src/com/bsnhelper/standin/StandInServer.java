package com.bsnhelper.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend stand-in: one set of endpoints served over plain HTTP and over HTTPS, and the chat
 * socket, at the host and ports that the app reads too (src/main/assets/server.properties:
 * WELVANO_HOST, WELVANO_PORT_HTTP, WELVANO_PORT_HTTPS, SOCKET_CHAT_PORT). HTTPS uses the key in
 * stubs/server/standin.p12; its certificate is the app's assets elinkpay.cer, elink_test.cer and
 * welvano.crt. Requests are told apart by their full path (context path included), so every base
 * the app builds reaches the same server.
 * <p>
 * Tests call start() and stop() in-process; main() is the start command. State lives in memory,
 * seeded from stubs/server/data/seed.json and the files under stubs/server/files
 * (the folder is stubs/server, or the system property standin.home).
 */
public class StandInServer {
    /**
     * The app's server setting, relative to the stand-in's folder.
     */
    static final String SETTING = "../../src/main/assets/server.properties";
    static final String KEYSTORE = "standin.p12";
    static final String KEYSTORE_PASSWORD = "standin";

    /**
     * The running server's stop action, kept in the system properties so that start and stop
     * called from different class loaders (Robolectric sandboxes) meet the same server.
     */
    private static final String RUNNING_KEY = "com.bsnhelper.standin.running";

    private final Map<String, Api> apis = new HashMap<>();
    private final Store store;
    private final Properties setting = new Properties();
    private final ChatSocket socket;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    /**
     * One endpoint.
     */
    interface Api {
        void handle(Request req) throws IOException;
    }

    private StandInServer(File home) throws IOException {
        store = new Store(home);
        try (InputStream in = new FileInputStream(new File(home, SETTING))) {
            setting.load(in);
        }
        socket = new ChatSocket(store);
        new AccountApis(store).register(apis);
        new AdvertApis(store).register(apis);
        new FileApis(store).register(apis);
        new ShellApis(store).register(apis);
        new CompanyApis(store, socket).register(apis);
        new ExpertApis(store, socket).register(apis);
        new WalletApis(store).register(apis);
        new ChatApis(store, socket).register(apis);
        new PostBarApis(store).register(apis);
    }

    /**
     * Starts the server unless it is already running in this JVM.
     */
    public static synchronized void start() {
        if (System.getProperties().get(RUNNING_KEY) instanceof Runnable) {
            return;
        }
        try {
            final StandInServer server = new StandInServer(home());
            server.listen();
            System.getProperties().put(RUNNING_KEY, new Runnable() {
                @Override
                public void run() {
                    server.close();
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server cannot start: " + e, e);
        }
    }

    /**
     * Stops the running server; its state is dropped, the next start begins from the seed again.
     */
    public static synchronized void stop() {
        Object running = System.getProperties().remove(RUNNING_KEY);
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in: serving at the hosts and ports of " + new File(home(), SETTING).getCanonicalPath());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }));
        new CountDownLatch(1).await();
    }

    static File home() {
        String dir = System.getProperty("standin.home");
        File home = new File(dir != null ? dir : "stubs/server");
        if (!new File(home, KEYSTORE).isFile()) {
            throw new IllegalStateException("no " + KEYSTORE + " in " + home.getAbsolutePath()
                    + " (run from the project folder or set -Dstandin.home)");
        }
        return home;
    }

    private void listen() throws Exception {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        HttpHandler handler = this::dispatch;

        String host = setting.getProperty("WELVANO_HOST");
        http = HttpServer.create(new InetSocketAddress(host, port("WELVANO_PORT_HTTP")), 0);
        http.createContext("/", handler);
        http.setExecutor(pool);

        https = HttpsServer.create(new InetSocketAddress(host, port("WELVANO_PORT_HTTPS")), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(store.home())));
        https.createContext("/", handler);
        https.setExecutor(pool);

        http.start();
        try {
            https.start();
            socket.listen(host, port("SOCKET_CHAT_PORT"));
        } catch (RuntimeException | IOException e) {
            close();
            throw e;
        }
    }

    private int port(String key) {
        return Integer.parseInt(setting.getProperty(key).trim());
    }

    private void close() {
        socket.close();
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    private static SSLContext sslContext(File home) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(home, KEYSTORE))) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex);
            Api api = apis.get(req.path());
            if (api != null) {
                api.handle(req);
            } else if (!store.serveFile(req)) {
                req.sendStatus(404, "no such path: " + req.path());
            }
        } catch (Exception e) {
            System.out.println("stand-in: " + ex.getRequestURI() + " failed: " + e);
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }
}
