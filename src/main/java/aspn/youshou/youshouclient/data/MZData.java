/*
 * Wraps twelve String values with one getter and one setter each and no further behaviour. Fields
 * start as null, and every setter accepts any string, null included, replacing the previous value.
 */
package aspn.youshou.youshouclient.data;

/**
 * As no equals or hashCode is declared, identity decides equality, so contains or remove on a list
 * only finds the exact instance that was added.
 */
public class MZData {
    private String USER_NM;
    private String DATE_C;
    private String LINK;
    private String ATTACH;
    private String NAME;
    private String PRODUCT;
    private String ATTACH_INFO;
    /**
     * COMMENT_CNT and LINK_CNT are strings, so comparing them directly orders by text: "10" sorts
     * before "9" unless the caller parses them first.
     */
    private String COMMENT_CNT;
    private String LINK_CNT;
    /**
     * TAG is a single String, and any splitting of it into parts happens outside this class.
     */
    private String TAG;
    private String DETAIL_INFO;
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

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getLINK_CNT() {
        return LINK_CNT;
    }

    public void setLINK_CNT(String LINK_CNT) {
        this.LINK_CNT = LINK_CNT;
    }

    public String getATTACH_INFO() {
        return ATTACH_INFO;
    }

    public void setATTACH_INFO(String ATTACH_INFO) {
        this.ATTACH_INFO = ATTACH_INFO;
    }

    public String getPRODUCT() {
        return PRODUCT;
    }

    public void setPRODUCT(String PRODUCT) {
        this.PRODUCT = PRODUCT;
    }

    public String getUSER_NM() {
        return USER_NM;
    }

    public void setUSER_NM(String USER_NM) {
        this.USER_NM = USER_NM;
    }

    public String getATTACH() {
        return ATTACH;
    }

    public void setATTACH(String ATTACH) {
        this.ATTACH = ATTACH;
    }

    public String getCOMMENT_CNT() {
        return COMMENT_CNT;
    }

    public void setCOMMENT_CNT(String COMMENT_CNT) {
        this.COMMENT_CNT = COMMENT_CNT;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    public String getLINK() {
        return LINK;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }
}
