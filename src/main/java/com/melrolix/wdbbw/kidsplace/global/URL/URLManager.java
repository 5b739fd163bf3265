/*
 * Builds backend request addresses and JSON bodies, and holds the fixed addresses of the app's H5
 * pages. The H5 constants join a base taken from URLEnvironmentConfig with a page path once, when
 * the class loads. The short key constants such as "login1004" are not addresses; a caller passes
 * one to getURL. getURL joins the API domain, "/kidsplace/app/api", a version, the key, the
 * current member id from LoginManager and a new 32-character request serial into a path ending in
 * "/". generateJsonParamsObject then builds the body: the caller's parameters sit under "data",
 * next to a "meta" block of device and client details stamped with the same serial.
 */
package com.melrolix.wdbbw.kidsplace.global.URL;

import com.alibaba.fastjson.JSON;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import app.analytics.util.ChannelUtils;
import app.analytics.util.DeviceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Every member is static. The H5 address constants are worked out once, from whatever
 * URLEnvironmentConfig returns when the class is first loaded, so a later change to the
 * environment config does not reach them. The key constants and getURL read nothing from each
 * other except through the key a caller passes in.
 */
public class URLManager {


    /**
     * 该类用来将请求业务时所用的URL集中管理
     */
    //推荐课程首页版本
    public static String SERVICE_VERSION_V1 = "v1";
    //自定义首页版本
    public static String SERVICE_VERSION_V2 = "v2";

    /**
     * One formatter instance is shared by every call to generateJsonParamsObject, which uses it to
     * write meta.time down to the millisecond.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * The user-agreement and privacy addresses come in pairs. The agreement pages use the H5
     * server base and the privacy pages use the H5 domain base. Within the privacy pair, the only
     * difference is the isShowHead query value, 0 for the _NOHEAD field and 1 for the other. The
     * agreement pair differs by path instead: a static html file versus a hash route.
     */
    public static final String URL_H5_Yonghuxieyi_NOHEAD = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/secret/secret_User.html";
    public static final String URL_H5_Yinsizhengce_NOHEAD = URLEnvironmentConfig.getH5DomainURL() + "/privacy.html?isShowHead=0";
    public static final String URL_H5_Yonghuxieyi = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/secret1";
    public static final String URL_H5_Yinsizhengce = URLEnvironmentConfig.getH5DomainURL() + "/privacy.html?isShowHead=1";
    /**
     * The part after "#/" is a route inside the H5 page rather than a server path. So these
     * constants differ only in the fragment, while the server part stays "/kidsplace/resources/".
     */
    public static final String URL_H5_AppHome_Search = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/search-result";//首页搜索
    public static final String URL_H5_AppHome_Notice = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/message-center";//首页公告
    /**
     * The cart and "wode" addresses put the query "?from=singlemessage" before the fragment, so it
     * goes to the server page and not to the route.
     */
    public static final String URL_H5_AppHome_ShopCart = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/?from=singlemessage#/shopping-cart";//首页购物车
    public static final String URL_H5_AppHome_ShopWode = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/?from=singlemessage#/wode";//首页我的

    /**
     * Here the query sequance=0 comes after "#/", so it is part of the hash route and is read by
     * the H5 page, not sent to the server.
     */
    public static final String URL_H5_Wode_Tianjiabaobao = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/babymanager/baby-edit?sequance=0";//首页我的-我的宝宝刚进入时没有宝宝需要添加
    public static final String URL_H5_Wode_Baobaoguanli = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/babymanager/baby-data";//首页我的-我的宝宝需要更改

    public static final String URL_H5_Store_Search = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/togetstore/togetstore-search";//漫城乐园搜索

    public static final String URL_H5_AboutUS = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/about";//关于我们

    public static final String URL_H5_DLNA = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/tpxzs";//响应式页面


    public static final String URL_H5_RECHARGE_ORDER = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/rechargeOrder";//充值订单页面

    public static final String URL_H5_MANAGEMENT =URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/management";//我的宝宝页面

    public static final String URL_H5_BaByAdd =URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/babyAdd";//添加宝宝页面
    /**
     * 消费记录
     */
    public static final String URL_H5_COMSUME = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/wrsy/";
    /**
     * 我的卡券
     */
    public static final String URL_H5_MYCARD = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/new_mycard";


