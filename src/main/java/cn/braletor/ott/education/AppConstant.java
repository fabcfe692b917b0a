/*
 * Holds process-wide settings and state as public static fields: navigation and dialog flags,
 * network and screen info, device and user details, base URLs, request codes, and click-event type
 * strings. Any code can read or reassign the non-final fields, and later readers see whatever was
 * stored last. The fields are plain statics with no locking and no reset method. Only the
 * click-type strings, the product suffixes and EDU_KTVIP_LJDH_RESULT are final. Most strings start
 * empty rather than null, and most numbers start at 0, until other code assigns them.
 */
package cn.braletor.ott.education;

/**
 * Nothing here is instance state, so there is never more than one copy of each value in the
 * process.
 */
public class AppConstant {

    /**
     * The flag and its value are separate fields, so each has to be set and cleared on its own.
     */
    public static boolean isSecondJump = false;// 中心推荐题等跳转的二级详情
    public static String secondAction = "";// 中心推荐等跳转的二级详情传值

    /**
     * Starts as "home" rather than empty, so a reader sees that value before anything assigns it.
     */
    public static String returnHome = "home"; // 目前在哪个首页

    /**
     * These three order flags and orderWay are independent fields, and nothing here links or
     * resets them together.
     */
    public static boolean isOrderFlag = false;
    public static boolean isOrderFlagTwo = false;
    public static boolean isOrderFlagRequestState = false;
    public static String orderWay = "";
    /**
     * Starts true, so the app counts as connected before any network check stores a real value.
     */
    public static boolean isNetConnect = true;

    /**
     * Plain int with no range check, so values other than 1 to 3 are stored as given; the default
     * 1 agrees with isNetConnect starting true.
     */
    public static int netType = 1;//1是有网    2是WIFI  3移动

    public static boolean isShowBirthDialog = false; //是否显示了生日提示框
    public static boolean isShowActDialog = false; // 是否显示了活动弹框
    public static boolean isOpenHome = false; //是否主页开启过了
    public static boolean isRefresh = false;// 列表界面是否需要刷新标记
    /**
     * An int used as a marker, starting at 1 rather than 0.
     */
    public static int isCurrentFavorite = 1;// 当前收藏标记
    /**
     * Both server times are long and start at 0 until assigned; the carousel time is tracked apart
     * from the general one.
     */
    public static long serverTime = 0; // 服务器时间
    public static long serverTimeCarousel = 0; // 轮播位接口服务器时间

    public static boolean isLoading = false;

    // 屏幕宽度高度
    public static int displayWidth = 1280;
    /**
     * 1280 by 720 are only starting values; code that reads them before real sizes are stored gets
     * these numbers.
     */
    public static int displayHeight = 720;

    // 存放apk和补丁
    public static String sdcardPath = "";
    /**
     * The download and patch paths start empty, so joining a file name to one of them before it is
     * set yields a bare file name.
     */
    public static String downApkPath = "";
    // 补丁文件路径
    public static String downPatchPath = "";

    // 客户端版本名称
    public static String versionName = "";
    // 客户端版本号
    public static int versionCode = 0;


    /**
     * Starts empty like the other path fields.
     */
    public static String detailPath = "";
    // 渠道号
    public static String channelApp = "";

    // 补丁更新框架最后一次使用的补丁版本号
    public static int recentlyPatchVersion = 0;

    // 是否开始网速检测
    public static boolean isMonitoringNetSpeed = false;

    /**
     * A preset, non-final default of 8 that can be reassigned at run time.
     */
    public static int businessLine = 8;

    public static String appName = "";

    /**
     * Starts at 0; compare it with recentlyPatchVersion only after both have been filled in.
     */
    public static int serverPatchVersion = 0;

    public static String userCode = "";

    public static String memberCode = "";

    public static String domainCode = "";

    /**
     * The only user code given a preset value; the hqhy_ session fields below share this prefix.
     */
    public static String externalUserCode = "hqhy";

    public static String serviceGroupCode = "";

    //设备信息
    public static String extraInformation = "";
    public static String agentCode = "";
    // 设备硬件平台版本
    public static String hardwareVersion = "";

    /**
     * Empty until assigned.
     */
    public static String packageName = "";

    // apk MD5
    public static String apkMD5 = "";
    // 设备mac地址
    public static String macAddress = "";
    // 设备IP地址
    public static String phoneIP = "";

    // UM参数
    public static String UM_appkey = "";
    public static String UM_channel = "";

