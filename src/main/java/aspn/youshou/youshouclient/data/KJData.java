/*
 * Holds nine String values plus a list of CMData items, exposed through plain getters and setters.
 * Every field, the list included, stays null until set, so a caller reading getCmList before
 * setCmList receives null rather than an empty list.
 */
package aspn.youshou.youshouclient.data;

import java.util.ArrayList;

public class KJData {

    private String DATE_C;
    private String DETAIL_INFO;
    /**
     * MIN_VALUE and MAX_VALUE are independent strings, and nothing in this class compares one with
     * the other.
     */
    private String MIN_VALUE;
    private String MAX_VALUE;
    private String CONTENTS;
    private String MEMO;
    private String ANSWER_CNT;
    private String OPT_STR_1;
    private String DATA_CHECK;

    /**
     * The list is shared by reference: setCmList stores the caller's list without copying and
     * getCmList returns that same object, so adding to or removing from it on either side changes
     * what this record holds.
     */
    private ArrayList<CMData> cmList;

    public String getDATE_C() {
        return DATE_C;
    }

    public void setDATE_C(String DATE_C) {
        this.DATE_C = DATE_C;
    }

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    public String getOPT_STR_1() {
        return OPT_STR_1;
    }

    public void setOPT_STR_1(String OPT_STR_1) {
        this.OPT_STR_1 = OPT_STR_1;
    }

    public String getDATA_CHECK() {
        return DATA_CHECK;
    }

    public void setDATA_CHECK(String DATA_CHECK) {
        this.DATA_CHECK = DATA_CHECK;
    }

    public String getMIN_VALUE() {
        return MIN_VALUE;
    }

    public void setMIN_VALUE(String MIN_VALUE) {
        this.MIN_VALUE = MIN_VALUE;
    }

    public String getMAX_VALUE() {
        return MAX_VALUE;
    }

    public void setMAX_VALUE(String MAX_VALUE) {
        this.MAX_VALUE = MAX_VALUE;
    }

    public String getANSWER_CNT() {
        return ANSWER_CNT;
    }

    public void setANSWER_CNT(String ANSWER_CNT) {
        this.ANSWER_CNT = ANSWER_CNT;
    }

    public String getDETAIL_INFO() {
        return DETAIL_INFO;
    }

    public void setDETAIL_INFO(String DETAIL_INFO) {
        this.DETAIL_INFO = DETAIL_INFO;
    }

    public ArrayList<CMData> getCmList() {
        return cmList;
    }

    public void setCmList(ArrayList<CMData> cmList) {
        this.cmList = cmList;
    }

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String CONTENTS) {
        this.CONTENTS = CONTENTS;
    }
}
