/*
 * Runs a lottery guessing flow inside one container, switching between a red-number picker, a
 * blue-number picker and a draw screen. The launch extra picks the first screen. Each fragment
 * reports back through one of the listener interfaces this activity implements, and each callback
 * routes into addFragment. addFragment posts a transaction to the main handler. That transaction
 * either adds the fragment or refreshes and shows an existing instance, and it hides every other
 * fragment. Instances are found again by a tag equal to their class name, so a screen that was
 * shown before is reused rather than rebuilt.
 */
package com.belvalix.answer.home.joy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.fragment.BaseFragment;
import com.belvalix.answer.home.joy.entry.LotteryGuessChooseEnter;
import com.belvalix.answer.home.joy.fragment.ChooseNumberkBlueFragment;
import com.belvalix.answer.home.joy.fragment.ChooseNumberkRedFragment;
import com.belvalix.answer.home.joy.fragment.LotteryDrawFragment;

import java.io.Serializable;
import java.util.List;

import app.util.Logger;

public class LotteryGuessActivity extends AppBoxBaseActivity implements ChooseNumberkBlueFragment.FinishListener, ChooseNumberkBlueFragment.SubmitListener
, ChooseNumberkRedFragment.OnFinishClickListener, ChooseNumberkRedFragment.OnNextListener, LotteryDrawFragment.LotteryDrawSubmitListener
        , LotteryDrawFragment.LotteryChooseNumListener, LotteryDrawFragment.LotteryFinishListener {

    private String TAG = "LotteryGuessActivity";
    /**
     * Main-looper handler that defers every fragment transaction; onDestroy clears its queue so no
     * queued transaction runs after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Launch mode read from the intent: 0, which is also the default when the extra is absent,
     * starts at the red picker, and any other value starts at the draw screen.
     */
    private int lucky_guess_status;

    @Override
    public String getPageId() {
        return "p_lottery_scratch_draw";
    }

    /**
     * Static launcher that keeps the extra key in one place, so callers only pass the mode.
     */
    public static void startLotteryGuessActivity(Context context,int lucky_guess_status){
        Intent it = new Intent(context, LotteryGuessActivity.class);
        it.putExtra("lucky_guess_status",lucky_guess_status);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_guess);
        lucky_guess_status = getIntent().getIntExtra("lucky_guess_status",0);
        if (lucky_guess_status == 0){
            addFragment(getSupportFragmentManager(), ChooseNumberkRedFragment.class, R.id.fragment_container, new Bundle());
        }else {
            addFragment(getSupportFragmentManager(), LotteryDrawFragment.class, R.id.fragment_container, new Bundle());
        }

    }

    /**
     * Shows the fragment of the given class in contentId and creates it only when the manager has
     * no fragment with the class-name tag. The work runs later on the main looper, so the method
     * returns before any transaction exists and the bundle is read at that later time. If
     * instantiation throws, the error is only logged and nothing is committed.
     */
    public void addFragment(final FragmentManager fragmentManager, Class<? extends BaseFragment> fragmentClass,
                            int contentId, Bundle bundle) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment1 = null;
                // The class name doubles as the tag, which is how a later call finds the same
                // instance.
                String tag = fragmentClass.getName();
                Logger.logDebugWithTag("jdoe", "addFragment:" + tag);
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragment == null) {
                    try {
                        Logger.logDebugWithTag("jdoe", "addFragment");
                        // Reflective creation needs a public no-argument constructor; if it
                        // throws, fragment1 stays null and the commit block is skipped.
                        fragment = fragmentClass.newInstance();
                        fragment1 = fragment;
                        fragmentTransaction.add(contentId, fragment, tag);
                    } catch (Exception e) {
                        Logger.logDebugWithTag(TAG, e.getMessage());
                    }
                } else {
                    // An added fragment that is already visible gets no refresh and no show step;
                    // only a hidden one is refreshed and then shown.
                    if (fragment.isAdded()) {
                        if (fragment.isHidden()) {
                            Logger.logDebugWithTag("jdoe", "showFragment");
                            if (fragment instanceof LotteryDrawFragment) {
                                LotteryDrawFragment localFragment = (LotteryDrawFragment) fragment;
                                // The draw screen is not refreshed while its reward dialog is up,
                                // so that dialog's state is kept.
                                if (!localFragment.isShowRewardDialog) {
                                    localFragment.refresh();
                                }
                            }
                            if (fragment instanceof ChooseNumberkRedFragment) {
                                ChooseNumberkRedFragment localFragment = (ChooseNumberkRedFragment) fragment;
                                localFragment.refreshData();
                            }
                            if (fragment instanceof ChooseNumberkBlueFragment) {
                                ChooseNumberkBlueFragment localFragment = (ChooseNumberkBlueFragment) fragment;
                                localFragment.refreshData();
                            }
                            fragmentTransaction.show(fragment);
                        }
                    } else {
                        // A fragment the manager still holds but that is not added is added again
                        // under the same tag.
                        Logger.logDebugWithTag("jdoe", "addFragment2");
                        fragmentTransaction.add(contentId, fragment, tag);
                    }
                    fragment1 = fragment;
                }

                if (fragment1 != null) {

                    // Arguments are replaced on every call, reused fragments included, and isStart
                    // is always true.
                    bundle.putBoolean("isStart", true);
                    fragment1.setArguments(bundle);
                    // Hiding goes into the same transaction as the add or show, so the switch
                    // commits as one step.
                    hideBeforeFragment(fragmentManager, fragmentTransaction, fragment);

                    // The commit is allowed after state is saved because the posted runnable may
                    // run after the activity stops; such a change can be lost if state is
                    // restored.
                    fragmentTransaction.commitAllowingStateLoss();

                }
            }
        });
    }

    /**
     * Adds a hide for each fragment other than lastFrag that is not already hidden, and leaves
     * committing to the caller.
     */
    private void hideBeforeFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment lastFrag) {
        Logger.logDebugWithTag("jdoe", "hideBeforeFragment");
        List<Fragment> fragments = fragmentManager.getFragments();

        for (Fragment fragment : fragments) {
            // The check is by reference. A freshly added lastFrag is not yet returned by
            // getFragments, so in that case every current fragment is hidden.
            if (fragment != lastFrag) {
                if (!fragment.isHidden()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
    }

    @Override
    public void onNext(boolean status, List<LotteryGuessChooseEnter> chooseEnters) {
        if (chooseEnters == null){
            return;
        }
        // Moves to the blue picker only with status true and exactly five red picks. For example,
        // four picks or status false leaves the red screen in place.
        if (status && chooseEnters.size() == 5){
            Bundle bundle = new Bundle();
            // The list is cast to Serializable, so the list object passed in must implement it or
            // the cast throws.
            bundle.putSerializable("redList", (Serializable) chooseEnters);
            addFragment(getSupportFragmentManager(), ChooseNumberkBlueFragment.class, R.id.fragment_container, bundle);
        }
    }

    @Override
    public void onSubmit(boolean status) {
        if (status){
            addFragment(getSupportFragmentManager(), LotteryDrawFragment.class, R.id.fragment_container, new Bundle());
        }
    }

    @Override
    public void onChooseNum(boolean status) {
        // Returns from the draw screen to the red picker and reuses the earlier instance if one
        // was added.
        if (status){
            Log.d("rroe", "onChooseNum: ");
            addFragment(getSupportFragmentManager(), ChooseNumberkRedFragment.class, R.id.fragment_container, new Bundle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBack(boolean status) {
        if (status){
            addFragment(getSupportFragmentManager(), LotteryDrawFragment.class, R.id.fragment_container, new Bundle());
        }
    }
}