    /**
     * Kept separately from apkMD5; both start empty.
     */
    public static String MD50 = "";

    // 会员中心
    public static String MEMBER_CENTER_VIP = "11001";
    /**
     * These codes are numeric strings, so compare them with equals, not ==.
     */
    public static String MEMBER_CENTER_MOUTH = "11002";
    public static String MEMBER_CENTER_CLASS_UP = "11003";

    /**
     * Only two base URLs are preset, and both end with a slash. The rest are empty until assigned,
     * so a request built from one of them too early has no host.
     */
    public static String DING_BASE_URL = "https://oapi.dingtalk.com/";
    public static String OMS_BASE_URL = "";
    public static String CRM_BASE_URL = "";
    public static String UMS_BASE_URL = "";
    public static String BMS_BASE_URL = "";
    public static String WMS_BASE_URL = "http://10.3.1.1:9996/";
    public static String REPORT_BASE_URL = "";
    public static String CARD_BASE_URL = "";
    public static String CARD_QRCODE_BASE_URL = "";
    public static String ALIYUNAddress = "";
    public static String VOD_BASE_URL = "";



    // 最终请求URL
    public static String lastRequestUrl = "";

    /**
     * Starts false until assigned.
     */
    public static boolean isVisitorLog = false;

    /**
     * Session fields start as empty strings rather than null, so a check for missing data has to
     * test for emptiness.
     */
    public static String hqhy_userName = "";
    public static String hqhy_userPhoneH5 = "";
    public static String hqhy_token = "";
    public static String hqhy_userPic = "";
    public static String hqhy_exteranlId = "";
    public static String hqhy_way = "";

    /**
     * Like the session fields above, these start empty.
     */
    public static String dredgeVipCardCode = "";
    public static String bgName = "";
    public static String vipRightUrl = "";
    public static String vip_deadline = "";




    // 客户查询登陆登出接口
    public static String LOGIN_REQUEST_PHONE_VRIFYCODE = "2001";
    /**
     * Request codes are non-final strings. Each four-digit code shares a leading digit with the
     * others in its group, and every code in the class is distinct.
     */
    public static String LOGIN_REQUEST_PHONE_LOGIN = "2002";

    public static String GUIDE_REQUEST_AUTH = "1001";
    public static String GUIDE_REQUEST_UPGRADE = "1002";
    public static String GUIDE_AMS_AUTH = "1003";
    public static String GUIDE_REQUEST_RECOMMEND = "1004";
    public static String GUIDE_REQUEST_HOTFIX = "1005";
    public static String GUIDE_REQUEST_RETURN_TYPE = "1006";


    public static String MAIN_REQUEST_NAV = "3001";
    public static String MAIN_REQUEST_RECOMMEND = "3002";
    public static String MAIN_REQUEST_ACT_COUPON = "3003";
    public static String MAIN_REQUEST_ACT_COUPON_DIALOG = "3005";
    public static String MAIN_REQUEST_ACT_ORRECEIVECOUPON_DIALOG = "3006";

    // 轮播
    public static String CAROUSEL_CHANNELS_REQUEST_DATA = "4008";// 轮播接口
    /**
     * The carousel codes 4008 and 4009 are listed apart from the other 400x list codes but do not
     * overlap them.
     */
    public static String CAROUSEL_ROTATION_REQUEST_DATA = "4009";// 轮播接口



    public static String LIST_REQUEST_MENU = "4001";
    public static String LIST_REQUEST_SECOND_MENU = "4002";
    public static String LIST_REQUEST_LIST = "4003";
    public static String SPECIAL_REQUEST_DATA = "4007";
    /**
     * The student codes use five digits, 10001 to 10005. Two of them appear further down, beside
     * the course-selection comment.
     */
    public static String STUDENT_STUDENT_INFO = "10001";


    public static String STUDENT_GRADE = "10002";
    public static String STUDENT_POST_INFO = "10003";

    /**
     * 4004 is not used, so the list codes run 4001 to 4003 and 4005 to 4008.
     */
    public static String LIST_REQUEST_TAG = "4005";

    public static String LIST_REQUEST_TAG_LIST = "4006";

    public static String CENTER_REQUEST_COLLECTDATA = "6001";

    public static String CENTER_REQUEST_ADDORCANCELCOLLECT = "6002";

    public static String CENTER_REQUEST_CANCELALLCOLLECT = "6003";

    public static String CENTER_REQUEST_HISTORYDATA = "6006";


