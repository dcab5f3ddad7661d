package com.belvalix.answer.home.answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.customview.BarrageView;
import com.belvalix.answer.home.answer.adapter.AnswerListAdapter;
import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.DialogHelper;
import app.util.Logger3;
import app.util.MusicPlayer;

/**
 * 功能：答题页：拉取题目并播放音乐，列出选项，提交所选答案后弹出答题结果
 */
public class AnswerFragment extends BaseFragment implements AnswerListAdapter.OnAnswerItemClickListener {
    private static final String TAG = "AnswerFragment";
    /** 本局答对的歌曲数 */
    public static int correctSongsNum;
    /** 激励视频预加载的时间 */
    public static long mCurrentTime;
    public static boolean isInitAd;
    /** 答题页是否可见，音乐只在可见时播放 */
    public static boolean isVisible;

    private TextView tv_question_title;
    private BarrageView barrageView;
    private AnswerListAdapter answerListAdapter;
    private final List<QuestionEntity.AnswerListBean> answerList = new ArrayList<>();
    private QuestionEntity questionEntity;
    private long showTime;
    private boolean submitting;

    @Override
    public String getPageId() {
        return "p_answer";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_answer, container, false);
        tv_question_title = rootView.findViewById(R.id.tv_question_title);
        barrageView = rootView.findViewById(R.id.barrage_view);
        RecyclerView answer_list = rootView.findViewById(R.id.answer_list);
        answer_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        answerListAdapter = new AnswerListAdapter(getActivity(), answerList);
        answerListAdapter.setOnAnswerItemClickListner(this);
        answer_list.setAdapter(answerListAdapter);
        requestQuestion();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        barrageView.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    public void requestQuestion() {
        RetrofitHttpManager.post("http://api.example/us/question/info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject((String) result);
                    if (json.getInt("code") == 1) {
                        showQuestion(GsonUtils.getGson().fromJson(json.getJSONObject("data").toString(), QuestionEntity.class));
                    }
                } catch (Exception e) {
                    Logger3.logDebugWithTag(TAG, "question " + e);
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger3.logDebugWithTag(TAG, "question " + e);
            }
        });
    }

    private void showQuestion(QuestionEntity question) {
        questionEntity = question;
        tv_question_title.setText(question.getTitle());
        answerList.clear();
        if (question.getAnswer_list() != null) {
            answerList.addAll(question.getAnswer_list());
        }
        answerListAdapter.notifyDataSetChanged();
        answerListAdapter.addItemHandGuide(question.getRight_answer());
        // The first messages start the barrage, one lane each; later questions refresh what the lanes pick from.
        List<QuestionEntity.ScrollMsgListBean> messages = question.getScroll_msg_list();
        if (messages != null && !messages.isEmpty()) {
            boolean first = barrageView.messages == null;
            barrageView.messages = messages;
            for (int i = 0; first && i < Math.min(messages.size(), barrageView.rowCount); i++) {
                barrageView.showMessage(i, messages.get(i), false);
            }
            if (first) {
                barrageView.show();
            }
        }
        MusicPlayer.getInstance().playUrl(question.getPlay_url());
        mCurrentTime = System.currentTimeMillis();
        isInitAd = true;
        showTime = System.currentTimeMillis();
    }

    @Override
    public void onAnswerItemClick(int position) {
        if (questionEntity == null || submitting) {
            return;
        }
        submitting = true;
        final long answerTime = System.currentTimeMillis() - showTime;
        RetrofitHttpManager.post("http://api.example/us/question/answer")
                .params("question_id", questionEntity.getQuestion_id())
                .params("answer_id", answerList.get(position).getAnswer_id())
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        submitting = false;
                        try {
                            JSONObject json = new JSONObject((String) result);
                            if (json.getInt("code") != 1 || getActivity() == null) {
                                return;
                            }
                            AnswerEntity answer = GsonUtils.getGson().fromJson(json.getJSONObject("data").toString(), AnswerEntity.class);
                            if (answer.getIs_right() == 1) {
                                correctSongsNum++;
                            }
                            DialogHelper.showAnswerResultDialog(getActivity(), questionEntity, answer, answerTime, new DialogHelper.RewardCallback() {
                                @Override
                                public void onReplay() {
                                    showQuestion(questionEntity);
                                }

                                @Override
                                public void onWatchAd() {
                                    requestQuestion();
                                }

                                @Override
                                public void onClose() {
                                    requestQuestion();
                                }

                                @Override
                                public void onNext() {
                                    requestQuestion();
                                }
                            });
                        } catch (Exception e) {
                            Logger3.logDebugWithTag(TAG, "answer " + e);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        submitting = false;
                    }
                });
    }
}
