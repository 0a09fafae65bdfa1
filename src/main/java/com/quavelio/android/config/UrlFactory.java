/*
 * Builds the endpoint URL strings the app requests, with one public static method per endpoint,
 * and also converts a millisecond timestamp into a date string. Each URL method fills a new String
 * array with a host and a run of segment constants. It then passes the array to linkUrlString2,
 * which calls linkString with "/" to join the parts and print the result. Most paths put
 * android_api right after the host; the xauth methods and two methods that use a literal "api" do
 * not. The host getter is called again on every request, so a change in what it returns shows up
 * in the next URL built.
 */
package com.quavelio.android.config;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers that build endpoint URLs by joining a host with fixed path segments through
 * linkUrlString2. Each segment is the value of a constant in this class, not its field name. Three
 * host getters are used: QuaveLioConfig.getHttpsHost, QuaveLioConfig.getHost and Config.getHost.
 * The host a method calls becomes the first segment, so changing the getter changes the whole URL.
 */
public class UrlFactory {

	/**
	 * These segment constants and the long block near the end of the class are compile-time
	 * constants, so it does not matter that most are declared below the methods that read them.
	 * Each value goes into the path exactly as written, including its letter case.
	 */
	private static final String activation = "activation";
	private static final String email = "email";
	private static final String app = "app";
	private static final String download = "download";
	private static final String records = "records";
	/**
	 * This path uses the literal "api" rather than the api constant, so it becomes
	 * host/api/user/red_envelope/active/getRed, not host/android_api/….
	 */
	public static String getOpenRedEnvelopeGetRedUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				"api", user, red_envelope,active,getRed };
		return linkUrlString2(parms);
	}
	/**
	 * This method also uses the literal "api", giving host/api/red_envelope/time/list. The other
	 * red_envelope methods put android_api in that position.
	 */
	public static String getLiveRedEnvelopeTimeList() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				"api", red_envelope,time,list };
		return linkUrlString2(parms);
	}
	/**
	 * Shares the user/red_envelope prefix with getOpenRedEnvelopeGetRedUrl but sits under
	 * android_api, so the two endpoints differ in the second segment as well as the last one.
	 */
	public static String getOpenRedEnvelopeUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, user, red_envelope,open };
		return linkUrlString2(parms);
	}
	public static String getRedEnvelopeUrl() {
		// The trailing comma in the initializer adds no element. The array has four entries, which
		// join to host/android_api/red_envelope/full.
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, red_envelope,full, };
		return linkUrlString2(parms);
	}
	public static String getLiveDateUrl() {
		// As in getRedEnvelopeUrl, the trailing comma adds no element, so this builds
		// host/android_api/current_plan/detail.
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, current_plan,detail, };
		return linkUrlString2(parms);
	}
	/**
	 * Adds faq after the getLiveDateUrl path: host/android_api/current_plan/detail/faq. Any change
	 * to that prefix has to be made in both methods.
	 */
	public static String getLiveDatefaqUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, current_plan,detail,faq };
		return linkUrlString2(parms);
	}
	/**
	 * The null assignment is replaced straight away, so the array passed to linkUrlString2 is the
	 * one built on the next line: host/android_api/current_plan/investment/record, with no user
	 * segment.
	 */
	public static String getLiveInvestHistoryUrl() {
	    String[] parms = null;
        parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, current_plan,investment,record };
		return linkUrlString2(parms);
	}
	/**
	 * getLiveExtractUrl, getLiveInvestUrl, getExtractableUrl and getLiveNetvalueUrl all build on
	 * the prefix user/current_plan. The historical and plan-detail paths above leave out user.
	 */
	public static String getLiveExtractUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, user,current_plan,extract };
		return linkUrlString2(parms);
	}
	public static String getLiveInvestUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, user,current_plan,invest };
		return linkUrlString2(parms);
	}
	/**
	 * Puts share/extractable after user/current_plan. getLiveSharePicturesUrl also goes through
	 * share, but it takes a different branch from there.
	 */
	public static String getExtractableUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, user,current_plan,share,extractable };
		return linkUrlString2(parms);
	}
	/**
	 * Adds netvalue after the getLiveExtractUrl path, so the two URLs differ only in that last
	 * segment.
	 */
	public static String getLiveNetvalueUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, user,current_plan,extract,netvalue };
		return linkUrlString2(parms);
	}
	/**
	 * Builds host/android_api/user/earnings/yesterday/chart. The earnings segment is also used in
	 * the two expect paths further down.
	 */
	public static String getLiveRankingUrl() {
	    String[] parms = null;
        parms = new String[] { QuaveLioConfig.getHttpsHost(),
                api, user,earnings,yesterday, chart };
       return linkUrlString2(parms);
    }
	public static String getInformation2Url() {
	    String[] parms = null;
       parms = new String[] { QuaveLioConfig.getHttpsHost(),
               api, user,account, information2 };
      return linkUrlString2(parms);
   }
	/**
	 * This is the longest path in the class, with seven parts:
	 * host/android_api/user/current_plan/share/daily/pictures.
	 */
	public static String getLiveSharePicturesUrl() {
	    String[] parms = null;
       parms = new String[] { QuaveLioConfig.getHttpsHost(),
	                                         api, user,current_plan,share,daily,pictures };
	                                   return linkUrlString2(parms);
	                               }
	/**
	 * Builds the same URL as getLastVersionUrl: QuaveLioConfig.getHost(), then
	 * android_api/version/update.
	 */
	public static String getVersionUrl() {
		// The URL is built through QuaveLioConfig.getHost(), not getHttpsHost(), so it follows
		// whatever that getter returns. Every path built on getHost() changes with it.
		String[] parms = new String[] { QuaveLioConfig.getHost(),
				api, version, update };
		return linkUrlString2(parms);
	}

	/**
	 * register is the first path part after android_api here, followed by agreement.
	 * getRegisterUrl uses register alone, and getAgreement2Url puts agreement under user on the
	 * HTTPS host.
	 */
	public static String getAgreementUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				register, agreement };
		return linkUrlString2(parms);
	}

	/**
	 * Only one segment follows android_api, so the result is host/android_api/announcement.
	 */
	public static String getAnnouncementUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				announcement };
		return linkUrlString2(parms);
	}

	/**
	 * Builds host/android_api/user/station/letters on the HTTPS host.
	 */
	public static String getLettersUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, station, letters };
		return linkUrlString2(parms);
	}

	/**
	 * Ends in bank/list on QuaveLioConfig.getHost(). GetBankUrl further down is a different
	 * endpoint, bank/get on Config.getHost().
	 */
	public static String getBankUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api, bank,
				list };
		return linkUrlString2(parms);
	}

	/**
	 * The segments product, loading and picture give host/android_api/product/loading/picture. The
	 * product constant is also the prefix of the product list, index and expect paths.
	 */
	public static String getLogoUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				product, loading, picture };
		return linkUrlString2(parms);
	}

	/**
	 * getPersonalUrl and getInformationUrl both end in information. They differ in the segment in
	 * the middle: personal here, account in getInformationUrl.
	 */
	public static String getPersonalUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, personal, information };
		return linkUrlString2(parms);
	}

	/**
	 * getInformation2Url uses the same user/account prefix and ends in information2.
	 */
	public static String getInformationUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, user, account, information };
		return linkUrlString2(parms);
	}

	/**
	 * The bond list uses debt/list with no user segment and the plain host. The bond detail and
	 * subscribe paths below add user and use the HTTPS host.
	 */
	public static String getBondListUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api, debt,
				list };
		return linkUrlString2(parms);
	}

	public static String getBondDetailUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, debt, detail };
		return linkUrlString2(parms);
	}

	/**
	 * Builds debt/invest/earnings/expect. getExpectUrl uses the same tail under product instead of
	 * debt, and it uses the plain host.
	 */
	public static String getBondProfitUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				debt, invest, earnings, expect };
		return linkUrlString2(parms);
	}

	public static String getBondPayUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, debt, subscribe };
		return linkUrlString2(parms);
	}

	/**
	 * app, download and records are the constants declared at the top of the class, so this gives
	 * host/android_api/app/download/records.
	 */
	public static String getPassValueUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(),
				api, app, download, records };
		return linkUrlString2(parms);
	}

	/**
	 * Builds user/email/activation. getBindemailUrl and getUpdateEmailUrl share the user/email
	 * prefix and end in setup and modification instead.
	 */
	public static String getActivationUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, user, email, activation };
		return linkUrlString2(parms);
	}

	/**
	 * Builds bill/type/list on the plain host. getBillUrl puts bill/list under user on the HTTPS
	 * host.
	 */
	public static String getBillTypeUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(),api, bill, type, list };
		return linkUrlString2(parms);
	}
	
	/**
	 * Builds user/bank/card. The other paths that contain bank are bank/list,
	 * user/withdraw/bank/list and the Config.getHost() bank group.
	 */
	public static String getCardUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),api, user, bank, card };
		return linkUrlString2(parms);
	}
	/**
	 * This path has no user segment (verifycode/phone). getVerifycodeUrl adds user in front of the
	 * same two parts.
	 */
	public static String getLoginVerifycodeUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, verifycode, phone };
		return linkUrlString2(parms);
	}
	public static String getVerifycodeUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(),
				api, user, verifycode, phone };
		return linkUrlString2(parms);
	}
	/**
	 * check comes first here: check/verifycode. getPhoneTrueUrl and getNicknameTrueUrl use the
	 * same check prefix.
	 */
	public static String getCheckVerifycodeUrl() {

		String[] parms = new String[] { QuaveLioConfig.getHost(), api, check,
				verifycode };
		return linkUrlString2(parms);
	}

	public static String getBindemailUrl() {

		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, email, setup };
		return linkUrlString2(parms);
	}

	public static String getLoanUrl() {

		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, loan };
		return linkUrlString2(parms);
	}

	public static String getFundUrl() {

		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, fund };
		return linkUrlString2(parms);
	}

	public static String getAuthenticationUrl() {

		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, authentication };
		return linkUrlString2(parms);
	}
	/**
	 * Adds times after the getAuthenticationUrl path: user/authentication/times.
	 */
	public static String getAuthenticationTimesUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, authentication,times };
		return linkUrlString2(parms);
	}

	/**
	 * Builds host/android_api/province/list.
	 */
	public static String getProvinceUrl() {

		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				province, list };
		return linkUrlString2(parms);
	}

	public static String getAgreement2Url() {

		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, agreement };
		return linkUrlString2(parms);
	}

	public static String getCouponUrl() {

		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, coupons };
		return linkUrlString2(parms);
	}

	/**
	 * Builds user/debt/agreement. getAgreement2Url is the same path without debt.
	 */
	public static String getAgreementDebt2Url() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user, debt,agreement };
		return linkUrlString2(parms);
	}
	/**
	 * Builds verifycode/image on the plain host. The SMS code paths use phone in place of image
	 * and the HTTPS host.
	 */
	public static String getImageUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				verifycode, image };
		return linkUrlString2(parms);
	}
	/**
	 * The login-password path has no user segment: password/login/retrieve.
	 * getRetrieveTransactionUrl below is user/password/transaction/retrieve on the HTTPS host.
	 */
	public static String getRetrieveLoginUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				password, login,retrieve };
		return linkUrlString2(parms);
	}
	/**
	 * coupons/usable sits under user, as getCouponUrl does, but this method builds it with
	 * QuaveLioConfig.getHost() instead of getHttpsHost().
	 */
	public static String getCashCouponListUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				user,coupons,usable };
		return linkUrlString2(parms);
	}
	public static String getRetrieveTransactionUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,password,transaction, retrieve };
		return linkUrlString2(parms);
	}
	/**
	 * The last segment comes from the constant idNoAndTransactionPwd, whose value is the same
	 * mixed-case word.
	 */
	public static String getIdNoAndTransactionPwdUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,check,idNoAndTransactionPwd };
		return linkUrlString2(parms);
	}
	/**
	 * getModificationUrl and getUpdateEmailUrl differ only in the third part, mobile or email.
	 * Both end in modification.
	 */
	public static String getModificationUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,mobile,modification };
		return linkUrlString2(parms);
	}
	public static String getUpdateEmailUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,email,modification };
		return linkUrlString2(parms);
	}
	public static String getInvestmentUrl() {
		// The trailing comma adds no element, so the result is host/android_api/user/investment.
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,investment, };
		
		return linkUrlString2(parms);
		
	}
	/**
	 * Java method names are case-sensitive, so this method and GetLoginUrl are two separate
	 * methods. This one gives android_api/login on QuaveLioConfig.getHost(). GetLoginUrl gives
	 * xauth/access_token on Config.getHost().
	 */
	public static String getLoginUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				login };
		return linkUrlString2(parms);
	}
	/**
	 * getProductUrl, getProductIndexUrl and getBannerUrl use the plain host and have no user
	 * segment. The product detail and invest paths below add user and use the HTTPS host.
	 */
	public static String getProductUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				product,list};
		return linkUrlString2(parms);
	}
	public static String getProductIndexUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				product,index};
		return linkUrlString2(parms);
	}
	public static String getBannerUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				banner};
		return linkUrlString2(parms);
	}
	public static String getProductDetailUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,product,detail};
		return linkUrlString2(parms);
	}
	public static String getActiveDetailUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				red_envelope,active,tips};
		return linkUrlString2(parms);
	}
	/**
	 * The last segment comes from the detail2 constant, whose value is "detail2". The URL differs
	 * from getProductDetailUrl only in that part.
	 */
	public static String getProductDetailUrl2() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,product,detail2};
		return linkUrlString2(parms);
	}
	/**
	 * Builds user/bid/record. bidUrl and BidRecordUrl further down use user/borrow/… on
	 * Config.getHost().
	 */
	public static String getBidUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,bid,record};
		return linkUrlString2(parms);
	}
	public static String getExpectUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				product,invest,earnings,expect};
		return linkUrlString2(parms);
	}
	/**
	 * Builds product/amount/surplus on the plain host.
	 */
	public static String getKeTouMoneyUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				product,amount,surplus};
		return linkUrlString2(parms);
	}
	public static String getInvestUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,product,invest};
		return linkUrlString2(parms);
	}
	/**
	 * Adds cmb after the getOrderUrl path (user/recharge/order), so the two endpoints share
	 * everything except the last segment.
	 */
	public static String getCmbUrl(){
		
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,recharge,order,cmb};
		return linkUrlString2(parms);
	}
	public static String getOrderUrl(){
		
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api,
				user,recharge,order};
		return linkUrlString2(parms);
	}
	public static String getPhoneTrueUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHost(),api, check, phone };
		return linkUrlString2(parms);
		
	}
	public static String getNicknameTrueUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHost(), api, check, nickname };
		return linkUrlString2(parms);
		
	}
	/**
	 * Builds android_api/register. GetRegeditUrl gives xauth/register on Config.getHost(), a
	 * different URL.
	 */
	public static String getRegisterUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHost(), api, register };
		return linkUrlString2(parms);
	}
	/**
	 * The two password-update paths differ only in login or transaction, placed before
	 * modification.
	 */
	public static String getUpdataLoginPasswordUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api, user,password,login,modification };
		return linkUrlString2(parms);
	}
	public static String getUpdataTransactionPasswordUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api, user,password,transaction,modification };
		return linkUrlString2(parms);
	}
	/**
	 * Builds user/withdraw/bank/list. getWithdrawUrl stops at user/withdraw.
	 */
	public static String getWithdrawlistUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api, user,withdraw,bank,list};
		return linkUrlString2(parms);
		
	}
	/**
	 * Builds user/bill/list on the HTTPS host. The bill/type/list path has no user segment.
	 */
	public static String getBillUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api, user,bill,list};
		return linkUrlString2(parms);
		
	}
	/**
	 * Builds user/balance on the HTTPS host.
	 */
	public static String getAvailableBalanceUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api, user,balance};
		return linkUrlString2(parms);
		
	}
	public static String getWithdrawUrl(){
		String[] parms = new String[] { QuaveLioConfig.getHttpsHost(), api, user,withdraw};
		return linkUrlString2(parms);
		
	}

	// 支付错误的
	public static String error() {

		// A method and a field may share the name error because Java keeps methods and fields
		// apart. Inside the array, error is the field, and the trailing comma adds nothing, so the
		// result is Config.getHost()/android_api/pay/error.
		String[] parms = new String[] { Config.getHost(), api, pay, error, };
		return linkUrlString2(parms);
	}

	// 登陆
	public static String GetLoginUrl() {
		// Starts with xauth rather than api, giving Config.getHost()/xauth/access_token.
		String[] parms = new String[] { Config.getHost(), xauth, access_token

				};
		return linkUrlString2(parms);
	}

	// 注册
	public static String GetRegeditUrl() {
		// Builds xauth/register.
		String[] parms = new String[] { Config.getHost(), xauth, register

		};
		return linkUrlString2(parms);
	}

	// 获取验证码
	public static String GetVerifyCodeUrl() {
		// Builds xauth/getVerifyCode. It is not the same URL as getVerifycodeUrl
		// (android_api/user/verifycode/phone) or getLoginVerifycodeUrl.
		String[] parms = new String[] { Config.getHost(), xauth, getVerifyCode

		};
		return linkUrlString2(parms);
	}

	// 获取用户信息
	public static String GetUserInfoUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, getUserInfo

		};
		return linkUrlString2(parms);

	}

	// 检验用户是否存在
	public static String CheckAccount() {
		// Also sits under xauth: Config.getHost()/xauth/checkAccount.
		String[] parms = new String[] { Config.getHost(), xauth, checkAccount

		};
		return linkUrlString2(parms);

	}

	// 验证真实姓名
	public static String GetVerifyUserRealNameUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				verifyUserRealName

		};
		return linkUrlString2(parms);

	}

	// 获取余额
	public static String GetUserAmount() {
		// The getUserAmount constant holds "getAmount", so this builds
		// Config.getHost()/android_api/user/getAmount.
		String[] parms = new String[] { Config.getHost(), api, user,
				getUserAmount

		};
		return linkUrlString2(parms);

	}

	public static String ApplyWithdraw() {
		// The applyWithdraw constant holds "withdrawal", so the last segment is withdrawal.
		String[] parms = new String[] { Config.getHost(), api, user,
				applyWithdraw

		};
		return linkUrlString2(parms);

	}

	// 绑定银行卡接口
	/*
	 * /sendBankCode 发送验证码 /verifyBankCode 验证验证码
	 */
	public static String sendBankCodeUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				sendBankCode

		};
		return linkUrlString2(parms);
	}

	/**
	 * The other half of the pair described in the block comment: sendBankCodeUrl ends in
	 * sendBankCode and this method ends in verifyBankCode.
	 */
	public static String verifyBankCodeUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				verifyBankCode

		};
		return linkUrlString2(parms);
	}

	public static String GetBankUrl() {
		String[] parms = new String[] { Config.getHost(), api, bank, getBank

		};
		return linkUrlString2(parms);

	}

	// 查询所属银行
	public static String QueryBankUrl() {
		// The queryBank constant holds "query", so this builds
		// Config.getHost()/android_api/bank/query.
		String[] parms = new String[] { Config.getHost(), api, bank, queryBank

		};
		return linkUrlString2(parms);

	}

	/**
	 * GetCityListUrl and GetCityUrl sit under bank with no user segment, ending in getCityList and
	 * getCity.
	 */
	public static String GetCityListUrl() {
		String[] parms = new String[] { Config.getHost(), api, bank, getCityList

		};
		return linkUrlString2(parms);

	}

	public static String GetCityUrl() {
		String[] parms = new String[] { Config.getHost(), api, bank, getCity

		};
		return linkUrlString2(parms);

	}

	// 绑定银行卡
	public static String GetAddBankInfoUrl() {
		// Builds user/addBankInfo.
		String[] parms = new String[] { Config.getHost(), api, user,
				addBankInfo

		};
		return linkUrlString2(parms);

	}

	public static String cmbGenerateOrderUrl() {
		// Builds pay/cmbGenerateOrder. It differs from GenerateOrderUrl only in the final
		// constant.
		String[] parms = new String[] { Config.getHost(), api, pay,
				cmbGenerateOrder

		};
		return linkUrlString2(parms);

	}

	// 充值 生成订单
	public static String GenerateOrderUrl() {
		String[] parms = new String[] { Config.getHost(), api, pay,
				generateOrder

		};
		return linkUrlString2(parms);

	}

	// 充值到账确认
	public static String PaymentOrderUrl() {
		String[] parms = new String[] { Config.getHost(), api, pay,
				paymentOrder

		};
		return linkUrlString2(parms);

	}

	// 消息 -获取未读信息

	public static String GetUnReadNoticeCountUrl() {
		// The constant value starts with a capital letter (GetUnReadNoticeCount), and linkString
		// keeps it that way. GetNoticeInfo and UpdateNoticeState are also capitalized, while
		// getNoticeSettingInfo is not.
		String[] parms = new String[] { Config.getHost(), api, user,
				getUnReadNoticeCount

		};
		return linkUrlString2(parms);

	}

	// 消息--获取消息
	public static String GetNoticeInfoUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getNoticeInfo

		};
		return linkUrlString2(parms);

	}

	// 消息--更新消息状态
	public static String UpdateNoticeStateUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				updateNoticeState

		};
		return linkUrlString2(parms);

	}

	// 消息--获取设置信息
	public static String GetNoticeSettingInfoUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getNoticeSettingInfo

		};
		return linkUrlString2(parms);

	}

	// 消息--更新消息设置
	public static String UpdateNoticeSettingUrl() {
		// The field that supplies this segment is itself named UpdateNoticeSetting with a capital
		// U, and its value is the same word.
		String[] parms = new String[] { Config.getHost(), api, user,
				UpdateNoticeSetting

		};
		return linkUrlString2(parms);

	}

	// -------------------------------------------------------------
	// 基金宝--计划列表
	public static String GetFundPlanUrl() {
		// The fundplan paths split on user. The plan list, lookup by id and past plans leave it
		// out. Held, quitting, quited, join, join record, join detail, earnings and disposal paths
		// include it.
		String[] parms = new String[] { Config.getHost(), api, fundplan,
				getFundPlan

		};
		return linkUrlString2(parms);

	}

	// 基金宝--持有中的基金列表
	public static String GetHoldFundPlanUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, fundplan,
				getHoldFundPlan

		};
		return linkUrlString2(parms);

	}

	// 基金宝--退出中的基金列表
	public static String GetQuitingPlanUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, fundplan,
				getQuitingFundPlan

		};
		return linkUrlString2(parms);

	}

	// 基金宝--已退出的基金列表
	public static String GetQuitedPlanUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, fundplan,
				getQuitedFundPlan

		};
		return linkUrlString2(parms);

	}

	// 基金宝--根据计划编号获取计划信息
	public static String GetFundPlanByIdUrl() {
		String[] parms = new String[] { Config.getHost(), api, fundplan,
				getFundPlanById

		};
		return linkUrlString2(parms);

	}

	// 基金宝--往期计划列表
	public static String GetPastFundPlanUrl() {
		String[] parms = new String[] { Config.getHost(), api, fundplan,
				getPastFundPlan

		};
		return linkUrlString2(parms);

	}

	// 基金宝--根据计划编号获取加入记录
	public static String GetFundPlanJoinRecordUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, fundplan,
				getFundPlanJoinRecord

		};
		return linkUrlString2(parms);

	}

	// 基金宝--加入基金计划
	public static String JoinFundPlanUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, fundplan,
				joinFundPlan

		};
		return linkUrlString2(parms);

	}

	// 基金宝--根据加入时间获取基金计划详情
	public static String GetJoinFundPlanDetailUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, fundplan,
				getJoinFundPlanDetail

		};
		return linkUrlString2(parms);

	}

	// 获取设备信息
	public static String GetDeviceInfoUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getDeviceInfo

		};
		return linkUrlString2(parms);

	}

	// 基金宝--获取收益详情
	public static String GetEarningsDeatilUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, fundplan,
				getEarningsDeatil

		};
		return linkUrlString2(parms);

	}

	// 获取交易记录
	public static String GetTradRecordUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getTradRecord

		};
		return linkUrlString2(parms);

	}

	// 获取邀请链接
	public static String GetInviteUrl() {
		// The constant getInviteUrl and this method GetInviteUrl differ only in case, so they are
		// separate names. The constant supplies the segment, giving
		// Config.getHost()/android_api/getInviteUrl.
		String[] parms = new String[] { Config.getHost(), api,

		getInviteUrl

		};
		return linkUrlString2(parms);

	}

	// 邀请好友
	public static String GetInviteInfoUrl() {
		String[] parms = new String[] { Config.getHost(), api, getInviteInfo

		};
		return linkUrlString2(parms);

	}

	// 重新计算提现手续费
	public static String CalculateWithdrawFeeUrl() {
		// CalculateWithdrawFeeUrl, WithdrawalCouponUrl, GetWithdrawFeeUrl, GetWithdraDetailUrl and
		// CancelWithdrawUrl each add one constant after user. Each segment matches its constant's
		// name letter for letter.
		String[] parms = new String[] { Config.getHost(), api, user,
				calculateWithdrawFee

		};
		return linkUrlString2(parms);

	}

	// 提现选择代金券
	public static String WithdrawalCouponUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				withdrawalCoupon

		};
		return linkUrlString2(parms);

	}

	// 获取提现手续费
	public static String GetWithdrawFeeUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getWithdrawFee

		};
		return linkUrlString2(parms);

	}

	// 获取提现详情
	public static String GetWithdraDetailUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getWithdraDetail

		};
		return linkUrlString2(parms);

	}

	// 取消提现
	public static String CancelWithdrawUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				cancelWithdraw

		};
		return linkUrlString2(parms);

	}

	// 设置收益处理方式
	public static String SetEarningsDisposalUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, fundplan,
				setEarningsDisposal

		};
		return linkUrlString2(parms);

	}

	// 修改认证邮箱时验证原认证邮箱
	public static String ModifyVerifyEmailUrl() {
		// The email-change steps (modify, verify code, send code, resend active mail, set) each
		// put one constant after user.
		String[] parms = new String[] { Config.getHost(), api, user,
				modifyVerifyEmail

		};
		return linkUrlString2(parms);

	}

	// 验证通知邮箱修改验证码
	public static String VerifyVerifyEmailCodeUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				verifyVerifyEmailCode

		};
		return linkUrlString2(parms);

	}

	// 发送通知邮箱修改验证码
	public static String SendModifyEmailCodeUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				sendModifyEmailCode

		};
		return linkUrlString2(parms);

	}

	// 重新发送验证邮箱
	public static String SendActiveEmailUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				sendActiveEmail

		};
		return linkUrlString2(parms);

	}

	// 设置认证邮箱
	public static String SetVerifyEmailUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				setVerifyEmail

		};
		return linkUrlString2(parms);

	}

	// 修改忘记后的支付密码
	public static String ModifyPayPasswordForMobileUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				modifyPayPasswordForMobile

		};
		return linkUrlString2(parms);

	}

	// 验证提交短信验证码是否正确
	public static String VerifyPayPasswordMobileUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				verifyPayPasswordMobile

		};
		return linkUrlString2(parms);

	}

	// 忘记支付密码
	public static String ForgetPayPasswordUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				forgetPayPassword

		};
		return linkUrlString2(parms);

	}

	// 忘记登录密码
	public static String ForgetLoginPasswordUrl() {
		// The login-password reset methods (this one, VerifyLoginPasswordMobileUrl and
		// ModifyLoginPasswordForMobileUrl) leave out user. The matching pay-password methods
		// include it.
		String[] parms = new String[] { Config.getHost(), api, forgetLoginPassword

		};
		return linkUrlString2(parms);

	}

	// 验证提交短信验证码是否正确
	public static String VerifyLoginPasswordMobileUrl() {
		String[] parms = new String[] { Config.getHost(), api,
				verifyLoginPasswordMobile

		};
		return linkUrlString2(parms);

	}

	// 修改忘记后的登录密码
	public static String ModifyLoginPasswordForMobileUrl() {
		String[] parms = new String[] { Config.getHost(), api,
				modifyLoginPasswordForMobile

		};
		return linkUrlString2(parms);

	}

	// 设置支付密码
	public static String ModifyPayPasswordUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				modifyPayPassword

		};
		return linkUrlString2(parms);

	}

	// 修改登录密码
	public static String ModifyPasswordUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				modifyPassword

		};
		// The semicolon placed a few lines down ends the same return statement; the blank space
		// between is only whitespace.
		return linkUrlString2(parms)

		;
	}

	// 修改手机号码是否存在
	public static String ModifyUserTelUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				modifyUserTel

		};
		return linkUrlString2(parms);

	}

	// 修改手机号码验证码是否正确
	public static String ModifyUserTelVerifyUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				modifyUserTelVerify

		};
		return linkUrlString2(parms);

	}

	// 检验支付密码和身份证号码是否正确
	public static String VerifyPayPasswordAndIdCardUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				verifyPayPasswordAndIdCard

		};
		return linkUrlString2(parms);

	}

	// 检验支付密码
	public static String VerifyPayPasswordUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				verifyPayPassword

		};
		return linkUrlString2(parms);

	}

	// 获取待回收债权列表
	public static String GetRecyclingCreditorUrl() {
		// The creditor list and info methods each put one constant after user.
		String[] parms = new String[] { Config.getHost(), api, user,
				getRecyclingCreditor

		};
		return linkUrlString2(parms);

	}

	// 获取已回收债权列表
	public static String GetPaidCreditorUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getPaidCreditor

		};
		return linkUrlString2(parms);

	}

	// 获取竞标中的债权列表
	public static String GetBiddingCreditorUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getBiddingCreditor

		};
		return linkUrlString2(parms);

	}

	// 获取待回收债权信息
	public static String GetRecyclingCreditorInfoUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getRecyclingCreditorInfo

		};
		return linkUrlString2(parms);

	}

	// 获取已回收债权信息
	public static String GetPaidCreditorInfoUrl() {
		String[] parms = new String[] { Config.getHost(), api, user,
				getPaidCreditorInfo

		};
		return linkUrlString2(parms);

	}

	// 获取标信息
	public static String getBorrowDetailUrl() {
		// The borrow detail and list paths have no user segment. bidUrl and the bid, profit,
		// record and plan paths below put user before borrow.
		String[] parms = new String[] { Config.getHost(), api, borrow,
				getBorrowDetail

		};
		return linkUrlString2(parms);

	}

	// 分页获取标列表
	public static String getBorrowListUrl() {
		String[] parms = new String[] { Config.getHost(), api, borrow,

		getBorrowList

		};
		return linkUrlString2(parms);

	}

	// 竞标
	public static String bidUrl() {
		// Builds Config.getHost()/android_api/user/borrow/bid. getBidUrl builds user/bid/record on
		// QuaveLioConfig.getHttpsHost(), a different endpoint.
		String[] parms = new String[] { Config.getHost(), api, user, borrow,

		bid

		};
		return linkUrlString2(parms);

	}

	// 获取首次竞标的收益信息
	public static String GetBidInvestProfitUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, borrow,
				getBidInvestProfit

		};
		return linkUrlString2(parms);

	}

	// 大额回款账户查询
	public static String BorrowBackAccountQueryUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, borrow,
				borrowBackAccountQuery

		};
		return linkUrlString2(parms);

	}

	// 获取标竞标记录
	public static String BidRecordUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, borrow,
				bidRecord

		};
		return linkUrlString2(parms);

	}

	// 获取标回款记录
	public static String ReplaymentRecordUrl() {
		String[] parms = new String[] { Config.getHost(), api, user, borrow,
				replaymentRecord

		};
		return linkUrlString2(parms);

	}

	// 意见反馈
	public static String FeedbackUrl() {
		// Builds Config.getHost()/android_api/feedback.
		String[] parms = new String[] { Config.getHost(), api, feedback};
		return linkUrlString2(parms);

	}
	// 获取标还款计划
		public static String ReplaymentPlanUrl() {
			String[] parms = new String[] { Config.getHost(), api, user,borrow,
					replaymentPlan

			};
			return linkUrlString2(parms);

		}
	public static String checkUrl(){
		// The shared check constant is reused here after user/borrow, so this path ends in check
		// where the others in this class start with it.
		String[] parms = new String[] { Config.getHost(), api, user,
				borrow,check

		};
		return linkUrlString2(parms);
		 
	}
	//添加登录设备接口
	/*/android_api/user/addDeviceInfo*/
	public static String addDeviceInfoUrl(){
		String[] parms = new String[] { Config.getHost(), api, user,
				addDeviceInfo
        };
		return linkUrlString2(parms);
		
	}
	/*/android_api/addPushDevice*/
	public static String addPushDeviceUrl(){
		String[] parms = new String[] { Config.getHost(), api,
				addPushDevice
        };
		return linkUrlString2(parms);
		
	}
	/*/android_api/user/updateDeviceToken*/
	public static String updataTokenUrl(){
		String[] parms = new String[] { Config.getHost(), api, user,
				updateDeviceToken
        };
		return linkUrlString2(parms);
		
	}
	public static String getWelcomePhotoUrl(){
		// Builds Config.getHost()/android_api/getWelcomePhoto.
		String[] parms = new String[] { Config.getHost(), api,
				getWelcomePhoto
        };
		return linkUrlString2(parms);
		
	}
	/**
	 * 跳转到某资讯
	 */
	public static String getUserNewsUrl(){
		String[] parms = new String[] { Config.getHost(), api,user,
				getUserNews
        };
		return linkUrlString2(parms);
		
	}
	// 资讯
	/**
	 * 资讯列表
	 */
	public static String getNewsListUrl(){
		// getNewsListUrl has no user segment. getUserNewsUrl and updateUserNewsUrl put user first.
		String[] parms = new String[] { Config.getHost(), api,
				getNewsList
        };
		return linkUrlString2(parms);
		
	}
	/** 更新资讯读取状态
	 */
	public static String updateUserNewsUrl(){
		String[] parms = new String[] { Config.getHost(), api,user,
				updateUserNews
        };
		return linkUrlString2(parms);
		
	}
	public static String getLogOff(){
		// Builds Config.getHost()/xauth/logOff.
		String[] parms = new String[] { Config.getHost(), xauth,
				logOff
        };
		return linkUrlString2(parms);
	}
	
	
	

	/**
	 * Package-private, and reached through every URL method here. A String[] passed as the varargs
	 * argument becomes the strings parameter directly. The separator is the literal "/" given
	 * here, not the urlLincChar field.
	 */
	static String linkUrlString2(String... strings) {

		return linkString("/", strings);
	}

	public static String linkString(String linkToken, String... strings) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strings.length; i++) {
			// Every element, including the last, is followed by the token. A null element is
			// appended as the text "null", per StringBuffer.append.
			sb.append(strings[i]).append(linkToken);
		}
		// Only the final character is cut off, which removes the whole token only when it is one
		// character long, as "/" is. Example: {"h", "android_api", "login"} becomes
		// "h/android_api/login/" and then "h/android_api/login". With no strings the buffer is
		// empty, and substring(0, -1) throws StringIndexOutOfBoundsException.
		String url = sb.toString().substring(0, sb.toString().length() - 1);
		// Every built URL is printed to standard output, once for each call.
		System.out.println("拼接的是url:" + url);
		return url;
	}

	public static String getLastVersionUrl() {
		String[] parms = new String[] { QuaveLioConfig.getHost(), api,
				version, update};
		return linkUrlString2(parms);
	}

	// 时间戳转日期
	public static String TimeStamp2Date(Long timestampString, String formats) {
		// A new SimpleDateFormat is made on each call, so no formatter instance is shared between
		// callers. It uses the default locale and time zone. An invalid pattern in formats throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(formats);
		// The Long is unboxed for new Date, so a null timestamp throws NullPointerException. The
		// value is read as milliseconds since the epoch; for example, 0 with the pattern "yyyy"
		// gives the epoch year in the local zone.
		String date = sdf.format(new Date(timestampString));
		return date;
	}

	private static final String nickname = "nickname";
	private static final String cmb = "cmb";
	private static final String recharge = "recharge";
	private static final String investment = "investment";
	private static final String product = "product";
	private static final String detail = "detail";
	private static final String usable = "usable";
	private static final String coupons = "coupons";
	private static final String agreement = "agreement";
	private static final String authentication = "authentication";
	private static final String times = "times";
	private static final String fund = "fund";
	private static final String loan = "loan";
	private static final String setup = "setup";
	private static final String phone = "phone";
	private static final String debt = "debt";
	private static final String earnings = "earnings";
	private static final String expect = "expect";
	private static final String invest = "invest";
	private static final String modification = "modification";
	private static final String mobile = "mobile";
	private static final String type = "type";
	private static final String bank = "bank";
	private static final String withdraw = "withdraw";
	private static final String bill = "bill";
	private static final String balance = "balance";
	private static final String error = "error";
	private static final String addPushDevice = "addPushDevice";
	private static final String addDeviceInfo = "addDeviceInfo";
	private static final String getWelcomePhoto = "getWelcomePhoto";
	private static final String updateDeviceToken = "updateDeviceToken";
	private static final String getUserNews = "getUserNews";
	private static final String updateUserNews = "updateUserNews";
	private static final String getNewsList = "getNewsList";

	private static final String login = "login";
	private static final String account = "account";
	private static final String access_token = "access_token";
	private static final String xauth = "xauth";
	private static final String verifycode = "verifycode";
	private static final String user = "user";
	private static final String information = "information";
	private static final String current_plan = "current_plan";
	private static final String personal = "personal";
	private static final String information2 = "information2";
	private static final String chart = "chart";
	private static final String index = "index";
	private static final String station = "station";
	private static final String letters = "letters";
	private static final String banner = "banner";
	private static final String picture = "picture";
	private static final String announcement = "announcement";
	private static final String list = "list";
	private static final String register = "register";
	private static final String update = "update";
	private static final String version = "version";
	/**
	 * This constant is the second part of most URLs. The two red-envelope methods that use the
	 * literal "api" and the xauth methods do not use it.
	 */
	private static final String api = "android_api";
	private static final String red_envelope = "red_envelope";
	private static final String open = "open";
	private static final String getUserInfo = "getUserInfo";
	private static final String loading = "loading";
	private static final String sendBankCode = "sendBankCode";
	private static final String verifyBankCode = "verifyBankCode";
	private static final String verifyUserRealName = "verifyUserRealName";
	private static final String getVerifyCode = "getVerifyCode";
	private static final String checkAccount = "checkAccount";

	private static final String getCityList = "getCityList";
	private static final String getCity = "getCity";
	/**
	 * From here on, several constants hold values that differ from their names: queryBank is
	 * "query", getBank is "get", getUserAmount is "getAmount" and applyWithdraw is "withdrawal".
	 */
	private static final String queryBank = "query";
	private static final String getBank = "get";
	private static final String getUserAmount = "getAmount";
	private static final String applyWithdraw = "withdrawal";
	private static final String addBankInfo = "addBankInfo";
	private static final String getUnReadNoticeCount = "GetUnReadNoticeCount";
	private static final String getNoticeInfo = "GetNoticeInfo";
	private static final String getJoinFundPlanDetail = "getJoinFundPlanDetail";
	private static final String updateNoticeState = "UpdateNoticeState";
	private static final String getNoticeSettingInfo = "getNoticeSettingInfo";
	private static final String UpdateNoticeSetting = "UpdateNoticeSetting";
	private static final String getFundPlan = "getFundPlan";
	private static final String getHoldFundPlan = "getHoldFundPlan";
	private static final String getInviteInfo = "getInviteInfo";
	private static final String getInviteUrl = "getInviteUrl";
	private static final String cancelWithdraw = "cancelWithdraw";
	private static final String calculateWithdrawFee = "calculateWithdrawFee";
	private static final String withdrawalCoupon = "withdrawalCoupon";
	private static final String getWithdrawFee = "getWithdrawFee";
	private static final String getWithdraDetail = "getWithdraDetail";
	private static final String setEarningsDisposal = "setEarningsDisposal";
	private static final String getPastFundPlan = "getPastFundPlan";
	private static final String getQuitingFundPlan = "getQuitingFundPlan";
	private static final String getQuitedFundPlan = "getQuitedFundPlan";
	private static final String getFundPlanById = "getFundPlanById";
	private static final String getFundPlanJoinRecord = "getFundPlanJoinRecord";
	private static final String joinFundPlan = "joinFundPlan";
	private static final String getDeviceInfo = "getDeviceInfo";
	private static final String getEarningsDeatil = "getEarningsDeatil";
	private static final String getTradRecord = "getTradRecord";
	private static final String paymentOrder = "paymentOrder";
	private static final String generateOrder = "generateOrder";
	private static final String cmbGenerateOrder = "cmbGenerateOrder";
	private static final String modifyPassword = "modifyPassword";
	private static final String modifyPayPassword = "modifyPayPassword";
	private static final String forgetLoginPassword = "forgetLoginPassword";
	private static final String forgetPayPassword = "forgetPayPassword";
	private static final String verifyLoginPasswordMobile = "verifyLoginPasswordMobile";
	private static final String modifyLoginPasswordForMobile = "modifyLoginPasswordForMobile";
	private static final String verifyPayPasswordMobile = "verifyPayPasswordMobile";
	private static final String modifyPayPasswordForMobile = "modifyPayPasswordForMobile";
	private static final String setVerifyEmail = "setVerifyEmail";
	private static final String sendActiveEmail = "sendActiveEmail";
	private static final String sendModifyEmailCode = "sendModifyEmailCode";
	private static final String verifyVerifyEmailCode = "verifyVerifyEmailCode";
	private static final String modifyVerifyEmail = "modifyVerifyEmail";
	private static final String modifyUserTel = "modifyUserTel";
	private static final String modifyUserTelVerify = "modifyUserTelVerify";
	private static final String verifyPayPasswordAndIdCard = "verifyPayPasswordAndIdCard";
	private static final String verifyPayPassword = "verifyPayPassword";
	private static final String getRecyclingCreditor = "getRecyclingCreditor";
	private static final String getPaidCreditor = "getPaidCreditor";
	private static final String getBiddingCreditor = "getBiddingCreditor";
	private static final String getRecyclingCreditorInfo = "getRecyclingCreditorInfo";
	private static final String getPaidCreditorInfo = "getPaidCreditorInfo";
	private static final String getBorrowDetail = "getBorrowDetail";
	private static final String getBorrowList = "getBorrowList";
	private static final String getBidInvestProfit = "getBidInvestProfit";
	private static final String borrowBackAccountQuery = "borrowBackAccountQuery";
	private static final String bidRecord = "bidRecord";
	private static final String replaymentRecord = "replaymentRecord";
	private static final String feedback = "feedback";
	private static final String replaymentPlan = "replaymentPlan";
	private static final String bid = "bid";
	private static final String check = "check";
	private static final String active = "active";
	private static final String amount = "amount";
	private static final String borrow = "borrow";
	private static final String card = "card";
	private static final String daily = "daily";
	private static final String detail2 = "detail2";
	private static final String extract = "extract";
	private static final String extractable = "extractable";
	private static final String faq = "faq";
	private static final String full = "full";
	private static final String fundplan = "fundplan";
	private static final String getLastVersion = "getLastVersion";
	private static final String getRed = "getRed";
	private static final String idNoAndTransactionPwd = "idNoAndTransactionPwd";
	private static final String image = "image";
	private static final String logOff = "logOff";
	private static final String netvalue = "netvalue";
	private static final String order = "order";
	private static final String password = "password";
	private static final String pay = "pay";
	private static final String pictures = "pictures";
	private static final String province = "province";
	private static final String record = "record";
	private static final String retrieve = "retrieve";
	private static final String share = "share";
	private static final String subscribe = "subscribe";
	private static final String surplus = "surplus";
	private static final String time = "time";
	private static final String tips = "tips";
	private static final String transaction = "transaction";
	private static final String yesterday = "yesterday";

	/**
	 * linkUrlString2 passes its own "/" literal to linkString, so a new value here would not
	 * change the separator in any URL built by this class.
	 */
	private static final String urlLincChar = "/";
}