    public static String CENTER_REQUEST_ADDORCANCELHISTORY = "6007";


    public static String CENTER_REQUEST_CANCELALLHISTORY = "6008";

    public static String PERSONAL_REQUEST_UPDATE_INFO = "6005";

    /**
     * 6004 and 6005 sit inside the 600x range used by the center codes, so a new 600x code must
     * avoid them.
     */
    public static String LOGIN_REQUEST_EXIT = "6004";

    public static String PERSONAL_REQUEST_MY_COURSE = "6009";

     public static String PERSONAL_REQUEST_MY_MESSAGE = "6010";


    public static String DETAIL_REQUEST_DATA = "7001";
    public static String DETAIL_REQUEST_COLLECT = "7002";
    public static String DETAIL_REQUEST_IS_FAVORITE = "7003";
    public static String DETAIL_REQUEST_GET_HISTORY = "7004";
    public static String DETAIL_REQUEST_UP_HISTORY = "7005";

    // 搜索推荐
    public static String SEARCH_REQUEST_RECOMMEND = "5001";
    // 搜索历史
    public static String SEARCH_REQUEST_HISTORY = "5002";
    public static String SEARCH_REQUEST_DATA = "5003";

    // 第三方支付价格管理接口
    public static String ORDER_REQUEST_PRICES = "8001";
    // 产品相关
    public static String ORDER_REQUEST_PRODUCT = "8002";
    // 创建订单接口
    public static String ORDER_REQUEST_CREATE_ORDER = "8003";
    // 创建定制订单
    public static String ORDER_REQUEST_CREATE_ACTIVITY_ORDER = "8004";
    // 优惠券接口
    public static String ORDER_REQUEST_COUPON = "8005";
    /**
     * The order codes run 8001 to 8008 without gaps, while the order-list codes below start at
     * 8011.
     */
    public static String ORDER_REQUEST_ALL_PRICE = "8006";
    public static String ORDER_REQUEST_IMGS = "8007";
    // 8008 零元购检测
    public static String ORDER_REQUEST_ZERO = "8008";

    // 订单列表、详情及取消
    public static String REQUEST_ORDER_LIST = "8011";
    public static String REQUEST_CANCLE_ORDER = "8012";
    public static String REQUEST_ORDER_DETAIL = "8013";
    public static String REQUEST_VIP_RECOMMEND = "8015";
    /**
     * 8014 is not used between the detail and recommend codes.
     */
    public static String REQUEST_ORDER_COUNT = "8016";

    // 我的界面
    public static String SETTING_REQUEST_ALL_ORDER = "9001";
    public static String SETTING_REQUEST_COUPON = "9002";
    public static String SETTING_REQUEST_MY_ORDER = "9003";

    // 用户协议
    public static String SETTING_REQUEST_PROTOCOL = "9005";

    //课程圈选相关接口
    public static String STUDENT_GET_VRIFYCODE = "10004";
    /**
     * Completes the five-digit student range with 10004 and 10005.
     */
    public static String STUDENT_PHONE_VRIFYCODE = "10005";



    //BMS埋点 类型
    //首页
    public final static String TYPE_CLICK_SEA = "SEA";
    /**
     * Unlike the request codes, the click types are static final strings set from literals, so
     * they are compile-time constants and can serve as switch case labels.
     */
    public final static String TYPE_CLICK_HED = "HED";
    public final static String TYPE_CLICK_SPE = "SPE";
    public final static String TYPE_CLICK_CAT = "CAT";
    public final static String TYPE_CLICK_DET = "DET";
    public final static String TYPE_CLICK_BUT_FAV = "BUT_FAV";
    public final static String TYPE_CLICK_BUT_SEA = "BUT_SEA";
    public final static String TYPE_CLICK_REC = "REC";
    public final static String TYPE_CLICK_NAV = "NAV";
    public final static String TYPE_CLICK_BACK = "BACK";
    public final static String TYPE_CLICK_ABOUT_US = "ABOUT_US";
    public final static String TYPE_CLICK_AGREEMENT = "AGREEMENT";
    public final static String TYPE_CLICK_AGREEMENT_READED = "AGREEMENT_READED";
    public final static String TYPE_CLICK_REC_DELETE = "REC_DELETE";
    public final static String TYPE_CLICK_FAV = "FAV";
    public final static String TYPE_CLICK_TAL = "TAL";
    public final static String TYPE_CLICK_ORD_GRD = "ORD_GRD";
    public final static String TYPE_CLICK_ORD_PKG = "ORD_PKG";
    public final static String TYPE_CLICK_FAV_CANCEL_ONE = "FAV_CANCEL_ONE";
    public final static String TYPE_CLICK_FAV_CANCEL_ALL = "FAV_CANCEL_ALL";
    public final static String TYPE_CLICK_DETAIL_FAV_ADD = "DETAIL_FAV_ADD";
    public final static String TYPE_CLICK_DETAIL_FAV_CANCEL = "DETAIL_FAV_CANCEL";
    public final static String TYPE_CLICK_ORDER = "ORDER";
    public final static String TYPE_CLICK_ORDER_VIP_CARD_COURSE = "ORDER_VIP_CARD_COURSE";//开通VIP会员
    /**
     * The value matches the field name after the TYPE_CLICK_ prefix, as most click types here do.
     */
    public final static String TYPE_CLICK_ORDER_VIP_COURSE = "ORDER_VIP_COURSE";//开通VIP套餐

