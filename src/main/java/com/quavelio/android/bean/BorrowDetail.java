/*
 * Detail record for a single borrow listing, holding its identity, amounts, rates, timing,
 * progress, circulation counts and descriptive text. Every field is a String, including codes,
 * amounts, percentages and timestamps, so any numeric use needs a parse at the point of use. The
 * accessors only read and write their field with no validation. Most fields are also public, so
 * writing a field directly has the same effect as calling its setter.
 */
package com.quavelio.android.bean;

public class BorrowDetail {
    /**
     * currentTime is one of the five private fields and can be reached only through getCurrentTime
     * and setCurrentTime.
     */
    private String currentTime;
    public String nid_log;
    /**
     * id is text, so comparing two listings must use equals on the strings; == would compare
     * references.
     */
    public String id;            // 借款id
    public String publisher;    // 发布者
    /**
     * smallestFlowUnit is text, so splitting an amount into units needs both values parsed. There
     * is no fallback here for a null or unparsable value.
     */
    public String smallestFlowUnit;    // 最小投资单位
    public String circulationStatus;//流转状态
    public String auditOpinion;//审核意见
    public String isAllowUserInvest;//是否可投资
    public String prepaymentFeeRate;//提前还款费率
    public String moneyPurposes;//资金用途
    public String assets;//资产
    /**
     * Because borrowWay is a String, the codes listed above must be matched as text such as "1",
     * not as ints. A null value means the field was never set.
     */
    public String borrowWay;    // 还款方式 0：按月计息到期还本息 1:等额本息 2:等额本金 3:每月还息到期还本 4:一次性还本付息 5至少提前14天通知 转让
    public String paymentMode;    // 交易方式 0:实物转让 1：一次性缴款 3：两步缴款
    public String borrowTitle;    // 借款标题
    public String borrowInfo;    // 借款简介
    public String purpose;    // 用途
    /**
     * Comparing borrowStatus against a threshold like 3 needs a parse first, because a plain
     * string comparison would order "10" before "3".
     */
    public String borrowStatus;    // 借款状态 5（预发布） >=3(发布) 
    public String excitationType;    // 投资奖励类型 1：现金 2：抵扣券
    /**
     * borrowAmount and borrowSum are separate fields with separate setters, so writing one leaves
     * the other unchanged and the two can drift apart.
     */
    public String borrowAmount;    // 总金额
    /**
     * hasInvestAmount and borrowAmount are independent text values, and nothing here checks that
     * the invested amount stays within the total.
     */
    public String hasInvestAmount;    // 当前金额
    public String excitationSum;    // 奖励金额
    public String guaranteeType;    // 担保方式 1:线上担保 0:线下担保 2：担保分红
    /**
     * borrowShow is a String flag here, while BiddingCreditor holds a field of the same name as an
     * int, so values moving between the two need a conversion.
     */
    public String borrowShow;    // 1: 是否在首页中显示
    public String tradeType;    // 0:市场  1：部门
    /**
     * annualRate and monthRate are stored independently; nothing here derives one from the other
     * or keeps them in step.
     */
    public String annualRate;    // 年率
    public String monthRate;    // 月利率
    public String upcomingTime;    // 预发布时间
    /**
     * upcomingTime and upcomingTimeStamp are stored side by side with no conversion between them,
     * so updating one does not refresh the other.
     */
    public String upcomingTimeStamp;    // 预发布时间戳
    public String deadline;    // 天数
    public String remainTime;    // 剩余时间
    /**
     * maxTenderedSum and minTenderedSum are not checked against each other, so a minimum above the
     * maximum is kept as given.
     */
    public String maxTenderedSum;    // 最大投资金额
    public String minTenderedSum;    // 最小投资金额
    /**
     * remainNumbers, circulationNumber, hasCirculationNumber and remainCirculationNumber are
     * independent counts, and no code here keeps them consistent with one another.
     */
    public String remainNumbers;//流转中剩余份数
    public String circulationNumber;
    public String hasCirculationNumber;//已转让份数
    public String remainCirculationNumber;//剩余未流转份数
    public String visitors;//访客
    /**
     * investAmount and schedules both carry progress figures, but each is set separately and
     * nothing here links them.
     */
    public String investAmount;    // 进度百分数
    public String isFinancePlan;//是否是融宝计划
    public String dayDeadline;//天标天数
    /**
     * isDayThe, dayDeadline and deadline are stored independently, and the accessors apply no rule
     * for choosing between them.
     */
    public String isDayThe;//是否是天标
    public String schedules;//投资进度
    public String imgPath;
    public String investNum;//投资次数
   public String businessDetail;//业务详情
    /**
     * guarantor is private, unlike the counterAgent and agent fields beside it, so it can only be
     * reached through its accessors.
     */
    private String guarantor;        // 担保机构
    public String counterAgent;        // 平台线下合作机构
    public String agent;        // 承办人
    public String borrowSum; //等同于borrowAmount

