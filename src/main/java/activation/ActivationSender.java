/*
 * Talks to a form-post backend and posts the app's notifications. Every network call goes through
 * post(), which adds the fields app and app_id (the stored key) and returns the body only on HTTP
 * 200. register() obtains and stores that key, and report() sends a coin order and clears the
 * Settings flag serverSyncPending on success. Both send() variants run register-then-report on the
 * caller's thread or on a new thread, as sync chooses. lookupOnline asks the backend about a
 * number, lookupLocal scans downloaded list files, and both notification methods share one channel
 * id.
 */
package activation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import callfilter.app.R;
import callfilter.app.addReview_question;

import database.CallRecord;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.io.FilesKt;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// The app's client of its backend (registration, coin order reports, number lookups) and its user notices.
public final class ActivationSender {
    /**
     * Sent as the "app" field of every post.
     */
    private static final String APP = "1331";
    private static final String CHANNEL = "calls";
    private final Context context;
    private final boolean force;
    private final boolean sync;
    private final int timeout;

    // force: register again even with a stored key; sync: send() works on the calling thread.
    public ActivationSender(Context context, boolean force, boolean sync) {
        this(context, force, sync, 5);
    }

    // timeout: seconds a backend call may take.
    public ActivationSender(Context context, int timeout) {
        this(context, false, false, timeout);
    }

    private ActivationSender(Context context, boolean force, boolean sync, int timeout) {
        // Keeps the application context when there is one, so a sender handed to a background
        // thread holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.force = force;
        this.sync = sync;
        this.timeout = timeout;
    }

