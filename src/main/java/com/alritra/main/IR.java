/*
 * Holds compile-time int constants that identify resources, grouped into nested classes by
 * resource kind: drawables and strings carry values, while anim, attr and style are present but
 * empty. Nothing here is computed or changed at run time; a caller reads a constant and passes it
 * to whatever looks resources up by integer id. Because every field is a static final primitive
 * set from a literal, Java copies the value into each class that reads it, so a changed value only
 * takes effect in callers once they are recompiled too.
 */
package com.alritra.main;

/**
 * Final and made only of nested static classes, so it works purely as a namespace: each constant
 * is reached as IR.kind.name without creating an instance.
 */
public final class IR {
	/**
	 * Empty: no animation ids are defined, so any reference such as IR.anim.something fails to
	 * compile until a constant is added here.
	 */
	public static final class anim {
	}
	/**
	 * Empty like anim, so no attribute ids can be referenced through this class.
	 */
	public static final class attr {
	}
	/**
	 * Image ids; the two values differ from each other and from every string id below, so an id
	 * alone is enough to pick one resource.
	 */
	public static final class drawable {
		public static final int icon = 0x7f020006;
		public static final int splash_alritra = 0x7f02004e;
	}
	/**
	 * String ids, listed in ASCII name order (upper case before lower case, and an underscore
	 * before lower-case letters, as in lenovo_appID before lenovodanji_appID), with values rising
	 * in the same order but not one by one: for example 0x7f09000e is followed by 0x7f090011, and
	 * 0x7f090050 by 0x7f09009c. A value therefore cannot be worked out from a name's position in
	 * the list and has to be read from its own line.
	 */
	public static final class string {
		/**
		 * Many names below share a prefix and differ only in a suffix such as appID, appKey,
		 * secretKey or channel; each field is still just an int id, and the text it refers to is
		 * not stored in this class.
		 */
		public static final int JRTT_clientId = 0x7f090000;
		public static final int JRTT_clientSecret = 0x7f090001;
		public static final int TXWBAPPKEY = 0x7f090002;
		public static final int TXWBAPPSecret = 0x7f090003;
		public static final int TXWBAPPURL = 0x7f090004;
		public static final int TYMLD_secretKey = 0x7f090005;
		public static final int TY_secretKey = 0x7f090006;
		public static final int WBAPPKEY = 0x7f090007;
		public static final int WBAPPSecret = 0x7f090008;
		public static final int WBAPPURL = 0x7f090009;
		public static final int WXAPPID = 0x7f09000a;
		public static final int WXAPPKEY = 0x7f09000b;
		public static final int YiSdkPay_appID = 0x7f09000c;
		public static final int YiSdkPay_channel = 0x7f09000d;
		public static final int YiSdkPay_merID = 0x7f09000e;
		public static final int aipay_appID = 0x7f090011;
		public static final int aipay_appKey = 0x7f090012;
		/**
		 * Plain UI strings such as this one sit in the same class as the key- and id-style
		 * entries; the class does not separate them, so the name is the only sign of an entry's
		 * role.
		 */
		public static final int app_name = 0x7f090013;
		public static final int chinaMobile_appID = 0x7f090017;
		public static final int chinaMobile_appKey = 0x7f090018;
		public static final int chinaMobile_secretKey = 0x7f090019;
		public static final int chinaMobile_tuyou_appID = 0x7f09001a;
		public static final int chinaMobile_tuyou_appKey = 0x7f09001b;
		public static final int chinaMobile_tuyou_secretKey = 0x7f09001c;
		public static final int chinaUnicom_appID = 0x7f09001d;
		public static final int chinaUnicom_company = 0x7f09001e;
		public static final int chinaUnicom_cpid = 0x7f09001f;
		public static final int chinaUnicom_gameName = 0x7f090020;
		public static final int chinaUnicom_prmCode = 0x7f090021;
		public static final int chinaUnicom_telephone = 0x7f090022;
		public static final int clear_state = 0x7f090023;
		public static final int close = 0x7f090024;
		public static final int crashed = 0x7f090025;
		public static final int crashtitle = 0x7f090027;
		public static final int datacache = 0x7f090028;
		public static final int duoku_ProductKey = 0x7f090029;
		public static final int duoku_gameID = 0x7f09002a;
		public static final int duoku_secret = 0x7f09002b;
		public static final int feixin_appId = 0x7f09002c;
		public static final int feixin_appKey = 0x7f09002d;
		public static final int get_log_failed = 0x7f090030;
		public static final int getting_log = 0x7f090031;
		public static final int hello_world = 0x7f090032;
		public static final int huaWei_appId = 0x7f090034;
		public static final int huaWei_appKey = 0x7f090035;
		public static final int huaWei_payId = 0x7f090036;
		public static final int jd_appKey = 0x7f090037;
		public static final int laohu_URL = 0x7f090038;
		public static final int laohu_secretKey = 0x7f090039;
		public static final int lenovo_appID = 0x7f09003a;
		public static final int lenovo_appKey = 0x7f09003b;
		public static final int lenovodanji_appID = 0x7f09003c;
		public static final int localversion = 0x7f09003d;
		public static final int menu_settings = 0x7f09003f;
		public static final int momo_appKey = 0x7f090040;
		public static final int momo_appSecriet = 0x7f090041;
		public static final int mz_appId = 0x7f090042;
		public static final int mz_appKey = 0x7f090043;
		public static final int nearme_appId = 0x7f090044;
		public static final int nearme_appKey = 0x7f090045;
		public static final int nearme_appSecret = 0x7f090046;
		public static final int net_error_tip = 0x7f090047;
		public static final int newYinHe_appID = 0x7f090048;
		public static final int newYinHe_clientID = 0x7f090049;
		public static final int noservice = 0x7f09004a;
		public static final int pps_appId = 0x7f09004d;
		public static final int pps_appKey = 0x7f09004e;
		public static final int report = 0x7f090050;
		/**
		 * The four numbered entries hold consecutive values one apart, 0x7f09009c through
		 * 0x7f09009f, so their order matches their number.
		 */
		public static final int slogen1 = 0x7f09009c;
		public static final int slogen2 = 0x7f09009d;
		public static final int slogen3 = 0x7f09009e;
		public static final int slogen4 = 0x7f09009f;
		public static final int smbusinesscode = 0x7f0900a0;
		public static final int smfillincode = 0x7f0900a1;
		public static final int smgamecode = 0x7f0900a2;
		public static final int smphonenumber = 0x7f0900a3;
		public static final int smtop2 = 0x7f0900a4;
		public static final int starting_email = 0x7f0900a5;
		public static final int startup = 0x7f0900a6;
		public static final int title_activity_qqstart = 0x7f0900a8;
		public static final int uc_appId = 0x7f0900d1;
		public static final int uc_cpId = 0x7f0900d2;
		public static final int uninstall_url = 0x7f0900d3;
		public static final int version = 0x7f0900d4;
		public static final int vivo_appId = 0x7f0900d5;
		public static final int wannew_appID = 0x7f0900d6;
		public static final int wannew_secretKey = 0x7f0900d7;
		public static final int weakChinaMobile_appID = 0x7f0900d8;
		public static final int weakChinaMobile_appKey = 0x7f0900d9;
		public static final int woStore_appID = 0x7f0900da;
		public static final int woStore_channelId = 0x7f0900db;
		public static final int woStore_company = 0x7f0900dc;
		public static final int woStore_cpCode = 0x7f0900dd;
		public static final int woStore_cpId = 0x7f0900de;
		public static final int woStore_gameName = 0x7f0900df;
		public static final int woStore_telephone = 0x7f0900e0;
		public static final int xiaomi_appID = 0x7f0900e1;
		public static final int xiaomi_appKey = 0x7f0900e2;
		public static final int xiaomidanji_appID = 0x7f0900e3;
		public static final int xiaomidanji_appKey = 0x7f0900e4;
		public static final int youku_appId = 0x7f0900e5;
		public static final int youku_appKey = 0x7f0900e6;
		public static final int youku_payKey = 0x7f0900e7;
		public static final int yy_appId = 0x7f0900e8;
		public static final int yyh_appID = 0x7f0900e9;
		public static final int yyh_chnid = 0x7f0900ea;
		public static final int zhangyue_appId = 0x7f0900eb;
		public static final int zhangyue_merId = 0x7f0900ec;
		public static final int zhangyue_privateKey = 0x7f0900ed;
	}
	/**
	 * Empty like anim and attr: no style ids are defined.
	 */
	public static final class style {
	}
}
