package app.lists;

import android.content.Context;
import android.content.SharedPreferences;

import activation.ActivationSender;

import callfilter.app.PblActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import kotlin.io.FilesKt;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the cloud lists from the backend into the files folder (one list as <name>.txt and
 * <name>_index.txt, several combined under the Security key's name), and holds the rule order
 * preferences ("rule_prefs") that call screening and the rule order screen share.
 */
public class ListManager {
    public final Context context;
    public final String clName;
    public final PblActivity activity;
    public final SharedPreferences rulePrefs;
    public final String ruleOrderKey = "rule_order";

    // activity and binding are the cloud list screen's, or null when the update job runs.
    public ListManager(Context context, String clName, Object activity, Object binding) {
        this.context = context;
        this.clName = clName;
        this.activity = (PblActivity) activity;
        this.rulePrefs = context.getSharedPreferences("rule_prefs", 0);
    }

    // The key of a rule's enabled flag in rule_prefs.
    public static String ruleEnabledKey(String name) {
        return "rule_enabled_" + name;
    }

    // dual: several lists are stored (clName..clName10); they are fetched together and saved under the Security key.
    public final void update(boolean dual) {
        String names = this.clName;
        String fileName = this.clName;
        if (dual) {
            SharedPreferences settings = this.context.getSharedPreferences("Settings", 0);
            StringBuilder all = new StringBuilder();
            // Reads the keys clName, clName2 … clName10 and skips missing or empty ones. For
            // example, clName="a" and clName3="b" give "a,b".
            for (int idx = 1; idx < 11; ++idx) {
                String name = settings.getString(idx == 1 ? "clName" : "clName" + idx, null);
                if (name != null && name.length() > 0) all.append(all.length() > 0 ? "," : "").append(name);
            }
            names = all.toString();
            fileName = this.context.getSharedPreferences("Security", 0).getString("key", "");
        }
        // 2 is failure and 1 is success. The value stays 2 unless both parts were fetched and both
        // files written.
        int status = 2;
        try {
            // Both parts are fetched before either file is written, so a failed fetch leaves the
            // stored pair as it was.
            String data = this.fetch(names, "data");
            String index = this.fetch(names, "index");
            File dir = this.context.getFilesDir();
            FilesKt.writeText(new File(dir, fileName + ".txt"), data, StandardCharsets.UTF_8);
            FilesKt.writeText(new File(dir, fileName + "_index.txt"), index, StandardCharsets.UTF_8);
            status = 1;
        } catch (IOException | RuntimeException e) {
            // the stored files stay as they were; the screen shows the error status
        }
        // When the update job runs there is no screen, and nothing is reported.
        PblActivity screen = this.activity;
        if (screen != null) {
            screen.saveListStatus(names, status);
            // The views are changed on the UI thread. The load button is enabled again on failure
            // as well.
            screen.runOnUiThread(() -> {
                screen.refreshStatus();
                screen.binding.loadList.setEnabled(true);
            });
        }
    }

    private String fetch(String names, String part) throws IOException {
        // HttpUrl encodes names and part as query values. A malformed backend URL throws
        // IllegalArgumentException, which update catches as a RuntimeException.
        HttpUrl url = HttpUrl.get(ActivationSender.backendUrl(this.context) + "/lists.php").newBuilder()
                .addQueryParameter("names", names).addQueryParameter("part", part).build();
        // try-with-resources closes the response on every path, including the throw below.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Any status but 200, including other 2xx codes, counts as a failure.
            if (response.code() != HttpURLConnection.HTTP_OK || response.body() == null) throw new IOException("HTTP " + response.code());
            return response.body().string();
        }
    }
}
