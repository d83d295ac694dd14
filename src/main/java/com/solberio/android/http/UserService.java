/*
 * Declares the Retrofit HTTP contract for the server endpoints named by the path constants below.
 * Each method posts one request object as a multipart form part named "Json" to one of those paths
 * and returns an RxJava Observable of the typed response. Retrofit builds the implementation at
 * runtime: it resolves the path against the base URL given to its builder and converts request and
 * response objects with its registered converters. The upload method at the end also sends a
 * second, binary part that the server receives as a file named image.png.
 */
package com.solberio.android.http;

import com.solberio.android.business.account.ApplyCorpAccountRequest;
import com.solberio.android.business.account.ApplyCorpAccountResponse;
import com.solberio.android.business.account.ApprovedApprovalRequest;
import com.solberio.android.business.account.ApprovedApprovalResponse;
import com.solberio.android.business.account.ChangePasswordRequest;
import com.solberio.android.business.account.ChangePasswordResponse;
import com.solberio.android.business.account.ChangePaymentPwdRequest;
import com.solberio.android.business.account.ChangePaymentPwdResponse;
import com.solberio.android.business.account.CheckOrderCanPayRequest;
import com.solberio.android.business.account.CheckOrderCanPayResponse;
import com.solberio.android.business.account.CheckPayPwdRequest;
import com.solberio.android.business.account.CheckPayPwdResponse;
import com.solberio.android.business.account.CheckTokenRequest;
import com.solberio.android.business.account.CheckTokenResponse;
import com.solberio.android.business.account.CorpPolicyRequest;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.account.CreatCorpRegInfoRequest;
import com.solberio.android.business.account.CreatCorpRegInfoResponse;
import com.solberio.android.business.account.DeleteDeliverRequest;
import com.solberio.android.business.account.DeleteDeliverResponse;
import com.solberio.android.business.account.DeleteMemberPassengerRequest;
import com.solberio.android.business.account.DeleteMemberPassengerResponse;
import com.solberio.android.business.account.ForgetPasswordRequest;
import com.solberio.android.business.account.ForgetPasswordResponse;
import com.solberio.android.business.account.ForwardingApprovalRequest;
import com.solberio.android.business.account.ForwardingApprovalResponse;
import com.solberio.android.business.account.GenForgetPayCodeRequest;
import com.solberio.android.business.account.GenForgetPayCodeResponse;
import com.solberio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.solberio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.solberio.android.business.account.GetApprovalInfoRequest;
import com.solberio.android.business.account.GetApprovalInfoResponse;
import com.solberio.android.business.account.GetApprovalListRequest;
import com.solberio.android.business.account.GetApprovalListResponse;
import com.solberio.android.business.account.GetCodeByLoginMobileRequest;
import com.solberio.android.business.account.GetCodeByLoginMobileResponse;
import com.solberio.android.business.account.GetContactRequest;
import com.solberio.android.business.account.GetContactResponse;
import com.solberio.android.business.account.GetCorpCostRequest;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.account.GetCorpInfoRequest;
import com.solberio.android.business.account.GetCorpInfoResponse;
import com.solberio.android.business.account.GetCorpNoteToolTipRequest;
import com.solberio.android.business.account.GetCorpNoteToolTipResponse;
import com.solberio.android.business.account.GetCorpPayInfoRequest;
import com.solberio.android.business.account.GetCorpPayInfoResponse;
import com.solberio.android.business.account.GetCorpRegCodeRequest;
import com.solberio.android.business.account.GetCorpRegCodeResponse;
import com.solberio.android.business.account.GetCorpRegImageCodeRequest;
import com.solberio.android.business.account.GetCorpRegImageCodeResponse;
import com.solberio.android.business.account.GetCorpStuffRequest;
import com.solberio.android.business.account.GetCorpStuffResponse;
import com.solberio.android.business.account.GetInsuranceRequest;
import com.solberio.android.business.account.GetInsuranceResponse;
import com.solberio.android.business.account.GetMemberDeliverRequest;
import com.solberio.android.business.account.GetMemberDeliverResponse;
import com.solberio.android.business.account.GetOperatedApprovalListRequest;
import com.solberio.android.business.account.GetOperatedApprovalListResponse;
import com.solberio.android.business.account.GetPayActiveCodeRequest;
import com.solberio.android.business.account.GetPayActiveCodeResponse;
import com.solberio.android.business.account.GetPaymentMethodRequest;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.business.account.GetSmsCodeRequest;
import com.solberio.android.business.account.GetSmsCodeResponse;
import com.solberio.android.business.account.GetSourceModeRequest;
import com.solberio.android.business.account.GetSourceModeResponse;
import com.solberio.android.business.account.GetVerificationCodeRequest;
import com.solberio.android.business.account.GetVerificationCodeResponse;
import com.solberio.android.business.account.LogoutRequest;
import com.solberio.android.business.account.LogoutResponse;
import com.solberio.android.business.account.MobileDirectPayRequest;
import com.solberio.android.business.account.MobileDirectPayResponse;
import com.solberio.android.business.account.NewGetAllOrdersListRequest;
import com.solberio.android.business.account.NewGetAllOrdersListResponse;
import com.solberio.android.business.account.NewGetTripOrdersListRequest;
import com.solberio.android.business.account.NewGetTripOrdersListResponse;
import com.solberio.android.business.account.ResertPasswordRequest;
import com.solberio.android.business.account.ResertPasswordResponse;
import com.solberio.android.business.account.SavePassengerListRequest;
import com.solberio.android.business.account.SavePassengerListResponse;
import com.solberio.android.business.account.SearchPassengersPersonResponse;
import com.solberio.android.business.account.SearchPassengersRequest;
import com.solberio.android.business.account.SetCorpPayInfoRequest;
import com.solberio.android.business.account.SetCorpPayInfoResponse;
import com.solberio.android.business.account.SetCorpPayPwdRequest;
import com.solberio.android.business.account.SetCorpPayPwdResponse;
import com.solberio.android.business.account.ToFindPasswordRequest;
import com.solberio.android.business.account.ToFindPasswordResponse;
import com.solberio.android.business.account.TurnDownApprovalRequest;
import com.solberio.android.business.account.TurnDownApprovalResponse;
import com.solberio.android.business.account.UpdateMobileByOldNumberRequest;
import com.solberio.android.business.account.UpdateMobileByOldNumberResponse;
import com.solberio.android.business.account.UpdatePersonalInformationRequest;
import com.solberio.android.business.account.UpdatePersonalInformationResponse;
import com.solberio.android.business.account.UploadRefundCertificateRequest;
import com.solberio.android.business.account.UploadRefundCertificateResponse;
import com.solberio.android.business.account.UserInfoRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.LoginRequest;
import com.solberio.android.business.comm.LoginResponse;
import com.solberio.android.business.comm.RegisterClientRequest;
import com.solberio.android.business.comm.RegisterClientResponse;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserService {

    //登录
    String API_ACCOUNT_LOGIN = "account_1_1/login/api/";

    //获取公司信息
    String API_ACCOUNT_GET_CORP_INFO = "account_1_0/GetCorpInfo/api/";

    //通过本机号获取验证码
    String API_ACCOUNT_GET_CODE_LOGIN_MOBILE = "account_1_2/GetCodeByLoginMobile/api/";

    //获取持卡人信息
    String API_ACCOUNT_GET_CORP_SERVER_CARD_LIST = "account_1_1/GetCorpServerCardList/api/";

    //获取联系人
    String API_ACCOUNT_GET_CONTACT = "account_1_1/GetContact/api/";

    //校验令牌返回商旅云账号用户信息
    String API_ACCOUNT_CHECK_TOKEN = "account_1_1/CheckToken/api/";

    //NewCheckOrderForPay 校验公务卡是否可以支付
    String API_ACCOUNT_CHECK_ORDER_CAN_PAY = "account_1_3/NewCheckOrderForPay/api/";

    //ChangePassword 修改密码
    String API_ACCOUNT_CHANGE_PASSWORD = "account_1_1/ChangePassword/api/";

    //提交公户信息
    String API_ACCOUNT_SET_CORP_PAY_INFO = "account_1_1/SetCorpPayInfo/api/";

    //通过旧手机号修改手机号
    String API_ACCOUNT_UPDATE_MOBILE_BY_OLD_NUMBER = "account_1_2/UpdateMobileByOldNumber/api/";

    String API_ACCOUNT_UPDATE_CORP_USER_BASE_BY_CHINA_UMSUID = "account_1_1/UpdateCropUserBaseByChinaUMSUID/api/";

    //获取验证码
    String API_ACCOUNT_GET_VERIFICATION_CODE = "account_1_2/GetVerificationCode/api/";

    //获取公户信息
    String API_ACCOUNT_GET_CORP_PAY_INFO = "account_1_1/GetCorpPayInfo/api/";

    //申请公户
    String API_ACCOUNT_APPLY_CORP = "account_1_3/ApplyCorpAccount/api/";

    //注册推送通道服务
    String API_COMM_REGISTER_CLIENT = "account_1_3/YunBaRegisterClient/api/";

    //更新个人信息
    String API_ACCOUNT_UPDATE_PRESONAL_INFORMATION = "account_1_3/UpdatePersonalInformation/api/";

    //确认设置新密码（带校验密令）
    String API_ACCOUNT_RESERT_PASSWORD = "account_1_2/ResertPassword/api/";

    //保存旅客信息
    String API_ACCOUNT_SAVE_PASSENGER_LIST = "account_1_1/SavePassengerList/api/";

    //设置支付密码
    String API_ACCOUNT_SET_CORP_PAY_PWD = "account_1_3/SetCorpPayPwd/api/";

    //点击下一步获取密令判断用户信息是否存在
    String API_ACCOUNT_TO_FIND_PASSWORD = "account_1_2/ToFindPassword/api/";

    //获取支付激活码
    String API_ACCOUNT_GET_PAY_ACTIVITY_CODE = "account_1_1/GetPayActiveCode/api/";

    //删除配送地址
    String API_ACCOUNT_DELETE_DELIVER = "account_1_1/DeleteDeliver/api/";

    //登出
    String API_ACCOUNT_LOGOUT = "account_1_1/Logout/api/";

    //获取配送地址列表
    String API_ACCOUNT_GET_MEMBER_DELIVER_LIST = "account_1_1/GetMemberDeliverList/api/";

    //获取协议
    String API_ACCOUNT_GET_CORP_POLICY = "account_1_1/GetCorpPolicy/api/";

    //生成忘记支付密码校验码
    String API_ACCOUNT_GEN_FORGET_PAY_CODE = "account_1_3/GenForgetPayCode/api/";

    //删除商务客人
    String API_ACCOUNT_DELETE_MEMBER_PASSENGER = "account_1_1/DeleteMemberPassenger/api/";

    //忘记登录密码设置新密码
    String API_ACCOUNT_FORGET_PASSWORD = "account_1_1/ForgetPassword/api/";

    //搜索商务客人列表
    String API_ACCOUNT_SEARCH_PASSENGER_BY_PAGE = "account_1_3/SearchPassengersByPage/api/";

    /**
     * This path is used by getSourceMode. Like the other paths here it has no leading slash, so
     * Retrofit appends it to the base URL's path instead of replacing that path. For this reason
     * the base URL has to end in a slash.
     */
    String API_ACCOUNT_GETSOURCEMODE = "account_1_4/GetSourceMode/api/";

    //获取成本中心
    String API_ACCOUNT_GET_CORP_COST = "account_1_1/GetCorpCost/api/";

    //获取客户经理
    String API_ACCOUNT_GET_BIZ_SUMMARY = "account_1_1/GetBizSummary_AtSolberio/api/";

    //判断创建用户信息填写的用户名邮箱或手机是否已存在
    String API_ACCOUNT_CREATCORPREGINFO = "account_1_4/CreateCorpRegInfo/api/";

    //获取企业注册验证码
    String API_ACCOUNT_GETCORPREGCODE = "account_1_4/GenCorpRegCodeNew/api/";

    //获取保险信息
    String API_ACCOUNT_GETINSURANCE = "account_1_4/NewGetInsurance/api/";

    //根据token获取个人信息
    String API_ACCOUNT_GET_USER_LOGIN_INFO = "account_1_4/GetUserLoginInfo/api/";

    //获取说明
    String API_ACCOUNT_GETCORPNOTETOOLTIP = "account_1_4/GetCorpNoteToolTip/api/";

    //获取图片验证码
    String API_ACCOUNT_GETCORPREGIMAGECODE = "account_1_4/GetCorpRegImageCode/api/";

    //获取公司员工
    String API_ACCOUNT_GET_CORP_STAFF = "account_1_2/GetCorpStaff/api/";

    //获取商旅云APP最新版本的内容
    String API_COMM_APP_VERSION = "common_1_1/GetAppVersion/api/";

    /**
     * This path is used only by approvedApproval. Each method names its constant directly, so
     * changing one string here redirects only the method annotated with it.
     */
    String API_USER_APPROVEDAPPROVAL = "User_1_5/ApprovedApproval/api/";

    /**
     * The MobilePay paths have neither an underscored prefix segment nor a trailing "/api/", so
     * their request URLs end at the operation name. They are still relative and resolve against
     * the same base URL as the rest.
     */
    String API_USER_ChangePaymentPwd = "MobilePay/ChangePaymentPwd";

    /**
     * This path is used by checkPayPassword. That call therefore goes to the MobilePay group even
     * though the method is declared among the account calls.
     */
    String API_USER_CheckPayPwd = "MobilePay/CheckPayPwd";

    /**
     * This path is used by forwardingApproval, which shares the User_1_5 prefix with the other
     * approval calls.
     */
    String API_USER_FORWARDINGAPPROVAL = "User_1_5/ForwardingApproval/api/";

    /**
     * This path is used by getApprovalInfo. Its request and response classes come from the same
     * account package as the account calls.
     */
    String API_USER_GETAPPROVALINFO = "User_1_5/GetApprovalInfo/api/";

    String API_USER_GETAPPROVALLIST = "User_1_5/GetApprovalList/api/";

    String API_USER_GETOPERATEDAPPROVALLIST = "User_1_5/GetOperatedApprovalList/api/";

    /**
     * The path text is sent to the server exactly as written and is independent of the constant
     * and method names. Renaming either of those has no effect on the request, while editing the
     * string changes the endpoint.
     */
    String API_USER_GetApprvoalIDByOrderID = "User_1_5/GetApprvoalIDByOrderID/api/";

    /**
     * This path is used by getPayWay. The method name and the path differ, so when tracing this
     * call, search by the constant rather than by the method name.
     */
    String API_USER_GetPaymentMethod = "MobilePay/GetPaymentMethod";

    /**
     * This path is used by getSMSCode. It is separate from the GetVerificationCode and
     * GetCodeByLoginMobile paths, which sit under the account prefixes.
     */
    String API_USER_GetSmsCode = "MobilePay/GetSmsCode";

    /**
     * This path is used by doPay. Its MobileDirectPayRequest is serialised into the Json part in
     * the same way as the other requests.
     */
    String API_USER_MobileDirectPay = "MobilePay/MobileDirectPay";

    /**
     * This path is used by turnDownApproval. Its request type is separate from the types used by
     * approvedApproval and forwardingApproval.
     */
    String API_USER_TURNDOWNAPPROVAL = "User_1_5/TurnDownApproval/api/";

    /**
     * Although the constant name contains UPLOAD, getNewAllOrdersList posts an ordinary Json part
     * here and attaches no file.
     */
    String API_USER_UPLOAD_NEW_ALLORDERSLIST = "User_1_5/NewGetAllOrdersList/api/";

    /**
     * The path ends in GroupByDate even though the constant name leaves that out.
     * getTripOrdersList posts here, and the reply is parsed into NewGetTripOrdersListResponse.
     */
    String API_USER_UPLOAD_NewGetTripOrdersList = "User_1_5/NewGetTripOrdersListGroupByDate/api/";

    //上传退款电子证单
    String API_USER_UPLOAD_REFUND_CERTUFUCATE = "User_1_5/UploadRefundCertificate/api/";

    @Multipart
    @POST(API_ACCOUNT_LOGIN)
    Observable<LoginResponse> login(@Part("Json") LoginRequest requestBody);

    /**
     * This method returns a cold Observable: creating it sends nothing. With the RxJava adapter, a
     * non-2xx HTTP status arrives as an onError HttpException rather than as a
     * GetCorpInfoResponse.
     */
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_INFO)
    Observable<GetCorpInfoResponse> getCorpInfo(@Part("Json") GetCorpInfoRequest request);

    /**
     * Each subscription to the returned Observable sends a fresh request. Subscribing twice
     * therefore asks the server for a code twice.
     */
    @Multipart
    @POST(API_ACCOUNT_GET_CODE_LOGIN_MOBILE)
    Observable<GetCodeByLoginMobileResponse> getCodeLoginMobile(@Part("Json") GetCodeByLoginMobileRequest requestBody);

    /**
     * The order in which constants and methods are declared carries no meaning, because each
     * annotation names its constant directly.
     */
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_POLICY)
    Observable<CorpPolicyResponse> getCorpPolicy(@Part("Json") CorpPolicyRequest requestBody);

    @Multipart
    @POST(API_ACCOUNT_GET_CONTACT)
    Observable<GetContactResponse> getContact(@Part("Json") GetContactRequest requestBody);

    /**
     * This method posts to CheckToken. As with the other calls, the request object is the only
     * body content, so anything the server needs must be a field of CheckTokenRequest.
     */
    @Multipart
    @POST(API_ACCOUNT_CHECK_TOKEN)
    Observable<CheckTokenResponse> checkToken(@Part("Json") CheckTokenRequest requestBody);

    /**
     * This method posts to the NewCheckOrderForPay path, whose name matches neither the constant
     * nor the method.
     */
    @Multipart
    @POST(API_ACCOUNT_CHECK_ORDER_CAN_PAY)
    Observable<CheckOrderCanPayResponse> checkOrderCanPay(@Part("Json") CheckOrderCanPayRequest requestBody);

    @Multipart
    @POST(API_ACCOUNT_CHANGE_PASSWORD)
    Observable<ChangePasswordResponse> changePassword(@Part("Json") ChangePasswordRequest requestBody);

    @Multipart
    @POST(API_ACCOUNT_SET_CORP_PAY_INFO)
    Observable<SetCorpPayInfoResponse> setCorpPayInfo(@Part("Json") SetCorpPayInfoRequest requestBody);

    /**
     * This method posts to UpdateMobileByOldNumber. The method name is shorter than the path, so
     * look it up by the constant.
     */
    @Multipart
    @POST(API_ACCOUNT_UPDATE_MOBILE_BY_OLD_NUMBER)
    Observable<UpdateMobileByOldNumberResponse> updateMobile(@Part("Json") UpdateMobileByOldNumberRequest request);

    @Multipart
    @POST(API_ACCOUNT_GET_VERIFICATION_CODE)
    Observable<GetVerificationCodeResponse> getVerificationCode(@Part("Json") GetVerificationCodeRequest requestBody);

    /**
     * This method reads from GetCorpPayInfo, and setCorpPayInfo above writes to SetCorpPayInfo.
     * The two use separate request and response types.
     */
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_PAY_INFO)
    Observable<GetCorpPayInfoResponse> getCorpPayInfp(@Part("Json") GetCorpPayInfoRequest requestBody);

    /**
     * This method posts an ApplyCorpAccountRequest to ApplyCorpAccount. The method name does not
     * follow the path.
     */
    @Multipart
    @POST(API_ACCOUNT_APPLY_CORP)
    Observable<ApplyCorpAccountResponse> doCorpPay(@Part("Json") ApplyCorpAccountRequest request);

    /**
     * This method posts to a MobilePay path. Its URL therefore ends without "/api/", unlike the
     * account calls around it.
     */
    @Multipart
    @POST(API_USER_CheckPayPwd)
    Observable<CheckPayPwdResponse> checkPayPassword(@Part("Json") CheckPayPwdRequest requestBody);

    /**
     * This method takes request and response types from the comm package, although its path sits
     * under an account prefix.
     */
    @Multipart
    @POST(API_COMM_REGISTER_CLIENT)
    Observable<RegisterClientResponse> registerClient(@Part("Json") RegisterClientRequest requestBody);

    @Multipart
    @POST(API_ACCOUNT_UPDATE_PRESONAL_INFORMATION)
    Observable<UpdatePersonalInformationResponse> updatePersonalInfo(@Part("Json") UpdatePersonalInformationRequest request);

    /**
     * This method posts to ResertPassword, and the method and types use that same spelling. Keep
     * all of them in step with the path string.
     */
    @Multipart
    @POST(API_ACCOUNT_RESERT_PASSWORD)
    Observable<ResertPasswordResponse> resertPassword(@Part("Json") ResertPasswordRequest request);

    @Multipart
    @POST(API_ACCOUNT_SAVE_PASSENGER_LIST)
    Observable<SavePassengerListResponse> savePassengerList(@Part("Json") SavePassengerListRequest request);

    @Multipart
    @POST(API_ACCOUNT_SET_CORP_PAY_PWD)
    Observable<SetCorpPayPwdResponse> setCorpPayPwd(@Part("Json") SetCorpPayPwdRequest request);

    /**
     * This method posts to ToFindPassword. Its response comes back as a typed object through the
     * same converter as the other calls.
     */
    @Multipart
    @POST(API_ACCOUNT_TO_FIND_PASSWORD)
    Observable<ToFindPasswordResponse> toFindPassword(@Part("Json") ToFindPasswordRequest request);

    @Multipart
    @POST(API_ACCOUNT_GET_PAY_ACTIVITY_CODE)
    Observable<GetPayActiveCodeResponse> getPayActivityCode(@Part("Json") GetPayActiveCodeRequest request);

    @Multipart
    @POST(API_ACCOUNT_DELETE_DELIVER)
    Observable<DeleteDeliverResponse> deleteDeliver(@Part("Json") DeleteDeliverRequest request);

    @Multipart
    @POST(API_ACCOUNT_LOGOUT)
    Observable<LogoutResponse> logout(@Part("Json") LogoutRequest request);

    @Multipart
    @POST(API_ACCOUNT_GET_MEMBER_DELIVER_LIST)
    Observable<GetMemberDeliverResponse> getMemberDeliverList(@Part("Json") GetMemberDeliverRequest requestBody);

    /**
     * This method posts to GenForgetPayCode, which differs from the get prefix in the method name.
     */
    @Multipart
    @POST(API_ACCOUNT_GEN_FORGET_PAY_CODE)
    Observable<GenForgetPayCodeResponse> getForgetPayCode(@Part("Json") GenForgetPayCodeRequest requestBody);

    @Multipart
    @POST(API_ACCOUNT_DELETE_MEMBER_PASSENGER)
    Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(@Part("Json") DeleteMemberPassengerRequest request);

    @Multipart
    @POST(API_ACCOUNT_FORGET_PASSWORD)
    Observable<ForgetPasswordResponse> forgetPassword(@Part("Json") ForgetPasswordRequest requestBody);

    /**
     * The request and response types have different names. The reply from SearchPassengersByPage
     * is parsed into SearchPassengersPersonResponse.
     */
    @Multipart
    @POST(API_ACCOUNT_SEARCH_PASSENGER_BY_PAGE)
    Observable<SearchPassengersPersonResponse> searchPassengerByPage(@Part("Json") SearchPassengersRequest request);

    @Multipart
    @POST(API_ACCOUNT_GETSOURCEMODE)
    Observable<GetSourceModeResponse> getSourceMode(@Part("Json") GetSourceModeRequest request);

    @Multipart
    @POST(API_ACCOUNT_GET_CORP_COST)
    Observable<GetCorpCostResponse> getCorpCost(@Part("Json") GetCorpCostRequest request);

    /**
     * This method posts to CreateCorpRegInfo. The method and its types drop the "e" that the path
     * contains, so keep the path string as it stands.
     */
    @Multipart
    @POST(API_ACCOUNT_CREATCORPREGINFO)
    Observable<CreatCorpRegInfoResponse> creatCorpRegInfo(@Part("Json") CreatCorpRegInfoRequest request);

    /**
     * This method posts to GenCorpRegCodeNew. The suffix on the path does not appear in the
     * constant or the method name.
     */
    @Multipart
    @POST(API_ACCOUNT_GETCORPREGCODE)
    Observable<GetCorpRegCodeResponse> getCorpRegCode(@Part("Json") GetCorpRegCodeRequest request);

    @Multipart
    @POST(API_ACCOUNT_GETINSURANCE)
    Observable<GetInsuranceResponse> getInsurance(@Part("Json") GetInsuranceRequest request);

    /**
     * This method posts to GetUserLoginInfo but uses the UserInfoRequest and UserInfoResponse
     * types.
     */
    @Multipart
    @POST(API_ACCOUNT_GET_USER_LOGIN_INFO)
    Observable<UserInfoResponse> getUserLoginInfo(@Part("Json") UserInfoRequest requestBody);

    @Multipart
    @POST(API_ACCOUNT_GETCORPNOTETOOLTIP)
    Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(@Part("Json") GetCorpNoteToolTipRequest request);

    /**
     * This method posts to GetCorpRegImageCode. The image comes back inside the typed response,
     * not as a raw body.
     */
    @Multipart
    @POST(API_ACCOUNT_GETCORPREGIMAGECODE)
    Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(@Part("Json") GetCorpRegImageCodeRequest requestBody);

    /**
     * This method posts to GetCorpStaff. Its request and response types are named GetCorpStuff, so
     * search for both spellings when tracing it.
     */
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_STAFF)
    Observable<GetCorpStuffResponse> getCorpStaff(@Part("Json") GetCorpStuffRequest request);

    /**
     * This method posts to ApprovedApproval under the User_1_5 prefix, which it shares with the
     * other approval and order calls.
     */
    @Multipart
    @POST(API_USER_APPROVEDAPPROVAL)
    Observable<ApprovedApprovalResponse> approvedApproval(@Part("Json") ApprovedApprovalRequest request);

    /**
     * This method posts to the MobilePay ChangePaymentPwd path. It is a separate call from
     * setCorpPayPwd, which uses an account path.
     */
    @Multipart
    @POST(API_USER_ChangePaymentPwd)
    Observable<ChangePaymentPwdResponse> changePayPwd(@Part("Json") ChangePaymentPwdRequest request);

    @Multipart
    @POST(API_USER_FORWARDINGAPPROVAL)
    Observable<ForwardingApprovalResponse> forwardingApproval(@Part("Json") ForwardingApprovalRequest request);

    @Multipart
    @POST(API_USER_GETAPPROVALINFO)
    Observable<GetApprovalInfoResponse> getApprovalInfo(@Part("Json") GetApprovalInfoRequest request);

    @Multipart
    @POST(API_USER_GETAPPROVALLIST)
    Observable<GetApprovalListResponse> getApprovalList(@Part("Json") GetApprovalListRequest request);

    @Multipart
    @POST(API_USER_GETOPERATEDAPPROVALLIST)
    Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(@Part("Json") GetOperatedApprovalListRequest request);

    @Multipart
    @POST(API_USER_GetApprvoalIDByOrderID)
    Observable<GetApprovalIDByOrderIDResponse> getApprovalIDByOrderID(@Part("Json") GetApprovalIDByOrderIDRequest request);

    /**
     * This method posts to GetPaymentMethod. The method name getPayWay does not follow the path.
     */
    @Multipart
    @POST(API_USER_GetPaymentMethod)
    Observable<GetPaymentMethodResponse> getPayWay(@Part("Json") GetPaymentMethodRequest request);

    @Multipart
    @POST(API_USER_GetSmsCode)
    Observable<GetSmsCodeResponse> getSMSCode(@Part("Json") GetSmsCodeRequest request);

    /**
     * This method posts to MobileDirectPay. As with the other calls, nothing is sent until the
     * returned Observable is subscribed.
     */
    @Multipart
    @POST(API_USER_MobileDirectPay)
    Observable<MobileDirectPayResponse> doPay(@Part("Json") MobileDirectPayRequest request);

    @Multipart
    @POST(API_USER_TURNDOWNAPPROVAL)
    Observable<TurnDownApprovalResponse> turnDownApproval(@Part("Json") TurnDownApprovalRequest request);

    @Multipart
    @POST(API_USER_UPLOAD_NEW_ALLORDERSLIST)
    Observable<NewGetAllOrdersListResponse> getNewAllOrdersList(@Part("Json") NewGetAllOrdersListRequest request);

    /**
     * This method posts to NewGetTripOrdersListGroupByDate, as its constant's value shows.
     */
    @Multipart
    @POST(API_USER_UPLOAD_NewGetTripOrdersList)
    Observable<NewGetTripOrdersListResponse> getTripOrdersList(@Part("Json") NewGetTripOrdersListRequest request);

    //上传退款电子证单
    @Multipart
    @POST(API_USER_UPLOAD_REFUND_CERTUFUCATE)
    Observable<UploadRefundCertificateResponse> upLoad(@Part("Json") UploadRefundCertificateRequest request,@Part("file\"; filename=\"image.png\"") RequestBody file);


}
