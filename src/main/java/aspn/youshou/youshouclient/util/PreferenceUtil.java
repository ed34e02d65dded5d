/*
 * Process-wide store for the signed-in user's profile, the push registration ids, push consent and
 * the tutorial flag. Each value is kept as a string under a fixed key through the put, get and
 * clear calls inherited from BasePreferenceUtil. Callers reach the single instance through
 * getInstance, which creates it on the first call and returns the same object afterward. As a
 * result, the Context passed on that first call is the one the store keeps.
 */
package aspn.youshou.youshouclient.util;

import android.content.Context;

public class PreferenceUtil extends BasePreferenceUtil {
    /**
     * Set lazily by getInstance and never reset, so every caller after the first shares this
     * object.
     */
    private static PreferenceUtil mInstance = null;

    /**
     * These strings are the stored key names; changing one leaves values saved under the old name
     * unreachable through the new key.
     */
    private final String PROPERTY_USER_ID = "userId";
    private final String PROPERTY_USER_PWD = "userPwd";
    private final String PROPERTY_USER_NICK_NAME = "userNickname";
    private final String PROPERTY_USER_BIRTH = "userBirth";
    private final String PROPERTY_USER_SEX = "userSex";
    private final String PROPERTY_USER_CD_INTEREST = "userCdInterest";
    private final String PROPERTY_USER_CD_ROUTE = "userCdRoute";

    private final String PROPERTY_BAIDU_USER_ID = "baiduUserId"; // 푸시 사용자 ID
    private final String PROPERTY_BAIDU_CHANNEL_ID = "baiduChannelId"; // 푸시 채널 ID
    private final String PROPERTY_PUSH_YN = "pushYn"; // 푸시 수신 동의 여부
    private final String PROPERTY_TUTORIAL = "tutorial"; // 사용법 튜토리얼 여부

    protected PreferenceUtil(Context context) {
        super(context);
    }

    /**
     * Get Singleton Instance
     *
     * @return PreferenceUtil
     */
    public static synchronized PreferenceUtil getInstance(Context context) {
        // The method is synchronized on the class, so two threads racing through the first call
        // cannot each build an instance.
        if (mInstance == null) {
            mInstance = new PreferenceUtil(context);
        }
        return mInstance;
    }

    public void setUserId(String userId) {
        this.put(PROPERTY_USER_ID, userId);
    }

    public String getUserId() {
        return this.get(PROPERTY_USER_ID);
    }

    public void setUserNickname(String userNickname) {
        this.put(PROPERTY_USER_NICK_NAME, userNickname);
    }

    public String getUserNickname() {
        return this.get(PROPERTY_USER_NICK_NAME);
    }

    public void setUserPwd(String userPwd) {
        this.put(PROPERTY_USER_PWD, userPwd);
    }

    public String getUserPwd() {
        return this.get(PROPERTY_USER_PWD);
    }

    public void setBaiduUserId(String baiduUserId) {
        this.put(PROPERTY_BAIDU_USER_ID, baiduUserId);
    }

    public String getBaiduUserId() {
        return this.get(PROPERTY_BAIDU_USER_ID);
    }

    public void setBaiduChannelId(String baiduChannelId) {
        this.put(PROPERTY_BAIDU_CHANNEL_ID, baiduChannelId);
    }

    public String getBaiduChannelId() {
        return this.get(PROPERTY_BAIDU_CHANNEL_ID);
    }

    public void setPushYn(String pushYn) {
        this.put(PROPERTY_PUSH_YN, pushYn);
    }

    public String getPushYn() {
        return this.get(PROPERTY_PUSH_YN);
    }

    /**
     * The tutorial flag is stored as a plain string under "tutorial"; the values written are
     * chosen by callers, not checked here.
     */
    public void setTutorial(String YN){this.put(PROPERTY_TUTORIAL, YN); }
    public String getTutorial(){ return this.get(PROPERTY_TUTORIAL); }

    /**
     * Exposes the inherited clear under a public name; this class adds nothing to it.
     */
    public void spClear() {
        clear();
    }

    public void setUserBirth(String userBirth) {this.put(PROPERTY_USER_BIRTH, userBirth);}
    public String getUserBirth() {return this.get(PROPERTY_USER_BIRTH);}

    public void setUserSex(String userSex) {this.put(PROPERTY_USER_SEX, userSex);}
    public String getUserSex() {return this.get(PROPERTY_USER_SEX);}

    public void setUserInterestPart(String userInterestPart) {this.put(PROPERTY_USER_CD_INTEREST, userInterestPart);}
    public String getUserInterestPart() {return this.get(PROPERTY_USER_CD_INTEREST);}

    public void setUserRoute(String userRoute) {this.put(PROPERTY_USER_CD_ROUTE, userRoute);}
    public String getUserRoute() {return this.get(PROPERTY_USER_CD_ROUTE);}
}