    /**
     * 埋点
     */
    public static final String URL_MaiDian = URLEnvironmentConfig.getApiServerURL() + "/collect/servlet/tracker.pro";

    /**
     * 登录页面
     **/
    public static final String URL_Login1002 = "login1002";

    /**
     * 第三方登录
     **/
    public static final String URL_Login1005 = "login1005";

    /**
     * 获取验证码
     **/
    public static final String URL_Sms1000 = "sms1000";

    /**
     * 验证验证码
     **/
    public static final String URL_Sms1001 = "sms1001";

    /**
     * 常规注册
     **/
    public static final String URL_Register1000 = "register1000";

    /**
     * 常规注册,注册成功后需要弹窗登录
     **/
    public static final String URL_Register1001 = "register1001";

    /**
     * Keys like this one end up as the single path segment just after the version in getURL. For
     * example, "menu1001" becomes ".../api/v1/menu1001/<memberId>/<serial>/".
     */
    public static final String URL_Menu1001 = "menu1001";

    /**
     * 首页nav
     **/
    public static final String URL_Menu1002 = "menu1002";

    /**
     * 首页和附近门店
     **/
    public static final String URL_Menu1003 = "menu1003";

    /**
     * 常规登录
     **/
    public static final String URL_Login1004 = "login1004";


    /**
     * 版本更新
     **/
    public static final String URL_Version1001 = "version1001";

    /**
     * 资讯首页
     **/
    public static final String URL_Xingqiu1001 = "xingqiu1001";

    /**
     * 孩子年龄
     **/
    public static final String URL_Baby1002 = "baby1002";

    /**
     * 是否要发送增长曲线请求
     **/
    public static final String URL_Baby1006 = "baby1006";

    /**
     * 份额详情
     **/
    public static final String URL_MyWealth1001 = "mywealth1001";

    /**
     * 推荐星球内容
     **/
    public static final String URL_Xingqiu1002 = "xingqiu1002";
    /**
     * 我的资产详情
     **/
    public static final String URL_RYSM = "mywealth1005";

    /**
     * 查看更多
     **/
    public static final String URL_Xingqiu2001 = "xingqiu2001";

    /**
     * 点赞
     **/
    public static final String URL_ZHONGTAI_1011 = "zhongtai1011";

    /**
     * 成长页广告
     **/
    public static final String URL_Ugc1001 = "ugc1001";

    /**
     * 成长页相关星球
     **/
    public static final String URL_Ugc1002 = "ugc1002";


    /**
     * 开启孩子成长曲线
     **/
    public static final String Growthstamina1001 = "growthstamina1001";
    /**
     * 关闭孩子成长曲线
     **/
    public static final String Growthstamina1002 = "growthstamina1002";
    /**
     * The v1 suffix appears only in these field names. The string values carry no version; the
     * version segment comes only from which getURL overload is used.
     */
    public static final String AppGrowthStamina1003v1 = "growthstamina1003"; // 获取成长能力曲线数据
    public static final String AppGrowthStamina1004v1 = "growthstamina1004";// 提交成长曲线能力数据
    public static final String AppGrowthStamina1005v1 = "growthstamina1005";// 获取我的成长能力曲线数据,此接口用于成长曲线首页
    public static final String AppGrowthStamina1006v1 = "growthstamina1006";// 获取我的成长能力曲线列表数据


    /**
     * 瞬间列表
     **/
    public static final String URL_Ugc1003 = "ugc1003";

    /**
     * 发布瞬间
     **/
    public static final String URL_Ugc1004 = "ugc1004";

    /**
     * 点赞插入或判断
     **/
    public static final String URL_Ugc1005 = "ugc1005";

    /**
     * 点赞/取消点赞
     **/
    public static final String URL_Ugc1006 = "ugc1006";

    /**
     * 获取我的瞬间
     **/
    public static final String URL_Ugc1007 = "ugc1007";

    /**
     * 分享页(图文)
     **/
    public static final String URL_Share1001 = "share1001";

    /**
     * 获取imei
     **/
    public static final String URL_Sys1001 = "sys1001";

    /**
     * 获取广告列表
     **/
    public static final String URL_adlist1001 = "adlist1001";

    /**
     * 获取首页图标+为你推荐
     **/
    public static final String URL_Nav1001 = "nav1001";

