/*
 * Activity for changing the login password, and in some login modes the account name and nickname
 * too. onCreate fills the fields from UserInfo statics, and loginFlag decides which fields can be
 * edited. The submit click runs every check at once, marking each bad field with setError. Only
 * when all checks pass does it optionally show the shared BookData progress dialog and start
 * SubmitPasswordTask on a new thread. The retrieve click asks StatusFetcher for the
 * security-question state, then opens a dialog to change the question, a dialog to set one, or a
 * toast.
 */
package com.lantarel.mydomain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;
import com.norvilor.StatusFetcher;

/**
 * 用于修改用户的登录密码
 */
public class ModificationPassWordActivity extends BaseActivity implements
        View.OnClickListener {

    EditText nickNameEdit;
    private Button cancelButton;
    private Button referButton;
    EditText accountEdit;
    EditText passwordEdit;
    private TextView quickTextView;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;

    String loginFlag;


    /* 检测是否显示密码 */
    private CheckBox showPasswordCheck;
    /* 初始化保护密码按钮参数 */
    private Button retrieveButton;


    /**
     * Every key event goes to ShelfFramePage.instance, and its result is returned as this
     * activity's answer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("act", "progressay event = " + event.toString());
        return ShelfFramePage.instance.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modificationpassword);
        // loginFlag is copied from UserInfo.rapidogenSign, not from the intent. It must be
        // non-null, because equals is called on it in onCreate and onClick.
        loginFlag = UserInfo.rapidogenSign;
        Log.d("uuu", loginFlag);


        showPasswordCheck = (CheckBox) findViewById(R.id.CheckBox01);
        cancelButton = (Button) findViewById(R.id.tt_modification_cancel);
        referButton = (Button) findViewById(R.id.tt_modification_refer);
        accountEdit = (EditText) findViewById(R.id.et_modification_accoutnumber);
        nickNameEdit = (EditText) findViewById(R.id.et_modification_usernickName);
        passwordEdit = (EditText) findViewById(R.id.et_modification_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_modification_enwpassword1);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_modification_enwpassword2);
        quickTextView = (TextView) findViewById(R.id.text_kuaiseText);
        retrieveButton = (Button) findViewById(R.id.btn_retrieve_modi);

        cancelButton.setOnClickListener(this);
        referButton.setOnClickListener(this);

        accountEdit.setText(UserInfo.userCity);
        nickNameEdit.setText(UserInfo.nickName);

        // In "False" mode the account and nickname are locked to the UserInfo values, and the user
        // types the old password. In any other mode the old-password field is locked and
        // pre-filled with UserInfo.userName, and quickTextView shows R.string.plist.
        if (loginFlag.equals("False")) {
            accountEdit.setEnabled(false);
            nickNameEdit.setEnabled(false);
        } else {
            passwordEdit.setEnabled(false);
            quickTextView.setText(R.string.plist);
            passwordEdit.setText(UserInfo.userName);
        }

        // The checkbox toggles password visibility through a listener that holds this activity.
        showPasswordCheck
                .setOnCheckedChangeListener(new PasswordVisibilityListener(
                        this));

        // The retrieve button shares onClick with the cancel and submit buttons and is told apart
        // there by view id.
        retrieveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            // Cancel fakes a back key-down on ShelfFramePage.instance, so it behaves like the
            // hardware back key.
            case R.id.tt_modification_cancel:
                ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.tt_modification_refer: {
                /* 隐藏软键盘 */
                final InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Any view's window token hides the keyboard for the whole window, so
                // accountEdit's token serves every field.
                imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);

                // isHaveError starts true, and each failed check sets it to false. So true means
                // every check passed. Checks do not stop early, so all errors show at once.
                Boolean isHaveError = true;

                /* 检查用户名的长度 */
                String userName = accountEdit.getText().toString();

                // Bounds are inclusive. "ab" fails, while "abc" and a 16-character name pass.
                if (userName.length() < 3 || userName.length() > 16) {
                    accountEdit.setError("用户名长度为3～16位");
                    isHaveError = false;
                }

                /* 检查昵称是否合适 */
                String userNickName = nickNameEdit.getText().toString();
                // The nickname has the same 3 to 16 bound and must not equal the account name
                // exactly; the comparison is case-sensitive.
                if (userNickName.length() < 3 || userNickName.length() > 16
                        || userNickName.equals(userName)) {
                    nickNameEdit.setError("昵称长度为3~16位，且不能与用户名相同");
                    isHaveError = false;
                }

                /* 检查新密码的长度是否符合规范 */
                String password1 = newPasswordEdit.getText().toString();
                // The new password must be 6 to 16 characters. Only when the length is valid is it
                // compared with UserInfo.userName, which this class treats as the current
                // password.
                if (password1.length() < 6 || password1.length() > 16) {
                    newPasswordEdit.setError("密码长度为6~16位");
                    isHaveError = false;
                    Log.d("uuu", "密码不对");

                } else {
                    if (password1.equals(UserInfo.userName)) {
                        isHaveError = false;
                        newPasswordEdit.setError("不要与旧密码相同");
                    }
                }

                /* 检查确认密码的有效性 */

                String password2 = confirmPasswordEdit.getText().toString();
                // The confirmation is compared with the new password only after its own length
                // passes, so a short confirmation shows the length error, not the mismatch error.
                if (password2.length() < 6 || password2.length() > 16) {
                    confirmPasswordEdit.setError("密码长度为6~16位");
                    isHaveError = false;

                } else {
                    if (!password1.equals(password2)) {
                        confirmPasswordEdit.setError("确认密码与新密码不同");
                        isHaveError = false;
                    }
                }

                // The old password is checked only in "False" mode. In other modes the field is
                // disabled and pre-filled, so it is not validated.
                if (loginFlag.equals("False")) {
                    String passwordT = passwordEdit.getText().toString();
                    if (passwordT.length() < 6 || passwordT.length() > 16) {
                        passwordEdit.setError("密码长度为6~16位");
                        isHaveError = false;

                    } else {
                        if (!passwordT.equals(UserInfo.userName)) {
                            Log.d("uuu", "旧密码");
                            passwordEdit.setError("输入旧密码不正确");
                            isHaveError = false;
                        }
                    }
                }


                if (isHaveError == true) {
                    try {
                        // The progress dialog is shown only when AppUtils.pending is set. It is
                        // cancelable, and connectionFinished is reset before the worker starts.
                        if (AppUtils.pending) {
                            BookData.connectDialog = ProgressDialog.show(
                                    Tab1.instance, "连接中..", "连接中..请稍候....",
                                    true, true);
                            BookData.connectionFinished = false;

                            BookData.connectDialog
                                    .setOnCancelListener(new PasswordCancelListener(
                                            this));
                        }

                        // The submission runs off the UI thread, and the thread starts whether or
                        // not the dialog was shown.
                        new Thread(new SubmitPasswordTask(this)).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            }
            case R.id.btn_retrieve_modi: {

                // fetchState runs on the UI thread. Its result chooses the dialog, and
                // StatusFetcher.message carries either the current question or a status text.
                int tempStatus = StatusFetcher.fetchState(UserInfo.userCity);
                String showQuestion = StatusFetcher.message;
                // A positive state means a question exists. The dialog then shows it and collects
                // the old answer, a new question and a new answer.
                if (tempStatus > 0) {
                    String question = StatusFetcher.message;

                    // This dialog and the others use Tab1.instance as their context, not this
                    // activity.
                    LayoutInflater factory = LayoutInflater.from(Tab1.instance);

                    // 得到自定义对话框
                    final View mDialogView = factory.inflate(
                            R.layout.retrieve_change_dialog, null);
                    // 创建对话框
                    final AlertDialog.Builder mDialog = new AlertDialog.Builder(
                            Tab1.instance);

                    mDialog.setTitle("重置密码保护信息")
                            .setIcon(android.R.drawable.ic_menu_info_details);

                    mDialog.setView(mDialogView);

                    TextView tempText = (TextView) mDialogView
                            .findViewById(R.id.tv_oldquestion_dialog);

                    tempText.setText(question);
                    final EditText answear = (EditText) mDialogView
                            .findViewById(R.id.et_oldanswear_dialog);
                    final EditText newQuestion = (EditText) mDialogView
                            .findViewById(R.id.et_newquest_dialog);
                    final EditText newAnswear = (EditText) mDialogView
                            .findViewById(R.id.et_newanswear_dialog);
                    // The submit listener gets the three input fields plus the old question text,
                    // so it can send them together.
                    mDialog.setPositiveButton("提交",
                            new SecurityAnswerSubmitListener(this, answear,
                                    newQuestion, newAnswear, question));

                    mDialog.setNegativeButton("取消", new NoOpClickListenerB(this))
                            .create();
                    mDialog.show();
                } else {

                    // A state of 0 or less with message "-1" means no question is set yet, so a
                    // dialog opens to add one. Any other message is just shown as a toast.
                    if (showQuestion.equals("-1")) {
                        LayoutInflater factory = LayoutInflater.from(Tab1.instance);
                        final View mDialogView = factory.inflate(
                                R.layout.retrieve_insert_dialog, null);

                        final AlertDialog.Builder mDialog = new AlertDialog.Builder(
                                Tab1.instance);

                        mDialog.setTitle("设置密码保护信息").setIcon(
                                android.R.drawable.ic_menu_info_details);

                        mDialog.setView(mDialogView);

                        final EditText answear = (EditText) mDialogView
                                .findViewById(R.id.et_addanswear_dialog);
                        final EditText newQuestion = (EditText) mDialogView
                                .findViewById(R.id.et_addquestion_dialog);

                        mDialog.setPositiveButton("提交",
                                new SecurityQuestionSubmitListener(this,
                                        newQuestion, answear));

                        mDialog.setNegativeButton("取消",
                                new NoOpClickListener(this)).create();

                        mDialog.show();
                    } else
                        showToast9(showQuestion);
                }
                break;
            }
        }
    }

    /**
     * The method is static and uses Tab1.instance as its context, so it needs no activity
     * instance. The toast is short.
     */
    static void showToast9(String tt) {
        Toast toast = Toast.makeText(Tab1.instance, tt, Toast.LENGTH_SHORT);

        toast.show();
    }

    String loginPasswordKey = "EKD_LOGIN_PASSWORD";
    String loginUsernameKey = "EKD_LOGIN_USERNAME";
    private final String shareLoginTagKey = "EKD_SHARE_LOGIN_TAG";



    /**
     * The field initializer runs when the activity is constructed, before onCreate. It is
     * package-visible, so classes here that hold the activity can reach it.
     */
    final Handler handler = new PasswordChangeHandler(this);

}
