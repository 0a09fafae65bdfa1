/*
 * Builds the account-security screen. On creation it shows a loading dialog and fetches the
 * personal-info JSON with Volley. From that JSON it fills the masked phone, email, bank-card and
 * ID rows, then reveals the content layout. getDataByVolley builds three requests and enqueues the
 * one its tag picks: the info fetch ("1"); for a non-empty email, the email-verification fetch
 * ("2") chained from it; and the activation POST ("3") behind the resend link. Taps that open edit
 * screens are gated on fullName_json, which only the info response sets, or on
 * Utils.getAuthentication, and otherwise show the identity prompt built by dialog().
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioSecurityActivity extends QuaveLioActivity {
	/**
	 * Static handle to the current screen, assigned in onCreate and never cleared here.
	 */
	public static QuaveLioSecurityActivity instance = null;
	private LinearLayout back;

	private LinearLayout updata_password;
	private LinearLayout updata_pay_password;// 设置支付密码
	private LinearLayout find_pay_password; // 找回支付密码
	private LinearLayout updata_gesture_password;
	private LinearLayout Certification_idNo;
	private LinearLayout updata_phone;
	private TextView QuaveLioTitle_centerText;
	private RequestQueue requestQueue;
	private TextView phone;
	private TextView nicknameTv;
	private TextView email;
	private TextView email_tv;
	private TextView email_setup;
	private ImageView email_ic;
	private TextView bankCard;
	private TextView bankCard_tv;
	private TextView idNo;
	private TextView idNo_tv;
	private ImageView idNo_ic;


	/**
	 * Read once in initData and reused in the info URL, the verification URL and the activation
	 * POST params.
	 */
	private String token;
	/**
	 * Stays null until the first info response arrives, so taps before then fall into the
	 * identity-prompt branch of the listeners that check it.
	 */
	private String fullName_json;
	private String email_json;
	private CustomDialog.Builder ibuilder;
	private LinearLayout as_ll;
	/**
	 * Identity prompt built by dialog(); alert2 is the "verification mail sent" notice built by
	 * dialogSetup only after a successful activation POST.
	 */
	private CustomDialog alert;
	CustomDialog alert2;
	private String personUrl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the loading dialog shows first, and views are bound before dialog() and
		// initData. initData starts the request whose callbacks dismiss the loader and touch the
		// views. alert exists before any listener can show it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_security);
		instance = this;
		initDialog(this);
		initView();
		dialog();
		initData();
		initListener();
	}

	@Override
	protected void onRestart() {
		// Reloads only the tag "1" request with the URL built in initData, so returning from a
		// child screen refreshes the rows. The email state is fetched again only through the chain
		// inside that response.
		getDataByVolley(personUrl, "1");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Stops the shared queue's dispatchers when the screen is destroyed.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
		Certification_idNo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(
							QuaveLioSecurityActivity.this,
							QuaveLioCertification.class);
					startActivity(intent);
				}
			}
		});
		updata_password.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(
							QuaveLioSecurityActivity.this,
							QuaveLioUpdataPasswordActivity.class);
					startActivity(intent);
				}
			}
		});
		updata_pay_password.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(
							QuaveLioSecurityActivity.this,
							QuaveLioUpdataPayPasswordActivity.class);
					startActivity(intent);
				}
			}
		});
		find_pay_password.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(
							QuaveLioSecurityActivity.this,
							QuaveLioFindPayPasswordActivity.class);
					startActivity(intent);
				}
			}
		});
		updata_phone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					// Changing the phone requires Utils.getAuthentication to return exactly "1".
					// Otherwise the identity prompt is rebuilt and shown.
					if (Utils.getAuthentication().equals("1")) {
						Intent intent = new Intent(
								QuaveLioSecurityActivity.this,
								QuaveLioFindPhoneActivity.class);
						startActivity(intent);
					} else {
						dialog();
						alert.show();
					}
				}
			}
		});
		updata_gesture_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(
							QuaveLioSecurityActivity.this,
                            QuaveLioResetGesturePasswordActivity.class);
					startActivity(intent);
				}
			}
		});
		// The info response makes this view non-clickable when cardStatus is 1 or 2, so this
		// listener acts only in the "set up" state or before the first response.
		bankCard_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					// Binding a card needs a non-empty full name from the info response. Otherwise
					// the identity prompt opens, and its confirm button leads to the certification
					// screen.
					if (fullName_json == null || fullName_json.equals("")) {
						alert.show();
					} else {
						Intent intent = new Intent(
								QuaveLioSecurityActivity.this,
								QuaveLioBindBankActivity.class);
						intent.putExtra("", "");
						startActivity(intent);
					}
				}
			}
		});
	}

	private void initData() {
		token = Utils.getToken();
		QuaveLioTitle_centerText.setText("账户安全");
		// The token travels as a query parameter. The verification URL built in the info callback
		// follows the same pattern.
		personUrl = UrlFactory.getPersonalUrl() + "?token=" + token;

		getDataByVolley(personUrl,"1");

	}


	private void initView() {

		back = (LinearLayout) findViewById(R.id.back);
		as_ll = (LinearLayout) findViewById(R.id.as_ll);
		updata_password = (LinearLayout) findViewById(R.id.updata_password);
		updata_pay_password = (LinearLayout) findViewById(R.id.updata_pay_password);
		find_pay_password = (LinearLayout) findViewById(R.id.find_pay_password);
		updata_phone = (LinearLayout) findViewById(R.id.updata_phone);
		updata_gesture_password = (LinearLayout) findViewById(R.id.updata_gesture_password);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);

		phone = (TextView) findViewById(R.id.phone);
		nicknameTv = (TextView) findViewById(R.id.nickname);

		email = (TextView) findViewById(R.id.email);
		email_setup = (TextView) findViewById(R.id.email_setup);
		email_ic = (ImageView) findViewById(R.id.email_ic);
		email_tv = (TextView) findViewById(R.id.email_tv);

		bankCard = (TextView) findViewById(R.id.bankCard);
		bankCard_tv = (TextView) findViewById(R.id.bankCard_tv);

		idNo = (TextView) findViewById(R.id.idNo);
		idNo_tv = (TextView) findViewById(R.id.idNo_tv);
		idNo_ic = (ImageView) findViewById(R.id.idNo_ic);

		Certification_idNo = (LinearLayout) findViewById(R.id.Certification_idNo);

	}

	// tag "1": personal info, "2": email verification state, "3": resend activation mail
	private void getDataByVolley(String url,String tag){
		// 获取一个请求队列
		if (requestQueue == null) {
			// Created lazily on the first call and reused by every later call, including the
			// chained calls made from inside response callbacks.
			requestQueue = Volley.newRequestQueue(this);
		}

		// All three requests are built on each call, but only the one matching tag is enqueued at
		// the end.
		StringRequest stringRequestnGet = new StringRequest(url,
				new Response.Listener<String>() {
					private JSONObject jsonObject;

					@Override
					public void onResponse(final String response) {
						String json = response.trim();
						System.out.println("response length:"+json.length());
						try {
							// A missing key makes getString throw JSONException. That skips
							// filling every row after it, but the loader is still dismissed below
							// the catch.
							jsonObject = new JSONObject(json);
							String nickname = jsonObject.getString("nickname");
							nicknameTv.setText(nickname);

							fullName_json = jsonObject.getString("fullName");
							final String idNo_json = jsonObject
									.getString("idNo");

							String phoneNumber = jsonObject
									.getString("phoneNumber");
							// Only the first three characters are kept. For example, "13812345678"
							// is shown as "138********".
							if (phoneNumber != null && !phoneNumber.equals("")) {
								String phoneNumberH = phoneNumber.substring(0,
										3);
								phone.setText(phoneNumberH + "********");
							}
							email_json = jsonObject.getString("email");
							if (email_json.equals("")
									|| email_json == null) {
								// With no email, the row offers "set" and opens the bind-email
								// screen, and the email icon is hidden.
								email_tv.setText("设置");
								email_tv.setTextColor(getResources().getColor(
										R.color.login_color));
								email_ic.setVisibility(View.GONE);

								// 绑定邮箱
								email_tv.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if (!Utils.isFastDoubleClick()) {
											Intent intent = new Intent(
													QuaveLioSecurityActivity.this,
													QuaveLioBindEmailActivity.class);
											startActivity(intent);
										}
									}
								});
							} else {
								String string = email_json.substring(0, 3)
										+ "***" + email_json.substring(email_json.indexOf("@"));
								email.setText(string);

								String url = UrlFactory.getInformationUrl()
										+ "?token=" + token;

								// Chains the verification-state request only when an email exists.
								// Its result decides whether the resend link appears.
								getDataByVolley(url,"2");



							}


							String bankCard_json = jsonObject.getString("bankCard");
							int cardStatus_json = jsonObject
									.getInt("cardStatus");
							// cardStatus 1 means bound, showing a masked number; 2 means under
							// review; any other value offers set-up. Only the last leaves the
							// label clickable.
							if (cardStatus_json == 1) {
								bankCard_tv.setText("已绑定");
								bankCard_tv.setTextColor(getResources()
										.getColor(R.color.login_color));
								bankCard_tv.setClickable(false);

								if (bankCard_json != null
										&& !bankCard_json.equals("")) {
									// Keeps two leading and four trailing characters around eleven
									// stars. For example, "6222021234567890" is shown as
									// "62***********7890". Numbers of four characters or fewer are
									// shown as they are.
									if (bankCard_json.length() > 4) {
										bankCard.setText(bankCard_json
												.substring(0, 2)
												+ "***********"
												+ bankCard_json.substring(
												bankCard_json.length() - 4,
												bankCard_json.length()));
									} else {
										bankCard.setText(bankCard_json);
									}
								}
							} else if (cardStatus_json == 2) {
								bankCard_tv.setText("审核中");
								bankCard_tv.setTextColor(getResources()
										.getColor(R.color.login_color));
								bankCard_tv.setClickable(false);
							} else {
								bankCard_tv.setText("设置");
								bankCard_tv.setTextColor(getResources()
										.getColor(R.color.login_color));
								bankCard_tv.setClickable(true);
							}

							jsonObject.getString("securityLevel");


							// The identity row counts as verified when fullName is non-empty, not
							// by idNo. The ID is then shown as its first two characters plus
							// fifteen stars, and the row stops responding to taps.
							if (fullName_json.equals("") || fullName_json == null) {
								idNo_tv.setText("未认证");
								idNo_ic.setBackgroundResource(R.drawable.un2x);
							} else {
								idNo_tv.setText("已认证");
								Certification_idNo.setClickable(false);
								idNo.setText(idNo_json.substring(0, 2)
										+ "***************");
								idNo_ic.setBackgroundResource(R.drawable.okg2x);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after both successful and failed parsing, so the loader never stays
						// up once a tag "1" response arrives.
						dialog.dismiss();
						as_ll.setVisibility(View.VISIBLE);
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failure still dismisses the loader and reveals the content, then shows a
				// short failure toast.
				System.out.println("Volley的error:"+error);
				dialog.dismiss();
				as_ll.setVisibility(View.VISIBLE);
				Toast.makeText(QuaveLioSecurityActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});

		StringRequest stringRequestnGet2 = new StringRequest(url,
				new Response.Listener<String>() {
					private JSONObject jsonObject;

					@Override
					public void onResponse(String response) {
						String json = response.trim();
						System.out.println("json:"+json);
						try {
							jsonObject = new JSONObject(json);
							String emailVerification = jsonObject
									.getString("emailVerification");
							// "2" shows the resend link and makes the email label open the edit
							// screen. Any value other than "1" or "2" leaves the row as the info
							// response set it.
							if (emailVerification.equals("2")) {
								email_setup.setVisibility(View.VISIBLE);

								email_tv.setText("修改");
								email_tv.setTextColor(getResources()
										.getColor(R.color.login_color));
								// 重新发送验证邮件
								email_setup
										.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												if (!Utils.isFastDoubleClick()) {
													// The activation URL has no query token. The token
													// and email travel as form params from getParams of
													// the POST request.
													String url = UrlFactory.getActivationUrl();
													getDataByVolley(url, "3");
												}
											}
										});

								email_tv.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if (!Utils.isFastDoubleClick()) {
											if (fullName_json.equals("")
													|| fullName_json == null) {
												alert.show();
											} else {
												Intent intent = new Intent(
														QuaveLioSecurityActivity.this,
														QuaveLioUpdataEmailActivity.class);
												startActivity(intent);
											}
										}
									}
								});
							}

							// "1" hides the resend link but keeps the same identity-gated edit
							// action on the email label.
							if (emailVerification.equals("1")) {
								email_setup.setVisibility(View.GONE);

								email_tv.setText("修改");
								email_tv.setTextColor(getResources()
										.getColor(R.color.login_color));

								// 修改邮箱
								email_tv.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if (!Utils.isFastDoubleClick()) {
											if (fullName_json.equals("")
													|| fullName_json == null) {
												alert.show();
											} else {
												Intent intent = new Intent(
														QuaveLioSecurityActivity.this,
														QuaveLioUpdataEmailActivity.class);
												startActivity(intent);
											}
										}
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures of the verification and activation requests are only logged, with no
				// toast or UI change.
				System.out.println("Volley的error:"+error);
			}
		});

		StringRequest stringRequestnPost = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					private JSONObject jsonObject;

					@Override
					public void onResponse(String response) {
						String obtain = response.trim();
						try {
							jsonObject = new JSONObject(obtain);
							// The reply carries code and message either at the top level or, when
							// "code" is absent or null, inside a JSON string. That string is the
							// message of the RegisterResponse that JsonUtil builds from the body.
							// Code "0" shows the mail-sent notice, and any other code toasts the
							// server message.
							if(!jsonObject.isNull("code")){
								String code = jsonObject.getString("code");
								String message = jsonObject.getString("message");
								if (code.equals("0")) {
									dialogSetup();
									alert2.show();
								} else {
									Toast.makeText(QuaveLioSecurityActivity.this, message, Toast.LENGTH_SHORT).show();

								}
							}else{
								RegisterResponse r = JsonUtil.getRegisterResponse(obtain);
								String json = r.getMessage();
								try {
									jsonObject = new JSONObject(json);
									String code = jsonObject.getString("code");
									String message = jsonObject.getString("message");
									if (code.equals("0")) {
										dialogSetup();
										alert2.show();
									} else {
										Toast.makeText(QuaveLioSecurityActivity.this, message, Toast.LENGTH_SHORT).show();

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						System.out.println("Volley的response:"+obtain);
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:"+error);
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Evaluated when Volley sends the request, so email_json is the value from the
				// latest info response.
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("email", email_json);
				return params;
			}

		};

		// 将请求加入到请求队列中去
		if(tag=="1"){
			requestQueue.add(stringRequestnGet);
		}
		if(tag=="2"){
			requestQueue.add(stringRequestnGet2);
		}
		if(tag=="3"){
			requestQueue.add(stringRequestnPost);
		}

	}

	/**
	 * Rebuilt on each successful POST so the message names the current email_json.
	 */
	private void dialogSetup() {
		ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("验证邮件已发送到\n" + email_json + ",请登陆邮件以完成邮箱验证");

		ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}

		});
		alert2 = ibuilder.create();
	}

	/**
	 * Runs in onCreate and again right before the phone row shows it. The other gated taps reuse
	 * whichever instance was built last.
	 */
	private void dialog() {
		ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("请先验证身份");
		ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(QuaveLioSecurityActivity.this,
						QuaveLioCertification.class);
				startActivity(intent);
				dialog.cancel();
			}
		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert = ibuilder.create();

	}

	private Dialog dialog;
	/**
	 * Shown immediately, and an outside tap cannot cancel it. Only the tag "1" callbacks dismiss
	 * it.
	 */
	public void initDialog(Context context) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

}
