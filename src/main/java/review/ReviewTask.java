/*
 * Sends one review as a form POST to the backend's addReview.php. Each field is filled from the
 * job's extras, with a default when the key is missing, and the app key stored under "key" in the
 * Security preferences is added. The call blocks the coroutine's thread until the response
 * arrives. The job is then finished, asking for a reschedule on any non-200 status or exception.
 */
package review;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.PersistableBundle;

import activation.ActivationSender;

import callfilter.app.services.SendReviewService;

import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SendReviewService's job: posts the review in the job's extras to the backend and finishes the job,
 * asking to retry when the backend did not answer 200.
 */
public final class ReviewTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final JobParameters params;
    public final SendReviewService service;

    public ReviewTask(Context context, JobParameters params, SendReviewService service, Continuation<?> completion, int kind) {
        this.context = context;
        this.params = params;
        this.service = service;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        PersistableBundle extras = this.params.getExtras();
        // A missing phone extra is sent as "000", missing text extras as empty strings, and a
        // missing human flag as "0".
        FormBody body = new FormBody.Builder()
                .add("num", extras.getString("phone", "000"))
                .add("category", extras.getString("category", ""))
                .add("type", extras.getString("type", ""))
                .add("comment", extras.getString("comment", ""))
                .add("human", extras.getString("human", "0"))
                .add("app", "1331")
                .add("app_id", this.context.getSharedPreferences("Security", 0).getString("key", ""))
                .build();
        Request request = new Request.Builder()
                .url(ActivationSender.backendUrl(this.context) + "/addReview.php")
                .post(body)
                .build();
        boolean retry;
        // try-with-resources closes the response whatever its status.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            retry = response.code() != HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            // Network failures and malformed URLs land here and count as needing a retry.
            retry = true;
        }
        // The job counts as done only here; with true the job scheduler runs it again later.
        this.service.jobFinished(this.params, retry);
        return Unit.INSTANCE;
    }
}
