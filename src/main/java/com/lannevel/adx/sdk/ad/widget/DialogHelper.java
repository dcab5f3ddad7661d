/*
 * Builds, shows and returns two kinds of dialog from fixed layouts. The first is a generic
 * two-button prompt that hides its title, message and icon when they are not given. The second
 * offers to open another app picked by an int code, and sets the hint text, button background,
 * package name and deep link to match that code. Both dismiss the dialog before acting on a click.
 * The open-app button checks that the package is installed, reports the jump to LiquidAdTracker,
 * and then either fires an ACTION_VIEW intent or shows a not-installed toast.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.model.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.PackageUtils;

public class DialogHelper {

    /**
     * The three-argument overload also passes back the dialog and two strings, while the
     * no-argument form carries nothing.
     */
    public interface DialogSingleBtnClickListener {
        void onBtnClick();

        void onBtnClick(Dialog dialog, String s, String string);
    }

    public interface DialogBtnClickListener {
        void clickLeftBtn();

        void clickRightBtn();
    }

    public interface DialogSendCodeListener {
        void onBtnClick(final TextView textView, String sponsor);
    }

    public interface DialogWatchVideoClickListener {
        void onBtnClick();
    }

    /**
     * Pass -1 or 0 as iconRes to hide the icon, and pass null for either listener to skip it.
     */
    public static Dialog showLeftAndRightBtnDialog(final Context context, String title, String msg, String leftText, String rightText, int iconRes, DialogInterface.OnDismissListener onDismissListener, final DialogBtnClickListener dialogBtnClickListener) {
        final Dialog dialog = new Dialog(context, R.style.ad_base_dialog);
        dialog.setContentView(R.layout.ad_dialog_show_left_and_right_btn);

        // The title goes into the view with id content_text, and the message goes into desc.
        TextView titleText = dialog.findViewById(R.id.content_text);
        TextView btnLeft = dialog.findViewById(R.id.btn_left);
        RippleSupport.setRipple(btnLeft, R.drawable.ad_ripple_bg);
        TextView btnRight = dialog.findViewById(R.id.btn_right);
        RippleSupport.setRipple(btnRight, R.drawable.ad_ripple_bg);

        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        btnLeft.setText(leftText);
        btnRight.setText(rightText);

        TextView content = dialog.findViewById(R.id.desc);
        if (TextUtils.isEmpty(msg)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(msg);
        }

        ImageView icon = dialog.findViewById(R.id.icon);
        // 0 is never a valid Android resource id, so both 0 and -1 mean there is no icon.
        if (iconRes == -1 || iconRes == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconRes);
        }

        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and a null listener makes the button a plain close.
                dialog.dismiss();
                if (null != dialogBtnClickListener) {
                    dialogBtnClickListener.clickLeftBtn();
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != dialogBtnClickListener) {
                    dialogBtnClickListener.clickRightBtn();
                }
            }
        });

        dialog.show();
        return dialog;
    }

    // type: 10 = Alipay, 11 = QQ, 12 = WeChat official account, anything else = WeChat
    public static Dialog showOpenWechatDialog(final Context context, final int type, final AdItem.Bid adItem) {
        final Dialog dialog = new Dialog(context, R.style.ad_base_dialog);
        dialog.setContentView(R.layout.ad_dialog_open_app);

        // Despite its name, btnLeft is the copied-hint text, btnLeft2 is the close button, and
        // btnRight launches the app.
        TextView btnLeft = (TextView) dialog.findViewById(R.id.number_copied_hint);
        TextView btnLeft2 = (TextView) dialog.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.btn_right);

        // These are the defaults for every type other than 10 and 11; type 12 keeps them, so it
        // checks the same package and shows the same not-installed text.
        String packageName = "com.tencent.mm";
        int notInstalledResId = R.string.ad_video_wechat_not_installed;

        String deeplink = "";

        if (type == 10) {
            btnLeft.setText(R.string.ad_video_alipay_copied);
            btnRight.setBackgroundResource(R.drawable.ad_dialog_open_alipay_btn);
            packageName = "com.eg.android.AlipayGphone";
            notInstalledResId = R.string.ad_video_alipay_not_installed;
            deeplink = "alipayre://";
        } else if (type == 11) {
            btnLeft.setText(R.string.ad_video_qq_copied);
            btnRight.setBackgroundResource(R.drawable.ad_dialog_open_qq_btn);
            packageName = "com.tencent.mobileqq";
            notInstalledResId = R.string.ad_video_qq_not_installed;
            // This needs the bid to have at least one asset, because get(0) on an empty list
            // throws.
            deeplink = "mqqwpa://im/chat?chat_type=wpa&uin=" + adItem.getAdmnative().getAssets().get(0).getWechat();

        } else if (type == 12) {
            btnLeft.setText(R.string.ad_video_wepub_copied);
            // Unlike the other branches, this one leaves btnRight with the background from the
            // layout.
            deeplink = "weixin://";

        } else {
            btnLeft.setText(R.string.ad_video_wechat_copied);
            btnRight.setBackgroundResource(R.drawable.ad_dialog_open_wechat_btn);
            deeplink = "weixin://";
        }

        btnLeft2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // deeplink, notInstalledResId and packageName are reassigned above, so the anonymous
        // listener can only capture these final copies.
        final String finalDeeplink = deeplink;
        final int finalStringResId = notInstalledResId;
        final String finalPackageName = packageName;

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                boolean isInstalledWechat = PackageUtils.checkAppInstalled(context, finalPackageName);

                // The jump is reported before the launch is tried, with 1 when the package is
                // installed and -1 when it is not.
                LiquidAdTracker.jump(adItem, "", finalDeeplink, 0, isInstalledWechat ? 1 : -1);
                if (isInstalledWechat) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(finalDeeplink));
                    if (context instanceof Activity) {
                        context.startActivity(intent);
                    } else {
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, context.getText(finalStringResId), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This cast requires context to be an Activity. The dialog is shown only while that
        // activity is not finishing, but it is returned either way.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

}
