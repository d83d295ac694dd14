/*
 * Checks the three password fields on the device and only then calls AccountAPI.changePassword,
 * with a request built from the "uId" extra and the two field values. The submit button stays
 * disabled while the call runs. Success shows a toast and closes the screen. Failure turns the
 * button back on and shows the server's message, or a fixed failure text when there is none.
 */
package com.solberio.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solberio.android.business.account.ChangePasswordRequest;
import com.solberio.android.business.account.ChangePasswordResponse;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.AccountAPI;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.PaperButton;

import rx.functions.Action1;

/**
 * 修改登录密码: the old password and the new one twice, sent with the user id ("uId" extra) through
 * ChangePassword; closes once the server has taken the new password.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private String uId;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private PaperButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        setUpToolbar();
        // setUpToolbar allows a missing action bar but this line does not: without one the theme
        // gives a null here and onCreate throws.
        getSupportActionBar().setTitle(R.string.change_password_title);
        // Null when the starting intent has no "uId" extra; it is sent in the request unchanged.
        uId = getIntent().getStringExtra("uId");
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmPassword = (EditText) findViewById(R.id.confirm_password);
        submitButton = (PaperButton) findViewById(R.id.btn_change_password);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (checkValue()) {
            changePassword();
        }
    }

    /** Marks the first field that fails: old password given, new one of 6 or more, both new equal. */
    boolean checkValue() {
        String newValue = newPassword.getText().toString();
        if (StringUtils.isEmpty(oldPassword.getText().toString())) {
            oldPassword.setError(getString(R.string.input_old_password));
            oldPassword.requestFocus();
            return false;
        }
        // Only the length is checked: "12345" (5 characters) fails here and "123456" passes, with
        // spaces counted like any other character.
        if (newValue.length() < 6) {
            newPassword.setError(getString(R.string.input_right_new_password));
            newPassword.requestFocus();
            return false;
        }
        // Runs only after the length check passes, so the confirm field is marked only once the
        // new password is long enough.
        if (!newValue.equals(confirmPassword.getText().toString())) {
            confirmPassword.setError(getString(R.string.password_differ));
            confirmPassword.requestFocus();
            return false;
        }
        return true;
    }

    private void changePassword() {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.uId = uId;
        request.oldPassword = oldPassword.getText().toString();
        request.newPassword = newPassword.getText().toString();
        // Disabled before subscribing so a second tap cannot send a duplicate request; only the
        // error path enables it again, since success closes the screen.
        submitButton.setEnabled(false);
        new AccountAPI().changePassword(request).subscribe(new Action1<ChangePasswordResponse>() {
            @Override
            public void call(ChangePasswordResponse response) {
                ViewHelper.showToast(ChangePasswordActivity.this, R.string.change_password_success);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                submitButton.setEnabled(true);
                // A throwable whose message is null or empty shows change_password_failed instead
                // of a blank toast.
                String msg = throwable.getMessage();
                ViewHelper.showToast(ChangePasswordActivity.this,
                        StringUtils.isEmpty(msg) ? getString(R.string.change_password_failed) : msg);
            }
        });
    }
}