    /**
     * 频道
     **/
    public static final String URL_Nav1002 = "nav1002";

    /**
     * 获取营销位(在线客服)
     **/
    public static final String URL_Funshion1001 = "funshion1001";

    /**
     * 充值挑战金
     **/
    public static final String URL_Raisepricepay1001 = "raisepricepay1001";

    /**
     * 店长搜索
     **/
    public static final String URL_Store1003 = "store1003";

    /**
     * 发优惠券搜索
     **/
    public static final String URL_Store1005 = "store1005";

    /**
     * 释放优惠券
     **/
    public static final String URL_Store1006 = "store1006";

    /**
     * 店员搜索
     **/
    public static final String URL_Store1007 = "store1007";

    /**
     * (店员和店长是否是店长) 这类接口
     **/
    public static final String URL_Store1008 = "store1008";

    /**
     * 我的消息列表
     **/
    public static final String URL_Message1006 = "message1006";

    /**
     * 阅读消息
     **/
    public static final String URL_Message1007 = "message1007";

    /**
     * 删除消息
     **/
    public static final String URL_Message1008 = "message1008";

    /**
     * 修改用户信息
     **/
    public static final String URL_User1000 = "user1000";

    /**
     * 查看用户信息
     **/
    public static final String URL_User1001 = "user1001";

    /**
     * 获取用户信息验证码
     **/
    public static final String URL_User1002 = "user1002";

    /**
     * 新增地址
     **/
    public static final String URL_User1006 = "user1006";

    /**
     * 查看个人收藏
     **/
    public static final String URL_Like1002 = "like1002";

    /**
     * 查看个人订单
     **/
    public static final String URL_Order1003 = "order1003";


    /**
     * 查看头部评价数
     **/
    public static final String URL_Order1004 = "order1004";

    /**
     * 获得地址数量和我的资产数量
     **/
    public static final String URL_Order1010 = "order1010";

    /**
     * 获得资产详情  以及地址列表
     **/
    public static final String URL_Order1011 = "order1011";

    /**
     * 注销账号
     **/
    public static final String URL_LOG_OFF = "user1009";


    /**
     * 获取充值金额列表
     **/
    public static final String URL_Recharge1001 = "recharge1001";

    /**
     * 配置是否显示支付 alipay
     **/
    public static final String URL_Recharge1004 = "recharge1004";

    /**
     * 配置是否显示支付 weixinpay
     **/
    public static final String URL_Recharge1005 = "recharge1005";

    /**
     * A bare key with no description; like the others, it is used only as a path segment by
     * getURL.
     */
    public static final String URL_Recharge1007 = "recharge1007";

    /**
     * 配置是否显示支付 支付方式的配置
     **/
    public static final String URL_Recharge1008 = "recharge1008";

    /**
     * Shares the recharge family prefix with the keys around it; the number alone picks the
     * endpoint.
     */
    public static final String URL_Recharge1012 = "recharge1012";

    /**
     * 查询支付结果是否成功接口
     **/
    public static final String URL_Recharge1016 = "recharge1016";

    /**
     * 订单支付通知
     **/
    public static final String URL_ORDER1018 = "order1018";

    /**
     * 反写token
     **/
    public static final String URL_Sku1004 = "sku1004";

    /**
     * 星球入口
     **/
    public static final String URL_Showad1001 = "showad1001";

    /**
     * 个人中心入口
     **/
    public static final String URL_Like1003 = "like1003";

    /**
     * 清空个人收藏
     **/
    public static final String URL_Like1005 = "like1005";

    /**
     * Like1007 and Like1008 follow the like family with different field-name casing; only the
     * string values reach the path.
     */
    public static final String URL_like1007 = "like1007";

    public static final String URL_Like1008 = "like1008";

    /**
     * 扫描成长店订单二维码
     **/
    public static final String URL_Qrcode1000 = "qrcode1000";


    /**
     * (报表)店员绑定的成长店
     **/
    public static final String URL_Store10010 = "store10010";

    /**
     * 查询数量
     **/
    public static final String URL_COUPON1006 = "coupon1006";

    /**
     * 条形码生成1002
     **/
    public static final String URL_Recharge1002 = "recharge1002";

    /**
     * 调试用
     **/
    public static final String URL_Pad1002 = "pad1002";

