/*
 * Holds one record as twelve String fields with uppercase names. MEMBER and USER_NM have setters
 * only; each of the others has both a getter and a setter. Values are stored as given and are null
 * until set.
 */
package aspn.youshou.youshouclient.data;

public class VReviewData {

    private String DATE_C;
    private String DETAIL_INFO;
    private String MEMBER;
    /**
     * OPT_INT_1 is a String despite its name, so any number in it stays text until a caller parses
     * it.
     */
    private String OPT_INT_1;
    private String CONTENTS;
    private String LINK_CNT;
    private String TOPIC;
    private String MEMO;
    private String USER_NM;
    private String COMMENT_CNT;
    private String OPT_STR_1;
    private String RN;

    public String getDATE_C() {
        return DATE_C;
    }

    public void setDATE_C(String DATE_C) {
        this.DATE_C = DATE_C;
    }

    public String getDETAIL_INFO() {
        return DETAIL_INFO;
    }

    public void setDETAIL_INFO(String DETAIL_INFO) {
        this.DETAIL_INFO = DETAIL_INFO;
    }

    /**
     * MEMBER has a setter but no getter in this class.
     */
    public void setMEMBER(String MEMBER) {
        this.MEMBER = MEMBER;
    }

    public String getOPT_INT_1() {
        return OPT_INT_1;
    }

    public void setOPT_INT_1(String OPT_INT_1) {
        this.OPT_INT_1 = OPT_INT_1;
    }

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String CONTENTS) {
        this.CONTENTS = CONTENTS;
    }

    public String getLINK_CNT() {
        return LINK_CNT;
    }

    public void setLINK_CNT(String LINK_CNT) {
        this.LINK_CNT = LINK_CNT;
    }

    public String getTOPIC() {
        return TOPIC;
    }

    public void setTOPIC(String TOPIC) {
        this.TOPIC = TOPIC;
    }

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    /**
     * Like MEMBER, USER_NM can be set but not read back through this class.
     */
    public void setUSER_NM(String USER_NM) {
        this.USER_NM = USER_NM;
    }

    public String getCOMMENT_CNT() {
        return COMMENT_CNT;
    }

    public void setCOMMENT_CNT(String COMMENT_CNT) {
        this.COMMENT_CNT = COMMENT_CNT;
    }

    public String getOPT_STR_1() {
        return OPT_STR_1;
    }

    public void setOPT_STR_1(String OPT_STR_1) {
        this.OPT_STR_1 = OPT_STR_1;
    }

    /**
     * RN is returned as the stored text, or null if it was never set.
     */
    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }
}
