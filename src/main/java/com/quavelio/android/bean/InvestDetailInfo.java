/*
 * Holds the detail of one investment item as a tree of plain value objects. The top object carries
 * mostly string fields plus a Double remaining amount, five arrays of name and URL image entries,
 * one repayment plan and one message with a numeric code, and the repayment plan in turn holds an
 * array of repayment entries. Every class in the tree implements Serializable, so the whole graph
 * can be written with Java serialization. No method computes, validates or copies anything: each
 * getter returns what its setter stored, or null.
 */
package com.quavelio.android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class InvestDetailInfo implements Serializable {
	private String supportWay;
	private String annualRate;
	private String guaranteeAgencyComments;
	private String borrowAmount;
	private String riskControlInfo;
	private String seriesType;
	private String enterpriseBusinessScope;
	/**
	 * An unset image array is null rather than empty, so callers must check it before iterating.
	 */
	private TEnterpriseImg[] organizationImg;
	private String deadline;
	private String numberOfBids;
	private String borrowTitle;
	private String valueAddedServiceInfo;
	private String id;
	private String extendCarRate;
	private TEnterpriseImg[] enterpriseImg;
	private TRepaymentPlan repaymentPlan;
	private String shareContent2;
	private String minTenderedSum;
	private String guaranteeAgencyInfo;
	private String useOfFunds;
	private String paymentWay;
	private String paymentMode;
	private String guaranteeRiskControlMeasures;
	private String organizationIntroduction;
	private String borrowStatus;
	private String projectDescription;
	private String enterpriseStateOfOperation;
	private String guaranteeLitigationInformation;
	private String guaranteeCompanyName;
	private String guaranteeAgencyBriefIntroduction;
	private String enterpriseBackground;
	private String panicBuyingTime;
	private String shareContent1;
	private String sourceOfRepayment;
	private String guaranteeCounterGuaranteeInformation;
	/**
	 * Boxed Double, not double: it stays null when never set, and unboxing it into a primitive in
	 * calling code then throws NullPointerException.
	 */
	private Double remainingAmount;
	private TEnterpriseImg[] riskControlImg;
	private TEnterpriseImg[] guaranteeImg;
	private TEnterpriseImg[] valueAddedServiceImg;
	private String isIncreaseInterest;

	private TMessage message;

	/**
	 * Stores the caller's array reference without copying, so later changes to that array's
	 * elements show through getEnterpriseImg; the same holds for the other four image arrays.
	 */
	public void setEnterpriseImg(TEnterpriseImg[] value) {
		this.enterpriseImg = value;
	}

	/**
	 * Returns the stored array itself, so a caller writing into it changes this object's state.
	 */
	public TEnterpriseImg[] getEnterpriseImg() {
		return this.enterpriseImg;
	}

	public void setRiskControlImg(TEnterpriseImg[] value) {
		this.riskControlImg = value;
	}

	public TEnterpriseImg[] getRiskControlImg() {
		return this.riskControlImg;
	}

	public void setOrganizationImg(TEnterpriseImg[] value) {
		this.organizationImg = value;
	}

	public TEnterpriseImg[] getOrganizationImg() {
		return this.organizationImg;
	}

	public void setGuaranteeImg(TEnterpriseImg[] value) {
		this.guaranteeImg = value;
	}

	public TEnterpriseImg[] getGuaranteeImg() {
		return this.guaranteeImg;
	}

	public void setValueAddedServiceImg(TEnterpriseImg[] value) {
		this.valueAddedServiceImg = value;
	}

	public TEnterpriseImg[] getValueAddedServiceImg() {
		return this.valueAddedServiceImg;
	}

	public String getIsIncreaseInterest() {
		return isIncreaseInterest;
	}

	public void setIsIncreaseInterest(String isIncreaseInterest) {
		this.isIncreaseInterest = isIncreaseInterest;
	}

	public void setPaymentMode(String value) {
		this.paymentMode = value;
	}

	public String getPaymentMode() {
		return this.paymentMode;
	}

	public void setGuaranteeAgencyComments(String value) {
		this.guaranteeAgencyComments = value;
	}

	public String getGuaranteeAgencyComments() {
		return this.guaranteeAgencyComments;
	}

	public void setShareContent2(String value) {
		this.shareContent2 = value;
	}

	public String getShareContent2() {
		return this.shareContent2;
	}

	public void setGuaranteeRiskControlMeasures(String value) {
		this.guaranteeRiskControlMeasures = value;
	}

	public String getGuaranteeRiskControlMeasures() {
		return this.guaranteeRiskControlMeasures;
	}

	public void setSupportWay(String value) {
		this.supportWay = value;
	}

	public String getSupportWay() {
		return this.supportWay;
	}

	public void setGuaranteeAgencyBriefIntroduction(String value) {
		this.guaranteeAgencyBriefIntroduction = value;
	}

	public String getGuaranteeAgencyBriefIntroduction() {
		return this.guaranteeAgencyBriefIntroduction;
	}

	public void setPanicBuyingTime(String value) {
		this.panicBuyingTime = value;
	}

	public String getPanicBuyingTime() {
		return this.panicBuyingTime;
	}

	public void setShareContent1(String value) {
		this.shareContent1 = value;
	}

	public String getShareContent1() {
		return this.shareContent1;
	}

	/**
	 * The id is a String, so any leading zeros or spaces in the given value are kept as is and
	 * comparisons are textual.
	 */
	public void setId(String value) {
		this.id = value;
	}

	public String getId() {
		return this.id;
	}

	public void setGuaranteeCounterGuaranteeInformation(String value) {
		this.guaranteeCounterGuaranteeInformation = value;
	}

	public String getGuaranteeCounterGuaranteeInformation() {
		return this.guaranteeCounterGuaranteeInformation;
	}

	public void setEnterpriseStateOfOperation(String value) {
		this.enterpriseStateOfOperation = value;
	}

	public String getEnterpriseStateOfOperation() {
		return this.enterpriseStateOfOperation;
	}

	public void setEnterpriseBusinessScope(String value) {
		this.enterpriseBusinessScope = value;
	}

	public String getEnterpriseBusinessScope() {
		return this.enterpriseBusinessScope;
	}

	public void setRiskControlInfo(String value) {
		this.riskControlInfo = value;
	}

	public String getRiskControlInfo() {
		return this.riskControlInfo;
	}

	public void setExtendCarRate(String value) {
		this.extendCarRate = value;
	}

	public String getExtendCarRate() {
		return this.extendCarRate;
	}

	/**
	 * Accepts null, which is how an absent remaining amount is represented since the field is a
	 * boxed Double.
	 */
	public void setRemainingAmount(Double value) {
		this.remainingAmount = value;
	}

	public Double getRemainingAmount() {
		return this.remainingAmount;
	}

	public void setBorrowTitle(String value) {
		this.borrowTitle = value;
	}

	public String getBorrowTitle() {
		return this.borrowTitle;
	}

	public void setBorrowStatus(String value) {
		this.borrowStatus = value;
	}

	public String getBorrowStatus() {
		return this.borrowStatus;
	}

	public void setNumberOfBids(String value) {
		this.numberOfBids = value;
	}

	public String getNumberOfBids() {
		return this.numberOfBids;
	}

	public void setGuaranteeLitigationInformation(String value) {
		this.guaranteeLitigationInformation = value;
	}

	public String getGuaranteeLitigationInformation() {
		return this.guaranteeLitigationInformation;
	}

	public void setSeriesType(String value) {
		this.seriesType = value;
	}

	public String getSeriesType() {
		return this.seriesType;
	}

	public void setMinTenderedSum(String value) {
		this.minTenderedSum = value;
	}

	public String getMinTenderedSum() {
		return this.minTenderedSum;
	}

	public void setBorrowAmount(String value) {
		this.borrowAmount = value;
	}

	public String getBorrowAmount() {
		return this.borrowAmount;
	}

	public void setGuaranteeCompanyName(String value) {
		this.guaranteeCompanyName = value;
	}

	public String getGuaranteeCompanyName() {
		return this.guaranteeCompanyName;
	}

	public void setAnnualRate(String value) {
		this.annualRate = value;
	}

	public String getAnnualRate() {
		return this.annualRate;
	}

	public void setOrganizationIntroduction(String value) {
		this.organizationIntroduction = value;
	}

	public String getOrganizationIntroduction() {
		return this.organizationIntroduction;
	}

	public void setPaymentWay(String value) {
		this.paymentWay = value;
	}

	public String getPaymentWay() {
		return this.paymentWay;
	}

	/**
	 * Replaces the whole message object; its text and code are read through the TMessage getters.
	 */
	public void setMessage(TMessage value) {
		this.message = value;
	}

	public TMessage getMessage() {
		return this.message;
	}

	public void setUseOfFunds(String value) {
		this.useOfFunds = value;
	}

	public String getUseOfFunds() {
		return this.useOfFunds;
	}

	public void setValueAddedServiceInfo(String value) {
		this.valueAddedServiceInfo = value;
	}

	public String getValueAddedServiceInfo() {
		return this.valueAddedServiceInfo;
	}

	public void setGuaranteeAgencyInfo(String value) {
		this.guaranteeAgencyInfo = value;
	}

	public String getGuaranteeAgencyInfo() {
		return this.guaranteeAgencyInfo;
	}

	public void setProjectDescription(String value) {
		this.projectDescription = value;
	}

	public String getProjectDescription() {
		return this.projectDescription;
	}

	public void setSourceOfRepayment(String value) {
		this.sourceOfRepayment = value;
	}

	public String getSourceOfRepayment() {
		return this.sourceOfRepayment;
	}

	/**
	 * Stores the plan reference as given, so the plan and its repayment list stay shared with
	 * whoever built them.
	 */
	public void setRepaymentPlan(TRepaymentPlan value) {
		this.repaymentPlan = value;
	}

	public TRepaymentPlan getRepaymentPlan() {
		return this.repaymentPlan;
	}

	public void setEnterpriseBackground(String value) {
		this.enterpriseBackground = value;
	}

	public String getEnterpriseBackground() {
		return this.enterpriseBackground;
	}

	public void setDeadline(String value) {
		this.deadline = value;
	}

	public String getDeadline() {
		return this.deadline;
	}

	/**
	 * Must be Serializable because the outer class holds it in a non-transient field; serializing
	 * the outer object would otherwise throw NotSerializableException.
	 */
	public static class TRepaymentPlan implements Serializable {
		/**
		 * Entries keep whatever order the setter received, since nothing here sorts them.
		 */
		private TRepaymentList[] repaymentList;

		private String forDeadline;

		private String loanAgreementURL;

		/**
		 * hasPI is kept as text while hasSum is a boxed Double, so hasSum may be null and must be
		 * checked before unboxing.
		 */
		private String hasPI;

		private Double hasSum;

		/**
		 * Keeps the caller's array rather than a copy.
		 */
		public void setRepaymentList(TRepaymentList[] value) {
			this.repaymentList = value;
		}

		public TRepaymentList[] getRepaymentList() {
			return this.repaymentList;
		}

		public void setForDeadline(String value) {
			this.forDeadline = value;
		}

		public String getForDeadline() {
			return this.forDeadline;
		}

		public void setHasPI(String value) {
			this.hasPI = value;
		}

		public String getHasPI() {
			return this.hasPI;
		}

		public void setHasSum(Double value) {
			this.hasSum = value;
		}

		public Double getHasSum() {
			return this.hasSum;
		}

		/**
		 * The URL is stored as text; nothing checks its format or opens it.
		 */
		public void setLoanAgreementURL(String value) {
			this.loanAgreementURL = value;
		}

		public String getLoanAgreementURL() {
			return this.loanAgreementURL;
		}

		/**
		 * One row of the schedule, with amount, date, type and status all kept as unparsed
		 * strings; it must stay Serializable for the same reason as its container.
		 */
		public static class TRepaymentList implements Serializable {
			private String repaymentAmount;

			private String repaymentDate;

			private String type;

			private String status;

			public void setRepaymentAmount(String value) {
				this.repaymentAmount = value;
			}
			
			public String getRepaymentAmount() {
				return this.repaymentAmount;
			}

			public void setType(String value) {
				this.type = value;
			}

			public String getType() {
				return this.type;
			}

			public void setStatus(String value) {
				this.status = value;
			}

			public String getStatus() {
				return this.status;
			}

			public void setRepaymentDate(String value) {
				this.repaymentDate = value;
			}

			public String getRepaymentDate() {
				return this.repaymentDate;
			}
		}
	}

	/**
	 * Serializable so the outer object can be serialized together with it.
	 */
	public static class TMessage implements Serializable {
		private String message;

		/**
		 * Integer rather than int, so an unset code reads as null instead of zero, and comparing
		 * it to an int literal with == unboxes it and throws if it is null.
		 */
		private Integer code;

		public void setMessage(String value) {
			this.message = value;
		}

		public String getMessage() {
			return this.message;
		}

		public void setCode(Integer value) {
			this.code = value;
		}

		public Integer getCode() {
			return this.code;
		}
	}

	/**
	 * Name and URL pair used for all five image arrays of the outer class; the URL is plain text
	 * and is not validated here.
	 */
	public static class TEnterpriseImg implements Serializable {
		private String name;

		private String url;

		public void setName(String value) {
			this.name = value;
		}

		public String getName() {
			return this.name;
		}

		public void setUrl(String value) {
			this.url = value;
		}

		public String getUrl() {
			return this.url;
		}
	}

}
