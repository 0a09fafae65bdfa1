/*
 * Holds string identifiers for status notices about network and logon, activation, sync settings,
 * account changes, backup and restore of call logs, SMS, photos, contacts, contact groups and
 * calendars, download lists, screen refreshes and toast prompts. Every identifier is a public
 * static String field that is not final, so any code may reassign it at run time. Code that tests
 * a received identifier must compare it with equals against the field, because the values mix
 * camelCase and underscores and matching is case-sensitive.
 */
package com.belvinia.gpns.android.util;

/**
 * Only static fields are declared, so the class is used by name and never needs an instance.
 */
public class ThreadMessage {
		//登录结果消息
	    public static String NETWORK_UNAVAILABLE		= "networkUnavailable"; //网络不可用
		public static String LOGON                      = "logon";
		//激活结果消息
		public static String ACTIVATE                   = "activate";
		public static String AUTO_ACTIVATE                   = "autoActivate";
		public static String ACTIVATE_FAIL              = "activateFail";
		/**
		 * Its value differs from ACTIVATE_FAIL's only by the Ex suffix, so the two are separate
		 * identifiers.
		 */
		public static String ACTIVATE_FAILEx              = "activateFailEx";
		//获取服务器同步开关结果消息
		public static String SET_SYNC_STATUS_FAIL       = "statusChangeFail";
		public static String SET_SYNC_STATUS_SUCCESS    = "statusChangeSuccess";
		public static String SYNC_MODE_CHANGE	        = "syncModeChange";
		
		public static String OFFLINE		       = "offline";
		
		public static String DESTROYACCOUNT		   = "destroyAccount";
		
		public static String REGISTER              = "register";
		
		public static String UNBIND                = "unbind";
		
		//通话记录备份结果消息
	    public static String CALLLOG_SYNC_FAIL          = "calllogSyncFail";
	    public static String CALLLOG_SYNC_SUCCESS       = "calllogSyncSuccess";
	    /**
	     * Call log, SMS, contact and calendar backup each use the same six name endings:
	     * SYNC_FAIL, SYNC_SUCCESS, START, END, IN_CTOS and IN_STOC. The call log START, END and IN
	     * values begin with call rather than calllog.
	     */
	    public static String CALLLOG_START			    = "call_start";
	    public static String CALLLOG_END				= "call_end";
	    public static String CALLLOG_IN_CTOS			= "call_in_ctos";
	    public static String CALLLOG_IN_STOC			= "call_in_stoc";
		//通话记录恢复消息
	    public static String CALLLOG_RESTORE_COUNT_FAIL		     = "calllog_count_fail";
	    /**
	     * The call log, SMS, contact and calendar restore groups each declare START, END, IN_STOC,
	     * FAIL, SUCCESS, COUNT_IN_SVR and COUNT_FAIL, with no IN_CTOS name.
	     */
	    public static String CALLLOG_RESTORE_COUNT_IN_SVR		 = "calllog_count";
		public static String CALLLOG_RESTORE_FAIL                = "calllog_restore_fail"; 
		public static String CALLLOG_RESTORE_START               = "calllog_restore_start"; 
		public static String CALLLOG_RESTORE_END                 = "calllog_restore_end"; 
		public static String CALLLOG_RESTORE_SUCCESS             = "calllog_restore_success"; 
		public static String CALLLOG_RESTORE_IN_STOC             = "calllog_restore_in_stoc"; 
	    //短信息备份结果消息
		public static String SMS_SYNC_FAIL          = "smsSyncFail";
	    public static String SMS_SYNC_SUCCESS       = "smsSyncSuccess";
	    public static String SMS_START				= "sms_start";
	    public static String SMS_END				= "sms_end";
	    public static String SMS_IN_CTOS			= "sms_in_ctos";
	    public static String SMS_IN_STOC			= "sms_in_stoc";
		//短信息恢复消息
		public static String SMS_RESTORE_START                = "smsrestore_start"; 
		public static String SMS_RESTORE_END                  = "smsrestore_end"; 
		public static String SMS_RESTORE_IN_STOC                  = "smsrestore_in_stoc"; 
		public static String SMS_RESTORE_FAIL                 = "smsrestoreFail";
		public static String SMS_RESTORE_SUCCESS              = "smsrestoreSuccess";
		/**
		 * These two values are spelled smsrestore_Count and smsRestore_Count, unlike the
		 * all-lowercase smsrestore prefix above, so exact matches must keep that case.
		 */
		public static String SMS_RESTORE_COUNT_IN_SVR          = "smsrestore_Count_in_svr"; 
		public static String SMS_RESTORE_COUNT_FAIL            = "smsRestore_Count_fail"; 
		//短信彩信照片备份消息
		public static String PIC_S2C		        = "pic_s2c";
		public static String PIC_START		        = "pic_start";
		public static String PIC_C2S		        = "pic_c2s";
		public static String PIC_FAIL		        = "pic_upload_fail";
		public static String PIC_SUCCESS		    = "pic_upload_success";
		public static String PIC_END			= "pic_upload_end";
		/**
		 * This identifier is separate from NO_SDCARD below, whose value is No_SDCard.
		 */
		public static String PIC_NOSDCARD			= "pic_no_sdcard";
		//电话簿备份结果消息
	    public static String CONTACT_SYNC_FAIL              = "contactSyncFail";
	    public static String CONTACT_SYNC_SUCCESS           = "contactSyncSuccess";
		public static String CONTACT_START			        = "contact_start";
		public static String CONTACT_END				    = "contact_end";
		public static String CONTACT_IN_CTOS			    = "contact_in_ctos";
		public static String CONTACT_IN_STOC			    = "contact_in_stoc";
		//电话簿恢复消息
		public static String CONTACT_RESTORE_START                = "contactrestore_start"; 
		public static String CONTACT_RESTORE_END                  = "contactrestore_end"; 
		public static String CONTACT_RESTORE_IN_STOC              = "contactrestore_in_stoc"; 
		public static String CONTACT_RESTORE_FAIL                 = "contactrestoreFail";
		public static String CONTACT_RESTORE_SUCCESS              = "contactrestoreSuccess";
		/**
		 * The value contactCount_in_svr lacks restore, unlike the other contact restore values.
		 */
		public static String CONTACT_RESTORE_COUNT_IN_SVR         = "contactCount_in_svr"; 
		public static String CONTACT_RESTORE_COUNT_FAIL           = "contact_count_fail"; 
		
