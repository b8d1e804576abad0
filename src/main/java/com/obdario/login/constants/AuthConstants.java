/*
 * Fixed values for carrier-based authentication. For each of three carrier codes it gives the
 * service name, the agreement title and the agreement address, plus a key prefix and small type
 * codes.
 */
package com.obdario.login.constants;

/**
 * @Description: 三方认证需要常量
 */
public class AuthConstants {
    /**
     * Same text as LoginKeys.PREFIX, so keys built from either end up in one namespace.
     */
    public static final String PREFIX = "login_";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";


    public static final int DEFAULT_COUNT = 10;

    public static final String CARRIER_CM = "CM";
    public static final String CM_SERVICE_NAME = "中国移动提供认证服务";
    public static final String CM_AGREEMENT_NAME = "中国移动认证服务条款";
    public static final String CM_AGREEMENT_URL = "https://wap.cmpassport.com/resources/html/contract.html";

    public static final String CARRIER_CU = "CU";
    public static final String CU_SERVICE_NAME = "认证服务由联通统一认证提供";
    public static final String CU_AGREEMENT_NAME = "联通统一认证服务条款";
    public static final String CU_AGREEMENT_URL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";

    public static final String CARRIER_CT = "CT";
    public static final String CT_SERVICE_NAME = "天翼账号服务与隐私协议";
    /**
     * Holds the same text as CT_SERVICE_NAME.
     */
    public static final String CT_PRIVACY_NAME = "天翼账号服务与隐私协议";
    public static final String CT_AGREEMENT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
}
