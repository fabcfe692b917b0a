/*
 * Declares, as one Retrofit interface, the HTTP calls the client makes to several backend groups:
 * member login and profile, coupons and VIP rights, catalogue and search, orders and payment, play
 * history, favourites, device setup and reporting, and activation cards. No method has a body.
 * Retrofit builds the implementation, and each call returns an RxJava Observable that sends its
 * request only when subscribed. Every method sets a url_name header naming its group. Each
 * declares its response as one of two envelope types, BaseEntity or BmsBaseEntity, and callers
 * must unwrap the one the method declares.
 */
package cn.braletor.ott.education.http;

import cn.braletor.ott.education.base.BaseEntity;
import cn.braletor.ott.education.base.BmsBaseEntity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.DingResoportData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.IsRecivedBirthdayCoupon;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.OrderAllPricesData;
import cn.braletor.ott.education.entity.OrderCreateActivityData;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.entity.QueryoOrReceiveCouponData;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.entity.ServerInfo;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method maps one endpoint to its HTTP verb, relative path, query parameters, optional
 * Authorization header and optional raw body. Because the paths have no leading slash, Retrofit
 * resolves them against the base URL's path. Several endpoints are declared more than once with
 * different parameters or response types: getOrderList and getUserAllOrder, getSpecialData and
 * getSpecialGData, getOtherRecommend and getSearchHot, and the two getCoupon overloads, one of
 * which adds price. The declared generic type decides how the response is parsed, so pick the
 * variant whose type matches what the caller reads. Null String query values are left out of the
 * URL, while int and boolean values are always sent.
 */
public interface RetrofitService {
    /**
     * Path prefix for the catalogue calls tagged url_name:vod. Interface fields are implicitly
     * static and final, which makes this a compile-time constant, so it can be joined into
     * annotation values. For example, vodPath + "/category!getCategoryList" becomes
     * "edu_api/category!getCategoryList". Changing it moves only the methods that concatenate it;
     * no literal path in this interface starts with edu_api.
     */
    String vodPath="edu_api";
    /**
     * Prefix for the member calls tagged url_name:ums, as in umsPath + "/member/phone/login",
     * which gives "ums_api/member/phone/login". Some ums methods write "ums_api/..." as a literal
     * instead, among them getMemberPicture, getSanFangLoginState and updateMemberInfo. Editing
     * this constant does not change those literals, so both forms must be updated together if the
     * prefix moves.
     */
    String umsPath="ums_api";
    /**
     * Prefix for the billing calls tagged url_name:bms, used by the price, pre-order, free-order,
     * pay-result and cancel endpoints. Other bms methods spell "bms_api/..." literally:
     * getQueryCourseOrderInfo, queryMemberOrderInfo, getOrderList, getUserAllOrder and
     * getOrderDetail. A change to the prefix has to touch those strings as well as this constant.
     */
    String bmsPath="bms_api";


    //获取登录页面url
    @GET(umsPath + "/member/obtainLoginUrl")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> getLoginUrl(@Query("agentVendorCode") String agentVendorCode,
                                               @Query("serviceComboCode") String serviceComboCode,
                                               @Query("serviceGroupCode") String serviceGroupCode,
                                               @Query("mac") String mac,
                                               @Query("registeType") int registeType,
                                               @Query("registeTime") String registeTime,
                                               @Query("businessLine") int businessLine);

    //查询是否已领取生日优惠券
    @Headers("url_name:crm")
    @POST("crm_api/member/getIsRecivedBirthdayCoupon")
    Observable<BmsBaseEntity<IsRecivedBirthdayCoupon>> getIsRecivedBirthdayCoupon();

    //领取生日优惠券
    @Headers("url_name:crm")
    @POST("crm_api/member/birthdayCoupon")
    Observable<BaseEntity<String>> getBirthCoupon(@Header("Authorization") String auth);

    //上传会员头像
    @GET("ums_api/member/uploadMemberPicture")
    @Headers("url_name:ums")
    Observable<BmsBaseEntity<String>> getMemberPicture(@Header("Authorization") String auth,
                                                       @Query("memberCode") String memberCode,
                                                       @Query("agentVendorCode") String agentVendorCode,
                                                       @Query("serviceComboCode") String serviceComboCode,
                                                       @Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("mac") String mac,
                                                       @Query("source") String source);

    //查询第三方登录状态
    @GET("ums_api/member/tv/isLogin")
    @Headers("url_name:ums")
    Observable<BaseEntity<LoginData>> getSanFangLoginState(@Query("mac") String mac,
                                                           @Query("registeTime") String registeTime,
                                                           @Query("businessLine") int businessLine);


    /**
     *请求验证码
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param phoneNum
     * @param mac
     * @param registeTime
     * @param businessLine
     * @return
     */
    @GET(umsPath + "/member/phone/login")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> getVerifyCode(@Query("agentVendorCode") String agentVendorCode,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                 @Query("phoneNum") String phoneNum,
                                                 @Query("mac") String mac,
                                                 @Query("registeTime") String registeTime,
                                                 @Query("businessLine") int businessLine);