    public final static String TYPE_CLICK_DETAIL_FULL_SCREEN = "DETAIL_FULL_SCREEN";

    // 教育登陆
    public final static String TYPE_CLICK_EDU_BUT_GRZX_LOGIN = "EDU_BUT_GRZX_LOGIN";
    public final static String TYPE_CLICK_EDU_BUT_YHQ_L = "EDU_BUT_YHQ_L";
    public final static String TYPE_CLICK_EDU_BUT_ORD_L = "EDU_BUT_ORD_L";
    public final static String TYPE_CLICK_EDU_BUT_XX_L = "EDU_BUT_XX_L";
    public final static String TYPE_CLICK_EDU_BUT_UI_EDIT = "EDU_BUT_UI_EDIT";
    public final static String TYPE_CLICK_EDU_BUT_UI_SUBMIT = "EDU_BUT_UI_SUBMIT";


    public final static String TYPE_CLICK_EDU_MC_THINK = "EDU_MC_THINK";//头部会员中心引导
    public final static String TYPE_CLICK_EDU_MC_UPVIP = "EDU_MC_UPVIP";//会员中心升级页
    public final static String TYPE_CLICK_EDU_MC_HYQY = "EDU_MC_HYQY";//用户选择的会员类型
    public final static String TYPE_CLICK_EDU_MC_LJXF = "EDU_MC_LJXF";//会员中心升级页立即续费
    public final static String TYPE_CLICK_EDU_MC_CONFIRM_UPGRADE = "EDU_MC_CONFIRM_UPGRADE";//会员中心升级页确认升级
    public final static String TYPE_CLICK_EDU_MC_KTVIP = "EDU_MC_KTVIP";//会员中心页开通vip
    public final static String TYPE_CLICK_EDU_MC_UPVIP_SUC = "EDU_MC_UPVIP_SUC";//会员中心升级页成功



    public final static String TYPE_CLICK_EDU_KTVIP = "EDU_KTVIP";
    public final static String TYPE_CLICK_EDU_KTVIP_VIP_M = "EDU_KTVIP_VIP_M";
    public final static String TYPE_CLICK_EDU_KTVIP_VIPM_LJZF = "EDU_KTVIP_VIPM_LJZF";
    public final static String TYPE_CLICK_EDU_KTVIP_VIP_U = "EDU_KTVIP_VIP_U";
    public final static String TYPE_CLICK_EDU_KTVIP_VIPU_LJZF = "EDU_KTVIP_VIPU_LJZF";
    public final static String TYPE_CLICK_EDU_KTVIP_VIP_DGB = "EDU_KTVIP_VIP_DGB";
    public final static String TYPE_CLICK_EDU_KTVIP_LJDH = "EDU_KTVIP_LJDH";
    public final static String TYPE_CLICK_EDU_KTVIP_VIP = "EDU_KTVIP_VIP";
    public final static String TYPE_CLICK_EDU_KTVIP_HYQY = "EDU_KTVIP_HYQY";
    public final static String TYPE_CLICK_EDU_KTVIP_SRDHM = "EDU_KTVIP_SRDHM";
    public final static String TYPE_CLICK_EDU_KTVIP_VIPJCKC = "EDU_KTVIP_VIPJCKC";
    /**
     * The value ends in RMKTRW while the field name ends in RMKTMX, so anything that matches the
     * sent string must use the value.
     */
    public final static String TYPE_CLICK_EDU_KTVIP_RMKTMX = "EDU_KTVIP_RMKTRW";