    /**
     * 扫码动作 判断  游戏&&拉卡拉&&是否成长店
     **/
    public static final String URL_STORE_10020 = "store10020";

    /**
     * 店员查询接口
     **/
    public static final String URL_STORE_10021 = "store10021";

    /**
     * 根据手机号查询用户信息
     **/
    public static final String URL_STORE_10022 = "store10022";

    /**
     * Unlike most keys, this field name has no URL_ prefix, but getURL accepts it the same way,
     * since only the value is used.
     */
    public static final String CHANNELCOUPON1001 = "channelcoupon1001";

    /**
     * 主题页获取主题数据
     **/
    public static final String MATIONCHANNEL1001 = "mationchannel1001";

    /**
     * 实时拉取优惠券版本
     **/
    public static final String MATIONCHANNEL1002 = "mationchannel1002";

    /**
     * 点赞用户图集显示
     **/
    public static final String MATIONCHANNEL1004 = "mationchannel1004";

    /**
     * 商圈信息接口
     **/
    public static final String URL_Store1009 = "store1009";

    /**
     * 获取卡券实体
     **/
    public static final String URL_Coupon1004 = "coupon1004";

    /**
     * 获取卡券实体详情
     **/
    public static final String URL_Coupon1008 = "coupon1008";

    /***组团拼团连接**/
    public static final String URL_SHARE_GROUP_1001 = "sharegroup1001";

    /**
     * 常规登录
     **/
    public static final String URL_Login1100 = "login1100";

    /**
     * Login1101 and Login1102 sit between the documented login1100 and login1103 keys and follow
     * the same path form.
     */
    public static final String URL_Login1101 = "login1101";

    public static final String URL_Login1102 = "login1102";
    /**
     * 第三方登录
     **/
    public static final String URL_Login1103 = "login1103";

    /***组团查询接口**/
    public static final String ACTIVITY_GROUP_QUERY_1001 = "sharegroupquery1001";

    /***活动商品查询接口**/
    public static final String ACTIVITY_GOODS_1001 = "activitygoods1001";


    /***获取用户秒杀plan接口*/
    public static final String SECKILL_GOODS_1001 = "seckillgoods1001";

    /***获取所有秒杀plan接口*/
    public static final String SECKILL_PLAN_1001 = "seckillplan1001";

    /***组团查询VIP团接口**/
    public static final String ACTIVITY_GROUP_FLOOR_1001 = "activitygroupfloor1001";

    /**
     * 优惠券
     **/
    public static final String URL_SMLQYHJ = "smlq1001";

    /**
     * The value has a different stem from the field name; the value is what the request path uses.
     */
    public static final String URL_WRCASHIER = "wrcashier1005";

    /**
     * 童微商城雨点课
     **/
    public static final String URL_XETLOGIN = "xetlogin1001";

    /**
     * 一早问答列表接口
     **/
    public static final String URL_EARLYQA1000 = "qa1000";

    /**
     * These two search keys differ only in their trailing number.
     */
    public static final String URL_NEW_SEARCH_1001 = "newsearch1001";
    public static final String URL_NEW_SEARCH_1002 = "newsearch1002";

    /**
     * The two exchange keys carry the same remark but are separate strings, so they reach
     * different path segments.
     */
    public static final String EXCHANGE_1001 = "exchange1001";//领取接口
    public static final String EXCHANGE_1002 = "exchange1002";//领取接口
    public static final String EXCHANGE_1003 = "exchange1003";//我的福利页接口

    /**
     * This is in the same shangke family as URL_CLASS_PROGRESS and URL_MINE_CLASS, which are
     * declared further down.
     */
    public static final String URL_SHANGKE_1003 = "shangke1003";
    /**
     * 商品 基本信息 5次变更类型
     **/
    public static final String URL_ZHONGTAI_1202 = "zhongtai1202";
    /**
     * 商品 基本信息 属性
     **/
    public static final String URL_ZHONGTAI_1203 = "zhongtai1203";
    /**
     * 商品 基本信息 特色服务
     **/
    public static final String URL_ZHONGTAI_1204 = "zhongtai1204";

    /**
     * 商品 基本信息 主ID 和 属性id 查询相应的子ID
     **/
    public static final String URL_ZHONGTAI_1205 = "zhongtai1205";

    /**
     * 用户详情等级对应的 识别码
     **/
    public static final String URL_SEARCH_1001 = "search1001";