    /**
     *
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param phoneNum
     * @param mac
     * @param registeTime
     * @param memberCode
     * @param businessLine
     * @return
     */
    @GET(umsPath + "/member/phone/login")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> getVerifyCodeStudent(@Query("agentVendorCode") String agentVendorCode,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                 @Query("phoneNum") String phoneNum,
                                                 @Query("mac") String mac,
                                                 @Query("registeTime") String registeTime,
                                                 @Query("memberCode") String memberCode,
                                                 @Query("businessLine") int businessLine);

    /**
     * 提交验证码和手机号获取登录数据
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param phoneNum
     * @param verifyCode
     * @param mac
     * @param registeTime
     * @param businessLine
     * @param version
     * @return
     */
    @GET(umsPath + "/member/phone/verify")
    @Headers("url_name:ums")
    Observable<BaseEntity<LoginData>> getPhoneLoginVerify(@Query("agentVendorCode") String agentVendorCode,
                                                          @Query("serviceComboCode") String serviceComboCode,
                                                          @Query("serviceGroupCode") String serviceGroupCode,
                                                          @Query("phoneNum") String phoneNum,
                                                          @Query("verifyCode") String verifyCode,
                                                          @Query("mac") String mac,
                                                          @Query("registeTime") String registeTime,
                                                          @Query("businessLine") int businessLine,
                                                          @Query("version") int version);
    /**
     * Uses the same ums phone/verify endpoint as getPhoneLoginVerify, but sends memberCode and
     * omits version, and it reads the envelope's data as a String instead of LoginData. This pairs
     * with getVerifyCodeStudent, which also adds memberCode to the phone/login request. Retrofit
     * appends query parameters in declaration order, and it omits memberCode from the URL when the
     * value is null. The int businessLine is always sent, so a default of 0 still appears as
     * businessLine=0.
     */
    @GET(umsPath + "/member/phone/verify")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> getPhoneLoginVerifyMemberCode(@Query("agentVendorCode") String agentVendorCode,
                                                          @Query("serviceComboCode") String serviceComboCode,
                                                          @Query("serviceGroupCode") String serviceGroupCode,
                                                          @Query("phoneNum") String phoneNum,
                                                          @Query("verifyCode") String verifyCode,
                                                          @Query("mac") String mac,
                                                          @Query("registeTime") String registeTime,
                                                          @Query("memberCode") String memberCode,
                                                          @Query("businessLine") int businessLine);

    //查询课程订单信息
    @Headers("url_name:bms")
    @POST("bms_api/ccms/member/queryCourseOrderInfo")
    Observable<BmsBaseEntity<List<MyCourseData>>> getQueryCourseOrderInfo(@Body RequestBody body);

    //获取首页课程分类数据
    @GET(vodPath + "/category!getCategoryList")
    @Headers("url_name:vod")
    Observable<BaseEntity<List<ListCateGoryData>>> getCategory(@Query("serviceGroupCode") String serviceGroupCode);

    /**
     * 更新会员信息
     * @param Authorization
     * @param memberCode
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param areaCode
     * @param showName
     * @param showPicture
     */
    @GET("ums_api/member/updateMemberInfo")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> updateMemberInfo(@Header("Authorization") String Authorization,
                                                    @Query("memberCode") String memberCode,
                                                    @Query("agentVendorCode")  String agentVendorCode,
                                                    @Query("serviceComboCode")  String serviceComboCode,
                                                    @Query("serviceGroupCode")  String serviceGroupCode,
                                                    @Query("areaCode")  String areaCode,@Query("showName")  String showName,
                                                    @Query("showPicture")  String showPicture);

    /**
     * POSTs to the crm VIP-record endpoint with no parameters, no body and no Authorization
     * argument. Retrofit therefore sends an empty request body. Nothing in this declaration
     * identifies the member, unlike getBirthCoupon, queryMemberOrderInfo and getStudentInfo, which
     * take the Authorization value from the caller. The response uses the BmsBaseEntity envelope
     * with MyVipData as its payload.
     */
    @Headers("url_name:crm")
    @POST("crm_api/member/queryMemberVipRecordByMemberCode")
    Observable<BmsBaseEntity<MyVipData>> getQueryMemberVip();

    /**
     * ###################################获取首页离开页面推荐接口
     * @param boxType
     * @param comboCode
     * @param extraInformation
     * @return
     */
    @GET("oms_api/recommend/box")
    @Headers("url_name:oms")
    Observable<BaseEntity<List<ExitRecommendData>>> getOtherRecommend(@Query("boxType") int boxType,
                                                                      @Query("comboCode") String comboCode,
                                                                      @Query("extraInformation") String extraInformation);

    /**
     * ###################################获取首页导航信息
     * @param serviceComboCode 业务组编码
     * @param extraInformation 额外信息（可空）
     */
    @GET("oms_api/serviceGroup!getNavigationInfo")
    @Headers("url_name:oms")
    Observable<BaseEntity<HomeNavigationData>> getHomeNavigationInfo(@Query("serviceComboCode") String serviceComboCode,@Query("extraInformation") String extraInformation);


