/*
 * Stores fifteen String values for a single record, each with a getter returning the field and a
 * setter overwriting it. No constructor or logic is present, so unset fields read as null.
 */
package aspn.youshou.youshouclient.data;

/**
 * Lacking equals and hashCode, two MRVData objects with identical values are unequal, which
 * matters when removing duplicates or looking them up in sets or maps.
 */
public class MRVData {
    /**
     * RESERVE_DATE and RESERVE_TIME are separate strings that the class never combines or parses,
     * so any value built from the pair has to be assembled by the caller.
     */
    private String RESERVE_DATE;
    private String RESERVE;
    private String SALE;
    private String MODULE;
    private String FILE_INFO;
    private String RESERVE_NO;
    private String ORGANIZE_NM;

    /**
     * The fields after the blank line get their accessors first in the file, and the accessors for
     * the first seven fields follow from getRESERVE_DATE onward.
     */
    private String DETAIL_INFO;
    private String VENDOR_NM;
    private String ORDER_PRICE;
    private String RESERVE_TIME;
    private String SALE_NM;
    private String WRITE_INFO;
    private String CD_RESERVE;
    private String WEB_ATTACH;

    public String getDETAIL_INFO() {
        return DETAIL_INFO;
    }

    public void setDETAIL_INFO(String DETAIL_INFO) {
        this.DETAIL_INFO = DETAIL_INFO;
    }

    public String getVENDOR_NM() {
        return VENDOR_NM;
    }

    public void setVENDOR_NM(String VENDOR_NM) {
        this.VENDOR_NM = VENDOR_NM;
    }

    public String getORDER_PRICE() {
        return ORDER_PRICE;
    }

    public void setORDER_PRICE(String ORDER_PRICE) {
        this.ORDER_PRICE = ORDER_PRICE;
    }

    public String getRESERVE_TIME() {
        return RESERVE_TIME;
    }

    public void setRESERVE_TIME(String RESERVE_TIME) {
        this.RESERVE_TIME = RESERVE_TIME;
    }

    public String getSALE_NM() {
        return SALE_NM;
    }

    public void setSALE_NM(String SALE_NM) {
        this.SALE_NM = SALE_NM;
    }

    public String getWRITE_INFO() {
        return WRITE_INFO;
    }

    public void setWRITE_INFO(String WRITE_INFO) {
        this.WRITE_INFO = WRITE_INFO;
    }

    public String getCD_RESERVE() {
        return CD_RESERVE;
    }

    public void setCD_RESERVE(String CD_RESERVE) {
        this.CD_RESERVE = CD_RESERVE;
    }

    public String getWEB_ATTACH() {
        return WEB_ATTACH;
    }

    public void setWEB_ATTACH(String WEB_ATTACH) {
        this.WEB_ATTACH = WEB_ATTACH;
    }

    public String getRESERVE_DATE() {
        return RESERVE_DATE;
    }

    public void setRESERVE_DATE(String RESERVE_DATE) {
        this.RESERVE_DATE = RESERVE_DATE;
    }

    public String getRESERVE() {
        return RESERVE;
    }

    public void setRESERVE(String RESERVE) {
        this.RESERVE = RESERVE;
    }

    public String getSALE() {
        return SALE;
    }

    public void setSALE(String SALE) {
        this.SALE = SALE;
    }

    public String getMODULE() {
        return MODULE;
    }

    public void setMODULE(String MODULE) {
        this.MODULE = MODULE;
    }

    public String getFILE_INFO() {
        return FILE_INFO;
    }

    public void setFILE_INFO(String FILE_INFO) {
        this.FILE_INFO = FILE_INFO;
    }

    /**
     * RESERVE_NO is stored as text, so a value with leading zeros such as "007" is kept as is
     * rather than becoming 7.
     */
    public String getRESERVE_NO() {
        return RESERVE_NO;
    }

    public void setRESERVE_NO(String RESERVE_NO) {
        this.RESERVE_NO = RESERVE_NO;
    }

    public String getORGANIZE_NM() {
        return ORGANIZE_NM;
    }

    public void setORGANIZE_NM(String ORGANIZE_NM) {
        this.ORGANIZE_NM = ORGANIZE_NM;
    }
}
