/*
 * Holds one review record as thirteen String fields with uppercase names, plus a list of
 * attachment strings. Each field has a getter and a setter except SALE, which has a setter only.
 * Nothing is validated or converted on the way in.
 */
package aspn.youshou.youshouclient.data;

import java.util.ArrayList;

public class RReviewData {

    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String DATE_C;
    private String DETAIL_INFO;
    private String VENDOR_NM;
    private String GRADE;
    private String SALE_NM;
    private String LINK_CNT;
    private String TOPIC;
    /**
     * A view count stored as text, so callers parse it before doing arithmetic.
     */
    private String CNT_VIEW;
    private String SALE;
    private String COMMENT_CNT;
    private String ORGANIZE_NM;
    private String CONTENTS;
    /**
     * RN is a String like the other fields and is never parsed here.
     */
    private String RN;
    /**
     * Starts as an empty list, so getAttachInfo returns a usable list before any setter call; it
     * becomes null only if setAttachInfo(null) is called.
     */
    private ArrayList<String> attachInfo = new ArrayList<>();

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

    public String getTOPIC() {
        return TOPIC;
    }

    public void setTOPIC(String TOPIC) {
        this.TOPIC = TOPIC;
    }

    public String getCNT_VIEW() {
        return CNT_VIEW;
    }

    public void setCNT_VIEW(String CNT_VIEW) {
        this.CNT_VIEW = CNT_VIEW;
    }

    /**
     * SALE can be set, but this class has no getter for it.
     */
    public void setSALE(String SALE) {
        this.SALE = SALE;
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

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String CONTENTS) {
        this.CONTENTS = CONTENTS;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    /**
     * Returns the held list itself, so adding to the result changes this record.
     */
    public ArrayList<String> getAttachInfo() {
        return attachInfo;
    }

    /**
     * Stores the caller's list as-is, so later changes the caller makes to that list show up here.
     */
    public void setAttachInfo(ArrayList<String> attachInfo) {
        this.attachInfo = attachInfo;
    }
}
