/*
 * Runs a three-step payment flow: create an order, query it, then fetch a transaction number and
 * hand it to the UPPayAssistEx payment plugin. Each step builds a RequestVO holding a URL, a
 * parameter map signed with md5Str and an XML parser. getDataFromServer then queues a BaseTask on
 * the shared ThreadPoolManager. The task calls NetUtil.post off the calling thread and sends the
 * returned object to a BaseHandler, which calls that step's DataCallback. The caller runs
 * createOrder first, which writes the new order id into an EditText, then startPay with that id.
 * startPay chains into startUpmpPay only after all its checks pass.
 */
package com.welmebex.a.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class PayEasePay {
	private static final String TAG = PayEasePay.class.getName();
	/**
	 * A Vector, so adds from the calling thread, removes from pool threads and size reads from the
	 * handler are synchronized; each task is added before queueing and removes itself after
	 * sending its message.
	 */
	private List<BaseTask> record = new Vector<BaseTask>();
	/**
	 * Static, so constructing any new instance replaces the signing key used by every instance.
	 */
	private static String md5Str;
	private ThreadPoolManager threadPoolManager;
	private Context mainContext;
	private ProgressDialog mDialog;
	/**
	 * Passed unchanged as the last argument of UPPayAssistEx.startPay.
	 */
	private String mMode = "00";

	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs PayEasePay. A null or empty obj shows a network-failure dialog whose button also
	 * closes the progress dialog; any other obj is treated as the transaction number and payment
	 * starts.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			log("" + msg.obj);
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mainContext);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								closeProgressDialog();
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				String tn = (String) msg.obj;
				log("tn----->" + tn + "-----mMode---->" + mMode);
				// mainContext is cast to Activity here, so the constructor must be given an
				// Activity or this throws ClassCastException.
				int ret = UPPayAssistEx.startPay((Activity) mainContext, null,
						null, tn, mMode);
				// Only -1 and 2 open the install prompt; any other return value does nothing
				// further here.
				if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mainContext);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UPPayAssistEx.installUPPayPlugin(mainContext);
									dialog.dismiss();
								}
							});

					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			}
		};

	};

	

	/**
	 * dialog may be null, since closeProgressDialog checks it before dismissing.
	 */
	public PayEasePay(Context mainContext, ProgressDialog dialog,String md5Str) {
		super();
		this.mainContext = mainContext;
		this.md5Str = md5Str;
		this.mDialog = dialog;
		this.threadPoolManager = ThreadPoolManager.getInstance();
	}



	// 下单：
	public void createOrder(String mid, String amount, final EditText etOid) {
		// Without a network nothing is sent and no message is shown; only the dialog closes.
		if (!NetUtil.hasNetwork(mainContext)) {
			closeProgressDialog();
		} else {
			showProgressDialog();
			RequestVO reqVo = new RequestVO();
			reqVo.requestUrl = Constant.urlCreateOrder;
			try {
				// If building the map throws, for example from the telephony call, the trace is
				// printed and the request is still queued with requestDataMap left unset.
				reqVo.requestDataMap = getCreateOrderMap(mid, amount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			reqVo.xmlParser = new OrderMsgParser();
			getDataFromServer(reqVo, new DataCallback<OrderMessage>() {
				@Override
				public void processData(OrderMessage message, boolean success) {
					// Closed first, so every outcome below leaves the dialog closed.
					dismissDialog();
					if (message == null) {
						ViewUtils.getMyToast(mainContext, "服务器连接异常", true);
						return;
					} else {
						log("message.toString()---->" + message.toString());
						// Only status "0" with a passing signature flag writes the new order id
						// into etOid, which the caller later passes to startPay.
						if (!"0".equals(message.getStatus())) {
							ViewUtils.getMyToast(mainContext, "下单失败！", false);
							return;
						} else {
							if (!message.isFlag()) {
								ViewUtils.getMyToast(mainContext, "数据校验失败",
										false);
								return;
							}
							etOid.setText(message.getOid().toString().trim());
						}
					}
				}
			});
		}
	}

	//订单查询
	public void startPay(final String mid, final String oid) {
		if (!NetUtil.hasNetwork(mainContext)) {
			closeProgressDialog();
		} else {
			showProgressDialog();
			RequestVO reqVo = new RequestVO();
			String url = Constant.urlOrderDetail;
			reqVo.requestUrl = url;
			// Same signed fields as getTnMap: v_mid, v_oid and v_mac.
			reqVo.requestDataMap = getPayValidateMap(mid, oid);
			reqVo.xmlParser = new OrderDetailParser();

			getDataFromServer(reqVo, new DataCallback<OrderDetail>() {

				@Override
				public void processData(OrderDetail detail,
										boolean success) {
					if (detail == null) {
						ViewUtils.getMyToast(mainContext, "服务器请求数据失败",
								true);
						dismissDialog();
						return;
					} else {

						if (!"0".equals(detail.getStatus())) {
							ViewUtils.getMyToast(mainContext,
									"订单查询异常:" + detail.getStatusdesc(), true);
							dismissDialog();
							return;
						} else {
							if (!detail.isFlag()) {
								ViewUtils.getMyToast(mainContext, "数据校验失败!",
										true);
								dismissDialog();
								return;
							} else {
								// A fourth gate: pstatus must also be "0". The dialog stays open
								// through the chained request and is closed in startUpmpPay's
								// callback.
								if (!"0".equals(detail.getPstatus())) {
									ViewUtils.getMyToast(mainContext,
											"支付状态不可用!", true);
									dismissDialog();
									return;
								}
							}
							Logger.i(mainContext.getClass().getName(),
									"detail.toString()" + detail.toString());
							startUpmpPay(mid, oid);
						}
					}

				}
			});
		}

	}

	private boolean isUnInstall() {
		showProgressDialog();
		boolean flag = false;
		List<PackageInfo> packages = mainContext.getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo p : packages) {
			if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			} else {
				String packageName = p.packageName;
				if ("com.unionpay.uppay".equals(packageName)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	// 不显示进度条
	private void showProgressDialog() {
	}

	protected void dismissDialog() {
		closeProgressDialog();

	}

	protected void startUpmpPay(String mid, String oid) {
		RequestVO vo = new RequestVO();
		vo.requestUrl = Constant.urlTN;
		vo.context = mainContext;
		vo.xmlParser = new TnMsgParser();
		vo.requestDataMap = getTnMap(mid, oid);
		getDataFromServer(vo, new DataCallback<TnMessage>() {
			@Override
			public void processData(TnMessage tnMessage, boolean success) {
				if (tnMessage == null) {
					ViewUtils.getMyToast(mainContext, "服务器连接失败！", true);
					dismissDialog();
				} else {
					log(tnMessage.toString());
					if (!"0".equals(tnMessage.getStatus())) {
						ViewUtils.getMyToast(mainContext,
								tnMessage.getStatusdesc(), true);
						dismissDialog();
					} else {
						if (!tnMessage.isFlag()) {
							ViewUtils
									.getMyToast(mainContext, "验证信息错误", true);
							dismissDialog();
						} else {
							// 此接口用于应用向银联支付控件传递交易流水号。
							Message msg = mHandler.obtainMessage();
							msg.obj = tnMessage.getBankrefnumber();
							mHandler.sendMessage(msg);
							dismissDialog();
						}
					}
				}

			}
		});
	}

	private HashMap<String, String> getTnMap(String mid, String oid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("v_mid", mid);
		map.put("v_oid", oid);
		// v_mac signs mid followed by oid, keyed by md5Str; for example, mid "100" and oid "A1"
		// sign the string "100A1".
		String v_mac = KeyUtils.getMD5Str(mid + oid, md5Str);
		map.put("v_mac", v_mac);
		return map;
	}

	/**
	 * 订单查询时的验证数据
	 */
	private HashMap<String, String> getPayValidateMap(String mid, String oid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("v_mid", mid);
		map.put("v_oid", oid);
		String v_mac = KeyUtils.getMD5Str(mid + oid, md5Str);
		map.put("v_mac", v_mac);
		return map;
	}

	private HashMap<String, String> getCreateOrderMap(String mid, String amount)
			throws Exception {

		String ymd = KeyUtils.getYMD();
		String url = "http://www.beijing.com.cn";
		String merdata = "admin";
		String moneytype = "0";
		String ordername = "0000";
		String orderstatus = "0";
		String rcvpost = "123456";
		String rcvtel = "13600000000";
		String idnumber = "222222222222";
		String idtype = "01";
		String viewtype = "0";
		String v_rcvaddr = "北京市西城区阜成门外大街";
		String v_ordmail = "116.353688,39.92867";
		// Colons are stripped, so "aa:bb:cc" becomes "aabbcc".
		String v_name = NetWork.getMacAddr(mainContext).replace(":", "");

		/* 获取IMEI,也就是设备的唯一ID */
		TelephonyManager mTelephonyMgr = (TelephonyManager) mainContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTelephonyMgr.getDeviceId();
		// Falls back to the Settings.Secure android_id when getDeviceId returns null or an empty
		// string; the value is sent as v_rcvname.
		if (imei == null || "".equals(imei)) {
			imei = Settings.Secure.getString(
					mainContext.getContentResolver(), "android_id");
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// A new id is made on every call, and this same value is both sent as v_oid and included
		// in the signature.
		String oid = KeyUtils.createOrderID(mid);
		map.put("v_mid", mid);
		map.put("v_oid", oid);
		map.put("v_rcvpost", rcvpost);
		map.put("v_idtype", idtype);
		map.put("v_rcvaddr", v_rcvaddr);
		map.put("v_merdata", merdata);
		map.put("v_idnumber", idnumber);
		map.put("v_orderstatus", orderstatus);
		map.put("v_name", v_name);
		map.put("v_moneytype", moneytype);
		map.put("v_ordmail", v_ordmail);
		map.put("v_ymd", ymd);
		map.put("v_rcvname", imei);
		map.put("v_amount", amount);
		map.put("v_url", url);
		map.put("v_rcvtel", rcvtel);
		map.put("v_ordername", ordername);
		map.put("v_viewtype", viewtype);
		// Only seven of the eighteen fields are signed, concatenated in this fixed order:
		// moneytype, ymd, amount, imei, oid, mid, url. Changing any of them or their order changes
		// v_md5info.
		String v_md5info = KeyUtils.getMD5Str(moneytype + ymd + amount + imei
				+ oid + mid + url, md5Str);
		map.put("v_md5info", v_md5info);
		return map;
	}

	/**
	 * Takes a raw DataCallback, so processData gets whatever object BaseHandler receives, with no
	 * type check.
	 */
	public void getDataFromServer(RequestVO reqVo, DataCallback callBack) {
		if (!NetUtil.hasNetwork(mainContext)) {
			closeProgressDialog();
		} else {
			showProgressDialog();
			BaseHandler handler = new BaseHandler(mainContext, callBack, reqVo);
			BaseTask taskThread = new BaseTask(mainContext, reqVo, handler);
			// Added before queueing so that the task's own record.remove(this) always finds it.
			record.add(taskThread);
			threadPoolManager.addTask(taskThread);
		}
	}

	public void closeProgressDialog() {
		if(mDialog != null){
			mDialog.dismiss();
		}
	}


	public class BaseTask implements Runnable {

		private Context context;

		private RequestVO reqVo;
		private Handler handler;

		public BaseTask(Context context, RequestVO reqVo, Handler handler) {
			super();
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
		}

		@Override
		public void run() {
			Object obj = null;
			// msg.what is 1 when NetUtil.post returned and 2 when there was no network;
			// BaseHandler acts on these two codes.
			Message msg = Message.obtain();
			try {
				if (!NetUtil.hasNetwork(context)) {
					msg.what = 2;
					msg.obj = obj;
					handler.sendMessage(msg);
					record.remove(this);
				} else {
					obj = NetUtil.post(reqVo);
					Logger.i(TAG, obj.toString());
					msg.what = 1;
					msg.obj = obj;
					handler.sendMessage(msg);
					record.remove(this);
				}
			} catch (Exception e) {
				// On any exception the null message goes to the outer mHandler, which shows its
				// connection-failure dialog; the step's BaseHandler and callback are not reached.
				msg.what = 2;
				msg.obj = null;
				mHandler.sendMessage(msg);
				record.remove(this);
			}
		}

	}

	/**
	 * Runs on the looper of the thread that called getDataFromServer; the callback only ever gets
	 * a non-null object.
	 */
	public class BaseHandler extends Handler {

		private Context context;
		private DataCallback callBack;
		private RequestVO reqVo;

		public BaseHandler(Context context, DataCallback callBack,
				RequestVO reqVo) {
			super();
			this.context = context;
			this.callBack = callBack;
			this.reqVo = reqVo;
		}

		@Override
		public void handleMessage(Message msg) {
			// A null object with code 1, or code 2, only shows an info dialog and never calls the
			// callback. That step's dismissDialog then does not run.
			if (msg.what == 1) {
				if (msg.obj == null) {
					CommonUtil.showInfoDialog(context, "网络异常");
				} else {
					// success is always true on this path.
					callBack.processData(msg.obj, true);
				}
			} else if (msg.what == 2) {
				CommonUtil.showInfoDialog(context, "网络异常");
			}
			Logger.d(TAG, "recordSize:" + record.size());
		}

	}

	/**
	 * 返回数据的回调接口
	 */
	public interface DataCallback<T> {

		void processData(T data, boolean success);
	}
	protected void log(String msg) {
		// Tagged with the context's class name rather than TAG.
		Logger.i(mainContext.getClass().getName(), msg);
	}
}
