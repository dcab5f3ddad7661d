/*
 * Runs the quiz loop of the answer tab. It fetches a question, fills the title, choice list and
 * barrage, and plays the question's music; on a tap it posts the chosen answer and opens the
 * result dialog. Every way out of that dialog, and the prize wheel's dismissal, fetches the next
 * question, except replay, which re-shows the question just answered. submitting allows one answer
 * per question and is cleared only when a question is shown or a submission fails. The public
 * static fields hold state that outlives one fragment instance.
 */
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
import com.lannevel.box.message.BarrageMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.AppEventBus;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.LuckyDrawDialog;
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
    /**
     * Set to true each time a question is shown; nothing here sets it back to false.
     */
    public static boolean isInitAd;
    /** 答题页是否可见，音乐只在可见时播放 */
    public static boolean isVisible;
    /** How long the prize wheel waits for its spin. */
    private static final long WHEEL_MILLIS = 60000;

    private TextView tv_question_title;
    private BarrageView barrageView;
    private AnswerListAdapter answerListAdapter;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never replaced.
     */
    private final List<QuestionEntity.AnswerListBean> answerList = new ArrayList<>();
    private QuestionEntity questionEntity;
    /**
     * The moment the current question was shown, used to measure how long the answer took.
     */
    private long showTime;
    /** An answer is on its way or judged: the choices wait for the next question. */
    private boolean submitting;
    /** The prize wheel level last offered, so that each level is offered once. */
    private int offeredWheelLevel;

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
        // Registered with the view and unregistered in onDestroyView, so barrage events arrive
        // only while the views exist.
        AppEventBus.getInstance().register(this);
        // The first question is fetched as soon as the view is built.
        requestQuestion();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unregister(this);
        barrageView.reset();
    }

    /** The home screen shows its tabs by hiding the others: the music plays only on this one. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        MusicPlayer player = MusicPlayer.getInstance();
        // Music pauses only if it is actually playing. Showing the tab again restarts the current
        // question's URL, and nothing plays before the first question has arrived.
        if (hidden && player.player != null && player.player.isPlaying()) {
            player.player.pause();
        } else if (!hidden && questionEntity != null) {
            player.playUrl(questionEntity.getPlay_url());
        }
    }

    /** The user's own message (a withdrawal) crosses the barrage once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarrageMessage(BarrageMessageEvent event) {
        QuestionEntity.ScrollMsgListBean message = new QuestionEntity.ScrollMsgListBean();
        message.setMsg("<b>" + event.nickName + "</b> " + getString(R.string.barrage_own_cash_out));
        message.setHead(event.avatar);
        // showMessage must run before the removal below, because the removal takes whatever view
        // is last in barrageViews. That view is then put at the head of pendingViews, and handler
        // message -1 is sent.
        barrageView.showMessage(barrageView.barrageViews.size(), message, false);
        barrageView.pendingViews.add(0, barrageView.barrageViews.remove(barrageView.barrageViews.size() - 1));
        barrageView.handler.sendEmptyMessage(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible also follows resume and pause, so it is false while the activity is in the
        // background even when this tab is the one shown.
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    public void requestQuestion() {
        // Posts with no parameters, which sends an empty form body. A reply counts only when its
        // JSON code is 1, and its data object is re-serialized and parsed into QuestionEntity.
        // Other codes are dropped and failures only logged, so the screen keeps its current
        // question.
        RetrofitHttpManager.post("http://api.example/us/question/info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // BaseRequest always delivers the body as a String, so this cast holds.
                    JSONObject json = new JSONObject((String) result);
                    if (json.getInt("code") == 1) {
                        showQuestion(GsonUtils.getGson().fromJson(json.getJSONObject("data").toString(), QuestionEntity.class));
                    }
                } catch (Exception e) {
                    Logger.logDebugWithTag(TAG, "question " + e);
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.logDebugWithTag(TAG, "question " + e);
            }
        });
    }

    private void showQuestion(QuestionEntity question) {
        questionEntity = question;
        // A newly shown question reopens the choices for a tap.
        submitting = false;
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
            // first stays true until a message list has been handed over. For example, 5 messages
            // and rowCount 3 fill lanes 0, 1 and 2 with messages 0, 1 and 2.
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
        // mCurrentTime and showTime take the same moment; showTime stays private and is used for
        // answer timing.
        mCurrentTime = System.currentTimeMillis();
        isInitAd = true;
        showTime = System.currentTimeMillis();
        // A level passed opens the prize wheel at that level.
        if (question.getCan_luck() == 1 && question.getCan_luck_level() != offeredWheelLevel && getActivity() != null) {
            // offeredWheelLevel starts at 0, so a level is offered only when it differs from the
            // last one offered. Levels 2 then 2 again give one dialog; 2 then 3 give two.
            // Dismissing the wheel fetches a new question.
            offeredWheelLevel = question.getCan_luck_level();
            new LuckyDrawDialog(getActivity(), WHEEL_MILLIS, offeredWheelLevel, dialog -> requestQuestion()).show();
        }
    }

    @Override
    public void onAnswerItemClick(int position) {
        // Taps are ignored before the first question arrives and while an answer is pending or its
        // dialog is up.
        if (questionEntity == null || submitting) {
            return;
        }
        submitting = true;
        // The result belongs to the question answered, whatever is shown when it arrives.
        final QuestionEntity answered = questionEntity;
        // Milliseconds since showQuestion last ran, taken at the moment of the tap.
        final long answerTime = System.currentTimeMillis() - showTime;
        // position indexes answerList, which is the adapter's own list, so it matches the tapped
        // row.
        RetrofitHttpManager.post("http://api.example/us/question/answer")
                .params("question_id", answered.getQuestion_id())
                .params("answer_id", answerList.get(position).getAnswer_id())
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject json = new JSONObject((String) result);
                            // On a code other than 1, or when the fragment is no longer attached,
                            // the choices reopen for another tap.
                            if (json.getInt("code") != 1 || getActivity() == null) {
                                submitting = false;
                                return;
                            }
                            AnswerEntity answer = GsonUtils.getGson().fromJson(json.getJSONObject("data").toString(), AnswerEntity.class);
                            // correctSongsNum only grows here; nothing in this class resets it.
                            if (answer.getIs_right() == 1) {
                                correctSongsNum++;
                            }
                            // submitting stays true while the dialog is up. Only showQuestion
                            // clears it, so the choices stay locked until the replayed or next
                            // question is shown.
                            DialogHelper.showAnswerResultDialog(getActivity(), answered, answer, answerTime, new DialogHelper.RewardCallback() {
                                @Override
                                public void onReplay() {
                                    // Re-shows the answered question without a request: the
                                    // choices reopen and music and timing restart. The wheel is
                                    // not offered again because its level is unchanged.
                                    showQuestion(answered);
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
                            // A parse failure also reopens the choices.
                            submitting = false;
                            Logger.logDebugWithTag(TAG, "answer " + e);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A network or HTTP failure reopens the choices so the user can tap again.
                        submitting = false;
                    }
                });
    }
}
