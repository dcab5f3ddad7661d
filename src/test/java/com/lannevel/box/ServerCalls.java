package com.lannevel.box;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

/** Requests to the stand-in server through the app's HTTP layer, for what a test does off screen. */
public final class ServerCalls {
    private ServerCalls() {
    }

    /** Sends a request, waits for its answer and returns its data (empty when refused). */
    public static JSONObject post(String path, String... params) {
        AtomicReference<String> answer = new AtomicReference<>();
        PostRequest request = RetrofitHttpManager.post("http://api.example" + path);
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
                answer.set("{}");
            }
        });
        Await.until(() -> answer.get() != null);
        try {
            JSONObject data = new JSONObject(answer.get()).optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the question on screen, rightly or not. */
    public static void answerQuestion(boolean right) {
        JSONObject question = post("/us/question/info");
        String rightAnswer = question.optString("right_answer");
        post("/us/question/answer", "question_id", question.optString("question_id"),
                "answer_id", right ? rightAnswer : rightAnswer + "x");
    }
}
