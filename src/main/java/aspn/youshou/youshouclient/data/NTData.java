/*
 * Holds eight String values, each read by a getter and replaced by a setter, with no other code.
 * All of them start as null.
 */
package aspn.youshou.youshouclient.data;

public class NTData {
    /**
     * RN and ROW_NO are stored independently, so setting one does not update the other.
     */
    private String RN;
    private String ROW_NO;
    private String DETAIL_INFO;
    private String BANNER;
    /**
     * DATE_C is held as raw text with no parsing, so comparing two values compares their
     * characters rather than anything they encode.
     */
    private String DATE_C;
    private String MODULE;
    private String TITLE;
    private String CD_GUBN;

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

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    public String getBANNER() {
        return BANNER;
    }

    public void setBANNER(String BANNER) {
        this.BANNER = BANNER;
    }

    public String getMODULE() {
        return MODULE;
    }

    public void setMODULE(String MODULE) {
        this.MODULE = MODULE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getCD_GUBN() {
        return CD_GUBN;
    }

    public void setCD_GUBN(String CD_GUBN) {
        this.CD_GUBN = CD_GUBN;
    }

    public String getROW_NO() {
        return ROW_NO;
    }

    public void setROW_NO(String ROW_NO) {
        this.ROW_NO = ROW_NO;
    }
}
