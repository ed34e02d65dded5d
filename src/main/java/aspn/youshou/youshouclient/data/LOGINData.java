/*
 * Groups seven String values, each reachable through a getter and a setter that do nothing but
 * read and assign the field. With no constructor, all of them start as null.
 */
package aspn.youshou.youshouclient.data;

public class LOGINData {

    private String USER_ID;
    private String USER_NM;
    private String USER_PWD;
    private String BIRTH;
    private String SEX_FM;
    private String CD_INTEREST;
    private String CD_ROUTE;

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUSER_NM() {
        return USER_NM;
    }

    public void setUSER_NM(String USER_NM) {
        this.USER_NM = USER_NM;
    }

    public String getUSER_PWD() {
        return USER_PWD;
    }

    public void setUSER_PWD(String USER_PWD) {
        this.USER_PWD = USER_PWD;
    }

    public String getBIRTH() {
        return BIRTH;
    }

    /**
     * BIRTH is a free-form String with no format check, so whatever text the setter receives is
     * exactly what later reads return.
     */
    public void setBIRTH(String BIRTH) {
        this.BIRTH = BIRTH;
    }

    public String getSEX_FM() {
        return SEX_FM;
    }

    public void setSEX_FM(String SEX_FM) {
        this.SEX_FM = SEX_FM;
    }

    public String getCD_INTEREST() {
        return CD_INTEREST;
    }

    public void setCD_INTEREST(String CD_INTEREST) {
        this.CD_INTEREST = CD_INTEREST;
    }

    public String getCD_ROUTE() {
        return CD_ROUTE;
    }

    public void setCD_ROUTE(String CD_ROUTE) {
        this.CD_ROUTE = CD_ROUTE;
    }
}
