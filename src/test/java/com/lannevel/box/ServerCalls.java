/*
 * Makes blocking calls to the server through the app's Retrofit HTTP layer for steps a test needs
 * done off screen. post sends one request, waits on the main looper through Await and returns the
 * answer's data object. newTourist logs in fresh tourists until one gets a user id of the wanted
 * parity. awaitAnswers drains OkHttp's dispatcher, and answerQuestion combines two posts.
 */
package com.lannevel.box;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;

import okhttp3.Dispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.TouristsLoginCallback;

/** Requests to the stand-in server through the app's HTTP layer, for what a test does off screen. */
public final class ServerCalls {
    private ServerCalls() {
    }

    /** Sends a request, waits for its answer and returns its data (empty when refused). */
    public static JSONObject post(String path, String... params) {
        AtomicReference<String> answer = new AtomicReference<>();
        // Paths are appended to a fixed base, so callers pass them with a leading slash.
        PostRequest request = RetrofitHttpManager.post("http://api.example" + path);
        // Params are read as name and value pairs; an odd count runs past the array's end and
        // throws.
        for (int i = 0; i < params.length; i += 2) {
            request.params(params[i], params[i + 1]);
        }
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                answer.set(result);
            }

            @Override
            public void onError(ApiException e) {
                // A refused request becomes an object with no data, so callers get an empty object
                // back.
                answer.set("{}");
            }
        });
        Await.until(() -> answer.get() != null);
        try {
            JSONObject data = new JSONObject(answer.get()).optJSONObject("data");
            // An answer without a "data" object also becomes empty, so callers can use the opt
            // getters safely.
            return data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs the app in as the tourist of a new device, through its tourist login, until the server
     * numbers that tourist odd or even as asked: the odd-numbered ones have the lucky box.
     */
    public static void newTourist(boolean odd) {
        AccountManager account = AccountManager.getInstance();
        // The start's own login lands first, if it is on its way: its answer would bring the earlier user back.
        awaitAnswers();
        // Each pass uses a new random device id, and so a new tourist: e.g. for odd, an id of 12
        // gives 0, which means another pass.
        do {
            account.logout();
            RetrofitHttpManager.post("http://api.example/us/behaviors/tourists_login")
                    .params("device_id", UUID.randomUUID().toString()).execute(new TouristsLoginCallback(account));
            // The loop's check reads the user id, so login has to land first.
            Await.until(AccountManager::isLoggedIn);
        } while (Integer.parseInt(AccountManager.getUserId()) % 2 != (odd ? 1 : 0));
        // The flag is set from the login answer, 1 for an odd id and 0 for an even one.
        Await.until(() -> AppConfig.luckyBoxFlag == (odd ? 1 : 0));
    }

    /** Waits until the app's requests are answered and their answers handled. */
    public static void awaitAnswers() {
        Dispatcher requests = RetrofitHttpManager.getOkHttpClient().dispatcher();
        // Running plus queued calls equal to zero means nothing is in flight; the idle after it
        // runs the callbacks that were posted.
        Await.until(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the question on screen, rightly or not. */
    public static void answerQuestion(boolean right) {
        JSONObject question = post("/us/question/info");
        String rightAnswer = question.optString("right_answer");
        // Appending "x" to the right answer gives an id that cannot match it, so the answer is
        // wrong.
        post("/us/question/answer", "question_id", question.optString("question_id"),
                "answer_id", right ? rightAnswer : rightAnswer + "x");
    }
}
