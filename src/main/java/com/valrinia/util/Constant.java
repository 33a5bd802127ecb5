/*
 * Shared compile-time constants: integer codes for message, order, activity, home banner, sort,
 * call, review and guide types, broadcast action strings, and database and paging settings.
 * Because they are static final primitives and strings, Java inlines them into the classes that
 * use them, so changing a value needs those classes to be recompiled too.
 */
package com.valrinia.util;

public class Constant {
	//订单消息
	public static final int MessageType_Order=1;
	//确认完成消息
	public static final int MessageType_FinishOrder=2;
	// 服务热线
	public static final String SERVICE_PHONE = "02000000000";
	//AppId 
	public static final String APP_ID = "YOUR_APP_ID";
	// 菜单页更改
	public static final String MAIN_ACTION_CATEGRAYNEW = "com.valrinia.main.ACTION_CATEGRAYNEW";
	public static final String MAIN_ACTION_CATOGRAY = "com.valrinia.main.ACTION_CATOGRAY";
	public static final String MAIN_ACTION_USERINFO = "com.valrinia.main.ACTION_USERINFO";
	public static final String MAIN_ACTION_HOME = "com.valrinia.main.ACTION_HOME_";
	public static final String MAIN_ACTION_NATIVEMSG = "com.valrinia.main.ACTION_NATIVEMSG";
	public static final String MAIN_ACTION_SHOPPINGCAR = "com.valrinia.main.ACTION_SHOPPINGCAR";

	public static final String MAIN_BRODCAST_ARTLIST = "com.valrinia.catogry.BRODCAST_ART_LIST";

	public static final String BC_ACTION = "example.alear.action.BC_ACTION";

	public static final String ARTICLE_MSG = "com.valrinia.catogry.ARTICLE_MSG";

	public static final String ARTICLE_LIST = "com.valrinia.catogry.ARTICLE_LISTS";

	/**
	 * Sent by ComendTools.SetproviceCity with the new value in the "city" extra; receivers must
	 * register for this exact string.
	 */
	public static final String City_Change_Action = "com.valrinia.main.City_Change_Action";
    //默认每一个 显示 20条
	public static final int PAGE_SIZE = 20;

	/**
	 * These hold string keys rather than numeric codes, unlike the other type groups here.
	 */
	public static final String DingDanType_ChaoSshi = "mo_status";
	public static final String DingDanType_ShangPin = "o_status";
	public static final String DingDanType_HuoDdong = "a_status";
	//商品详情
	public static final int Home_Image_ProductDetail = 1;
	//图集
	public static final int Home_Image_SupplierList = 2;
    //文章详情
	public static final int Home_Image_InfoDetail = 3;
    //打开网址
	public static final int Home_Image_Url = 4;
    //活动商品
	public static final int Home_Image_ActProduct = 5;
    //超市
	public static final int Home_Image_SupplierMarket = 6;
    //人力大师
	public static final int Home_Image_PeopleHandy = 7;
    //快餐
	public static final int Home_Image_FastFood = 8;

	//订单物流状态
	public static final int WuLiuStatus_ShangJia = 0;
	public static final int WuLiuStatus_WuliuRenYuan = 1;

	public static final int OrderStatus_All = 0;
	public static final int OrderStatus_WeiChuLi = 1;
	public static final int OrderStatus_YiQuXiao = 2;
	public static final int OrderStatus_YiFaHuo = 3;
	public static final int OrderStatus_YiWanCheng = 4;
	public static final int OrderStatus_YiZuoFei = 5;

	// 活动商品类型
	public static final int HuoDong_Type_TuanGou = 1;
	public static final int HuoDong_Type_MiaoSha = 2;
	public static final int HuoDong_Type_QiangGou = 3;

	/**
	 * The values jump from 1 to 3, so 2 is not a state in this group; code comparing against these
	 * must not assume consecutive numbers.
	 */
	public static final int HuoDong_State_WeiShengXiao = 0;
	public static final int HuoDong_State_WeiFaHuo = 1;
	public static final int HuoDong_State_YiFaHuo = 3;
	public static final int HuoDong_State_YiWanCheng = 4;
	//主页 各带  ID
	public static final int Home_TuanGou = 1;
	public static final int Home_MiaoSha = 2;
	public static final int Home_QiangGou = 3;

	/**
	 * JiangXu and JiaGe both equal 2, and ShengXu and RenQi both equal 1, so a switch cannot list
	 * two constants with the same value as separate cases and a value alone cannot tell them
	 * apart.
	 */
	public static final int ShangPinLieBiao_JiangXu = 2;
	public static final int ShangPinLieBiao_JiaGe = 2;
	public static final int ShangPinLieBiao_ShengXu = 1;
	public static final int ShangPinLieBiao_RenQi = 1;
	public static final int ShangPinLieBiao_ZuiXin = 3;
	
	public static final int Call_Type_JiuDianKuaiCan = 1;
	public static final int Call_Type_QiTa = 2;

	/**
	 * Name and version for the local cart database; raising the version is what makes an
	 * SQLiteOpenHelper built with it run its upgrade path.
	 */
	public static final int DATBASE_VERSION = 1;//数据库版本 
	public static final String DATBASE_NAME = "shoppingcar.db";

	public static final String SUCCESS = "succeed";
	
	public static final int PingLun_Type_FuWu =1;
	public static final int PingLun_Type_XinXi=2;
	//攻略 各类
	public static final int GongLueWaiMai =1;
	public static final int GongLueChi=2;
	public static final int GongLueZhu=3;
	public static final int GongLueYou=4;
	public static final int GongLueYu=5;
}