    /**
     *获取首页推荐接口
     * @param comboCode 业务组编码
     * @param navItemCode 导航编码
     * @param extraInformation 额外信息（可空）
     * @return
     */
    @GET("oms_api/recommend5/info")
    @Headers("url_name:oms")
    Observable<BaseEntity<HomeRecommendData>> getHomeRecommendInfo(@Query("comboCode") String comboCode,
                                                                   @Query("navItemCode") String navItemCode,
                                                                   @Query("extraInformation") String extraInformation);


    //查询会员订单信息
    @Headers("url_name:bms")
    @GET("bms_api/member/queryMemberOrderInfo")
    Observable<BmsBaseEntity<MyOrderBean>> queryMemberOrderInfo(@Header("Authorization") String auth);


    /**
     * 查询或领取优惠券
     * @param action
     * @return
     */
    @Headers("url_name:crm")
    @POST("crm_api/member/queryoOrReceiveCoupon")
    Observable<BmsBaseEntity<QueryoOrReceiveCouponData>> queryoOrReceiveCoupon(@Query("action") int action);

    //获取vip详情接口"
    @GET("crm_api/crm/vipRightsUrl")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<String>> getVipRightsUrl();

    //查看课程升级规则
    @Headers("url_name:crm")
    @GET("crm_api/vipRights/queryUpgradeRules")
    Observable<BmsBaseEntity<ClassUpRuleData>> queryUpgradeRules();


    //修改为学生信息
    @Headers("url_name:crm")
    @POST("crm_api/member/studentInfo")
    Observable<BaseEntity<String>> setStudentInfo(@Body RequestBody body);

    //获取学生信息
    @Headers({"url_name:crm"})
    @GET("crm_api/member/studentInfo")
    Observable<BmsBaseEntity<StudentData>> getStudentInfo(@Header("Authorization") String auth);

    //获取年级
    @Headers({"url_name:crm"})
    @GET("crm_api/crm/grade")
    Observable<BmsBaseEntity<List<String>>> getGrade();

    //升级课程接口"
    @Headers("url_name:crm")
    @POST("crm_api/vipRights/upGrade")
    Observable<BaseEntity<String>> upGrade(@Query("memberCode")String memberCode,
                                                   @Query("memberTypeCode") String memberTypeCode,
                                                   @Query("packageCode") String packageCode);


