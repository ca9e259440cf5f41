/*
 * Stand-in for the loyalty API at https://api.loyalty.example/api/card/<name>, which the app calls
 * through ApiManager and HttpAsyncTaskManager. It serves HTTPS on 127.0.0.1:443 and does the real
 * work on a plain data file, stubs/server/data.json (system property stubs.data overrides the
 * path), with the images in the images/ folder beside it. Changes made through the API are kept
 * in memory only; reset() reloads the file.
 *
 * Requests are form POSTs (application/x-www-form-urlencoded) with the fields ApiManager builds,
 * plus token (not checked). Every answer is 200 with application/json; charset=UTF-8, except an
 * unknown endpoint (404). Non-ASCII characters are sent as JSON unicode escapes, because the
 * app decodes the body with the platform charset.
 *
 * Card codes: the customers are in "clienti"; getListaNegozi also accepts the codes in
 * "carte_negozio" (the fixed code the app uses for the store list without login).
 *
 * Notification dates: each notification in the file has "giorni_fa" (days before now) instead
 * of a date; on load the server sets data_invio to now less that many days.
 *
 * The TLS key is read from the PKCS12 file in system property stubs.keystore, with the password
 * in stubs.keystore.password.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    private static final String PREFIX = "/api/card/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // Robolectric may load this class once per sandbox, each copy with its own statics, while
    // only one copy can own port 443. So the running server and "reset asked" are kept in the
    // JVM-wide system properties: reset() writes a new generation, and the copy that serves
    // reloads the file on its next request when its data is of an older generation.
    private static final String SERVER = "stubs.server.instance";
    private static final String GENERATION = "stubs.server.generation";

    private static JsonObject data;
    private static String loadedGeneration;

    private ApiServer() {
    }

    /** Starts the server once per JVM; later calls, or a port already in use, do nothing. */
    public static synchronized void start() {
        if (System.getProperties().get(SERVER) != null) {
            return;
        }
        try {
            reloadIfNeeded();
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", ApiServer::handle);
            s.start();
            System.getProperties().put(SERVER, s);
        } catch (BindException e) {
            // Address already in use: the server is already running.
        } catch (Exception e) {
            throw new IllegalStateException("stub API server could not start", e);
        }
    }

    /** Throws away all changes: the data file is read again before the next request. */
    public static synchronized void reset() {
        System.setProperty(GENERATION, String.valueOf(System.nanoTime()));
    }

    /** Stops the server, so that the app's requests fail to connect until start() runs again. */
    public static synchronized void stop() {
        Object server = System.getProperties().remove(SERVER);
        if (server != null) {
            ((HttpsServer) server).stop(0);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("stubs.keystore");
        String pass = System.getProperty("stubs.keystore.password", "");
        if (file == null) {
            throw new IllegalStateException("system property stubs.keystore is not set");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static Path dataFile() {
        return Paths.get(System.getProperty("stubs.data", "stubs/server/data.json"));
    }

    private static void reloadIfNeeded() throws IOException {
        String generation = System.getProperty(GENERATION, "");
        if (data != null && generation.equals(loadedGeneration)) {
            return;
        }
        try (Reader r = Files.newBufferedReader(dataFile(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : data.getAsJsonArray("notifiche")) {
            JsonObject n = e.getAsJsonObject();
            long days = n.remove("giorni_fa").getAsLong();
            n.addProperty("data_invio", now.minusDays(days).format(DATE));
        }
        loadedGeneration = generation;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String answer = null;
            if (path.startsWith(PREFIX)) {
                Map<String, String> form = parseForm(ex.getRequestBody());
                synchronized (ApiServer.class) {
                    reloadIfNeeded();
                    answer = answer(path.substring(PREFIX.length()), form);
                }
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The body for one endpoint, or null for an unknown endpoint. */
    private static String answer(String name, Map<String, String> form) throws IOException {
        String card = form.get("codiceFidelity");
        JsonObject customer = find(data.getAsJsonArray("clienti"), "codice_fidelity", card);

        switch (name) {
            case "getResource":
                return resource(form.get("resource"));
            case "getListaNegozi": {
                boolean shopCard = card != null && data.getAsJsonArray("carte_negozio").contains(new JsonPrimitive(card));
                if (customer == null && !shopCard) {
                    return error("codice fidelity non trovato");
                }
                String wanted = form.get("descrizione");
                JsonArray stores = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("negozi")) {
                    String descr = str(e.getAsJsonObject(), "descrizione");
                    if (wanted == null || wanted.isEmpty()
                            || (descr != null && descr.toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT)))) {
                        stores.add(e);
                    }
                }
                return json(stores);
            }
            case "executeLogin":
            case "getDatiCliente":
            case "getListaSconti":
            case "getListaOperazionePremi":
            case "getListaPremi":
            case "getListaNotifiche":
            case "getListaFidelity":
            case "updateCliente":
            case "saveDeviceData":
            case "updateStatoNotifica":
            case "getPrivacyData":
                break;
            default:
                return null;
        }

        if (customer == null) {
            return error(name.equals("executeLogin") ? "credenziali non valide" : "codice fidelity non trovato");
        }

        switch (name) {
            case "executeLogin": {
                if (!customer.get("password").getAsString().equals(form.get("password"))) {
                    return error("credenziali non valide");
                }
                JsonObject ok = new JsonObject();
                ok.add("OK", customer);
                return json(ok);
            }
            case "getDatiCliente":
                return json(customer);
            case "getListaSconti":
                return json(data.getAsJsonArray("promozioni"));
            case "getListaOperazionePremi":
                return json(data.getAsJsonArray("operazioni_premi"));
            case "getListaPremi":
                return json(filter(data.getAsJsonArray("premi"), "id_concorso", form.get("idOperazionePremio"), null));
            case "getListaFidelity":
                return json(filter(data.getAsJsonArray("movimenti"), "id_concorso", form.get("idOperazionePremio"), card));
            case "getListaNotifiche": {
                String since = form.get("dataDa");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("notifiche")) {
                    // "yyyy-MM-dd[ HH:mm:ss]" strings compare in date order.
                    if (since == null || since.isEmpty() || str(e.getAsJsonObject(), "data_invio").compareTo(since) >= 0) {
                        list.add(e);
                    }
                }
                return json(list);
            }
            case "updateCliente": {
                String[] fields = {"nome", "cognome", "data_nascita", "sede_legale_cap", "sede_legale_email",
                        "sede_legale_indirizzo", "sede_legale_citta", "sede_legale_provincia",
                        "sede_legale_nazione", "ac_comunicazioni", "ac_cessione_terzi", "password"};
                for (String f : fields) {
                    if (form.containsKey(f)) {
                        customer.addProperty(f, form.get(f));
                    }
                }
                return okList();
            }
            case "saveDeviceData": {
                JsonObject device = new JsonObject();
                device.addProperty("codice_fidelity", card);
                device.addProperty("codice_arn", form.get("codiceArn"));
                device.addProperty("nome_dispositivo", form.get("nomeDispositivo"));
                data.getAsJsonArray("dispositivi").add(device);
                return okList();
            }
            case "updateStatoNotifica": {
                JsonObject n = find(data.getAsJsonArray("notifiche"), "id_messaggio", form.get("id_messaggio"));
                if (n == null) {
                    return error("notifica non trovata");
                }
                n.addProperty("stato", "isread");
                return okList();
            }
            case "getPrivacyData":
                return json(data.getAsJsonObject("privacy"));
            default:
                return null;
        }
    }

    private static String resource(String name) throws IOException {
        if (name != null && !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".")) {
            Path file = dataFile().resolveSibling("images").resolve(name);
            if (Files.isRegularFile(file)) {
                return Base64.getEncoder().encodeToString(Files.readAllBytes(file));
            }
        }
        return error("risorsa non trovata");
    }

    /** Form fields; the app sends a null value as the text "null", taken here as absent value. */
    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value.equals("null") ? null : value);
        }
        return form;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Items whose key equals value and, when card is given, whose codice_fidelity is card. */
    private static JsonArray filter(JsonArray array, String key, String value, String card) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key)) && (card == null || card.equals(str(o, "codice_fidelity")))) {
                result.add(o);
            }
        }
        return result;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return json(o);
    }

    private static String okList() {
        JsonArray a = new JsonArray();
        a.add("OK");
        return json(a);
    }

    /** Compact JSON with every non-ASCII character escaped, so the body is plain ASCII. */
    private static String json(JsonElement element) {
        String s = GSON.toJson(element);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
