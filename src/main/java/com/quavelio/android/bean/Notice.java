package com.quavelio.android.bean;

/**
 * One notice row of Notice_ListItem_View; mailStatus 3 shows the content in gray.
 */
public class Notice {
	private String mailTitle;
	private String mailContent;
	private String sendTime;
	private int mailStatus;

	public String getMailTitle() {
		return mailTitle;
	}

	public void setMailTitle(String mailTitle) {
		this.mailTitle = mailTitle;
	}

	public String getMailContent() {
		return mailContent;
	}

	public void setMailContent(String mailContent) {
		this.mailContent = mailContent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getMailStatus() {
		return mailStatus;
	}

	public void setMailStatus(int mailStatus) {
		this.mailStatus = mailStatus;
	}

}
