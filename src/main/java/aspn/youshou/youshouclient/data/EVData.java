/*
 * Holds one event post as nineteen string fields behind matching getters and setters. Every value
 * is stored exactly as set, null included. Dates, counts, flags and remaining-time values are all
 * kept as text, so each reader decides how to parse or compare them.
 */
package aspn.youshou.youshouclient.data;

/**
 * No constructor is declared, so an instance starts with every field null until its setters are
 * called.
 */
public class EVData {
	private String DATE_C;	//등록날짜
	private String DETAIL_INFO;	//게시물 번호
	/**
	 * The flag is free text here; nothing limits it to particular values, and an unset flag reads
	 * back as null.
	 */
	private String VIEW_YN;		//조회 가능 여부
	private String CHAR_DATE;	//이벤트 기간
	/**
	 * Counts such as this one and VIEW_CNT must be parsed before arithmetic; as strings, "9"
	 * compares greater than "10".
	 */
	private String LINK_CNT;		//추천수
	private String CHAR_D;		//이벤트 D-Day
	private String ATTACH_INFO;		//첨부사진 번호
	/**
	 * Kept as the text it was set to; nothing in this class recalculates it as time passes, so it
	 * goes stale unless set again.
	 */
	private String UPDATE_TIME;	//이벤트 남은 시간
	private String RN;
	private String VIEW_CNT;	//조회수
	/**
	 * CHAR_H and CHAR_M have no description in this class; like CHAR_D, they are stored and
	 * returned without change.
	 */
	private String CHAR_H;
	private String SUB_TITLE;		//부제목
	private String CHAR_M;			
	/**
	 * As with VIEW_YN, the value is not checked.
	 */
	private String LIKE_YN;		//좋아요 가능 여부
	private String EVENT_C_DATE;
	/**
	 * The event name and TITLE are separate fields that are set independently; setting one leaves
	 * the other as it was.
	 */
	private String EVENT;		//이벤트명 및 제목
	private String ATTACH;
	private String NEW_BOARD;
	private String TITLE;
	
	
	public String getDATE_C() {
		return DATE_C;
	}
	public void setDATE_C(String dATE_C) {
		DATE_C = dATE_C;
	}
	public String getDETAIL_INFO() {
		return DETAIL_INFO;
	}
	public void setDETAIL_INFO(String dETAIL_INFO) {
		DETAIL_INFO = dETAIL_INFO;
	}
	public String getVIEW_YN() {
		return VIEW_YN;
	}
	public void setVIEW_YN(String vIEW_YN) {
		VIEW_YN = vIEW_YN;
	}
	public String getCHAR_DATE() {
		return CHAR_DATE;
	}
	public void setCHAR_DATE(String cHAR_DATE) {
		CHAR_DATE = cHAR_DATE;
	}
	public String getLINK_CNT() {
		return LINK_CNT;
	}
	public void setLINK_CNT(String lINK_CNT) {
		LINK_CNT = lINK_CNT;
	}
	public String getCHAR_D() {
		return CHAR_D;
	}
	public void setCHAR_D(String cHAR_D) {
		CHAR_D = cHAR_D;
	}
	public String getATTACH_INFO() {
		return ATTACH_INFO;
	}
	public void setATTACH_INFO(String aTTACH_INFO) {
		ATTACH_INFO = aTTACH_INFO;
	}
	public String getUPDATE_TIME() {
		return UPDATE_TIME;
	}
	public void setUPDATE_TIME(String uPDATE_TIME) {
		UPDATE_TIME = uPDATE_TIME;
	}
	public String getRN() {
		return RN;
	}
	public void setRN(String rN) {
		RN = rN;
	}
	public String getVIEW_CNT() {
		return VIEW_CNT;
	}
	public void setVIEW_CNT(String vIEW_CNT) {
		VIEW_CNT = vIEW_CNT;
	}
	public String getCHAR_H() {
		return CHAR_H;
	}
	public void setCHAR_H(String cHAR_H) {
		CHAR_H = cHAR_H;
	}
	public String getSUB_TITLE() {
		return SUB_TITLE;
	}
	public void setSUB_TITLE(String sUB_TITLE) {
		SUB_TITLE = sUB_TITLE;
	}
	public String getCHAR_M() {
		return CHAR_M;
	}
	public void setCHAR_M(String cHAR_M) {
		CHAR_M = cHAR_M;
	}
	public String getLIKE_YN() {
		return LIKE_YN;
	}
	public void setLIKE_YN(String lIKE_YN) {
		LIKE_YN = lIKE_YN;
	}
	public String getEVENT_C_DATE() {
		return EVENT_C_DATE;
	}
	public void setEVENT_C_DATE(String eVENT_C_DATE) {
		EVENT_C_DATE = eVENT_C_DATE;
	}
	public String getEVENT() {
		return EVENT;
	}
	public void setEVENT(String eVENT) {
		EVENT = eVENT;
	}
	public String getATTACH() {
		return ATTACH;
	}
	public void setATTACH(String aTTACH) {
		ATTACH = aTTACH;
	}
	public String getNEW_BOARD() {
		return NEW_BOARD;
	}
	public void setNEW_BOARD(String nEW_BOARD) {
		NEW_BOARD = nEW_BOARD;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	
}
