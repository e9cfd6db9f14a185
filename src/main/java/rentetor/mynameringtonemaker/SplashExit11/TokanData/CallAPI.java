package rentetor.mynameringtonemaker.SplashExit11.TokanData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET requests to the promoted-apps server, at the base address that serverUrl gives.
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int responseCode, String result);

        void onFailure(int responseCode, String result);

        void onCancelled();
    }

    /**
     * Requests baseUrl + path, or the server's base address + path when baseUrl is empty, on the
     * calling thread, so it must not be called on the main thread. A 2xx answer goes to onSuccess
     * with its body, any other to onFailure; a failed connection gives onFailure with code -1, or
     * onCancelled when the thread was interrupted.
     */
    public static void callGet(String baseUrl, String path, boolean useCaches, ResultCallBack callBack) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = serverUrl();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setUseCaches(useCaches);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                callBack.onSuccess(code, read(connection.getInputStream()));
            } else {
                callBack.onFailure(code, read(connection.getErrorStream()));
            }
        } catch (IOException e) {
            if (Thread.interrupted()) {
                callBack.onCancelled();
            } else {
                callBack.onFailure(-1, e.toString());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The server's base address: the system property "catalog.url", by default http://catalog.example/.
     */
    public static String serverUrl() {
        return System.getProperty("catalog.url", "http://catalog.example/");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
