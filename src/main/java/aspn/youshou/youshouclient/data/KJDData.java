/*
 * Carries thirteen String values, each with a getter returning the field and a setter replacing
 * it, and no other behaviour. Nothing is initialised, so a getter returns null for any field not
 * yet set.
 */
package aspn.youshou.youshouclient.data;

/**
 * Without equals or hashCode, instances compare by identity, so a list holding two records with
 * equal values treats them as distinct.
 */
public class KJDData {
    private String DATE_C;
    private String DETAIL_INFO;
    private String DESCRIPTION;
    private String CONTENTS;
    private String COMMENTS;
    private String ATTACH_INFO;
    private String ATTACH;
    /**
     * SALE_CNT, MIN_VALUE and EACH_COMT_CNT are kept as strings like the rest, and the class does
     * no conversion, so a value set as "12" comes back as the text "12" and must be parsed
     * wherever a number is needed.
     */
    private String SALE_CNT;
    private String MIN_VALUE;
    private String NEW_BOARD;
    private String ORGANIZE_NM;
    private String EACH_COMT_CNT;
    private String CD_LINK;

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

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String CONTENTS) {
        this.CONTENTS = CONTENTS;
    }

    public String getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(String COMMENTS) {
        this.COMMENTS = COMMENTS;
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

    public String getSALE_CNT() {
        return SALE_CNT;
    }

    /**
     * Setters do no validation, so passing null clears a field and passing an empty string stores
     * it as is.
     */
    public void setSALE_CNT(String SALE_CNT) {
        this.SALE_CNT = SALE_CNT;
    }

    public String getMIN_VALUE() {
        return MIN_VALUE;
    }

    public void setMIN_VALUE(String MIN_VALUE) {
        this.MIN_VALUE = MIN_VALUE;
    }

    public String getNEW_BOARD() {
        return NEW_BOARD;
    }

    public void setNEW_BOARD(String NEW_BOARD) {
        this.NEW_BOARD = NEW_BOARD;
    }

    public String getORGANIZE_NM() {
        return ORGANIZE_NM;
    }

    public void setORGANIZE_NM(String ORGANIZE_NM) {
        this.ORGANIZE_NM = ORGANIZE_NM;
    }

    public String getEACH_COMT_CNT() {
        return EACH_COMT_CNT;
    }

    public void setEACH_COMT_CNT(String EACH_COMT_CNT) {
        this.EACH_COMT_CNT = EACH_COMT_CNT;
    }

    public String getCD_LINK() {
        return CD_LINK;
    }

    public void setCD_LINK(String CD_LINK) {
        this.CD_LINK = CD_LINK;
    }

}
