/*
 * Shows a fullscreen splash image, then on a background thread fetches an XML descriptor from the
 * CA version address and reads its CAName and URL values. When the name differs from the one kept
 * in preferences, the certificate is downloaded into the app's private file server.cer, the name
 * is stored, and a 0x123 message on handler brings control back to the main thread. When no
 * download is needed, or the fetch, parse or download throws one of the exceptions caught here,
 * control goes straight to validateToken. validateToken posts 0 or 1 to mHandler, which after one
 * second opens the login or index page and finishes the splash.
 */
package com.solberio.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solberio.android.business.account.CheckTokenRequest;
import com.solberio.android.business.account.CheckTokenResponse;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.user.helper.UserBusinessHelper;
import com.solberio.android.utils.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

import rx.functions.Action1;

/**
 * @title 引导界面
 */
public class SplashActivity extends BaseActivity {
    private FrameLayout splashLayout;
    /**
     * Created on the main thread while the activity is constructed, so messages posted from the
     * download thread are handled on the main thread; only 0x123, sent once the certificate is
     * saved, is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x123) {
                // Each read() call opens and closes server.cer again.
                Log.e("msg.what===", msg.what + "完成" + read());
                Log.e("input=======", read().toString());
                validateToken();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the status bar through window flags; the decor-view flags set below also hide the
        // navigation bar, which Android shows again on the first touch.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        splashLayout = (FrameLayout) findViewById(R.id.splash_layout);
        splashLayout.setBackground(getResources().getDrawable(R.drawable.splash));
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        // Starts the certificate check; onCreate itself never navigates, only the callbacks this
        // check triggers do.
        getCerXML();
    }

    /**
     * Picks the next screen from the application's login state: 0 means the login page and 1 the
     * index page, handled by MyHandler one second later. It is also called from worker threads,
     * and the delivery still runs on the main thread where mHandler was created.
     */
    private void validateToken() {
        boolean hasLogin = SolberioApplication.hasUserLogged();
        if (!hasLogin) {
            mHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            mHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    /**
     * The request runs off the main thread because Android rejects network access there; a
     * response other than 200, or any exception, skips the certificate step and continues to
     * validateToken.
     */
    private void getCerXML() {
        Thread t = new Thread() {
            @Override
            public void run() {
                String path = URLHelper.CA_VERSION_URL;
                URL url;
                try {
                    url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // The 8000 ms connect and read timeouts cap how long a slow server can hold
                    // the splash before the exception path leads to validateToken.
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    int code = conn.getResponseCode();
                    //获取服务器数据流
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        //使用pull解析数据
                        parseCerXML(is);
                    } else {
                        validateToken();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    validateToken();
                }
            }
        };
        t.start();
    }

    /**
     * Runs on the getCerXML thread; the stream is read as UTF-8 XML and only start tags are
     * inspected.
     */
    private void parseCerXML(InputStream is) {

        //创建pull解析器
        XmlPullParser xp = Xml.newPullParser();
        try {
            //初始化
            xp.setInput(is, "utf-8");
            //读取事件类型
            int type = xp.getEventType();
            // These defaults stay when a tag is absent; an empty caName makes isServerCerExpire
            // return false, so no download is attempted.
            String caName = "";
            String address = "";
            //判断类型是否是文档末尾
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        // nextText returns the element's text and moves to its end tag; if a tag
                        // occurs more than once, the last value wins.
                        if ("CAName".equals(xp.getName())) {
                            caName = xp.nextText();
                        } else if ("URL".equals(xp.getName())) {
                            address = xp.nextText();
                        }
                        break;
                }
                //解析下一个
                type = xp.next();
            }
            if(isServerCerExpire(caName)) {
                getServerCer(address, caName);
            } else {
                validateToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
            validateToken();
        }
    }

    /**
     * True only for a non-empty caName when the stored value is "-1" or differs from caName.
     * Example: stored "caA" and server "caB" gives true; both "caA" gives false.
     */
    private boolean isServerCerExpire(String caName) {
        if(!StringUtils.isEmpty(caName)) {
            Log.e("caName=====",""+caName);
            Log.e("PreferencesKeeper.getServerCer(this)=====",PreferencesKeeper.getServerCer(this));
            if("-1".equals(PreferencesKeeper.getServerCer(this)) || !caName.equals(PreferencesKeeper.getServerCer(this))) {
                return true;
            }
        }
        return false;
    }

    private void getServerCer(String address, String caName) {

        Log.e("getServerCer(this)=====","111");
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(new URL(URLHelper.CA_VERSION_URL).getProtocol() + "://" + address);
                            InputStream is = url.openStream();
                            // MODE_PRIVATE replaces any earlier server.cer with the new bytes,
                            // readable only by this app.
                            OutputStream os = openFileOutput("server.cer", MODE_PRIVATE);
                            byte[] buff = new byte[1024];
                            int hasRead = 0;
                            // read returns -1 at the end of the stream, which ends the copy;
                            // writing only hasRead bytes keeps a short last read from adding stale
                            // buffer bytes.
                            while ((hasRead = is.read(buff)) > 0) {
                                os.write(buff, 0, hasRead);
                            }
                            is.close();
                            os.close();
                            // The name is kept only once its certificate is here, so a failed
                            // download is tried again on the next start.
                            PreferencesKeeper.setServerCer(SplashActivity.this, caName);
                            // Returns to the main thread through handler, which then goes on to
                            // validateToken.
                            handler.sendEmptyMessage(0x123);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            validateToken();
                        } catch (IOException e) {
                            e.printStackTrace();
                            validateToken();
                        }
                    }
                }.start();
    }

    /**
     * Opens server.cer from private storage and closes it at once, returning that stream object,
     * or null when opening fails.
     */
    public FileInputStream read() {
        try {
            FileInputStream input = openFileInput("server.cer");
            input.close();
            return input;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Static and holding only a weak reference, so pending delayed messages don't keep a finished
     * SplashActivity alive; if the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivity.get();
            if (activity != null) {
                // 1 goes to the index page, anything else to the login page
                activity.toNextPage(msg.what == 1);
            }
        }
    }

    /**
     * Built during construction on the main thread, so every message it receives is handled there.
     */
    private final MyHandler mHandler = new MyHandler(this);


    /**
     * true opens the index page, false the login page.
     */
    private void toNextPage(boolean isToIndexPage) {
        if (isToIndexPage) {
            toIndexPage();
        } else {
            toLoginPage();
        }
    }
    /**
     * Opens NewFeatureActivity with the same fade as the other pages and finishes the splash.
     */
    private void toFeatureAnimateActivity() {
        Intent intent = new Intent(SplashActivity.this, NewFeatureActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        finish();
    }

    /**
     * Checks the stored user token with the server: no token leads to the login page after 3 s,
     * and a successful check leads to the index page after 1 s.
     */
    private void checkToken() {
        String token = PreferencesKeeper.getUserToken(getApplicationContext());
        if (StringUtils.isEmpty(token)) {
            mHandler.sendEmptyMessageDelayed(0, 3000L);
        } else {
            CheckTokenRequest request = new CheckTokenRequest();
            UserBusinessHelper.checkToken(request).subscribe(new Action1<CheckTokenResponse>() {
                @Override
                public void call(CheckTokenResponse tokenResponse) {
                    mHandler.sendEmptyMessageDelayed(1, 1000L);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A RequestErrorThrowable with code 999 sends the user to login; any other
                    // error code still goes to the index page, after 3 s.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        if(requestErrorThrowable.getErrorCode() == 999) {
                            mHandler.sendEmptyMessageDelayed(0, 3000L);
                        }else{
                            mHandler.sendEmptyMessageDelayed(1, 3000L);
                        }
                    }
                }
            });
        }
    }

    /**
     * 跳转到主界面
     */
    private void toIndexPage() {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        // Must follow startActivity to replace the default transition with the fade.
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        // Finishing keeps Back from returning to the splash.
        finish();
    }

    /**
     * Same sequence as toIndexPage, ending on LoginActivity.
     */
    private void toLoginPage() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        finish();
    }
}