    /**
     * 用户信息
     **/
    public static final String URL_SEARCH_1007 = "search1007";

    /**
     * 读取、更改推荐码
     **/
    public static final String URL_ORDER_1001 = "order1001";
    /**
     * 获取历史收货地址
     **/
    public static final String URL_ADDRESS_1001 = "address1001";

    /**
     * 购物车列表数据
     **/
    public static final String URL_CART_1008 = "cart1008";

    /**
     * 生成预订单(自营)
     **/
    public static final String URL_ORDER_1002 = "order1002";


    /**
     * 生成预订单(自营)
     **/
    public static final String URL_ORDER_1025 = "order1025";

    /**
     * 创建订单
     **/
    public static final String ORDER_1027 = "order1027";
    // 升级版
    public static final String URL_ORDER_1020 = "order1020";
    /**
     * The pay family continues with URL_PAY_1002 below, and later with pay1004, pay1005 and
     * pay1008.
     */
    public static final String URL_PAY_1001 = "pay1001";

    /**
     * 查询支付状态
     **/
    public static final String URL_PAY_1002 = "pay1002";

    /**
     * 新会员分享
     **/
    public static final String URL_SHARE_1002 = "share1002";


    /**
     * 客服热线
     **/
    public static final String URL_Onlineservice1001 = "onlineservice1001";

    /**
     * 成长课1001
     **/
    public static final String URL_GROWTH_COURSE_1001 = "growthcourse1001";
    /**
     * 新手指引
     */
    public static final String URL_GROWTH_COURSE_1012 = "growthcourse1012";
    /**
     * 新手指引
     */
    public static final String URL_GROWTH_COURSE_1014 = "growthcourse1014";

    /**
     * 成长课音频详情1002
     **/
    public static final String URL_GrowthCourse1005 = "growthcourse1005";

    /**
     * 增长课体验体感课接口
     **/
    public static final String URL_GROWTH_COURSE_1026 = "growthcourse1026";

    /**
     * 增长课体验体感课接口
     **/
    public static final String URL_GROWTH_COURSE_1027 = "growthcourse1027";
    /**
     * 检查任务是否完成
     */
    public static final String URL_GrowthCourse1028 = "growthcourse1028";


    /**
     * 播放历史记录1011
     **/
    public static final String URL_GrowthCourse1010 = "growthcourse1010";

    /**
     * 各个坚果相关的播放历史1012
     **/
    public static final String URL_GrowthCourse1011 = "growthcourse1011";


    /**
     * 课程进度
     **/
    public static final String URL_CLASS_PROGRESS = "shangke1002";
    /**
     * 营销1001
     **/
    public static final String URL_GrowthCourse1016 = "growthcourse1016";


    /**
     * 游戏充值通知1104
     **/
    public static final String URL_Recharge1103 = "recharge1103";

    /**
     * 小课上课答题获取积分1004
     **/
    public static final String URL_GrowthCourse1018 = "growthcourse1018";

    /**
     * 小课请求第7关活动邀请图片
     **/
    public static final String URL_GrowthCourse1019 = "growthcourse1019";

    /**
     * 小课请求第7关中完成商城任务接口
     **/
    public static final String URL_GrowthCourse1020 = "growthcourse1020";
    /**
     * 课程AI音频详情1004
     **/
    public static final String URL_CLASS_AI_INIT = "shangke1004";
    /**
     * 、添加我的课程1001
     **/
    public static final String URL_MINE_CLASS = "shangke1001";
    /**
     * 课程AI音频详情1006之后再添加
     */
    public static final String URL_CLASS_SHANGKE1006 = "shangke1006";

    /**
     * 营销缺档 第二关弹窗 查询弹窗规则
     **/

    public static final String URL_GrowthCourse1022 = "growthcourse1022";


    /**
     * This holds the same value as URL_INDEX1003 further down, so both fields build an identical
     * request path.
     */
    public static final String URL_INDEX_1003 = "index1003";

    /**
     * 一起发  新获取1100
     **/
    public static final String URL_GROWTH_COURSE_1023 = "growthcourse1023";

    /**
     * 一起发 删除的任务（删除结束的发起的任务（多个））1101
     **/
    public static final String URL_GROWTH_COURSE_1024 = "growthcourse1024";