    //开通vip--推荐课程---立即兑换
    public final static String EDU_KTVIP_LJDH_RESULT = "EDU_KTVIP_LJDH_RESULT";

    // 教育登陆界面
    public final static String TYPE_CLICK_EDU_LOGIN_HOME = "EDU_LOGIN_HOME";
    public final static String TYPE_CLICK_EDU_LOGIN_HOME_MOBILE = "EDU_LOGIN_HOME_MOBILE";
    public final static String TYPE_CLICK_EDU_LOGIN_HOME_TOUR = "EDU_LOGIN_HOME_TOUR";
    public final static String TYPE_CLICK_EDU_LOGIN_HOME_SERVER = "EDU_LOGIN_HOME_SERVER";
    public final static String TYPE_CLICK_EDU_LOGIN_HOME_SERVER_SELECT = "EDU_LOGIN_HOME_SERVER_SELECT";
    public final static String TYPE_CLICK_EDU_LOGIN_HOME_SERVER_SELECTED = "EDU_LOGIN_HOME_SERVER_SELECTED";

    public final static String TYPE_CLICK_EDU_LOGIN_TOUR = "EDU_LOGIN_TOUR";
    public final static String TYPE_CLICK_EDU_LOGIN_MOBILE_NUM = "EDU_LOGIN_MOBILE_NUM";
    public final static String TYPE_CLICK_EDU_LOGIN_MOBILE_CODE = "EDU_LOGIN_MOBILE_CODE";
    public final static String TYPE_CLICK_EDU_LOGIN_QR_REF = "EDU_LOGIN_QR_REF";



    public final static String TYPE_CLICK_EDU_LOGO_KTVIP = "EDU_LOGO_KTVIP";
    public final static String TYPE_CLICK_EDU_USER_INFO = "EDU_USER_INFO";
    public final static String TYPE_CLICK_EDU_USER_PROFILE = "EDU_USER_PROFILE";
    public final static String TYPE_CLICK_EDU_LOGOUT = "EDU_LOGOUT";

    // 专题
    public final static String TYPE_CLICK_EDU_SERIES_FILTER = "EDU_SERIES_FILTER";


    // 个人中心
    public final static String TYPE_CLICK_EDU_PC_REC = "EDU_PC_REC";
    public final static String TYPE_CLICK_EDU_PC_REC_MORE = "EDU_PC_REC_MORE";
    public final static String TYPE_CLICK_EDU_PC_WDKC = "EDU_PC_WDKC";
    public final static String TYPE_CLICK_EDU_PC_WDKC_MORE = "EDU_PC_WDKC_MORE";
    public final static String TYPE_CLICK_EDU_PC_MC = "EDU_PC_MC";
    public final static String TYPE_CLICK_EDU_PC_VIPJCKC = "EDU_PC_VIPJCKC";
    public final static String TYPE_CLICK_EDU_PC_FAV = "EDU_PC_FAV";
    public final static String TYPE_CLICK_EDU_PC_FAV_MORE = "EDU_PC_FAV_MORE";
    public final static String TYPE_CLICK_EDU_MO_QXZF = "EDU_MO_QXZF";
    public final static String TYPE_CLICK_EDU_MO_QXZF_RESULT = "EDU_MO_QXZF_RESULT";
    public final static String TYPE_CLICK_EDU_MO_DETAIL = "EDU_MO_DETAIL";
    public final static String TYPE_CLICK_EDU_MO_MENU = "EDU_MO_MENU";
    public final static String TYPE_CLICK_EDU_MO_LJZF = "EDU_MO_LJZF";
    public final static String TYPE_CLICK_EDU_ORDER_LJZF = "EDU_ORDER_LJZF";
    public final static String TYPE_CLICK_EDU_ORDER_LJZF_RESULT = "EDU_ORDER_LJZF_RESULT";//非VIP支付结果

    /**
     * The value EDU_ORD_SUC differs from the field name, so log searches need the value.
     */
    public final static String TYPE_CLICK_ORDERVT = "EDU_ORD_SUC";


    /**
     * These start with '&'. For example, "COURSE" + TYPE_PRODUCT_HOME gives "COURSE&HOME".
     */
    public final static String TYPE_PRODUCT_HOME = "&HOME";
    public final static String TYPE_PRODUCT_HOT = "&HOT";

    /**
     * A non-final string of eight nines, so it can be reassigned, unlike the click types.
     */
    public static String DEAL_DATA_ERROR = "99999999";


    // 其它信息
    public static String comboCode = "";

}
