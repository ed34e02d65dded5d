/*
 * Holds one record as twelve String fields with uppercase names. Each field has a getter and a
 * setter except SALE and ATTACH, which have setters only. Values are stored exactly as given, with
 * no checks or conversion, and every field is null until set.
 */
package aspn.youshou.youshouclient.data;

public class RBestData {

    /**
     * Every value is text, LINK_CNT and COMMENT_CNT included, so a count arrives as a string such
     * as "12" and callers parse it themselves.
     */
    private String VENDOR_NM;
    private String GRADE;
    private String CONTENTS;
    private String SALE_NM;
    private String LINK_CNT;
    /**
     * A single String here, whereas RReviewData keeps its attachments as a list.
     */
    private String ATTACH_INFO;
    private String TOPIC;
    private String SALE;
    private String ATTACH;
    private String COMMENT_CNT;
    private String ORGANIZE_NM;
    private String DETAIL_INFO;

    /**
     * The getters return the stored reference, which is null when the setter was never called.
     */
    public String getVENDOR_NM() {
        return VENDOR_NM;
    }

    public void setVENDOR_NM(String VENDOR_NM) {
        this.VENDOR_NM = VENDOR_NM;
    }

    public String getGRADE() {
        return GRADE;
    }

    public void setGRADE(String GRADE) {
        this.GRADE = GRADE;
    }

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String CONTENTS) {
        this.CONTENTS = CONTENTS;
    }

    public String getSALE_NM() {
        return SALE_NM;
    }

    public void setSALE_NM(String SALE_NM) {
        this.SALE_NM = SALE_NM;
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

    public String getTOPIC() {
        return TOPIC;
    }

    public void setTOPIC(String TOPIC) {
        this.TOPIC = TOPIC;
    }

    /**
     * SALE has no getter in this class, so its value cannot be read back through this class's
     * methods.
     */
    public void setSALE(String SALE) {
        this.SALE = SALE;
    }

    /**
     * ATTACH, like SALE, is set here but has no getter in this class.
     */
    public void setATTACH(String ATTACH) {
        this.ATTACH = ATTACH;
    }

    public String getCOMMENT_CNT() {
        return COMMENT_CNT;
    }

    public void setCOMMENT_CNT(String COMMENT_CNT) {
        this.COMMENT_CNT = COMMENT_CNT;
    }

    public String getORGANIZE_NM() {
        return ORGANIZE_NM;
    }

    public void setORGANIZE_NM(String ORGANIZE_NM) {
        this.ORGANIZE_NM = ORGANIZE_NM;
    }

    public String getDETAIL_INFO() {
        return DETAIL_INFO;
    }

    public void setDETAIL_INFO(String DETAIL_INFO) {
        this.DETAIL_INFO = DETAIL_INFO;
    }
}