    /**
     * A stored backendUrl wins, with trailing slashes removed so post() can append "/register.php"
     * without a doubled slash; a value ending in "//" loses both. Without one, uCountry picks the
     * server: "RU" gets one host, and any other value, including the default "nn", gets the other.
     */
    public static String backendUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Settings", 0);
        String url = settings.getString("backendUrl", "");
        if (url != null && !url.isEmpty()) return url.replaceAll("/+$", "");
        return "RU".equals(settings.getString("uCountry", "nn")) ? "https://api-ru.example" : "https://api.example";
    }

    // Registers the app when it has no key yet, then reports a coin order the backend has not confirmed.
    public void send() {
        run(() -> {
            SharedPreferences settings = context.getSharedPreferences("Settings", 0);
            // register() runs first because post() sends the key as app_id. The order is reported
            // only when registration succeeded and the pending flag is set; report() clears the
            // flag only on success, so a failed report is retried by the next send().
            if (register() && settings.getBoolean("serverSyncPending", false))
                report(settings.getString("token", "coin"), settings.getString("order", ""));
        });
    }

    /**
     * Reports the given order whether or not serverSyncPending is set, using the sender's thread
     * mode; the flag is still cleared when the post succeeds.
     */
    public static void send(ActivationSender sender, String token, String order) {
        sender.run(() -> {
            if (sender.register()) sender.report(token, order);
        });
    }

    // "0" not known, "-1" failed, else the backend's digits: category, count, level, optional cloud list verdict.
    public String lookupOnline(String number) {
        SharedPreferences settings = context.getSharedPreferences("Settings", 0);
        StringBuilder lists = new StringBuilder();
        // Collects up to ten list names from clName, clName2 … clName10 and comma-joins the
        // non-empty ones. With clOnline off, the loop stops at once and lists stays empty.
        for (int i = 1; i <= 10 && settings.getBoolean("clOnline", true); i++) {
            String name = settings.getString(i == 1 ? "clName" : "clName" + i, "");
            if (name != null && !name.isEmpty()) lists.append(lists.length() > 0 ? "," : "").append(name);
        }
        String result = post("/lookup.php", "num", number, "lists", lists.toString());
        // After trimming, only "0" or three or more digits pass: "42", an error page, or null from
        // post() all become "-1".
        return result != null && result.trim().matches("0|[0-9]{3,}") ? result.trim() : "-1";
    }

    // Looks the number up in the downloaded cloud list files <listName>.txt and <listName>_index.txt.
    public CallRecord lookupLocal(String number, String listName) {
        // Formatting is dropped before comparing, so "+1 (23) 45" becomes "12345".
        String digits = number.replaceAll("[^0-9]", "");
        try {
            List<String> index = FilesKt.readLines(new File(context.getFilesDir(), listName + "_index.txt"), StandardCharsets.UTF_8);
            List<String> data = FilesKt.readLines(new File(context.getFilesDir(), listName + ".txt"), StandardCharsets.UTF_8);
            int line = 0;
            for (String entry : index) {
                String[] list = entry.split(";");
                for (int end = Math.min(line + Integer.parseInt(list[1].trim()), data.size()); line < end; line++) {
                    String[] item = data.get(line).split(";");
                    // A blank number never matches, a line must split into exactly two fields, and
                    // its first field must hold the same digits. A match whose second field is
                    // neither "1" nor "5" is passed over and the scan goes on.
                    if (digits.isEmpty() || item.length != 2 || !item[0].replaceAll("[^0-9]", "").equals(digits)) continue;
                    if (item[1].trim().equals("1")) return new CallRecord(number, "", list[0], "7", "199");
                    if (item[1].trim().equals("5")) return new CallRecord(number, "", list[0], "8", "599");
                }
            }
        } catch (Exception e) {
            // a missing or broken list file holds no entry
        }
        // Reached when nothing matched, and also when reading or parsing failed part way, since
        // the catch falls through to here.
        return new CallRecord(number, "", "", "0", "0");
    }

    public void sendNotification(String phone, String text) {
        notify(1, new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(android.R.drawable.sym_call_missed)
                .setContentTitle(phone)
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }

    // Asks for a review of an unknown caller: the notification opens the review flow for the number.
    public void askUser(String number) {
        Intent intent = new Intent(context, addReview_question.class).putExtra("phone", number)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 2 with FLAG_UPDATE_CURRENT reuses one pending intent, so a later call
        // replaces its phone extra with the newest number. Android 12 needs the mutability flag.
        PendingIntent open = PendingIntent.getActivity(context, 2, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Id 2 differs from sendNotification's id 1, so a new question replaces the previous
        // question without removing a caller notice.
        notify(2, new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.backend_ask_title))
                .setContentText(context.getString(R.string.backend_ask_text, number))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    // The zzdata index lists a data file that is gone: the index is rewritten to the data files present.
    public void resetDb() {
        File dir = new File(context.getFilesDir(), "zzdata");
        // list() gives null when the folder is missing, which leaves the index empty; only names
        // starting with db and ending in .zdata are written, one per line.
        String[] names = dir.list((folder, name) -> name.startsWith("db") && name.endsWith(".zdata"));
        StringBuilder index = new StringBuilder();
        if (names != null) for (String name : names) index.append(name).append('\n');
        dir.mkdirs();
        try {
            FilesKt.writeText(new File(dir, "index.dat"), index.toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // the next lookup tries again
        }
    }

    public static String channel(Context context) {
        // Channels exist from API 26. Creating one again with the same id keeps it and only
        // updates its name, so this can run before every notification.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL, context.getString(R.string.backend_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        return CHANNEL;
    }

    private void notify(int id, Notification notification) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    private void run(Runnable task) {
        // With sync false, the task and its network calls run on a new thread and this returns at
        // once.
        if (sync) task.run();
        else new Thread(task).start();
    }

    // True when the app has its key from the backend, registering first when needed.
    private boolean register() {
        SharedPreferences security = context.getSharedPreferences("Security", 0);
        // With a stored key and no force, no request is made; force registers again on every call
        // and replaces the key.
        if (!force && !security.getString("key", "").isEmpty()) return true;
        String key = post("/register.php", "country",
                context.getSharedPreferences("Settings", 0).getString("uCountry", "nn"));
        // A null (failed) or blank answer leaves any stored key as it was.
        if (key == null || key.trim().isEmpty()) return false;
        security.edit().putString("key", key.trim()).apply();
        return true;
    }

    private void report(String token, String order) {
        // post() is non-null only for HTTP 200, so any other status leaves the order pending.
        if (post("/activate.php", "token", token, "order", order) != null)
            context.getSharedPreferences("Settings", 0).edit().putBoolean("serverSyncPending", false).apply();
    }

    // Posts a form to the backend; the answer's body on HTTP 200, else null.
    private String post(String endpoint, String... fields) {
        // app_id is the stored key, which is empty before the first registration.
        FormBody.Builder form = new FormBody.Builder().add("app", APP)
                .add("app_id", context.getSharedPreferences("Security", 0).getString("key", ""));
        // fields alternate name and value: ("num", number, "lists", names) adds num and lists.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeout, TimeUnit.SECONDS).build();
        // try-with-resources closes the response, which releases its connection.
        try (Response response = client.newCall(new Request.Builder()
                .url(backendUrl(context) + endpoint).post(form.build()).build()).execute()) {
            return response.code() == 200 && response.body() != null ? response.body().string() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