		/**
		 * These values end in Running, and GROUP_SYNC and MEMBER_SYNC each pair with their own
		 * restore-start name.
		 */
		public static String CONTACT_SYNC                   = "contactSyncRunning";
		public static String GROUP_SYNC                     = "groupSyncRunning";
		public static String GROUP_RESTORE_START            = "grouprestore_start";
		public static String MEMBER_SYNC                    = "memberSyncRunning";
		public static String MEMBER_RESTORE_START           = "memberrestore_start";
		

		//日历备份结果消息
	    public static String CALENDAR_SYNC_FAIL             = "calendarSyncFail";
	    public static String CALENDAR_SYNC_SUCCESS          = "calendarSyncSuccess";
		public static String CALENDAR_START		   	        = "calendar_start";
		public static String CALENDAR_END		   	        = "calendar_end";
		public static String CALENDAR_IN_CTOS			    = "calendar_in_ctos";
		public static String CALENDAR_IN_STOC			    = "calendar_in_stoc";
		//日历恢复消息
		public static String CALENDAR_RESTORE_START               = "calendar_restore_start"; 
		public static String CALENDAR_RESTORE_END                 = "calendar_restore_end"; 
		public static String CALENDAR_RESTORE_SUCCESS             = "calendar_restore_success"; 
		public static String CALENDAR_RESTORE_FAIL                = "calendar_restore_fail";
		public static String CALENDAR_RESTORE_IN_STOC             = "calendar_restore_in_stoc";
		public static String CALENDAR_RESTORE_COUNT_IN_SVR        = "calendar_restore_count_in_svr";
		public static String CALENDAR_RESTORE_COUNT_FAIL          = "calendar_restore_count_fail";
		public static String NO_AVAILABLE_CALENDAR                   = "no_available_calendar";
		
		//软件下载界面list更新消息
		public static String SOFTWARE_LISTUPDATE	   	    = "SfwListUpdate";
		
		//更新APP界面数据显示页面数据消息
		public static String PUSH_DATACHANGES               = "pushDataChanges";
		//更新APP界面数据流量显示页面数据消息
		public static String PUSH_SIZECHANGES               = "pushSizeChanges";
		//更新APP界面数据记录条数显示页面数据消息
		public static String PUSH_PROGRESSCHANGE            = "pushProgressChange";
		
		//弹出Toast提示消息
		public static String PUSH_TOASTMESSAGE            = "toastMessage";
		
		public static String NO_SDCARD						= "No_SDCard";
		public static String LABI_DOWNLOAD_FAIL				= "downloadFail";

}
