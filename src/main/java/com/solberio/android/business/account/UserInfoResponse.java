package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;

/** 登录用户信息 */
public class UserInfoResponse extends ResponseData {

    public String uid;

    public String userName;

    public String mobile;

    public int corpID;

    public String corpName;

    public int policyID;

    public int canUserCorpPay;

    public int sourceFlag;

    /** 预订范围: whom the user may book for on the company's account (0 = no one). */
    public int orderRange;

    /** 专车可用公司支付 (> 0: taxi rides may be paid by the company). */
    public int zcUseCorpPay;

    /** 默认成本中心 id */
    public int defaultCostCenter;

    public String firstName;
    public String middleName;
    public String lastName;
    public String userEmail;
    public String country;
    public String gender;
    /** yyyy-MM-dd */
    public String birthday;
    /** 公司标志，Base64 编码的图片 */
    public String logo;
    /** 审批类型: 0 免审, 1 出行审批, 2 违规审批 */
    public int approvalType;
    /** 1 为管理员 */
    public int accessLevel;
    /** 证件，到期日为 "/Date(毫秒)/" */
    public java.util.ArrayList<IDCardModel> cardList;
    /** 默认证件（FlightHelper.getDefaultCard 设置，不发送） */
    public transient IDCardModel mSelectedCard;

    /** 差旅政策（GetCorpPolicy 取不到时用这里的） */
    public int flightPreDays;
    public float flightDiscount;
    public float hotelPrice;
    public String trainSeats;
}