    /**
     * 查看分享进度
     **/
    public static final String URL_GROWTH_COURSE_1025 = "growthcourse1025";

    /**
     * 预约课列表
     **/
    public static final String URL_YuYue_DESIGN = "growthcourse1013";

    /**
     * 预约课列表
     */
    public static final String URL_RECOMMEND_CLASS_INDEX = "course1004";

    /**
     * 课程总览
     **/
    public static final String URL_INDEX1003 = "index1003";

    /**
     * 选课推荐
     **/
    public static final String URL_TEACHER_CLASS = "course1005";

    /**
     * 学习计划
     **/
    public static final String URL_TEACHER_CLASS_TAB = "course1008";

    /**
     * 选课推荐列表
     **/
    public static final String URL_RECOMMEND_CLASS_SK = "course1006";

    /**
     * 选课列表初始化
     **/
    public static final String URL_INDEX_TAB = "course1003";

    /**
     * 课程赠送
     **/
    public static final String URL_COURSE_GIVE_1003 = "coursegive1001";

    /**
     * Teach keys with no description; they are used only as path segments.
     */
    public static final String URL_TEACH1025 = "teach1025";
    public static final String URL_TEACH1021 = "teach1021";
    /**
     * This key and the play-history keys below are built into the path like any other key; the
     * trailing remarks describe what the server returns.
     */
    public static final String URL_XMLY_VIDEO_1001 = "course1001";//根据 课程的type获取对象视频信息
    public static final String URL_XMLY_LOGIN_1001 = "ximalayalogin1001";//喜马拉雅登陆
    public static final String URL_XMLY_DELETE_HISTORY_1002 = "playhistory1002"; // 删除某个用户下的所有播放历史
    public static final String URL_XMLY_UPDATE_HISTORY_1001 = "playhistory1001";// 更新课程的播放记录时
    // 有赞式确认订单
    public static final String URL_GOODS_ORDER = "goodsorder1001";
    // 取消商品订单
    public static final String URL_CANCEL_GOODS_ORDER = "goodsorder1002";
    // 物流信息
    public static final String URL_LOGISTICS = "zhongtai3008";
    // B2C 商品订单详情
    public static final String URL_GOODS_ORDER_DETAIL = "zhongtai3003";
    /**
     * This holds the same value as URL_PLAY, so either field reaches the same endpoint.
     */
    public static final String URL_ZHONGTAI4001 = "zhongtai4001";

    /**
     * Two of these field names spell "Activite" while their values use "activity"; only the values
     * matter to the request.
     */
    public static final String URL_Activity1001 = "activity1001";
    public static final String URL_Activite1008 = "activity1008";
    public static final String URL_Activite2001 = "activity2001";

    /**
     * 文件上传
     */
    public static final String URL_GETCIRCLEURL_11001 = "getcircleurl1001";


    /**
     * The comment send, like, reply and list keys share the zhongtai20xx family; only the trailing
     * number tells them apart.
     */
    public static final String URL_COMMENT_SEND = "zhongtai2001";//评论发送

    public static final String URL_COMMENT_LIKE = "zhongtai2002"; //点赞

    public static final String URL_REPLY_SEND = "zhongtai2003";//回复

    public static final String URL_REPLY_LIST = "zhongtai2005";//回复列表

    public static final String URL_COMMENT_LIST = "zhongtai2004";//评论列表

    public static final String URL_COMMENT_DEL = "zhongtai2007";//删除

    /**
     * Despite the shared remark, this value, zhongtai3004, is different from URL_COMMENT_DEL's
     * zhongtai2007.
     */
    public static final String URL_ZHONGTAI_3004 = "zhongtai3004";//删除

    /**
     * "public final static" means the same as "public static final".
     */
    public final static String URL_ZHONGTAI_3002 = "zhongtai3002";//商品支付面板接口

    /**
     * The leyuan and activity keys below are plain path segments, the same as every other key.
     */
    public static final String URL_ACTIVITY2009 = "activity2009";

    public static final String URL_LEYUAN_INDEX1001 = "index1001";

    public static final String URL_LEYUAN_INDEX1002 = "index1002";

    public static final String URL_LEYUAN_COUPON1009 = "coupon1009";

    /**
     * This holds the same value as STORE10012 on the next field, so both fields build an identical
     * request path.
     */
    public static final String URL_LEYUAN_RECHARGE1011 = "store10012";

