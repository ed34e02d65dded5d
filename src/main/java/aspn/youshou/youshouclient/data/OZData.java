/*
 * Holds eleven String values behind plain getters and setters, and unlike the other data classes
 * here it gives each field an empty string in its constructor. A fresh OZData therefore returns ""
 * from every getter rather than null, so callers can call isEmpty or length on any field without a
 * null check until a setter stores null.
 */
package aspn.youshou.youshouclient.data;

public class OZData {
    private String ORGANIZE_RESERVE_CNT;
    private String FOR_LOCATION;
    private String DETAIL_INFO;
    private String NAME;
    private String ORGANIZATION;
    private String LINK_CNT;
    private String ATTACH_INFO;
    private String ATTACH;
    private String ORGANIZE_REVIEW_CNT;
    private String ORGANIZE_CATEGORY_CD;
    private String RN;


    /**
     * The empty-string default covers only objects made through this constructor; a setter given
     * null afterwards puts null back, so the no-null state lasts only while callers avoid passing
     * null.
     */
    public OZData() {
        ORGANIZE_RESERVE_CNT = "";
        FOR_LOCATION = "";
        DETAIL_INFO = "";
        NAME = "";
        ORGANIZATION = "";
        LINK_CNT = "";
        ATTACH_INFO = "";
        ATTACH = "";
        ORGANIZE_REVIEW_CNT = "";
        ORGANIZE_CATEGORY_CD = "";
        RN = "";
    }

    public String getORGANIZE_RESERVE_CNT() {
        return ORGANIZE_RESERVE_CNT;
    }

    public void setORGANIZE_RESERVE_CNT(String ORGANIZE_RESERVE_CNT) {
        this.ORGANIZE_RESERVE_CNT = ORGANIZE_RESERVE_CNT;
    }

    public String getFOR_LOCATION() {
        return FOR_LOCATION;
    }

    public void setFOR_LOCATION(String FOR_LOCATION) {
        this.FOR_LOCATION = FOR_LOCATION;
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

    public String getORGANIZATION() {
        return ORGANIZATION;
    }

    public void setORGANIZATION(String ORGANIZATION) {
        this.ORGANIZATION = ORGANIZATION;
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

    public String getATTACH() {
        return ATTACH;
    }

    public void setATTACH(String ATTACH) {
        this.ATTACH = ATTACH;
    }

    public String getORGANIZE_REVIEW_CNT() {
        return ORGANIZE_REVIEW_CNT;
    }

    public void setORGANIZE_REVIEW_CNT(String ORGANIZE_REVIEW_CNT) {
        this.ORGANIZE_REVIEW_CNT = ORGANIZE_REVIEW_CNT;
    }

    /**
     * An ORGANIZE_CATEGORY_CD that was never set reads as "" here, so a caller testing whether it
     * was set must check for "" as well as null.
     */
    public String getORGANIZE_CATEGORY_CD() {
        return ORGANIZE_CATEGORY_CD;
    }

    public void setORGANIZE_CATEGORY_CD(String ORGANIZE_CATEGORY_CD) {
        this.ORGANIZE_CATEGORY_CD = ORGANIZE_CATEGORY_CD;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }
}
