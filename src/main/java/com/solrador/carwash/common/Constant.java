/*
 * Collects fixed settings shared across the app: a key string, a base address, endpoint addresses
 * built by appending paths to it, and mutable screen-size fields.
 */
package com.solrador.carwash.common;

public class Constant {
    public static final String Key= "111111";
    /**
     * Every endpoint below is domain plus a path. Both parts are constant, so each joined value is
     * a compile-time constant copied into the code that uses it, and changing domain needs that
     * code recompiled.
     */
    public final static   String domain = "http://api.example:8080/carwash/";
    public static final String recharge = domain+"common/voucher.do";
    public static final String rechargeRecord = domain+"orderAgency/listRecharge.do";
    public static final String rechargeableUrl = domain+"common/denominationList.do";
    public static final String loginUrl = domain+"agency/login.do";
    public static final String uploadCarPicUrl = domain+"car/uploadCarPic.do";
    public static final String selectcityUrl = domain+"common/areaList.do";
    public static final String provinceUrl = domain+"common/province.do";
    public static final String orderBeautyUrl = domain+"car/orderBeauty.do";
    /**
     * Ends with ?, as do three others below, so query parameters can be appended directly; the
     * rest end at the path.
     */
    public static final String updateUrl = domain+"app/updateApp.do?";
    public static final String queryCarInfoUrl = domain+"car/queryCarInfo.do";
    public static final String addCarInfoUrl = domain+"car/addCarInfo.do";
    public static final String sendCodeUrl = domain+"agency/sendCode.do";
    public static final String resetPassword = domain+"agency/changePassword.do";
    public static final String inquireUser = domain+"agency/queryUserInfo.do";
    public static final String costlistUrl = domain+"orderAgency/list.do";
    public static final String tradeCollect = domain+"orderAgency/allTrade.do";
    public static final String userBalance = domain+"common/ucookb.do";
    public static final String judgeVerificationCode = domain+"common/verifySmsc.do";
    public static final String queryProductListUrl = domain+"car/queryProductList.do";
    /**
     * Same path as judgeVerificationCode, differing only by the trailing ?.
     */
    public static final String registercheckyzmUrl = domain+"common/verifySmsc.do?";
    public static final String paybackUrl = domain+"common/addAccountStream.do?";
    public static final String leaveMessage = domain+"common/messageBoard.do";
    public static final String registergetyzmUrl = domain+"agency/sendcode.do?";
    public static final String findNearCarWash = domain+"storeAgency/index.do";
    public static final String singleShopDetails = domain+"storeAgency/detail.do";
    public static final String saomaUrl = domain+"productAgency/scan.do";
    public static final String updateInformation = domain+"storeAgency/update.do";
    public static  final String queryMyorderUrl = domain+"car/queryBeautyOrder.do";
    public static  final String registerUrl = domain+"storeAgency/create.do";

    /**
     * Unlike the rest these are not final and start unset: W and ScreenH are null and H is 0, so
     * unboxing W or ScreenH before assignment throws NullPointerException.
     */
    public static  Integer W;
    public static  int H;
    public static  Integer ScreenH;
}
