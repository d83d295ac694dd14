/*
 * Signs in with two calls. The login call returns a token, which is saved before a second call
 * fetches the user's info. Only when both succeed are the user cached, the policy and corporate
 * ids stored, the home screen started and this screen closed. A failure at either step enables the
 * login button again and shows the error message.
 */
package com.solberio.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solberio.android.business.account.UserInfoRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.LoginRequest;
import com.solberio.android.business.comm.LoginResponse;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.user.helper.UserBusinessHelper;
import com.solberio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * @title 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText userName;
    private EditText password;
    private View loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        userName = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user name is trimmed but the password is not, so spaces at either end of the
        // password are sent as typed.
        String name = userName.getText().toString().trim();
        String pwd = password.getText().toString();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(pwd)) {
            ViewHelper.showToast(this, getString(R.string.login_input_empty));
            return;
        }
        LoginRequest request = new LoginRequest();
        request.userName = name;
        request.password = pwd;
        // Stays disabled across both calls; each failure path below enables it again, while
        // success leaves it off because the screen finishes.
        loginButton.setEnabled(false);
        UserBusinessHelper.login(request).subscribe(new Action1<LoginResponse>() {
            @Override
            public void call(LoginResponse response) {
                // Saved before the info call, so hasUserLogged already reports a login from here
                // on, even if the second call then fails.
                PreferencesKeeper.saveUserToken(getApplicationContext(), response.token);
                UserBusinessHelper.getUserLoginInfo(new UserInfoRequest(), new ResponseCallback<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse userInfo) {
                        // The home screen's tabs read the kept user as soon as they open.
                        CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
                        PreferencesKeeper.saveUserPolicyInfo(getApplicationContext(), userInfo.policyID, userInfo.corpID);
                        startActivity(new Intent(getApplicationContext(), IndexActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // A failure of the info call leaves the token saved by the login call in
                        // place.
                        loginButton.setEnabled(true);
                        ViewHelper.showToast(LoginActivity.this, errorMsg);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loginButton.setEnabled(true);
                ViewHelper.showToast(LoginActivity.this, throwable.getMessage());
            }
        });
    }
}