    //获取优惠券
    @GET("crm_api/member/coupon")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<CouponBean>> getCoupon(@Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //获取优惠券
    @GET("crm_api/member/coupon")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<CouponBean>> getCoupon(@Query("type") String type, @Query("price")int price,@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //根据业务组ID和父分类编码获取子分类的集合
    @Headers("url_name:vod")
    @GET(vodPath+"/category!getChildCategory")
    Observable<BaseEntity<List<ChildCategoryData>>> getChildCategory(@Query("serviceGroupCode") String serviceGroupCode,
                                                                     @Query("categoryCode") String categoryCode);

    //获取VIP课程推荐
    @Headers("url_name:vod")
    @GET(vodPath+"/recommend!getVIPSeriesInfo")
    Observable<BaseEntity<VipClassRecommenData>> getVIPSeriesInfo(@Query("serviceGroupCode") String serviceGroupCode,
                                                                  @Query("limit") int limit);


    //获取订单列表"
    @GET("bms_api/member/getOrderList")
    @Headers("url_name:bms")
    Observable<BaseEntity<OrderListData>> getOrderList(@Query("memberCode") String memberCode,
                                                     @Query("agentVendorCode") String agentVendorCode,
                                                     @Query("serviceComboCode") String serviceComboCode,
                                                     @Query("serviceGroupCode") String serviceGroupCode,
                                                     @Query("orderType") int orderType,
                                                     @Query("pageLimit") int pageLimit,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("source") int source);

    //获取用户所有订单
    @GET("bms_api/member/getOrderList")
    @Headers("url_name:bms")
    Observable<BaseEntity<UserOrdersData>> getUserAllOrder(@Query("memberCode") String memberCode,
                                                     @Query("agentVendorCode") String agentVendorCode,
                                                     @Query("serviceComboCode") String serviceComboCode,
                                                     @Query("serviceGroupCode") String serviceGroupCode,
                                                     @Query("orderType") int orderType,
                                                     @Query("pageLimit") int pageLimit,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("source") int source);


    //获取订单详情接口
    @GET("bms_api/member/getOrderDetail")
    @Headers("url_name:bms")
    Observable<BaseEntity<OrderDetailData>> getOrderDetail(@Query("memberCode") String memberCode,
                                                       @Query("orderCode") String orderCode,
                                                       @Query("agentVendorCode") String agentVendorCode,
                                                       @Query("serviceComboCode") String serviceComboCode,
                                                       @Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("orderStatus") int orderStatus);

    //获取轮播图三
    @Headers("url_name:wms")
    @GET("cbms_api/rotationApi/getData")
    Observable<BaseEntity<ArrayList<CarouseThreeData>>> getRotationData(@Query("code") String pageCode,
                                                                        @Query("SCCode") String SCCode,
                                                                        @Query("time") String time);

    //获取轮播图二
    @Headers("url_name:wms")
    @GET("cbms_api/channelApi/getData")
    Observable<BaseEntity<ArrayList<CarouselChannelData>>> getCarouselChannels(@Query("code") String code);

    /**
     * 上报播放历史
     * @param memberCode
     * @param userCode
     * @param deviceCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param areaCode
     * @param mac
     * @param seriesName
     * @param seriesCode
     * @param programCode
     * @param programName
     * @param productCode
     * @param playPoint
     * @param coursePoint
     * @param source
     * @param volumnCount
     * @param pictureUrl
     * @param pictureUrl1
     * @param playUrl
     * @param learnProgress
     * @return
     */
    @Headers("url_name:ums")
    @GET(umsPath+"/member/setPlayHistoryInfoByMember")
    Observable<BaseEntity<String>> addPlayHistoryInfoByMember(@Query("memberCode") String memberCode,
                                                              @Query("userCode") String userCode,
                                                              @Query("deviceCode") String deviceCode,
                                                              @Query("serviceComboCode") String serviceComboCode,
                                                              @Query("serviceGroupCode") String serviceGroupCode,
                                                              @Query("areaCode") String areaCode,
                                                              @Query("mac") String mac,
                                                              @Query("seriesName") String seriesName,
                                                              @Query("seriesCode") String seriesCode,
                                                              @Query("programCode") String programCode,
                                                              @Query("programName") String programName,
                                                              @Query("productCode") String productCode,
                                                              @Query("playPoint") String playPoint,
                                                              @Query("coursePoint") int coursePoint,
                                                              @Query("source") int source,
                                                              @Query("volumnCount") String volumnCount,
                                                              @Query("pictureUrl") String pictureUrl,
                                                              @Query("pictureUrl1") String pictureUrl1,
                                                              @Query("playUrl") String playUrl,
                                                              @Query("learnProgress") float learnProgress);


    /**
     * 获取专题页面数据
     * @param serviceGroupCode
     * @param packageCode
     * @param pageLimit
     * @param pageNum
     * @param extraInformation
     * @return
     */
    @Headers("url_name:vod")
    @GET(vodPath+"/packageInfo!getPackageInfoByCode")
    Observable<BaseEntity<SpecialData>> getSpecialData(@Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("packageCode") String packageCode,
                                                       @Query("pageLimit") int pageLimit,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("extraInformation") String extraInformation);

    /**
     * 获取专题页面数据静态
     * @param serviceGroupCode
     * @param packageCode
     * @param pageLimit
     * @param pageNum
     * @param extraInformation
     * @return
     */
    @Headers("url_name:vod")
    @GET(vodPath+"/packageInfo!getPackageInfoByCode")
    Observable<BaseEntity<SpecialGData>> getSpecialGData(@Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("packageCode") String packageCode,
                                                       @Query("pageLimit") int pageLimit,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("extraInformation") String extraInformation);


    /**
     * 搜索商品列表
     * @param userCode
     * @param serviceGroupCode
     * @param property
     * @param keyword
     * @param year
     * @param areaCode
     * @param contentType
     * @param pageLimit
     * @param pageNum
     * @return
     */
    @Headers("url_name:vod")
    @GET(vodPath + "/commodityList!getCommodityListBySerach")
    Observable<BaseEntity<SearchResultsData>> getSearchData(@Query("userCode") String userCode,
                                                            @Query("serviceGroupCode") String serviceGroupCode,
                                                            @Query("property") String property,
                                                            @Query("keyword") String keyword,
                                                            @Query("year") String year,
                                                            @Query("areaCode") String areaCode,
                                                            @Query("contentType") String contentType,
                                                            @Query("pageLimit") int pageLimit,
                                                            @Query("pageNum") int pageNum);

    /**
     * 获取用户猜你想搜
     * @param userCode
     * @param serviceGroupCode
     * @param pageLimit
     * @return
     */
    @Headers("url_name:vod")
    @GET(vodPath+"/commodityList!searchTop")
    Observable<BaseEntity<SearchEverybodyData>> getSearchEverybody(@Query("userCode") String userCode,
                                                                   @Query("serviceGroupCode") String serviceGroupCode,
                                                                   @Query("pageLimit") int pageLimit);

    /**
     * 获取大家都在搜
     * @param boxType
     * @param comboCode
     * @return
     */
    @Headers("url_name:oms")
    @GET("oms_api/recommend/box")
    Observable<BaseEntity<List<SearchHotData>>> getSearchHot(@Query("boxType") int boxType,
                                                             @Query("comboCode")String comboCode);

    //标签搜索
    /**
     * @param serviceGroupCode
     * @param userCode
     * @param topics
     * @param values
     * @param mustKey
     * @param pageLimit
     * @param pageNum
     * @return
     */
    @Headers("url_name:vod")
    @GET(vodPath+"/v1/seriesList!education?")
    Observable<BaseEntity<SearchResultsData>> getSearchTagsResult(@Query("serviceGroupCode") String serviceGroupCode,
                                                                  @Query("userCode") String userCode,
                                                                  @Query("topics") String topics,
                                                                  @Query("values") String values,
                                                                  @Query("mustKey") String mustKey,
                                                                  @Query("pageLimit") int pageLimit,
                                                                  @Query("pageNum") int pageNum);

    /**
     * POSTs a caller-built RequestBody to v4/device/report under url_name:report. It is the only
     * path here with no "_api" group prefix. Because the parameter type is RequestBody, Retrofit
     * passes it through without any converter, so the caller sets both the content type and the
     * encoded bytes. The reply is read as a BaseEntity holding a String.
     */
    @Headers("url_name:report")
    @POST("v4/device/report")
    Observable<BaseEntity<String>> reportInfo(@Body RequestBody body);

    /**
     * 通过编号获取影片详情
     * @param packageCacheFlag 接口超时缓存标识
     * @param domainCodes 数据域编码（多个用逗号分割）
     * @param serviceGroupCode 业务组编码
     * @param userCode 用户编号
     * @param commodityCode 影片编号
     * @param extraInformation 额外信息
     * @return
     */
    @Headers("url_name:vod")
    @GET(vodPath+"/seriesInfo!getSeriesInfoByCode")
    Observable<BaseEntity<DetailData>> requestDetailData(
            @Query("cache") String packageCacheFlag,
            @Query("domainCodes") String domainCodes,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("userCode") String userCode,
            @Query("productCode") String commodityCode,
            @Query("extraInformation") String extraInformation);

    //获取详情页宣传配置
    @Headers("url_name:oms")
    @GET("oms_api/detail/page/config/get")
    Observable<BaseEntity<DetailPropagandaData>> requestDetailPropaganda(@Query("comboCode") String comboCode,
                                                                         @Query("modelName") String modelName);

    /**
     * 获取精彩推荐
     * @param userId 用户编号
     * @param serviceGroupCode 业务组编码
     * @param packageCode 包编号
     * @param commodityCode 影片编号
     * @param commodityType 影片类型
     * @param recommendType 推荐类型
     * @param pageLimit 每页限制数
     * @param pageNum 页码
     * @param extraInformation 额外信息
     * @return
     */
    @Headers("url_name:vod")
    @GET(vodPath+"/commodityList!getRecommendList")
    Observable<BaseEntity<DetailRecommendData>> requestDetailRecommendData(
                                                @Query("userCode") String userId,
                                                @Query("serviceGroupCode") String serviceGroupCode,
                                                @Query("packageCode") String packageCode,
                                                @Query("productCode") String commodityCode,
                                                @Query("commodityType") String commodityType,
                                                @Query("recommendType") String recommendType,
                                                @Query("pageLimit") String pageLimit,
                                                @Query("pageNum")String pageNum,
                                                @Query("extraInformation")String extraInformation);


    //查询当前用户当前商品的购买状态
    @Headers("url_name:bms")
    @GET(bmsPath+"/price!getUserProductAll")
    Observable<BmsBaseEntity<OrderAllPricesData>> requestUserIsOrder(
                                                @Query("serviceComboCode") String serviceComboCode,
                                                @Query("userCode")String userCode,
                                                @Query("spKey")String spKey);

    /**
     * 获取影片壁纸
     * @param wallPaperName 壁纸名称
     * @param serviceComboCode 组合编号
     * @param type   壁纸类型
     * @param orderStatus 订购状态
     * @return
     */
    @Headers("url_name:oms")
    @GET("oms_api/wallpaper!getData")
    Observable<BaseEntity<WallPaperData>> requestWallpaper(
                                            @Query("name") String wallPaperName,
                                            @Query("comboCode") String serviceComboCode,
                                            @Query("type") String type,
                                            @Query("orderStatus") int orderStatus);

    /**
     * 向钉钉机器人发送消息
     * @param body
     * @return
     */
    @Headers("url_name:ding")
    @POST("robot/send?access_token=YOUR_DINGTALK_ACCESS_TOKEN")
    Observable<DingResoportData> reportDingDingInfo(@Body RequestBody body);

    /**
     * 上报apk版本信息
     * @param mac
     * @param serviceComboCode
     * @param type
     * @param apkName APK应用名称
     * @param version APK应用版本
     * @param apkMD5 APK应用md5
     * @return
     */
    @GET("oms_api/device!version")
    @Headers("url_name:oms")
    Observable<BaseEntity<String>> deviceVersion(@Query("mac") String mac,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("type") int type,
                                                 @Query("apkName") String apkName,
                                                 @Query("version") int version,
                                                 @Query("apkMD5")String apkMD5);

    /**
     * 获取应用升级信息
     * @param mac
     * @param comboCode
     * @return
     */
    @GET("oms_api/device!deviceUpgrade")
    @Headers("url_name:oms")
    Observable<BaseEntity<UpgradeData>> deviceUpgrade(@Query("mac") String mac,
                                                      @Query("comboCode") String comboCode);

    /**
     * crm设置收藏节目
     * @param memberCode
     * @param serviceComboCode
     * @param productCode
     * @param pictureUrl
     * @param pictureUrl1
     * @param productName
     * @param itemCode
     * @param contentType
     * @param assetType
     * @param operFlag
     * @param source
     * @param serviceGroupCode
     * @return
     */
    @GET("crm_api/member/setFavouriteInfoByMember")
    @Headers({"url_name:crm"})
    Observable<BaseEntity<String>> setFavouriteInfoByMember(@Query("memberCode") String memberCode,
                                                            @Query("serviceComboCode") String serviceComboCode,
                                                            @Query("productCode") String productCode,
                                                            @Query("pictureUrl") String pictureUrl,
                                                            @Query("pictureUrl1") String pictureUrl1,
                                                            @Query("productName") String productName,
                                                            @Query("itemCode") String itemCode,
                                                            @Query("contentType") String contentType,
                                                            @Query("assetType") int assetType,
                                                            @Query("operFlag") int operFlag,
                                                            @Query("source") int source,
                                                            @Query("serviceGroupCode") String serviceGroupCode);

    /**
     * Deletes favourites through a GET request, and all matching products go in a single
     * productCodes query value. Several codes must therefore be joined into one string by the
     * caller, in whatever form the server accepts. Retrofit URL-encodes the value.
     * delAllFavouriteInfoByMember below clears every favourite for the member and combo code, and
     * setFavouriteInfoByMember adds or changes one entry according to operFlag.
     */
    @GET("crm_api/member/batchDelFavouriteByMember")
    @Headers({"url_name:crm"})
    Observable<BaseEntity<String>> batchDelFavouriteByMember(@Query("memberCode") String memberCode,
                                                                @Query("productCodes") String productCodes,
                                                             @Query("serviceComboCode") String serviceComboCode);

    //删除当前会员下的所有收藏
    @GET("crm_api/member/delAllFavouriteInfoByMember")
    @Headers({"url_name:crm"})
    Observable<BaseEntity<String>> delAllFavouriteInfoByMember(@Query("memberCode") String memberCode,
                                                               @Query("serviceComboCode") String serviceComboCode);



    //根据商品编码查询价格信息
    @Headers("url_name:bms")
    @GET(bmsPath+"/price!getProductPricing")
    Observable<BmsBaseEntity<OrderPricesData>> getOrderPricesData(@Query("serviceComboCode") String serviceComboCode,
                                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                                 @Query("productCode") String productCode,
                                                                 @Query("authCode")String authCode,
                                                                 @Query("memberCode")String memberCode,@Query("hasAuth") String hasAuth);

    /**
     * 创建订单信息
     * @param productCode
     * @param memberCode
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param vendorPolicyCode
     * @param price
     * @param source
     * @param seriesCode
     * @param requestTime
     * @param couponCode
     * @param couponDictionaryCode
     * @return
     */
    @Headers("url_name:bms")
    @GET(bmsPath+"/member/createPreOrder")
    Observable<BaseEntity<OrderCreateOrderData>> createPreOrder(@Query("productCode") String productCode,
                                                                @Query("memberCode")String memberCode,
                                                                @Query("agentVendorCode")String agentVendorCode,
                                                                @Query("serviceComboCode")String serviceComboCode,
                                                                @Query("serviceGroupCode")String serviceGroupCode,
                                                                @Query("vendorPolicyCode")String vendorPolicyCode,
                                                                @Query("price")String price,
                                                                @Query("source")String source,
                                                                @Query("seriesCode")String seriesCode,
                                                                @Query("requestTime")String requestTime,
                                                                @Query("couponCode")String couponCode,
                                                                @Query("couponDictionaryCode")String couponDictionaryCode);

    /**
     * 创建活动订单
     * @param memberCode
     * @param serviceComboCode
     * @param assetCode
     * @param priceCode
     * @param payType
     * @param externalUserId
     * @param spKey
     * @param contentType
     * @param seriesCode
     * @return
     */
    @Headers("url_name:bms")
    @GET(bmsPath+"/order!createActivityOrder")
    Observable<BmsBaseEntity<OrderCreateActivityData>> createActivityOrder(@Query("memberCode") String memberCode,
                                                                            @Query("serviceComboCode") String serviceComboCode,
                                                                            @Query("assetCode")String assetCode,
                                                                            @Query("priceCode")String priceCode,
                                                                            @Query("payType")int payType,
                                                                            @Query("externalUserId")String externalUserId,
                                                                            @Query("spKey")String spKey,
                                                                            @Query("contentType")String contentType,
                                                                            @Query("seriesCode")String seriesCode);

    /**
     * 创建免费订单，0元订单
     * @param orderCode
     * @return
     */
    @GET(bmsPath+"/member/createFreeOrder")
    @Headers("url_name:bms")
    Observable<BaseEntity<String>> createFreeOrder( @Query("orderCode") String orderCode);

    /**
     * Shares its parameters and OrderResultData reply with getOrderResult, but uses the
     * getPayResultCycle path and has no queryType. Each subscription to the returned Observable
     * issues exactly one request and emits its single result. Any repeated checking of payment
     * status has to come from the caller resubscribing or repeating the stream. The preOrderCode
     * is the code of the order made by createPreOrder.
     */
    @GET(bmsPath+"/member/getPayResultCycle")
    @Headers("url_name:bms")
    Observable<BaseEntity<OrderResultData>> getOrderResultCycle(@Query("memberCode") String memberCode,
                                                                @Query("preOrderCode") String preOrderCode);

    //查询订单支付状态
    @GET(bmsPath+"/member/getPayResult")
    @Headers("url_name:bms")
    Observable<BaseEntity<OrderResultData>> getOrderResult(@Query("memberCode") String memberCode,
                                                           @Query("preOrderCode") String preOrderCode,
                                                           @Query("queryType") String queryType);

    //取消创建订单",
    @GET(bmsPath+"/member/deletePreOrderByCode")
    @Headers("url_name:bms")
    Observable<BaseEntity<String>> getCancleOrder(@Query("memberCode") String memberCode,
                                                  @Query("preOrderCode") String preOrderCode);
    /**
     * 获取服务端服务信息
     * @param uerCode
     * @param serviceComboCode
     * @param extraInformation
     * @return
     */
    @GET("oms_api/device!imServer")
    @Headers("url_name:oms")
    Observable<BaseEntity<ServerInfo>> getImServerInfo(@Query("userCode") String uerCode,
                                                       @Query("comboCode") String serviceComboCode,
                                                       @Query("extraInformation") String extraInformation);

    @GET("oms_api/device!deviceInit")
    @Headers("url_name:oms")
    Observable<BaseEntity<InitData>> deviceInit(@Query("mac") String mac,
                                                        @Query("externalUserCode") String userCode,
                                                        @Query("agentCode") String agentCode,
                                                        @Query("comboCode") String serviceComboCode,
                                                        @Query("extraInformation") String extraInformation);

    //设备认证
    @GET("oms_api/device!deviceAuth?")
    @Headers("url_name:oms")
    Observable<BaseEntity<String>> deviceAuth(@Query("mac") String mac,
                                              @Query("externalUserCode") String userCode,
                                              @Query("agentCode") String agentCode,
                                              @Query("comboCode") String serviceComboCode,
                                              @Query("extraInformation") String extraInformation);

    //用户机顶盒支付页面查看所有价格
    @GET(bmsPath+"/price!getAllAssetPrices")
    @Headers("url_name:bms")
    Observable<BmsBaseEntity<OrderPricesData>> getAllAssetPrices(@Query("serviceGroupCode") String serviceGroupCode,
                                                                 @Query("serviceComboCode") String serviceComboCode);

    //获取标签列表
    @GET(vodPath+"/tagInfo!getTagList")
    @Headers("url_name:vod")
    Observable<BaseEntity<List<ListTagData>>> getTagListData(@Query("serviceGroupCode") String serviceGroupCode, @Query("catCode") String catCode);

    //获取列表数据
    @GET(vodPath+"/category!getCategoryTreeSeries")
    @Headers("url_name:vod")
    Observable<BaseEntity<ListData>> getListData(@Query("serviceGroupCode") String serviceGroupCode,
                                                 @Query("categoryCode") String categoryCode,
                                                 @Query("pageNumber") String pageNumber,
                                                 @Query("pageLimit") String pageLimit);

//根据业务组ID获取点播组合包列表数据
    @GET(vodPath+"/assetList!getPackageList")
    @Headers("url_name:vod")
    Observable<BaseEntity<ListData>> getPackageList(@Query("serviceGroupCode") String serviceGroupCode,
                                                    @Query("packageCodes") String packageCodes,
                                                    @Query("pageLimit") int pageLimit,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("isAll") int isAll);

    /**
     *
     * @param memberCode
     * @param userCode
     * @param queryType
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param pageLimit
     * @param pageNum
     * @param seriesCode
     * @param areaCode
     * @return
     */
    @GET(umsPath+"/member/getPlayHistoryInfoByMember")
    @Headers("url_name:ums")
    Observable<BaseEntity<PlayRecordData>> getAllPlayHistorytData(@Query("memberCode") String memberCode,
                                                                  @Query("userCode") String userCode,
                                                                  @Query("queryType") int queryType,
                                                                  @Query("serviceComboCode") String serviceComboCode,
                                                                  @Query("serviceGroupCode") String serviceGroupCode,
                                                                  @Query("pageLimit") int pageLimit,
                                                                  @Query("pageNum") int pageNum,
                                                                  @Query("seriesCode") String seriesCode,
                                                                  @Query("areaCode") String areaCode);

    //根据播放历史编码集合删除历史记录
    @GET(umsPath+"/member/deletePlayHistoryInfo")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> deletePlayHistoryInfo(@Query("memberCode") String memberCode,
                                                               @Query("userCode") String userCode,
                                                               @Query("seriesCodes") String seriesCodes,
                                                               @Query("serviceComboCode") String serviceComboCode,
                                                               @Query("serviceGroupCode") String serviceGroupCode,
                                                               @Query("areaCode") String areaCode);

    //删除当前用户下的所有播放历史
    @GET(umsPath+"/member/deleteAllPlayHistoryInfo")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> deleteAllPlayHistoryInfo(@Query("memberCode") String memberCode,
                                                                      @Query("userCode") String userCode,
                                                                      @Query("serviceComboCode") String serviceComboCode,
                                                                      @Query("serviceGroupCode") String serviceGroupCode,
                                                                      @Query("areaCode") String areaCode);

    /**
     * One of the oms device calls keyed by mac and comboCode, next to deviceVersion, which reports
     * APK name, version and MD5, and deviceUpgrade, which returns UpgradeData. This call also
     * sends baseVersion as a String, whereas deviceVersion sends its version as an int. It parses
     * the reply as a HotFixBean from the tinker.bean package.
     */
    @GET("oms_api/device!deviceHotFix")
    @Headers("url_name:oms")
    Observable<BaseEntity<HotFixBean>> deviceHotFix(@Query("mac") String mac,
                                                     @Query("comboCode") String comboCode,
                                                     @Query("baseVersion") String baseVersion);


    //获取当前会员下的所有收藏节目
    @GET("crm_api/member/getFaovouriteInfoByMember")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<MyCollectionNewData>> getFaovouriteInfoByMember(@Query("memberCode") String memberCode,
                                                                             @Query("pageLimit") int pageLimit,
                                                                             @Query("pageNum") int pageNum,
                                                                             @Query("serviceComboCode") String serviceComboCode);

    //	用户消息列表
    @Headers({"url_name:crm"})
    @GET("crm_api/member/myMessages")
    Observable<BmsBaseEntity<List<MyMessageData>>> getMyMessages(@Query("memberCode") String memberCode,
                                                                 @Query("pageNum") int pageNum,
                                                                 @Query("pageLimit") int pageLimit);

    //上报用户读取消息状态"
    @GET("crm_api/member/reportMsgStatus")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<String>> getReportMsgStatus(@Query("memberCode") String memberCode,
                                                         @Query("msgCode") String msgCode,
                                                         @Query("code") String code);

    //判断商品是否收藏
    @GET("crm_api/member/getProductIsFavourite")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<DetailCollectStateInfo>> getProductIsFavourite(@Query("memberCode") String memberCode,
                                                         @Query("productCode") String productCode);

    //钉钉消息上报
    @POST("oms_api/device!dingding")
    @Headers({"url_name:oms", "Content-Type:application/text;charset=utf-8"})
    Observable<BaseEntity<String>> dingDing(@Body RequestBody body);

    //上报APK日志
    @Headers({"url_name:oms", "Content-Type:application/text;charset=utf-8"})
    @POST("oms_api/device!apklog?")
    Observable<BaseEntity<String>> apkLog(@Query("mac") String mac,
                                              @Query("userCode") String userCode,
                                              @Query("comboCode") String comboCode,
                                              @Query("extraInformation") String extraInformation,
                                          @Body RequestBody body);

    //退出登录
    @GET(umsPath+"/member/tv/logout")
    @Headers({"url_name:ums"})
    Observable<BaseEntity<String>> exitLogin(@Query("mac") String mac,
                                             @Query("registeTime") String registeTime,
                                             @Query("externalUserId") String userCode,
                                             @Query("businessLine") int businessLine);

    /**
     * 获取用户协议
     * @param businessLine
     * @return
     */
    @GET("crm_api/protocal/getProtocal")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<ProtocolData>> getProtocal(@Query("businessLine")int businessLine);

    /**
     * First of the two ccms card calls. It sends code, activateCode, serviceComboCode and a
     * caller-supplied paramSign, and reads VerificationData. getActivate below repeats those four
     * values and adds member, group, commodity and policy codes plus isSend. Retrofit's built-in
     * conversion turns the boolean into "true" or "false". Neither method computes paramSign, so
     * the caller must supply a value the server accepts for the other parameters.
     */
    @Headers("url_name:ccms")
    @GET("ccms_api/api/card/verification")
    Observable<BaseEntity<VerificationData>> getVerification(@Query("code") String code,@Query("activateCode") String activateCode,@Query("serviceComboCode") String serviceComboCode,@Query("paramSign") String paramSign);

    /**
     * 激活码兑换会员
     * @param code
     * @param activateCode
     * @param memberCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param commodityCode
     * @param policyCode
     * @param isSend
     * @param paramSign
     * @return
     */
    @Headers("url_name:ccms")
    @GET("ccms_api/api/card/activate")
    Observable<BaseEntity<List<ActivateData>>> getActivate(@Query("code") String code,@Query("activateCode") String activateCode,
                                                           @Query("memberCode") String memberCode,@Query("serviceComboCode") String serviceComboCode,
                                                           @Query("serviceGroupCode") String serviceGroupCode,@Query("commodityCode") String commodityCode,
                                                           @Query("policyCode") String policyCode,@Query("isSend") boolean isSend,
                                                           @Query("paramSign") String paramSign);

}