    public static final String STORE10012 = "store10012";

    public static final String URL_LEYUAN_STORE1019 = "store1019";

    public static final String URL_ACTIVITY_REMIND_ME_1001 = "activityremindme1001";//直播 提醒我 我的学习计划列表接口

    public static final String URL_CART_1010 = "cart1010";

    public static final String URL_USER_1008 = "user1008";

    public static final String URL_PAY_1004 = "pay1004";

    public static final String URL_PAY_1005 = "pay1005";

    public static final String URL_RECHARGE_1013 = "recharge1013";

    /**
     * The field name and the value use different words; the value "flagshipstore1001" is what
     * reaches the path.
     */
    public final static String URL_VAJRA_DESIGN = "flagshipstore1001";

    public static final String URL_PLAY = "zhongtai4001";

    public static final String URL_PLAYS_ORDER = "order1026";

    public static final String URL_PLAYS_ORDER_DETAIL = "order1019";

    /**
     * These zhongtai40xx keys continue the family that starts with URL_PLAY's zhongtai4001.
     */
    public static final String URL_ZHONGTAI_4002 = "zhongtai4002";

    public static final String URL_ZHONGTAI_4003 = "zhongtai4003";

    public final static String URL_ZHONGTAI_3009 = "zhongtai3009";

    /**
     * A store key added after the store1002x keys declared earlier; it uses the same path form.
     */
    public static final String URL_STORE_10023 = "store10023";

    public static final String URL_PAY_1008 = "pay1008";


    /**
     * The address ends in "id=", so a caller must append the id value to get a complete route.
     */
    public static final String URL_H5_DZK = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/dzk?id=";

    public static final String URL_H5_SEARCH = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/search";

    public static final String URL_H5_FAMILY = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/#/family";

    /**
     * A fixed courseTypeId is built into the query of the hash route, so this constant always
     * opens the same course type.
     */
    public static final String URL_H5_CHOOSE_COURSE = URLEnvironmentConfig.getH5ServerURL() + "/kidsplace/resources/docs/#/alllist?courseTypeId=402881e973e1b55a0173e21236330002";

    /**
     * Like the other zhongtai keys, this one is a path segment, not a full address.
     */
    public static final String URL_UP_WEEK = "zhongtai3007";

    public static String getClientVersion() {
        return "android@4.5.2@" + ChannelUtils.getPublishChannel() + "@" + ChannelUtils.getDeviceChannel();
    }

    /**
     * 获取URL
     *
     * @param urlKey     接口编号
     * @param parameters URL的业务参数，如果parameter比较简单，可以传null
     * @return
     * @throws Exception
     */
    public static URLEntity getURL(String urlKey, Map<String, Object> parameters) throws Exception {
        // This uses the API domain base, not the API server base that the tracking address uses.
        // The version is a literal "v1" rather than a read of SERVICE_VERSION_V1, so reassigning
        // that non-final field does not change this path.
        String serviceURL = URLEnvironmentConfig.getApiDomainURL() + "/kidsplace/app/api";
        String serviceVerision = "v1";

        //随机生成32位的UUID标志
        String REQ_SN = getUUID();

        // With key "login1004", member id m and serial s, this gives
        // "<apiDomain>/kidsplace/app/api/v1/login1004/m/s/", ending in a slash. The member id is
        // read at call time; if it is null, Java string concatenation puts the text "null" into
        // the path.
        String urlPreFix = serviceURL + "/" + serviceVerision + "/" + urlKey + "/" + LoginManager.getMemberId() + "/" + REQ_SN + "/";

        // The same serial goes into the path and into meta.reqsn, so one request carries one
        // matching serial in both places.
        JSONObject jsonObject = generateJsonParamsObject(parameters, REQ_SN);

        return new URLEntity(urlPreFix, jsonObject);
    }

    /**
     * Works the same as the two-argument form, but the caller picks the version segment. For
     * example, SERVICE_VERSION_V2 gives ".../api/v2/<key>/...". A null version would enter the
     * path as the text "null".
     */
    public static URLEntity getURL(String urlKey, String version, Map<String, Object> parameters) throws Exception {
        String serviceURL = URLEnvironmentConfig.getApiDomainURL() + "/kidsplace/app/api";
        String serviceVerision = version;

        //随机生成32位的UUID标志
        String REQ_SN = getUUID();

        String urlPreFix = serviceURL + "/" + serviceVerision + "/" + urlKey + "/" + LoginManager.getMemberId() + "/" + REQ_SN + "/";

        JSONObject jsonObject = generateJsonParamsObject(parameters, REQ_SN);

        return new URLEntity(urlPreFix, jsonObject);
    }