    /**
     * businessScope, repaymentStem and businessSituation are private and reachable only through
     * their getters and setters.
     */
    private String businessScope;//经营范围
    private String repaymentStem;//还款来源
    private String businessSituation;	//经营状况

    public String getRepaymentStem() {
        return repaymentStem;
    }

    public void setRepaymentStem(String repaymentStem) {
        this.repaymentStem = repaymentStem;
    }

    public String getRemainCirculationNumber() {
        return remainCirculationNumber;
    }

    public void setRemainCirculationNumber(String remainCirculationNumber) {
        this.remainCirculationNumber = remainCirculationNumber;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getRemainNumbers() {
        return remainNumbers;
    }

    public void setRemainNumbers(String remainNumbers) {
        this.remainNumbers = remainNumbers;
    }

    public String getBorrowInfo() {
        return borrowInfo;
    }

    public void setBorrowInfo(String borrowInfo) {
        this.borrowInfo = borrowInfo;
    }

    public String getHasCirculationNumber() {
        return hasCirculationNumber;
    }

    public void setHasCirculationNumber(String hasCirculationNumber) {
        this.hasCirculationNumber = hasCirculationNumber;
    }

    public String getMoneyPurposes() {
        return moneyPurposes;
    }

    public void setMoneyPurposes(String moneyPurposes) {
        this.moneyPurposes = moneyPurposes;
    }

    public String getSmallestFlowUnit() {
        return smallestFlowUnit;
    }

    public void setSmallestFlowUnit(String smallestFlowUnit) {
        this.smallestFlowUnit = smallestFlowUnit;
    }

    public String getBorrowWay() {
        return borrowWay;
    }

    public void setBorrowWay(String borrowWay) {
        // Stores the code as given with no check against the listed values, so any string,
        // including null, is accepted.
        this.borrowWay = borrowWay;
    }

    public String getPrepaymentFeeRate() {
        return prepaymentFeeRate;
    }

    public void setPrepaymentFeeRate(String prepaymentFeeRate) {
        this.prepaymentFeeRate = prepaymentFeeRate;
    }

    public String getCounterAgent() {
        return counterAgent;
    }

    public void setCounterAgent(String counterAgent) {
        this.counterAgent = counterAgent;
    }

    public String getBorrowSum() {
        return borrowSum;
    }

    public void setBorrowSum(String borrowSum) {
        this.borrowSum = borrowSum;
    }

    public String getBorrowShow() {
        return borrowShow;
    }

    public void setBorrowShow(String borrowShow) {
        this.borrowShow = borrowShow;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Accepts any string, including null or empty, without validation.
        this.id = id;
    }

    public String getIsDayThe() {
        return isDayThe;
    }

    public void setIsDayThe(String isDayThe) {
        this.isDayThe = isDayThe;
    }

    public String getDayDeadline() {
        return dayDeadline;
    }

    public void setDayDeadline(String dayDeadline) {
        this.dayDeadline = dayDeadline;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getIsFinancePlan() {
        return isFinancePlan;
    }

    public void setIsFinancePlan(String isFinancePlan) {
        this.isFinancePlan = isFinancePlan;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getNid_log() {
        return nid_log;
    }

    public void setNid_log(String nid_log) {
        this.nid_log = nid_log;
    }

    public String getHasInvestAmount() {
        return hasInvestAmount;
    }

    public void setHasInvestAmount(String hasInvestAmount) {
        this.hasInvestAmount = hasInvestAmount;
    }

    public String getCirculationStatus() {
        return circulationStatus;
    }

    public void setCirculationStatus(String circulationStatus) {
        this.circulationStatus = circulationStatus;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getIsAllowUserInvest() {
        return isAllowUserInvest;
    }

    public void setIsAllowUserInvest(String isAllowUserInvest) {
        this.isAllowUserInvest = isAllowUserInvest;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public String getSchedules() {
        return schedules;
    }

    public void setSchedules(String schedules) {
        this.schedules = schedules;
    }

    public String getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(String borrowStatus) {
        // No check is made that the status is one of the documented values; whatever text is
        // passed is kept.
        this.borrowStatus = borrowStatus;
    }

    public String getCirculationNumber() {
        return circulationNumber;
    }

    public void setCirculationNumber(String circulationNumber) {
        this.circulationNumber = circulationNumber;
    }

    public String getInvestNum() {
        return investNum;
    }

    public void setInvestNum(String investNum) {
        this.investNum = investNum;
    }

    public String getVisitors() {
        return visitors;
    }

    public void setVisitors(String visitors) {
        this.visitors = visitors;
    }

    public String getExcitationSum() {
        return excitationSum;
    }

    public void setExcitationSum(String excitationSum) {
        this.excitationSum = excitationSum;
    }

    public String getBusinessDetail() {
        return businessDetail;
    }

    public void setBusinessDetail(String businessDetail) {
        this.businessDetail = businessDetail;
    }

    public String getMinTenderedSum() {
        return minTenderedSum;
    }

    public void setMinTenderedSum(String minTenderedSum) {
        this.minTenderedSum = minTenderedSum;
    }

    public String getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        // Does not touch borrowSum, so code that relies on both amounts must set each one.
        this.borrowAmount = borrowAmount;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public String getUpcomingTime() {
        return upcomingTime;
    }

    public void setUpcomingTime(String upcomingTime) {
        this.upcomingTime = upcomingTime;
    }

    public String getUpcomingTimeStamp() {
        return upcomingTimeStamp;
    }

    public void setUpcomingTimeStamp(String upcomingTimeStamp) {
        // Stores the timestamp as text and leaves upcomingTime untouched.
        this.upcomingTimeStamp = upcomingTimeStamp;
    }

    public String getExcitationType() {
        return excitationType;
    }

    public void setExcitationType(String excitationType) {
        this.excitationType = excitationType;
    }

    public String getMaxTenderedSum() {
        return maxTenderedSum;
    }

    public void setMaxTenderedSum(String maxTenderedSum) {
        this.maxTenderedSum = maxTenderedSum;
    }

    public String getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(String guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getMonthRate() {
        return monthRate;
    }

    public void setMonthRate(String monthRate) {
        this.monthRate = monthRate;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        // The only way to write currentTime, which has no public field. Any text, including null,
        // is stored unchanged.
        this.currentTime = currentTime;
    }

    public String getGuarantor() {
        return guarantor;
    }

    public void setGuarantor(String guarantor) {
        this.guarantor = guarantor;
    }

	public String getBusinessScope() {
		return businessScope;
	}

	public void setBusinessScope(String businessScope) {
		this.businessScope = businessScope;
	}

	public String getBusinessSituation() {
		return businessSituation;
	}

	public void setBusinessSituation(String businessSituation) {
		this.businessSituation = businessSituation;
	}
}
