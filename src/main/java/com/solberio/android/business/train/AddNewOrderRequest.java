/*
 * Describes the body of a new train order sent to the "_1_1/AddNewOrder" interface. The caller
 * fills in the route, passengers, contact, approval, payment, remark and cost-centre fields, and
 * Gson turns them into JSON under the key named in each @SerializedName. The overrides below tag
 * the request as a train request and return fixed values for the caching hooks, so nothing in the
 * request changes them at run time.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

import java.util.ArrayList;

/**
 * Several Java names differ from their JSON keys: route is sent as FirstRoute, contactor as
 * Contacts, and noteTooLTipOne to noteTooLTipThree as MoreRemarkOneTitle to MoreRemarkThreeTitle.
 * Renaming a field therefore leaves the JSON unchanged, but editing an annotation changes it. The
 * primitive IsIntercepted is written even when never set, as false, while object fields that are
 * never set stay null.
 */
public class AddNewOrderRequest extends RequestData {
    /**
     * 到达城市
     */
    @Expose
    @SerializedName("ArriveCity")
    public String[] arriveCity;
    /**
     * 出发城市
     */
    @Expose
    @SerializedName("DepartCity")
    public String[] departCity;
    /**
     * 出发日期
     */
    @Expose
    @SerializedName("DepartDate")
    public String departDate;
    /**
     * 是否拦截
     */
    @Expose
    @SerializedName("IsIntercepted")
    public boolean IsIntercepted;
    /**
     * 预订类型
     */
    @Expose
    @SerializedName("BookingType")
    public String bookingType;
    /**
     * 乘客集合
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<TrainPassengerModel> passengers;


    /**
     * 第一段行程
     */
    @Expose
    @SerializedName("FirstRoute")
    public TrainOrderRoute route;

    /**
     * RC 代码
     */
    @Expose
    @SerializedName("RCCode1")
    public String rCCode1;
    /**
     * 联系人
     */
    @Expose
    @SerializedName("Contacts")
    public TrainOrderContactor contactor;

    /**
     * 出差事由
     */
    @Expose
    @SerializedName("TravelRemark")
    public String travelRemark;

    /**
     * 审批单ID
     */
    @Expose
    @SerializedName("ApprovalCostID")
    public String approvalCostID;

    /**
     * 支付方式
     */
    @Expose
    @SerializedName("FeeType")
    public String feeType;

    /**
     * 预订备注1
     */
    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;

    /**
     * 预订备注2
     */
    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;

    /**
     * 预订备注3
     */
    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;

    /**
     * moreRemarkOne标签
     */
    @Expose
    @SerializedName("MoreRemarkOneTitle")
    public String noteTooLTipOne;

    /**
     * moreRemarkTwo标签
     */
    @Expose
    @SerializedName("MoreRemarkTwoTitle")
    public String noteTooLTipTwo;

    /**
     * moreRemarkThree标签
     */
    @Expose
    @SerializedName("MoreRemarkThreeTitle")
    public String noteTooLTipThree;

    /**
     * 差旅类型
     */
    @Expose
    @SerializedName("TravelCode")
    public String travelCode;

    /**
     * 成本中心
     */
    @Expose
    @SerializedName("costCenter")
    public String costCenter;

    /**
     * 成本中心类型
     */
    @Expose
    @SerializedName("costCenterType")
    public String costCenterType;

    /**
     * 控规ID
     */
    @Expose
    @SerializedName("PolicyID")
    public String policyID;

    /**
     * 控规UID
     */
    @Expose
    @SerializedName("PolicyUID")
    public String policyUID;



    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        // Endpoint path; the _1_1 prefix is shared with the other order requests here, while the
        // change-order requests use _1_2.
        return "_1_1/AddNewOrder";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
