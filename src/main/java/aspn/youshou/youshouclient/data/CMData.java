/*
 * Holds one post record as ten strings, each with a plain getter and setter. Nothing is checked or
 * converted, so a value set as null or as non-numeric text comes back unchanged, and unset fields
 * read as null.
 */
package aspn.youshou.youshouclient.data;

public class CMData {
	private String DATE_C;	//등록날짜
	private String DETAIL_INFO;	//게시물 번호
	private String DESCRIPTION;	//제목
	private String CONTENTS;	//내용
	private String COMMENTS;	//댓글수
	private String ATTACH_INFO;		//첨부파일 번호
	private String ATTACH;		//첨부파일명
	/**
	 * The view count is kept as text, so parse it before comparing it as a number; as strings, "9"
	 * sorts after "10".
	 */
	private String SALE_CNT;	//조회수
	/**
	 * Whether the marker shows is left to whatever reads this string; no particular value is
	 * enforced here.
	 */
	private String NEW_BOARD;	//new 이미지 표시 여부
	private String ORGANIZE_NM;	//기관명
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
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getCONTENTS() {
		return CONTENTS;
	}
	public void setCONTENTS(String cONTENTS) {
		CONTENTS = cONTENTS;
	}
	public String getCOMMENTS() {
		return COMMENTS;
	}
	public void setCOMMENTS(String cOMMENTS) {
		COMMENTS = cOMMENTS;
	}
	public String getATTACH_INFO() {
		return ATTACH_INFO;
	}
	public void setATTACH_INFO(String aTTACH_INFO) {
		ATTACH_INFO = aTTACH_INFO;
	}
	public String getATTACH() {
		return ATTACH;
	}
	public void setATTACH(String aTTACH) {
		ATTACH = aTTACH;
	}
	public String getSALE_CNT() {
		return SALE_CNT;
	}
	public void setSALE_CNT(String sALE_CNT) {
		SALE_CNT = sALE_CNT;
	}
	public String getNEW_BOARD() {
		return NEW_BOARD;
	}
	public void setNEW_BOARD(String nEW_BOARD) {
		NEW_BOARD = nEW_BOARD;
	}
	public String getORGANIZE_NM() {
		return ORGANIZE_NM;
	}
	public void setORGANIZE_NM(String oRGANIZE_NM) {
		ORGANIZE_NM = oRGANIZE_NM;
	}

	
}