    /**
     * 获取Mockserver测试的URL
     *
     * @param urlKey
     * @param parameters
     * @return
     * @throws Exception
     */
    public static URLEntity getMockURL(String urlKey, Map<String, Object> parameters) throws Exception {
        // Builds the body the same way as getURL, but against a fixed path under the same API
        // base.
        String serviceURL = URLEnvironmentConfig.getApiDomainURL() + "/kidsplace/app/api";

        // Every segment after the base is literal, so the path is the same on every call.
        String url = serviceURL + "/v1/zhongtai1011/355d02171b504ed1af6d385c53d25a62/bCB7f9Ec-d8de-61cA-bDCe-257cd99dfeCa/";


        // A new serial is still made for each call, but here it appears only in meta.reqsn and not
        // in the path.
        String REQ_SN = getUUID();
        String userId = LoginManager.getMemberId();
        JSONObject jsonObject = generateJsonParamsObject(parameters, REQ_SN);

        // trim removes any leading or trailing whitespace from the fixed address before it is
        // handed to URLEntity.
        return new URLEntity(url.trim(), jsonObject);
    }


    /**
     * Returns an object with "meta" always present and "data" only when there are parameters. For
     * example, {"a":1} becomes {"data":{"a":1},"meta":{...}}, while null or an empty map gives
     * just {"meta":{...}}. Parameter values are written by the JSON.toJSONString serializer.
     */
    public static JSONObject generateJsonParamsObject(Map<String, Object> rawParmas, String reqSN) throws Exception {
        // 如果parmas存在，parmas则以Object类型传入最外层的json
        Map<String, Object> newParmas = new HashMap<>();
        // Both null and an empty map skip this, so the body then has no "data" key at all rather
        // than an empty object.
        if (rawParmas != null && rawParmas.size() > 0) {
            newParmas.put("data", rawParmas);
        }

        // Keys here are the field names the backend reads from meta; renaming one changes the
        // request.
        Map<String, Object> reqParam = new HashMap<>();
        //请求时间 yyyy-MM-dd HH:mm:ss.SSS
        String reqTime = sdf.format(new Date());
        String dev_id = DeviceHelper.getDeviceId();
        String dev_inf = DeviceHelper.getDeviceBrand();
        String dev_os_ver = DeviceHelper.getDeviceOSVersion();
        String client_ver = getClientVersion();
        // The language is fixed and does not follow the device locale.
        String lang = "zh_CN";

        //把需要的业务属性，都注入到meta里边
        reqParam.put("time", reqTime);
        reqParam.put("devid", dev_id);
        reqParam.put("dev_inf", dev_inf);
        reqParam.put("os_ver", dev_os_ver);
        reqParam.put("cliver", client_ver);
        reqParam.put("reqsn", reqSN);
        reqParam.put("lang", lang);
        // meta is added after data whenever data is added, but HashMap keeps no order, so the key
        // order in the output is not fixed.
        newParmas.put("meta", reqParam);

        // The map is serialized to text with one JSON library and then parsed back into an
        // org.json JSONObject, because that is the type the method returns. If parsing fails, the
        // error propagates through the declared Exception.
        String p = JSON.toJSONString(newParmas);
        return new JSONObject(p);
    }


    /**
     * @return 去掉连字符的随机UUID
     */
    public static String getUUID() {
        // randomUUID gives a random version-4 UUID whose text is 36 characters in 8-4-4-4-12
        // groups, with hyphens at indexes 8, 13, 18 and 23.
        UUID uuid = UUID.randomUUID();
        String temp = uuid.toString();
        // Each substring skips exactly one hyphen. For the pattern
        // "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee", the result is
        // "aaaaaaaabbbbccccddddeeeeeeeeeeee", 32 hex characters.
        return temp.substring(0, 8) + temp.substring(9, 13) + temp.substring(14, 18) + temp.substring(19, 23) + temp.substring(24);
    }

}
