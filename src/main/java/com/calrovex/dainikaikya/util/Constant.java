/*
 * Holds app-wide values as public static fields. These include service URLs, SharedPreferences key
 * names, font and paging defaults, and runtime state such as language, device id and location.
 * None is final, so any class can reassign a value and every later reader in the process sees the
 * change. Values return to these initializers only when the process restarts.
 */
package com.calrovex.dainikaikya.util;

/** 
 * This class contains constants such as APPID, wsparams, SharedPref key etc.
 * 
 * 
 */
public class Constant {
		
	/**
	 * The preference file name that NavigationDrawerActivityTagSearch opens in private mode.
	 */
	public static String APP_PREF_NAME = "BytesOfIndia";
	public static String FirstName = "";
	public static String LastName = "";
	public static String ProfileImage = "http://www.mobileapi.example/Uploaded_Images/";
	public static String ImagePath = "https://mobileapi.example/Profile_Images/";
	public static String PLAY_STORE_LINK = "market://details?id=com.calrovex.dainikaikya";
	/**
	 * The same count kept as a string for request parameters and as an int below. Change both
	 * together.
	 */
	public static String TOP_COUNT = "10";
	
	public static int TOP_COUNT_INT = 10;

	public static String current_verion = "";
	public static String update_version = "";
	public static String update_modifieddate ="";
	
	public static String vToken = "YOUR_VTOKEN";
	public static String wsparam = "YOUR_WS_PARAM";

	public static String URL_SHARE_NEWS = "http://www.dailynews.example/newsdetails?NewsId=";
	
	public static String isAdevrtisemnet = "isAdvertisement";
	public static String ADVERTISEMENT_URL = ""; 

	public static boolean isChangeSection = false;

	/**
	 * Starts at -1 and holds an int position assigned at runtime.
	 */
	public static int positionToUpdate = -1;
	public static String IMG_URL = "http://cdn3.newsmedia.example/CMSImages/7/NewsImages/";

	public static String SendURL = "http://www.dailynews.example/bizdetails/";
	public static String shareUrl = "http://www.dailynews.example";
	public static String paymentUrl = "http://www.dailynews.example";

	public static String newUrl = "http://mobileapi.example/mobilewebservice.asmx/";
	
	public static String newUrlGlobal = "http://mobileapi.example/mobilewebservice.asmx/";

	 
	public static String GMAppServiceUrl = "http://mobileapi.example/GMAppService.asmx/";
	
	
	public static String DefaultKilometer = "10";
	
	public static boolean user_selects_lat__long =false;

	public static String ClassifiedImagePath = "http://mobileapi.example/Profile_Images/";

	public static boolean fromShortListed = false;

	public static String isCalBack = "";

	public static String otherprofile = "";
	
	public static boolean isBackup=true;
	public static String BASE_URL="http://www.dailynews.example/CallForDataOperations";
	
	public static String KEY_VIEW_TYPE="View type";
	public static int VIEW_TYPE_ID=1;

	public static String Vtoken="YOUR_VTOKEN"; 
	public static String WsParam="YOUR_WS_PARAM";
	 
	public static String SearchText="";
	
	public static String KEY_Name = "";
	public static String KEY_Email = "";
	/**
	 * Key under which NavigationDrawerActivityTagSearch.init reads the launch count, defaulting to
	 * 0.
	 */
	public static String KEY_AppLaunchCount = "AppLanches";
	public static String KEY_isLater = "rateUsLater";
	public static String KEY_isRegister = "isRegister";
	public static String KEY_isRatedUs = "rateUs";
	 
	public static String KEY_OldPollID = "OldPollID";
		
	public static boolean isOptionmap = false;
	public static String mobile_number = "";
	/**
	 * Replaced in NavigationDrawerActivityTagSearch.onCreate by the id stored in the
	 * "verification" preferences, or by "" when none is stored.
	 */
	public static String device_id = "0";
	public static String KEY_TextSize="textsize";
	/**
	 * Font size bounds and step: the minimum is 12, the default 20 and the maximum (mazFont) 30,
	 * moving by 1. HeadFontAdd is a separate value of 2.
	 */
	public static int minFont=12;
	public static int defFont=20;
	public static int seekStep=1;
	public static int HeadFontAdd=2,mazFont=30;
	
    public static String KEY_idSentToServer = "idSentToServer";
    public static String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";
    
    public static int REQUEST_TIMEOUT = 3000;
    public static String KEY_GCM_Register_ID = "GcmRegisterID";
    
    public static String SELECTED_LANG_ID_KEY = "selectedLangID";
    /**
     * A value of "1" switches the tag search title to the Proxima Nova font; this default of "2"
     * keeps the Marathi font.
     */
    public static String LangaugeId="2";
    
    public static String SELECTED_LANG = "SelectedLangObj";
    public static String SELECTED_CAPTION_MAP = "SelectedLangCaptionsHashMap";
    public static String ENGLISH_CAPTION_MAP = "EnglishCaptionsHashMap";
    
    /**
     * Both counts start at 50000 and can be reassigned at runtime.
     */
    public static int RecordPerSection = 50000;
    public static int TOTAL_NEWS_COUNT = 50000;
    
    
    public static int NEWS_ANIMATION_TIME = 300;
    public static int VIBRATE_TIME = 300;
    public static String itemPerPage ="10";
    
    public static boolean isFirttimeLoc=false;
    /**
     * Unassigned static doubles start at 0.0 until something sets a location.
     */
    public static double latitude;
    public static double longitude;
    public static String SHARE_BASE_URL = "";
    public static String isShortlisted = "";
    public static boolean isCHanesmadeShortlistCall = false;
    
   
    public static String EmailId="";
    
    public static String CountryId_profile="";
    public static String CountryName_profile="";
    
    public static int TimeOut = 5000;
    public static int ItemPerPage = 10;
    public static String appVersionFromApi="0.0";
    
    public static String KEY_NotiofictionToggle = "notificationToggle";
    public static String KEY_NightMode = "NightMode";

    /**
     * Has no initializer, so it reads 0 until assigned.
     */
    public static int No_Of_Data_Btwn_Ads;

    public static String CITYID ="0";
    public static String CITYNAME="";

    public static String MSG_KEY = "msgKeyForNotification";
    
    /**
     * Four spaces, kept as a string value.
     */
    public static String ParagraphSpace ="    ";
    public static String profileName="";
	public static String profileId="";
}
