/*
 * Shows a grid of the numbers 0 to 59 and lets the user hold at most one of them as the blue pick,
 * then posts it together with the red picks passed in the "redList" argument. The large text view
 * mTvChooseBig is the selection state. Grid taps, the random button and a tap on the text itself
 * all write or clear it, and updateButton and getGuessNum read it back. onCreateView reads the
 * arguments, then initView builds the grid before refreshData fills it. The host activity must
 * implement both listener interfaces, because onAttach casts it to each.
 */
package com.belvalix.answer.home.joy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.belvalix.answer.home.joy.CardMainFragment;
import com.belvalix.answer.home.joy.adapter.LotteryGuessChooseAdapter;
import com.belvalix.answer.home.joy.entry.LotteryGuessChooseEnter;
import com.belvalix.answer.home.joy.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ToastUtils;
import app.util.Logger;

public class ChooseNumberkBlueFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ImageView mImgBack;
    private ImageView mGuessButtomLeft;
    private ImageView mGuessButtomRight;
    private RecyclerView mRlvChooseSmall;
    private LotteryGuessChooseAdapter smallAdapter;
    private boolean isChoose = false;
    private TextView mTvChooseBig;
    private List<LotteryGuessChooseEnter> smallItemList;


    private List<LotteryGuessChooseEnter> RedList;
    private SubmitListener onSubmitLinster;
    private FinishListener onFinishClickListener;

    /**
     * Implemented by the host activity and called when the back image is tapped.
     */
    public interface FinishListener {
        void finish();
    }

    /**
     * Called with true only after the server answers with code 1; the submit button does nothing
     * unless this listener was set in onAttach.
     */
    public interface SubmitListener {
        void onSubmit(boolean isSubmit);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lottery_fragment_choose_numberk_blue, container, false);

        Bundle arguments = getArguments();
        // This is an unchecked cast of the caller's list. Arguments must be non-null here, and a
        // missing "redList" leaves RedList null, which getGuessNum then dereferences on submit.
        RedList = (List<LotteryGuessChooseEnter>) arguments.getSerializable("redList");
        initView(view);
        return view;
    }

    private void initView(View view) {
        mImgBack = view.findViewById(R.id.img_back);
        mGuessButtomLeft = view.findViewById(R.id.guess_buttom_left);
        mGuessButtomRight = view.findViewById(R.id.guess_buttom_right);
        mTvChooseBig = view.findViewById(R.id.tv_choose_big);
        mImgBack.setOnClickListener(this);
        mGuessButtomLeft.setOnClickListener(this);
        mGuessButtomRight.setOnClickListener(this);
        mTvChooseBig.setOnClickListener(this);
        // Order matters: the recycler setup creates smallItemList and smallAdapter, which
        // refreshData and addListener use right after it.
        initChooseSmallRecyclerView(view);
        refreshData();
        addListener();
    }

    private void addListener() {
        smallAdapter.setOnChooseClickListener(new LotteryGuessChooseAdapter.OnChooseClickListener() {
            @Override
            public void onItemChoose(int position, LotteryGuessChooseEnter lotteryGuessChooseEnter) {
                int chooseNum = lotteryGuessChooseEnter.getChooseNum();

                // Single selection: an empty text takes the tapped number, and a tap on the number
                // already shown clears it. A tap on any other cell while a number is shown changes
                // nothing, so the user must clear the current pick first.
                String tv_num = mTvChooseBig.getText().toString();
                if (TextUtils.isEmpty(tv_num)) {
                    mTvChooseBig.setText(String.valueOf(chooseNum));
                    mTvChooseBig.setBackgroundResource(R.drawable.guess_blue_big);
                    smallAdapter.setChoose(position, true);
                } else {
                    if (String.valueOf(chooseNum).equals(tv_num)) {
                        mTvChooseBig.setText("");
                        mTvChooseBig.setBackgroundResource(R.drawable.guess_gray_big);
                        smallAdapter.setChoose(position, false);
                    }
                }
                smallAdapter.notifyDataSetChanged();
                updateButton();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // When the caller set "isStart", every resume rebuilds the grid and empties the chosen
            // number, so a pick does not survive leaving the screen and returning.
            boolean isStart = getArguments().getBoolean("isStart");
            Logger.logDebugWithTag("bobge", "blue isStart=" + isStart);
            if (isStart) {
                refreshData();
            }
        }
    }

    /**
     * Switches the submit image between its normal and active drawable, depending only on whether
     * the text holds a number.
     */
    private void updateButton() {
        String choose_number = mTvChooseBig.getText().toString();
        if (TextUtils.isEmpty(choose_number)) {
            mGuessButtomRight.setImageResource(R.drawable.guess_submit_normal);
        } else {
            mGuessButtomRight.setImageResource(R.drawable.guess_submit);
        }
    }

    /**
     * Rebuilds all 60 items so that item i sits at position i and carries number i, which lets
     * onClick use one random index as both position and value. It clears the text but leaves the
     * submit image for updateButton to set.
     */
    public void refreshData() {
        smallItemList.clear();
        for (int i = 0; i < 60; i++) {
            smallItemList.add(new LotteryGuessChooseEnter(i, String.valueOf(i), false));
        }
        if (smallAdapter != null) {
            smallAdapter.notifyDataSetChanged();
        }
        mTvChooseBig.setText("");
        mTvChooseBig.setBackgroundResource(R.drawable.guess_gray_big);
    }

    private void initChooseSmallRecyclerView(View view) {
        mRlvChooseSmall = view.findViewById(R.id.rlv_choose_small);
        mRlvChooseSmall.setHasFixedSize(true);
        mRlvChooseSmall.setFocusable(false);
        mRlvChooseSmall.setFocusableInTouchMode(false);
        // Eight columns for 60 items give seven full rows and a last row of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 8);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(8, getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true);
        mRlvChooseSmall.addItemDecoration(decoration);
        mRlvChooseSmall.setLayoutManager(gridLayoutManager);
        // The list is created empty here and filled later by refreshData, which reuses this same
        // object.
        smallItemList = new ArrayList<>();
        smallAdapter = new LotteryGuessChooseAdapter(getContext(), smallItemList, false, false);
        mRlvChooseSmall.setAdapter(smallAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (onFinishClickListener != null) {
                    onFinishClickListener.finish();
                }
                break;
            case R.id.guess_buttom_left:
                // nextInt(60) yields 0 to 59, matching the grid size. All flags are cleared first,
                // then the item at that index is replaced by a selected one, so only that item has
                // its flag set. For example, index 23 selects cell 23 and shows "23".
                Random random = new Random();
                int index = random.nextInt(60);
                for (LotteryGuessChooseEnter smallItem : smallItemList) {
                    smallItem.setChoose(false);
                }
                smallItemList.set(index, new LotteryGuessChooseEnter(index, String.valueOf(index), true));
                mTvChooseBig.setText(String.valueOf(index));
                mTvChooseBig.setBackgroundResource(R.drawable.guess_blue_big);
                smallAdapter.notifyDataSetChanged();
                updateButton();

                break;
            case R.id.guess_buttom_right:
                if (onSubmitLinster != null) {
                    guess_number_submit();
                }
                break;
            case R.id.tv_choose_big:
                mTvChooseBig.setText("");
                mTvChooseBig.setBackgroundResource(R.drawable.guess_gray_big);
                isChoose = false;
                refreshData();
                updateButton();
                break;
        }
    }


    /**
     * There are three outcomes before any request. With no number it shows a toast and stops. With
     * CardMainFragment.time below 30 and lucky_guess_status equal to 1 it closes the activity
     * without posting. Otherwise it posts the guess string as guess_number.
     */
    private void guess_number_submit() {
        String guess_number = getGuessNum();
        if (TextUtils.isEmpty(guess_number)) {
            ToastUtils.show(BaseApplication.getInstance(), getContext().getResources().getString(R.string.choose_num), Toast.LENGTH_LONG);
            return;
        }
        Logger.logDebugWithTag("bobge", "CardMainFragment.time=" + CardMainFragment.time + "lucky_guess_status=" + CardMainFragment.lucky_guess_status);
        if (CardMainFragment.time < 30 && CardMainFragment.lucky_guess_status == 1) {
            getActivity().finish();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("guess_number", guess_number);
        PostRequest call = RetrofitHttpManager.post("http://api.example/us/lottery/guess_number_submit");
        call.params(map).execute(new com.appbox.retrofithttp.callback.SimpleCallBack() {

            @Override
            public void onSuccess(Object response) {

                // The callback result is cast to String and parsed. Code 1 sends the local
                // "update_home" broadcast before telling the host, any other code shows the
                // server's message, and a parse failure is only printed.
                String str = (String) response;
                Logger.logDebugWithTag("chenpu", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.optInt("code") == 1) {
                        LocalBroadcastManager
                                .getInstance(com.lannevel.box.BaseApplication.getInstance())
                                .sendBroadcast(new Intent("update_home"));
                        if (onSubmitLinster != null) {
                            onSubmitLinster.onSubmit(true);
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.show(BaseApplication.getInstance(), message,
                                Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(BaseApplication.getInstance(), R.string.net_error);
            }
        });
    }


    /**
     * Returns null when no number is chosen. Otherwise it adds each red entry's getChoose value in
     * order, then the blue number prefixed with "99", and joins them with List.toString. For blue
     * 7 the last element is "997", giving "[..., 997]"; blue 0 gives "990".
     */
    private String getGuessNum() {

        String tv_choose_num = mTvChooseBig.getText().toString();
        if (TextUtils.isEmpty(tv_choose_num)) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < RedList.size(); i++) {
            list.add(i, RedList.get(i).getChoose());
        }
        String choose_blue = "99" + mTvChooseBig.getText().toString();
        list.add(choose_blue);
        return list.toString();

    }

    /**
     * Both casts throw ClassCastException if the host activity does not implement both interfaces.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onSubmitLinster = (SubmitListener) getActivity();
        onFinishClickListener = (FinishListener) getActivity();
    }

    @Override
    public String getPageId() {
        return "p_lottery_scratch_blue";
    }
}
