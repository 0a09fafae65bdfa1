/*
 * Converts JSON text from server responses into the app's bean classes through fastjson, one
 * static method per bean type. Methods returning a single bean call JSON.parseObject, which fills
 * the bean's properties from matching object keys. Methods returning a List call JSON.parseArray,
 * which expects array text and builds one bean per element, in order. Nothing is cached or shared
 * between calls, and no method catches errors, so malformed input reaches the caller as fastjson's
 * exception.
 */
package com.quavelio.android.util;

import com.alibaba.fastjson.JSON;
import com.quavelio.android.bean.BankCardList;
import com.quavelio.android.bean.BankList;
import com.quavelio.android.bean.Banner;
import com.quavelio.android.bean.BidList;
import com.quavelio.android.bean.BidListRecords;
import com.quavelio.android.bean.BillList;
import com.quavelio.android.bean.BillTypeList;
import com.quavelio.android.bean.CityList;
import com.quavelio.android.bean.ImgList;
import com.quavelio.android.bean.InThePayment;
import com.quavelio.android.bean.InThePaymentProjectList;
import com.quavelio.android.bean.Investment;
import com.quavelio.android.bean.InvestmentProject;
import com.quavelio.android.bean.IsPhone;
import com.quavelio.android.bean.MoneyDetail;
import com.quavelio.android.bean.MoneyDetailMessage;
import com.quavelio.android.bean.MoneyDetailProjectDescription;
import com.quavelio.android.bean.MoneyDetailRepaymentList;
import com.quavelio.android.bean.MoneyDetailRepaymentPlan;
import com.quavelio.android.bean.MoneyList;
import com.quavelio.android.bean.MoneyListMessage;
import com.quavelio.android.bean.MoneyListProductList;
import com.quavelio.android.bean.NoticeList;
import com.quavelio.android.bean.Prompt;
import com.quavelio.android.bean.ProvinceList;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.bean.RepaymentDetailsList;
import com.quavelio.android.bean.RepaymentPlanList;
import com.quavelio.android.bean.StationLettersList;

import java.util.List;

/**
 * bean用
 */
public class JsonUtil {

    /**
     * Each method names its local variable after the bean class; the class literal in the
     * initializer still resolves to the type, and only the return statement refers to the
     * variable.
     */
    public static MoneyListMessage getMoneyListMessage(String json) {
        MoneyListMessage MoneyListMessage = JSON.parseObject(json, MoneyListMessage.class);
        return MoneyListMessage;
    }

    public static MoneyList getMoneyList(String json) {
        MoneyList MoneyList = JSON.parseObject(json, MoneyList.class);
        return MoneyList;
    }

    /**
     * Input must be JSON array text, not an object that wraps an array; an empty array gives an
     * empty list.
     */
    public static List<MoneyListProductList> getMoneyListProductList(String json) {
        List<MoneyListProductList> MoneyListProductList = JSON.parseArray(json, MoneyListProductList.class);
        return MoneyListProductList;
    }

    /**
     * Keys in the JSON with no matching property on Banner are ignored rather than failing the
     * parse.
     */
    public static Banner getBanner(String json) {
        Banner Banner = JSON.parseObject(json, Banner.class);
        return Banner;
    }

    /**
     * Each ImgList element becomes one bean; the whole array is parsed in a single call.
     */
    public static List<ImgList> getImgList(String json) {
        List<ImgList> ImgList = JSON.parseArray(json, ImgList.class);
        return ImgList;
    }

    public static IsPhone getIsPhone(String json) {
        IsPhone IsPhone = JSON.parseObject(json, IsPhone.class);
        return IsPhone;
    }

    public static Prompt getPrompt(String json) {
        Prompt Prompt = JSON.parseObject(json, Prompt.class);
        return Prompt;
    }

    /**
     * Returns a newly built RegisterResponse on each call; nothing here keeps a reference to it,
     * so the caller owns it.
     */
    public static RegisterResponse getRegisterResponse(String json) {
        RegisterResponse RegisterResponse = JSON.parseObject(json, RegisterResponse.class);
        return RegisterResponse;
    }

    /**
     * Bean fields that are absent from the JSON keep their default values instead of causing an
     * error.
     */
    public static MoneyDetail getMoneyDetail(String json) {
        MoneyDetail MoneyDetail = JSON.parseObject(json, MoneyDetail.class);
        return MoneyDetail;
    }

    public static MoneyDetailMessage getMoneyDetailMessage(String json) {
        MoneyDetailMessage MoneyDetailMessage = JSON.parseObject(json, MoneyDetailMessage.class);
        return MoneyDetailMessage;
    }

