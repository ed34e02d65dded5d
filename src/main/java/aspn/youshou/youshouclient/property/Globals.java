package aspn.youshou.youshouclient.property;

import android.os.Handler;

/**
 * Process-wide values of the signed-in user and the push registration.
 */
public class Globals {
    private static Globals instance = null;

    public String rUserId;
    public String baiduUserId;
    public String baiduChannelId;
    /** Told (message 0) once the push ids are stored. */
    public Handler handler;

    public String user_birth;
    public String user_cd_interest;
    public String user_cd_route;
    public String user_sex;
    public String userPwd;

    public static synchronized Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    /**
     * Forgets the user; the handler stays.
     */
    public void clear() {
        rUserId = null;
        user_birth = null;
        user_cd_interest = null;
        user_cd_route = null;
        user_sex = null;
        userPwd = null;
    }
}
