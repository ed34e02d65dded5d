/*
 * Holds nine String values and a list of strings named attachInfo, each behind a plain getter and
 * setter. The strings start as null, while attachInfo starts as an empty ArrayList, so callers can
 * add to getAttachInfo() straight away without a null check.
 */
package aspn.youshou.youshouclient.data;

import java.util.ArrayList;

public class MKJData {

    private String DATE_C;
    private String MEMO;
    private String OPT_STR_1;
    private String MIN_VALUE;
    private String MAX_VALUE;
    private String COMT_CNT;
    private String DETAIL_INFO;
    private String CONTENTS;
    private String NEW_BOARD;
    /**
     * getAttachInfo returns this very list, not a copy, so adds made through it change the record;
     * the empty default holds only until setAttachInfo runs.
     */
    private ArrayList<String> attachInfo = new ArrayList<>();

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

    public String getCOMT_CNT() {
        return COMT_CNT;
    }

    public void setCOMT_CNT(String COMT_CNT) {
        this.COMT_CNT = COMT_CNT;
    }

    public String getDETAIL_INFO() {
        return DETAIL_INFO;
    }

    public void setDETAIL_INFO(String DETAIL_INFO) {
        this.DETAIL_INFO = DETAIL_INFO;
    }

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String CONTENTS) {
        this.CONTENTS = CONTENTS;
    }

    public String getNEW_BOARD() {
        return NEW_BOARD;
    }

    public void setNEW_BOARD(String NEW_BOARD) {
        this.NEW_BOARD = NEW_BOARD;
    }

    public ArrayList<String> getAttachInfo() {
        return attachInfo;
    }

    /**
     * The setter swaps in the caller's list by reference; passing null removes the empty-list
     * default, after which getAttachInfo returns null.
     */
    public void setAttachInfo(ArrayList<String> attachInfo) {
        this.attachInfo = attachInfo;
    }
}