    public static MoneyDetailProjectDescription getMoneyDetailProjectDescription(String json) {
        MoneyDetailProjectDescription MoneyDetailProjectDescription = JSON.parseObject(json,
                MoneyDetailProjectDescription.class);
        return MoneyDetailProjectDescription;
    }

    public static MoneyDetailRepaymentPlan getMoneyDetailRepaymentPlan(String json) {
        MoneyDetailRepaymentPlan MoneyDetailRepaymentPlan = JSON.parseObject(json, MoneyDetailRepaymentPlan.class);
        return MoneyDetailRepaymentPlan;
    }

    /**
     * Returns a List even for a single repayment entry; the text must still be wrapped in square
     * brackets.
     */
    public static List<MoneyDetailRepaymentList> getMoneyDetailRepaymentList(String json) {
        List<MoneyDetailRepaymentList> MoneyDetailRepaymentList = JSON.parseArray(json,
                MoneyDetailRepaymentList.class);
        return MoneyDetailRepaymentList;
    }

    public static BidList getBidList(String json) {
        BidList BidList = JSON.parseObject(json, BidList.class);
        return BidList;
    }

    /**
     * Element order in the returned list matches the order of the records in the JSON array.
     */
    public static List<BidListRecords> getBidListRecords(String json) {
        List<BidListRecords> BidListRecords = JSON.parseArray(json, BidListRecords.class);
        return BidListRecords;
    }

    public static Investment getInvestment(String json) {
        Investment Investment = JSON.parseObject(json, Investment.class);
        return Investment;
    }

    public static List<InvestmentProject> getInvestmentProject(String json) {
        List<InvestmentProject> InvestmentProject = JSON.parseArray(json, InvestmentProject.class);
        return InvestmentProject;
    }

    /**
     * Every list method has the same shape, so adding a bean type means copying one of these
     * wrappers with the new class in both the return type and the class literal.
     */
    public static List<BillList> getBillList(String json) {
        List<BillList> BillList = JSON.parseArray(json, BillList.class);
        return BillList;
    }

    public static List<StationLettersList> getStationLettersList(String json) {
        List<StationLettersList> StationLettersList = JSON.parseArray(json, StationLettersList.class);
        return StationLettersList;
    }

    public static List<BankList> getBankList(String json) {
        List<BankList> BankList = JSON.parseArray(json, BankList.class);
        return BankList;
    }

    /**
     * ProvinceList and CityList are parsed independently; nothing here links a city list to its
     * province.
     */
    public static List<ProvinceList> getProvinceList(String json) {
        List<ProvinceList> ProvinceList = JSON.parseArray(json, ProvinceList.class);
        return ProvinceList;
    }

    public static List<CityList> getCityList(String json) {
        List<CityList> CityList = JSON.parseArray(json, CityList.class);
        return CityList;
    }

    public static List<BankCardList> getBankCardList(String json) {
        List<BankCardList> BankCardList = JSON.parseArray(json, BankCardList.class);
        return BankCardList;
    }

    public static List<BillTypeList> getBillTypeList(String json) {
        List<BillTypeList> BillTypeList = JSON.parseArray(json, BillTypeList.class);
        return BillTypeList;
    }

    public static List<RepaymentPlanList> getRepaymentPlanList(String json) {
        List<RepaymentPlanList> RepaymentPlanList = JSON.parseArray(json, RepaymentPlanList.class);
        return RepaymentPlanList;
    }

    /**
     * Parses an object, while getInThePaymentProjectList below parses an array; pick the one
     * matching whether the text starts with a brace or a bracket.
     */
    public static InThePayment getInThePayment(String json) {
        InThePayment InThePayment = JSON.parseObject(json, InThePayment.class);
        return InThePayment;
    }

    public static List<InThePaymentProjectList> getInThePaymentProjectList(String json) {
        List<InThePaymentProjectList> InThePaymentProjectList = JSON.parseArray(json, InThePaymentProjectList.class);
        return InThePaymentProjectList;
    }

    public static List<RepaymentDetailsList> getRepaymentDetailsList(String json) {
        List<RepaymentDetailsList> RepaymentDetailsList = JSON.parseArray(json, RepaymentDetailsList.class);
        return RepaymentDetailsList;
    }

    /**
     * Last of the list parsers; a null or non-array argument is not checked here and is left to
     * fastjson's handling.
     */
    public static List<NoticeList> getNoticeList(String json) {
        List<NoticeList> NoticeList = JSON.parseArray(json, NoticeList.class);
        return NoticeList;
    }
}
