/*
 * Holds one vendor listing as fourteen string fields. Each field has a getter and setter that
 * store and return the value as given, with no validation or defaulting, so fields never set stay
 * null. Any numeric meaning has to be recovered by the caller.
 */
package aspn.youshou.youshouclient.data;

/**
 * No constructor is declared, so a record is built empty and filled one setter at a time.
 */
public class DCData {
	private String VENDOR;		//업체내부번호
	private String NAME;	//업체명
	private String ORGANIZE_NM;	//지역명
	/**
	 * The rank is text, so sorting by this field as strings would put "10" ahead of "2"; parse it
	 * first to get numeric order.
	 */
	private String RANK;			//순위
	/**
	 * Like REVIEW_CNT and RESERVE_CNT, this count is stored as text and needs parsing before
	 * arithmetic. A non-numeric value fails only at the point where it is parsed, not when it is
	 * set.
	 */
	private String SALE_CNT;		//판매개수
	private String REVIEW_CNT;		//방문평 개수
	private String ATTACH;		//썸네일명
	private String ATTACH_INFO;	//썸네일 번호
	/**
	 * The fields from here through RN have no description in this class. They are passed through
	 * unchanged, like the others.
	 */
	private String TOTAL_CATEGORY;
	private String DATE_C;
	private String CD_MEMBER;
	private String RESERVE_CNT;
	private String DETAIL_INFO;
	private String RN;
	
	
	public String getVENDOR() {
		return VENDOR;
	}
	public void setVENDOR(String vENDOR) {
		VENDOR = vENDOR;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getORGANIZE_NM() {
		return ORGANIZE_NM;
	}
	public void setORGANIZE_NM(String oRGANIZE_NM) {
		ORGANIZE_NM = oRGANIZE_NM;
	}
	public String getRANK() {
		return RANK;
	}
	public void setRANK(String rANK) {
		RANK = rANK;
	}
	public String getSALE_CNT() {
		return SALE_CNT;
	}
	public void setSALE_CNT(String sALE_CNT) {
		SALE_CNT = sALE_CNT;
	}
	public String getREVIEW_CNT() {
		return REVIEW_CNT;
	}
	public void setREVIEW_CNT(String rEVIEW_CNT) {
		REVIEW_CNT = rEVIEW_CNT;
	}
	public String getATTACH() {
		return ATTACH;
	}
	public void setATTACH(String aTTACH) {
		ATTACH = aTTACH;
	}
	public String getATTACH_INFO() {
		return ATTACH_INFO;
	}
	public void setATTACH_INFO(String aTTACH_INFO) {
		ATTACH_INFO = aTTACH_INFO;
	}
	public String getTOTAL_CATEGORY() {
		return TOTAL_CATEGORY;
	}
	public void setTOTAL_CATEGORY(String tOTAL_CATEGORY) {
		TOTAL_CATEGORY = tOTAL_CATEGORY;
	}
	public String getDATE_C() {
		return DATE_C;
	}
	public void setDATE_C(String dATE_C) {
		DATE_C = dATE_C;
	}
	public String getCD_MEMBER() {
		return CD_MEMBER;
	}
	public void setCD_MEMBER(String cD_MEMBER) {
		CD_MEMBER = cD_MEMBER;
	}
	public String getRESERVE_CNT() {
		return RESERVE_CNT;
	}
	public void setRESERVE_CNT(String rESERVE_CNT) {
		RESERVE_CNT = rESERVE_CNT;
	}
	public String getDETAIL_INFO() {
		return DETAIL_INFO;
	}
	public void setDETAIL_INFO(String dETAIL_INFO) {
		DETAIL_INFO = dETAIL_INFO;
	}
	public String getRN() {
		return RN;
	}
	public void setRN(String rN) {
		RN = rN;
	}
	
	
}
