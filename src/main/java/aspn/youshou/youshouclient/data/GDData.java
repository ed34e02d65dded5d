/*
 * Holds one record of twenty String values behind a getter and a setter per field, with no logic
 * between them. Each setter stores its argument as given and each getter hands back the stored
 * value, so a read always reflects the latest write. No constructor is declared, so every field
 * starts as null until its setter runs.
 */
package aspn.youshou.youshouclient.data;

/**
 * No equals, hashCode or toString is declared, so two instances holding the same values are still
 * different objects to collections and comparisons, and printing one shows only the default object
 * form.
 */
public class GDData {
    /**
     * Every field is a String and no accessor parses or checks its value, so ordinary text, empty
     * strings and null all pass through unchanged.
     */
    private String RN;
    private String NAME;
    private String VENDOR_NM;
    private String ORGANIZE_NM;
    private String COLUMN_1;
    /**
     * ORDER_PRICE, FOR_PRICE, SALE and SALE_RATE are separate strings with nothing in this class
     * relating them, so any value computed from them has to be worked out by the caller.
     */
    private String ORDER_PRICE;
    private String FOR_PRICE;
    private String SALE;
    private String SALE_RATE;
    private String ATTACH;
    private String WEB_ATTACH;
    private String ATTACH_INFO;
    private String WEB_ATTACH_INFO;
    private String STATION_INFO;
    private String RESERVE_CNT;
    private String LINK_CNT;
    private String REVIEW_CNT;
    private String CD_EVENT;
    private String LINK;
    private String DETAIL_INFO;

    /**
     * The accessors do not follow declaration order: SALE's pair comes first and the RN and LINK
     * pairs come last, so find a field's methods by name rather than by position.
     */
    public String getSALE() {
        return SALE;
    }

    public void setSALE(String SALE) {
        this.SALE = SALE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getVENDOR_NM() {
        return VENDOR_NM;
    }

    public void setVENDOR_NM(String VENDOR_NM) {
        this.VENDOR_NM = VENDOR_NM;
    }

    public String getORGANIZE_NM() {
        return ORGANIZE_NM;
    }

    public void setORGANIZE_NM(String ORGANIZE_NM) {
        this.ORGANIZE_NM = ORGANIZE_NM;
    }

    public String getCOLUMN_1() {
        return COLUMN_1;
    }

    public void setCOLUMN_1(String COLUMN_1) {
        this.COLUMN_1 = COLUMN_1;
    }

    public String getORDER_PRICE() {
        return ORDER_PRICE;
    }

    public void setORDER_PRICE(String ORDER_PRICE) {
        this.ORDER_PRICE = ORDER_PRICE;
    }

    public String getFOR_PRICE() {
        return FOR_PRICE;
    }

    public void setFOR_PRICE(String FOR_PRICE) {
        this.FOR_PRICE = FOR_PRICE;
    }

    public String getSALE_RATE() {
        return SALE_RATE;
    }

    public void setSALE_RATE(String SALE_RATE) {
        this.SALE_RATE = SALE_RATE;
    }

    public String getATTACH() {
        return ATTACH;
    }

    public void setATTACH(String ATTACH) {
        this.ATTACH = ATTACH;
    }

    public String getWEB_ATTACH() {
        return WEB_ATTACH;
    }

    public void setWEB_ATTACH(String WEB_ATTACH) {
        this.WEB_ATTACH = WEB_ATTACH;
    }

    public String getATTACH_INFO() {
        return ATTACH_INFO;
    }

    public void setATTACH_INFO(String ATTACH_INFO) {
        this.ATTACH_INFO = ATTACH_INFO;
    }

    public String getWEB_ATTACH_INFO() {
        return WEB_ATTACH_INFO;
    }

    public void setWEB_ATTACH_INFO(String WEB_ATTACH_INFO) {
        this.WEB_ATTACH_INFO = WEB_ATTACH_INFO;
    }

    public String getSTATION_INFO() {
        return STATION_INFO;
    }

    public void setSTATION_INFO(String STATION_INFO) {
        this.STATION_INFO = STATION_INFO;
    }

    public String getRESERVE_CNT() {
        return RESERVE_CNT;
    }

    public void setRESERVE_CNT(String RESERVE_CNT) {
        this.RESERVE_CNT = RESERVE_CNT;
    }

    public String getREVIEW_CNT() {
        return REVIEW_CNT;
    }

    public void setREVIEW_CNT(String REVIEW_CNT) {
        this.REVIEW_CNT = REVIEW_CNT;
    }

    public String getLINK_CNT() {
        return LINK_CNT;
    }

    public void setLINK_CNT(String LINK_CNT) {
        this.LINK_CNT = LINK_CNT;
    }

    public String getCD_EVENT() {
        return CD_EVENT;
    }

    public void setCD_EVENT(String CD_EVENT) {
        this.CD_EVENT = CD_EVENT;
    }

    public String getDETAIL_INFO() {
        return DETAIL_INFO;
    }

    public void setDETAIL_INFO(String DETAIL_INFO) {
        this.DETAIL_INFO = DETAIL_INFO;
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
