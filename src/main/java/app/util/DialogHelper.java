/*
 * Builds and shows the app's toasts and modal dialogs from one shared helper obtained through
 * getInstance. Most confirmation prompts delegate to showGlobalDialog, a two-button layout that
 * hides its cancel side when no cancel text is given. The bottom-sheet choices (gender, photo
 * source, not interested) delegate to showModifyBottomDialog, which anchors its window at the
 * bottom through setBottomWindow. Every dialog goes through configureDialogCancel, which decides
 * whether back, search and outside taps can close it. Button clicks report to an
 * OnDialogClickListener as left or right, and a null listener is allowed. Static state holds the
 * last toast and the one rating dialog allowed at a time.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.ui.login.LoginActivity;
import com.lanrinor.mnaapp.view.StarView;
import com.lanrinor.mnaapp.view.XEditText;

import app.api.ClassApi;
import app.config.IntentNavigator;
import app.ui.callback.OnDialogClickListener;
import app.ui.callback.OnInputTextListener;
import app.ui.comment.MaskTransformation;

public class DialogHelper {

    /**
     * Lazily created shared instance; getInstance fills it on the first call and every later call
     * returns the same object.
     */
    public static DialogHelper instance;

    /**
     * Holds the most recently created toast; each showToast or showToastRes call that gets past
     * its guards overwrites it.
     */
    public static Toast toast;
    /**
     * 当前的评分弹窗
     */
    public static Dialog gradeDialog;

    /**
     * True while the current toast's view is attached to a window. The attach listeners below set
     * and clear it, and new toast requests are dropped while it is true. It lives on the instance,
     * so only callers going through the same DialogHelper share this guard.
     */
    public boolean toastAttached;

    /**
     * Returns the shared helper, constructing it on the first call only.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }

        return instance;
    }

    public void showToast(Context context, String msg) {
        // Null or empty messages are ignored, so no blank toast is ever shown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // 当前已经显示了，return出去
        if (toastAttached) {
            return;
        }

        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // A toast with no view cannot report attach state, as with text toasts on recent platform
        // levels. It is shown directly and toastAttached is left as it was.
        if (toast.getView() == null) {
            toast.show();
            return;
        }
        // Tracks the toast view's window attachment, so the guard above holds only while this
        // toast is on screen and lifts once it is removed.
        toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                toastAttached = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                toastAttached = false;
            }
        });
        toast.show();
    }

    /**
     * Same flow as showToast but takes a string resource id; the id is not checked, so only the
     * attached-toast guard can skip the call.
     */
    public void showToastRes(Context context, int stringRes) {
        // 当前已经显示了，return出去
        if (toastAttached) {
            return;
        }

        toast = Toast.makeText(context, stringRes, Toast.LENGTH_SHORT);
        if (toast.getView() == null) {
            toast.show();
            return;
        }
        toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                toastAttached = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                toastAttached = false;
            }
        });
        toast.show();
    }

    /**
     * Builds the shared two-button dialog. Null or empty texts become "". An empty cancelText
     * hides both the cancel button and the separator line, leaving a single confirm button; for
     * example, showFinishDialog passes "" and gets a one-button dialog. Both buttons dismiss first
     * and then notify the listener: onClickRight for confirm and onClickLeft for cancel.
     */
    public void showGlobalDialog(Context context, String content, String cancelText, String confirmText, boolean cancelable, boolean contentCentered, OnDialogClickListener clickListener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_global, null);
        View sLine = layout.findViewById(R.id.view_s_line);
        TextView contentTv = layout.findViewById(R.id.tv_content);
        TextView cancelTv = layout.findViewById(R.id.tv_left);
        TextView confirmTv = layout.findViewById(R.id.tv_right);
        // Gravity changes only when asked; otherwise tv_content keeps the gravity from the layout.
        if (contentCentered) {
            contentTv.setGravity(Gravity.CENTER);
        }
        contentTv.setText(TextUtils.isEmpty(content) ? "" : content);
        cancelTv.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);
        confirmTv.setText(TextUtils.isEmpty(confirmText) ? "" : confirmText);
        sLine.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        cancelTv.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);

        confirmTv.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClickRight();
            }
        });

        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClickLeft();
            }
        });

        // cancelable decides whether back, search and outside taps may close the dialog; the
        // buttons dismiss it in either case.
        configureDialogCancel(cancelable, dialog);

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 退出
     */
    public void showLogoutDialog(BaseActivity activity, OnDialogClickListener listener) {

        // Cancelable, centered confirmation; the caller's listener receives confirm as
        // onClickRight and cancel as onClickLeft.
        showGlobalDialog(activity,
                activity.getStringRes(R.string.are_you_sure_logout),
                activity.getStringRes(R.string.cancel),
                activity.getStringRes(R.string.confirm),
                true, true, listener);
    }

    /**
     * 强制退出
     */
    public void showForceLogoutDialog(BaseActivity activity) {

        // The "" cancel text leaves only the confirm button, and with cancelable false that button
        // is the only way out.
        showGlobalDialog(activity,
                activity.getStringRes(R.string.force_logout_hint),
                "",
                activity.getStringRes(R.string.confirm),
                false, true, new OnDialogClickListener() {
                    // Never reached, because the cancel button is hidden, so it stays empty.
                    @Override
                    public void onClickLeft() {
                    }

                    @Override
                    public void onClickRight() {
                        activity.mInfo.exit();
                        activity.startActivtyClearTask(LoginActivity.class, true);
                    }
                });
    }

    /**
     * 保存
     */
    public void showSaveDialog(BaseActivity activity, OnDialogClickListener listener) {

        // Left reports the no_save choice and right reports the save choice; both close the dialog
        // first.
        showGlobalDialog(activity,
                activity.getStringRes(R.string.issus_edit_save_hint),
                activity.getStringRes(R.string.no_save),
                activity.getStringRes(R.string.save),
                true, true, listener);
    }

    /**
     * 单项订单购买成功
     */
    public void showBuySingleFinishDialog(BaseActivity activity, OnDialogClickListener listener) {
        // The left button only closes the dialog. Only the right button reaches the listener,
        // through onClickRight.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_buy_single_finish, null);
        TextView leftTv = layout.findViewById(R.id.tv_left);
        TextView rightTv = layout.findViewById(R.id.tv_right);

        leftTv.setOnClickListener((v) -> dialog.dismiss());
        rightTv.setOnClickListener((v) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClickRight();
            }
        });

        configureDialogCancel(true, dialog);

        dialog.setContentView(layout);
        dialog.show();
    }

    public Dialog showNoInterestDialog(BaseActivity activity, OnDialogClickListener listener) {

        // Reuses the bottom sheet with no_interest as the first option and complate as the second,
        // so onClickLeft means no_interest and onClickRight means complate. The returned Dialog
        // lets the caller dismiss it.
        return showModifyBottomDialog(activity,
                R.string.no_interest,
                activity.getStringRes(R.string.complate),
                R.string.cancel,
                true, listener);
    }

    /**
     * 线下练习 评卷等待
     */
    public void showOfflineGradeWaitingDialog(BaseActivity activity) {

        // Single-button notice with a null listener; the finish button only dismisses it.
        showGlobalDialog(activity,
                activity.getStringRes(R.string.offline_grade_waiting),
                "",
                activity.getStringRes(R.string.finish),
                true, true, null);
    }

    /**
     * 支付方式
     */
    public void showPayDialog(BaseActivity activity, String title, String content, String originalPrice,
                              int orderType, String cId,
                              OnDialogClickListener clickListener) {
        // Payment chooser that back and outside taps cannot close. The ways out are iv_back,
        // either payment image, or the tv_incode link.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_pay, null);
        ImageView leftTv = layout.findViewById(R.id.iv_ali);
        ImageView rightTv = layout.findViewById(R.id.iv_wx);
        TextView titleTv = layout.findViewById(R.id.tv_title);
        TextView moneyTv = layout.findViewById(R.id.tv_money);
        TextView originalTv = layout.findViewById(R.id.tv_original_price);
        TextView contentTv = layout.findViewById(R.id.tv_content);
        titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        contentTv.setText(content);
        moneyTv.setText(StringUtils.formatPrice(originalPrice));
        // The second price text depends on orderType: only 1 gets the first constant, and any
        // other value, including 0, gets the second. Each is passed through
        // StringUtils.formatPrice.
        originalTv.setText(StringUtils.formatPrice(orderType == 1 ? "22600" : "5660"));

        layout.findViewById(R.id.iv_back).setOnClickListener((v) -> {
            dialog.dismiss();
        });
        // The iv_ali image reports onClickRight and the iv_wx image reports onClickLeft, so
        // listeners must read right and left in that sense.
        leftTv.setOnClickListener((v) -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClickRight();
            }
        });

        rightTv.setOnClickListener((v) -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClickLeft();
            }
        });
        // 邀请码继续购买
        layout.findViewById(R.id.tv_incode).setOnClickListener((v) -> {

            // Closes this chooser before navigating. It then forwards the order fields as Intent
            // extras, with money carrying originalPrice, plus the money TextView and the
            // share_money string, to IntentNavigator.startInCodePay.
            dialog.dismiss();

            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("money", originalPrice);
            intent.putExtra("orderType", orderType);
            intent.putExtra("cId", cId);
            Pair<TextView, String> pair = new Pair<>(moneyTv, activity.getStringRes(R.string.share_money));
            IntentNavigator.getInstance().startInCodePay(activity, intent, pair);
        });


        // Not cancelable, so configureDialogCancel swallows the back and search keys.
        configureDialogCancel(false, dialog);

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Shows at most one rating dialog at a time through the static gradeDialog. A missing
     * subjectid or cid logs a warning and shows nothing, and a rating dialog already showing
     * blocks a second one. A canceled dialog leaves gradeDialog set but not showing, and the
     * isShowing check lets a new one through.
     */
    public void showGradeDialog(BaseActivity activity, String className, String subjectid, String cid, boolean cancel) {
        LogUtils.info("showGradeDialog subjectid = " + subjectid + " , categoryid = " + cid + " , className = " + className);
        if (TextUtils.isEmpty(subjectid) || TextUtils.isEmpty(cid)) {
            LogUtils.warn("showGradeDialog cId is null return");
            return;
        }
        if (gradeDialog != null && gradeDialog.isShowing()) {
            LogUtils.warn("showGradeDialog isShow return");
            return;
        }
        gradeDialog = new Dialog(activity, R.style.CustomDialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_star_grade, null);
        TextView classnameTv = layout.findViewById(R.id.tv_class_name);
        StarView gradeSv = layout.findViewById(R.id.start_class);
        classnameTv.setText(String.format(activity.getStringRes(R.string.class_type), className));

        // The finish button submits but does not close the dialog; it stays until
        // dismissGradeDialog runs or, when cancel is true, the user backs out or taps outside.
        layout.findViewById(R.id.tv_finish).setOnClickListener(v -> {
            int cCount = gradeSv.getValue();
            LogUtils.info("cCount = " + cCount);
            // The star count is sent as a string; for example, 4 stars becomes "4".
            ClassApi.getInstance().submitClassGrade(activity, subjectid, cid, "" + cCount);
        });

        configureDialogCancel(cancel, gradeDialog);

        gradeDialog.setContentView(layout);
        gradeDialog.show();
    }

    /**
     * Does nothing when no rating dialog exists. Nulling the field lets the next showGradeDialog
     * create a fresh one.
     */
    public static void dismissGradeDialog() {
        if (gradeDialog != null) {
            gradeDialog.dismiss();
            gradeDialog = null;
        }
    }

    /**
     * 修改性别-从相册选择-相机
     */
    public final Dialog showModifyBottomDialog(BaseActivity activity, int topstr1, String topstr2, int bottomstr, boolean cancelable, OnDialogClickListener listener) {

        // Bottom sheet with up to two options and a cancel row. topstr1 and bottomstr are resource
        // ids while topstr2 is text, and an empty topstr2 hides the second option. Unlike
        // showGlobalDialog, option clicks call the listener before dismissing: the first option
        // gives onClickLeft and the second onClickRight, while cancel only dismisses.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_modify_bottom, null);
        TextView topTv1 = layout.findViewById(R.id.tv_top_one);
        TextView topTv2 = layout.findViewById(R.id.tv_top_two);
        TextView bottomTv = layout.findViewById(R.id.tv_cancel);
        topTv2.setVisibility(TextUtils.isEmpty(topstr2) ? View.GONE : View.VISIBLE);
        topTv1.setText(topstr1);
        topTv2.setText(topstr2);
        bottomTv.setText(bottomstr);

        topTv1.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLeft();
            }
            dialog.dismiss();
        });
        topTv2.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickRight();
            }
            dialog.dismiss();
        });

        bottomTv.setOnClickListener(v -> dialog.dismiss());

        configureDialogCancel(cancelable, dialog);

        dialog.setContentView(layout);
        dialog.show();
        // The window attributes are changed after show, which puts the sheet at the bottom at full
        // width. The Dialog is returned so callers can dismiss it themselves.
        setBottomWindow(dialog);
        return dialog;
    }

    /**
     * 评分结果
     */
    public void showGradeResultDialog(Context activity, String title, String content, boolean cancelable) {
        // Result dialog that closes only through tv_finish or, if cancelable, through back or an
        // outside tap.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_grade_result, null);
        TextView typeDescTv = layout.findViewById(R.id.tv_content);
        TextView tTv = layout.findViewById(R.id.tv_title);
        typeDescTv.setText(TextUtils.isEmpty(content) ? "" : content);
        // A null or empty title keeps whatever text the layout gives tv_title.
        if (!TextUtils.isEmpty(title)) {
            tTv.setText(title);
        }
        // Makes tv_content scroll when its text is longer than the view's visible area.
        typeDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        layout.findViewById(R.id.tv_finish).setOnClickListener((v) -> dialog.dismiss());

        configureDialogCancel(cancelable, dialog);

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 性别
     */
    public Dialog showGenderDialog(BaseActivity activity, boolean cancelable, OnDialogClickListener listener) {
        // Gender choice: man is onClickLeft and woman is onClickRight.
        return showModifyBottomDialog(activity,
                R.string.man,
                activity.getStringRes(R.string.woman),
                R.string.cancel,
                cancelable, listener);
    }

    /**
     * 头像
     */
    public Dialog showPhotoDialog(BaseActivity activity, OnDialogClickListener listener) {
        // Photo source choice: from_photo is onClickLeft and start_camera is onClickRight; this
        // one is always cancelable.
        return showModifyBottomDialog(activity,
                R.string.from_photo,
                activity.getStringRes(R.string.start_camera),
                R.string.cancel,
                true, listener);
    }

    /**
     * 解约
     */
    public void showUnbindDialog(BaseActivity activity, String studentId, final OnDialogClickListener listener) {
        // studentId is inserted into the are_you_sure_unbind template with String.format before
        // the standard cancelable confirmation is shown.
        showGlobalDialog(activity,
                String.format(
                        activity.getStringRes(R.string.are_you_sure_unbind),
                        studentId),
                activity.getStringRes(R.string.cancel),
                activity.getStringRes(R.string.confirm),
                true, true, listener);
    }

    /**
     * 完成
     */
    public void showFinishDialog(BaseActivity activity, String content) {
        // content may be null; showGlobalDialog turns it into an empty string.
        showGlobalDialog(activity,
                content,
                "",
                activity.getStringRes(R.string.finish),
                true, true, null);
    }

    /**
     * 输入邀请码
     */
    public void showInputInviteCodeDialog(BaseActivity activity, boolean cancelable, OnInputTextListener inputTextListener) {
        // Invite code entry. Input filtering comes from StringUtils.setInputFilter,
        // MaskTransformation shows the typed characters, and focus is requested so the field is
        // ready for typing.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_input_edit, null);
        XEditText inviteEt = layout.findViewById(R.id.et_incode);
        TextView confirmTv = layout.findViewById(R.id.tv_finish);
        TextView cancelTv = layout.findViewById(R.id.tv_left);

        StringUtils.setInputFilter(inviteEt);

        inviteEt.setTransformationMethod(new MaskTransformation());
        inviteEt.setCursorVisible(true);
        inviteEt.setFocusableInTouchMode(true);
        inviteEt.requestFocus();

        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // 确定
        confirmTv.setOnClickListener((v) -> {

            String invitationCode = StringUtils.getText(inviteEt);
            // Only exactly 6 characters pass. Null, empty or any other length shows a toast and
            // keeps the dialog open, so a 5-character code never reaches the listener.
            if (TextUtils.isEmpty(invitationCode) || invitationCode.length() != 6) {

                activity.showToast("请输入邀请码");
                return;
            }

            // Dismissing before the callback means the listener runs with the dialog already
            // closed.
            dialog.dismiss();

            if (inputTextListener != null) {
                inputTextListener.onInputText(invitationCode);
            }
        });

        configureDialogCancel(cancelable, dialog);

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 申请评测-立即申请
     */
    public void showApplyAssessDialog(BaseActivity activity) {

        // Plain notice: tv_finish only dismisses, and the dialog is always cancelable.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_applyassess, null);
        TextView doneTv = layout.findViewById(R.id.tv_finish);
        doneTv.setOnClickListener((v) -> dialog.dismiss());

        configureDialogCancel(true, dialog);

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 申请评测-立即申请-完成
     */
    public void showApplyAssessFinishDialog(BaseActivity activity, boolean canCancel, boolean finishActivity) {

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_applyassess_finish,
                null);
        TextView doneTv = layout.findViewById(R.id.tv_finish);
        // When finishActivity is true, the hosting activity is also closed through activityFinish,
        // after the dialog is dismissed.
        doneTv.setOnClickListener(v -> {
            dialog.dismiss();
            if (finishActivity) {
                activity.activityFinish();
            }
        });

        configureDialogCancel(canCancel, dialog);

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 从底部弹出
     */
    public final void setBottomWindow(Dialog dialog) {
        // Changes the window's current attribute object, then writes it back with setAttributes so
        // the change applies. Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height gives
        // a full-width sheet along the screen bottom.
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Same layout and empty-text rules as showGlobalDialog, but confirm behaves differently when
     * cancelable is false. The dialog stays open, the confirm button is made unclickable and
     * greyed, the content switches to a fixed waiting message, and onClickRight still fires. When
     * cancelable is true, confirm dismisses first. The Dialog is returned so the caller can close
     * it later.
     */
    public Dialog showConfirmDialog(Context context, String content, String cancelStr, String mainStr, boolean cancelable, OnDialogClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_global, null);
        View sLine = layout.findViewById(R.id.view_s_line);
        TextView contentTv = layout.findViewById(R.id.tv_content);
        TextView cancelTv = layout.findViewById(R.id.tv_left);
        TextView confirmTv = layout.findViewById(R.id.tv_right);
        contentTv.setText(TextUtils.isEmpty(content) ? "" : content);
        cancelTv.setText(TextUtils.isEmpty(cancelStr) ? "" : cancelStr);
        confirmTv.setText(TextUtils.isEmpty(mainStr) ? "" : mainStr);
        sLine.setVisibility(TextUtils.isEmpty(cancelStr) ? View.GONE : View.VISIBLE);
        cancelTv.setVisibility(TextUtils.isEmpty(cancelStr) ? View.GONE : View.VISIBLE);

        confirmTv.setOnClickListener(v -> {
            // Once pressed, confirm cannot be pressed again. With back, search and outside taps
            // blocked, closing falls to the cancel button if shown, or to code holding the
            // returned Dialog.
            if (!cancelable) {
                confirmTv.setFocusable(false);
                confirmTv.setClickable(false);
                confirmTv.setTextColor(context.getResources().getColor(R.color.grey_AAAAAA));
                contentTv.setText("正在下载最新安装包，请稍后...\n通知栏会显示下载进度哦");
            } else {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onClickRight();
            }
        });

        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClickLeft();
            }
        });

        configureDialogCancel(cancelable, dialog);

        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * Non-cancelable: a key listener consumes SEARCH and BACK by returning true, and cancel and
     * outside-touch cancel are both turned off. Other keys return false and get normal handling.
     * Cancelable: back and outside taps cancel the dialog.
     */
    public final void configureDialogCancel(boolean cancelable, Dialog dialog) {
        if (!cancelable) {
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // This flag is cleared only in this branch; cancelable dialogs keep their window flags
            // as they were.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
    }

}
