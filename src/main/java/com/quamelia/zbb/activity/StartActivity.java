/*
 * Start screen that chooses one of three paths in onCreate: a forced update, a WeChat login for
 * users who are not logged in, or a balance refresh and ad setup for users who are. In the login
 * path the button is shown and wired only after the WeChat app id is fetched, and onClick then
 * sends an auth request through wxApi. authPending blocks repeat requests until onRestart clears
 * it and calls tryAutoLogin, which moves on to MainActivity once AppPrefs reports a login. Back
 * presses are handled only while not logged in.
 */
package com.quamelia.zbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.helper.AdHelper;
import com.quamelia.zbb.helper.AppCacheManager;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.helper.WechatRegistrar;
import com.quamelia.zbb.service.CheckNewVersionService;
import com.quamelia.zbb.util.AppUpdater;
import com.quamelia.zbb.util.CommonUtils;
import com.quamelia.zbb.util.UmengHelper;

public class StartActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = StartActivity.class.getSimpleName();

	IWXAPI wxApi;

	private long lastExitTime;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		ButterKnife.bind(this);

		// Initialise the cache manager
		AppCacheManager.getInstance(getApplicationContext());
    /* 检测更新 */
		startService(new Intent(this, CheckNewVersionService.class));
    /* 调度后台任务 */
		CommonUtils.toScheduleAllTask(getApplicationContext());
		// In the update path the button's view queue runs the install after 1000 ms and then
		// closes this screen, so no login UI is set up.
		if (AppUpdater.mustUpdate()) {
			// 更新
			mLoginWithWechat.postDelayed(new Runnable() {
        @Override
        public void run() {
          AppUpdater.installUpdate();
          finish();
        }
      }, 1000);

		} else if (!AppPrefs.isAlreadyLogin()) {
			// 如果没有网络
			if (!CommonUtils.isNetworkAvailable()) {
				Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.no_network_get_config_error), Toast.LENGTH_SHORT)
						.show();
			} else {
				// 有网则获取微信ID
				ResultCallback getWxIdCallback = new ResultCallback() {
					@Override
					public void onSuccess(Object result) {
						// The callback can arrive after onDestroy has set mLoginWithWechat to
						// null, and this check keeps the button from being touched then.
						if (!isDestroyed()) {
							// wxApi is assigned before the click listener is set, so onClick never
							// reaches wxApi.sendReq with a null wxApi.
							wxApi = WechatRegistrar.regToWechat(StartActivity.this);
							mLoginWithWechat.setVisibility(View.VISIBLE);
							mLoginWithWechat.setOnClickListener(StartActivity.this);
						}
					}

					@Override
					public void onFail(AppException exception) {
						if (!isDestroyed()) {
							Toast.makeText(StartActivity.this, R.string.get_config_error, Toast.LENGTH_SHORT).show();
						}
					}
				};
				ApiClient.freshWxAppIDForLogin(getWxIdCallback);
			}
		} else {
			// 初始化余额
			ApiClient.freshBalanceInfo();

			// With loggedIn true, onBackPressed ignores the back key completely.
			loggedIn = true;
			AdHelper.initAd(this, 1);
		}
	}

  /**
   * 刷新域名，按需清理数据
   */
  @Override
  protected void onResume() {
    super.onResume();
    ApiClient.freshDomains();
    AppPrefs.ifNeedClearData();
  }

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clearing the flag first allows a new auth request if tryAutoLogin finds no login yet.
		authPending = false;
		tryAutoLogin();
	}

	public void goMain() {
		// The isDestroyed check keeps MainActivity from being started by a screen that is already
		// gone.
		if (!isDestroyed()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLoginWithWechat.destroyDrawingCache();
		mLoginWithWechat = null;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable()) {
			Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		} else {
			if (authPending) {
				Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.waiting), Toast.LENGTH_SHORT).show();
			} else {
				// If a login has already been recorded, this goes straight to the main screen
				// instead of sending a second WeChat request.
				if (!tryAutoLogin()) {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "zbb_login";
					wxApi.sendReq(req);
					// Until onRestart clears this flag, further taps only show the waiting toast.
					authPending = true;
				}
			}
		}
	}

	private boolean loggedIn, authPending;

	/**
	 * Returns true only when a login is stored, after hiding the button and handing over to
	 * MainActivity; returns false and changes nothing otherwise.
	 */
	private boolean tryAutoLogin() {
		if (AppPrefs.isAlreadyLogin()) {
			ApiClient.freshBalanceInfo();
			mLoginWithWechat.setVisibility(View.GONE);
			UmengHelper.initUmengPush();
			this.goMain();
			return true;
		}
		return false;
	}

	@Bind(R.id.login_with_wechat_bt)
	Button mLoginWithWechat;

	// 未登录时需连按两次返回键才退出
	@Override
	public void onBackPressed() {
		if (!loggedIn) {
			// When isExitAction returns true, the exit hint is shown and the time is stored for
			// the next check; otherwise the screen closes and System.exit ends the process.
			if (CommonUtils.isExitAction(lastExitTime)) {
				Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
				lastExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		}
	}

}
