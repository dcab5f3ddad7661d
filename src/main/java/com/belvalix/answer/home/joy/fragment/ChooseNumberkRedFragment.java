/*
 * Runs a pick-five number screen in which a 60-cell grid of numbers 0 to 59 feeds a row of five
 * slots, with chooseCount keeping the two in step. Tapping a grid cell either fills the first
 * empty slot or clears the slot already holding that number, and tapping a slot empties it and
 * unmarks its cell. The left button replaces all picks with five random distinct numbers. The
 * right button hands the five slots to the host activity once none is empty.
 */
package com.belvalix.answer.home.joy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.belvalix.answer.home.joy.adapter.LotteryGuessChooseAdapter;
import com.belvalix.answer.home.joy.entry.LotteryGuessChooseEnter;
import com.belvalix.answer.home.joy.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.util.Logger;
import app.util.ToastUtils;

public class ChooseNumberkRedFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mImgBack;
    private ImageView mGuessButtomLeft;
    private ImageView mGuessButtomRight;
    private View view;

    private RecyclerView mRlvChooseSmall;
    private LotteryGuessChooseAdapter smallAdapter;
    private List<LotteryGuessChooseEnter> smallItemList;

    private RecyclerView mRlvChooseBig;
    private LotteryGuessChooseAdapter bigAdapter;
    private List<LotteryGuessChooseEnter> bigItemList;


    private OnNextListener onNextLinster;
    private OnFinishClickListener onFinishClickListener;

    /**
     * Number of filled slots, kept between 0 and 5 by the tap handlers; it picks the right
     * button's image and the grid adapter's click flag.
     */
    private int chooseCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lottery_fragment_choose_numberk_red, container, false);
        initView(view);
        return view;
    }

    /**
     * Wires the three buttons to onClick, then builds both grids before refreshData, because
     * refreshData clears the two lists those init methods create without a null check, and
     * addListener needs both adapters to exist.
     */
    private void initView(View view) {
        mImgBack = view.findViewById(R.id.img_back);
        mGuessButtomLeft = view.findViewById(R.id.guess_buttom_left);
        mGuessButtomRight = view.findViewById(R.id.guess_buttom_right);
        mImgBack.setOnClickListener(this);
        mGuessButtomLeft.setOnClickListener(this);
        mGuessButtomRight.setOnClickListener(this);

        initChooseSmallRecyclerView(view);
        initChooseBigRecyclerView(view);
        refreshData();
        addListener();
    }

    /**
     * Changes only the right button's image, red at five or more picks and gray below; onClick
     * still checks the slots itself before moving on.
     */
    private void updateButton() {
        if (chooseCount >= 5) {
            mGuessButtomRight.setImageResource(R.drawable.guess_red_next_step);
        } else {
            mGuessButtomRight.setImageResource(R.drawable.guess_gray_next_step);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks are reset on resume only when the arguments carry isStart true and the fragment is
        // marked visible to the user; otherwise earlier picks survive.
        if (getArguments() != null) {
            boolean isStart = getArguments().getBoolean("isStart");
            Logger.logDebugWithTag("bobge", "red isStart=" + isStart);
            if (isStart) {
                if (!getUserVisibleHint())
                    return;
                refreshData();
            }
        }
    }

    private void addListener() {
        smallAdapter.setOnChooseClickListener(new LotteryGuessChooseAdapter.OnChooseClickListener() {
            @Override
            public void onItemChoose(int pos, LotteryGuessChooseEnter item) {
                // Example: with all slots empty, tapping 7 finds no slot holding 7, writes 7 into
                // slot 0 and raises chooseCount to 1; tapping 7 again finds slot 0, resets it to
                // the empty marker -1 and drops the count back to 0.
                int chooseNum = item.getChooseNum();
                if (bigItemList != null) {
                    int bigItemIndex = -1;
                    for (int i = 0; i < bigItemList.size(); i++) {
                        if (bigItemList.get(i).getChooseNum() == chooseNum) {
                            bigItemIndex = i;
                        }
                    }
                    if (bigItemIndex == -1) {
                        for (int i = 0; i < bigItemList.size(); i++) {
                            if (bigItemList.get(i).getChooseNum() == -1) {
                                bigItemList.set(i, new LotteryGuessChooseEnter(chooseNum, String.valueOf(chooseNum), true));
                                break;
                            }
                        }
                        smallAdapter.setChoose(pos, true);
                        chooseCount++;
                    } else {
                        bigItemList.set(bigItemIndex, new LotteryGuessChooseEnter(-1, "", false));
                        smallAdapter.setChoose(pos, false);
                        chooseCount--;
                    }
                    // The grid adapter's click flag goes false exactly when the fifth pick lands
                    // and true at any other count.
                    if (chooseCount == 5) {
                        smallAdapter.setCanClick(false);
                    } else {
                        smallAdapter.setCanClick(true);
                    }
                    updateButton();
                    smallAdapter.notifyDataSetChanged();
                    bigAdapter.notifyDataSetChanged();
                }
            }
        });
        bigAdapter.setOnChooseClickListener(new LotteryGuessChooseAdapter.OnChooseClickListener() {
            @Override
            public void onItemChoose(int pos, LotteryGuessChooseEnter item) {

                // Empty slots hold -1 and empty text, so tapping one unmarks nothing in the grid;
                // a filled slot unmarks its grid cell through the text overload of setChoose.
                int chooseNum = item.getChooseNum();
                String choose = item.getChoose();
                item.setChoose(false);
                if (chooseNum != -1) {
                    smallAdapter.setChoose(choose, false);
                }
                bigItemList.set(pos, new LotteryGuessChooseEnter(-1, "", false));
                // The count drops only when a filled slot is tapped, so it stays in step with the
                // slots that are actually filled.
                if (chooseNum != -1) chooseCount--;
                if (chooseCount < 5) {
                    smallAdapter.setCanClick(true);
                }
                updateButton();
                smallAdapter.notifyDataSetChanged();
                bigAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Restores the starting state of 60 unmarked cells, five empty slots and a zero count; the
     * null checks let it run before the adapters or button exist.
     */
    public void refreshData() {
        smallItemList.clear();
        // Cell i holds number i, so a cell's position equals its number, which the random button
        // relies on.
        for (int roundSmall = 0; roundSmall < 60; roundSmall++) {
            smallItemList.add(new LotteryGuessChooseEnter(roundSmall, String.valueOf(roundSmall), false));
        }
        if (smallAdapter != null)
            smallAdapter.notifyDataSetChanged();

        bigItemList.clear();
        // Slots with chooseNum -1 and empty text mean "not yet picked"; both tap handlers and the
        // right button test these markers.
        for (int roundBig = 0; roundBig < 5; roundBig++) {
            bigItemList.add(new LotteryGuessChooseEnter(-1, "", false));
        }
        if (bigAdapter != null)
            bigAdapter.notifyDataSetChanged();
        chooseCount = 0;
        if (smallAdapter != null)
            smallAdapter.setCanClick(true);
        if (mGuessButtomRight != null)
            updateButton();
    }


    private void initChooseSmallRecyclerView(View view) {
        mRlvChooseSmall = view.findViewById(R.id.rlv_choose_small);
        mRlvChooseSmall.setHasFixedSize(true);
        mRlvChooseSmall.setFocusable(false);
        mRlvChooseSmall.setFocusableInTouchMode(false);
        // Eight columns for 60 cells give seven full rows and a last row of four.
        RecyclerView.LayoutManager numbergLayoutManager = new GridLayoutManager(getContext(), 8);
        int spaceSmall = getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item);
        mRlvChooseSmall.addItemDecoration(new GridSpacingItemDecoration(8, spaceSmall, true));
        mRlvChooseSmall.setLayoutManager(numbergLayoutManager);
        smallItemList = new ArrayList<>();
        smallAdapter = new LotteryGuessChooseAdapter(getContext(), smallItemList, true, false);
        mRlvChooseSmall.setAdapter(smallAdapter);
    }

    private void initChooseBigRecyclerView(View view) {
        mRlvChooseBig = view.findViewById(R.id.rlv_choose_big);
        mRlvChooseBig.setNestedScrollingEnabled(false);
        mRlvChooseBig.setHasFixedSize(true);
        mRlvChooseBig.setFocusable(false);
        mRlvChooseBig.setFocusableInTouchMode(false);
        // Five columns put all five slots on a single row.
        RecyclerView.LayoutManager numbergLayoutManager = new GridLayoutManager(getContext(), 5);
        int spaceBig = getResources().getDimensionPixelSize(R.dimen.lottery_guess_big_item);
        mRlvChooseBig.addItemDecoration(new GridSpacingItemDecoration(5, spaceBig, true));
        mRlvChooseBig.setLayoutManager(numbergLayoutManager);
        bigItemList = new ArrayList<>();
        bigAdapter = new LotteryGuessChooseAdapter(getContext(), bigItemList, true, true);
        mRlvChooseBig.setAdapter(bigAdapter);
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
                // Draws five distinct numbers from 1 to 59, then rebuilds the slot list from
                // scratch instead of editing the old entries.
                ArrayList<Integer> randomNum = getRandomNum(5, 60);
                bigItemList.clear();
                for (LotteryGuessChooseEnter small : smallItemList) {
                    small.setChoose(false);
                }
                for (int i = 0; i < randomNum.size(); i++) {
                    Integer num = randomNum.get(i);
                    bigItemList.add(new LotteryGuessChooseEnter(num.intValue(), String.valueOf(num), true));
                    // Passing the number where the grid listener passes a position works because
                    // refreshData stores number i at position i.
                    smallAdapter.setChoose(num.intValue(), true);
                }
                // Set straight to 5 because the slot list was just rebuilt with exactly five
                // filled entries.
                chooseCount = 5;
                updateButton();
                smallAdapter.setCanClick(false);
                smallAdapter.notifyDataSetChanged();
                bigAdapter.notifyDataSetChanged();
                break;
            case R.id.guess_buttom_right:
                if (this.onNextLinster != null && bigItemList != null) {
                    boolean isNull = false;
                    for (LotteryGuessChooseEnter item : bigItemList) {
                        // A slot counts as unfilled when its text is empty, the marker that
                        // refreshData and both clear paths write.
                        if (TextUtils.isEmpty(item.getChoose())) isNull = true;
                    }
                    if (isNull) {
                        ToastUtils.show(BaseApplication.getInstance(), getResources().getString(R.string.choose_group_num), 1);
                    } else {
                        // Only a full list of five slots reaches the listener.
                        if (bigItemList.size() == 5) {
                            this.onNextLinster.onNext(true, bigItemList);
                        }
                    }
                }
                break;
        }
    }

    /*
     * 生成一个不重复数组
     * */
    public ArrayList<Integer> getRandomNum(int size, int max) {
        // Draws values from 0 to max-1 with nextInt, discards 0 and repeats, and loops until size
        // values are kept, so results lie in 1..max-1. The size must not exceed max-1, or the loop
        // never ends. With size 5 and max 60, grid cell 0 is never picked at random.
        Random rand = new Random();
        ArrayList<Integer> randomList = new ArrayList<Integer>();
        int i = 0;
        while (i < size) {
            int randNum = rand.nextInt(max);
            if (randNum != 0 && !randomList.contains(Integer.valueOf(randNum))) {
                randomList.add(i, Integer.valueOf(randNum));
                i++;
            }
        }
        return randomList;
    }

    public interface OnNextListener {
        void onNext(boolean enter, List<LotteryGuessChooseEnter> bigs);
    }

    public interface OnFinishClickListener {
        void finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both listener interfaces, since each cast throws
        // ClassCastException if it does not.
        onNextLinster = (OnNextListener) getActivity();
        onFinishClickListener = (OnFinishClickListener) getActivity();
    }

    @Override
    public String getPageId() {
        // Returns a fixed page id for this screen.
        return "p_lottery_scratch_red";
    }
}
