/*
 * Holds one exhibition entry as a flat set of string fields, from ids and dates to image addresses
 * and counters. It has paired getters and setters, a constructor taking every field in declaration
 * order, and a toString listing them all. No field is parsed or checked, so flags such as isElite
 * and isLongTerm and the three counters arrive and leave as raw text.
 */
package cc.vart.bean;

/**
 * 展览数据的实体类
 */
public 	class Ex_contentBean {
	/* 展览id */
	private String id ;
	/* 城市id */
	private String cityId ;
	/* 展览名称 */
	private String name ;
	/* 开始日期 */
	private String startDate ;
	/* 结束日期 */
	private String endDate ;
	/* 开馆时间  */
	private String openTime ;
	// 展览当前状态
	private String statusText ;
	/* 是否是精华展览 */
	private String isElite ;
	//是否长期展
	private String isLongTerm;
	/* 头图地址 */
	private String titleImage ;
	/* 封面缩略图地址 */
	private String coverImage ;
	/* 展览地址 */
	private String address ;
	/* 主办方 */
	private String sponsor ;
	/* 门票信息   */
	private String ticketInfo ;
	// wifi信息
	private String wifiInfo ;
	/* 咨询电话*/
	private String tel ;
	/* logo */
	private String logoImage ;
	// 展览被收藏的数量
	private String collectCount ;
	// 展览被浏览的次数
	private String visitCount ;
	// 展览的评论数
	private String commentCount ;
	/**
	 * Every accessor is a plain read or write of its field; nothing is trimmed, validated or
	 * defaulted, so unset fields read as null.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	/**
	 * The elite flag is kept as a string, so callers compare its text rather than testing a
	 * boolean; it is null when never set.
	 */
	public String getIsElite() {
		return isElite;
	}
	public void setIsElite(String isElite) {
		this.isElite = isElite;
	}
	/**
	 * Uses the same string form as isElite; no conversion to boolean happens here.
	 */
	public String getIsLongTerm() {
		return isLongTerm;
	}
	public void setIsLongTerm(String isLongTerm) {
		this.isLongTerm = isLongTerm;
	}
	public String getTitleImage() {
		return titleImage;
	}
	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}
	public String getCoverImage() {
		return coverImage;
	}
	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSponsor() {
		return sponsor;
	}
	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}
	public String getTicketInfo() {
		return ticketInfo;
	}
	public void setTicketInfo(String ticketInfo) {
		this.ticketInfo = ticketInfo;
	}
	public String getWifiInfo() {
		return wifiInfo;
	}
	public void setWifiInfo(String wifiInfo) {
		this.wifiInfo = wifiInfo;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getLogoImage() {
		return logoImage;
	}
	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}
	public String getStatusText() {
		return statusText;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	/**
	 * Counts are strings here, so arithmetic needs a parse first, and a null or non-numeric value
	 * makes Integer.parseInt throw.
	 */
	public String getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}
	public String getVisitCount() {
		return visitCount;
	}
	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public Ex_contentBean() {
		super();
	}
	/**
	 * Lists all twenty fields; null fields print as the text null, so unset values stay visible in
	 * logs.
	 */
	@Override
	public String toString() {
		return "Ex_contentBean [id=" + id + ", cityId=" + cityId + ", name="
				+ name + ", startDate=" + startDate + ", endDate=" + endDate
				+ ", openTime=" + openTime + ", statusText=" + statusText
				+ ", isElite=" + isElite + ", isLongTerm=" + isLongTerm
				+ ", titleImage=" + titleImage + ", coverImage=" + coverImage
				+ ", address=" + address + ", sponsor=" + sponsor
				+ ", ticketInfo=" + ticketInfo + ", wifiInfo=" + wifiInfo
				+ ", tel=" + tel + ", logoImage=" + logoImage
				+ ", collectCount=" + collectCount + ", visitCount="
				+ visitCount + ", commentCount=" + commentCount + "]";
	}
	/**
	 * Arguments are positional and all of type String, so swapping two of them, for example
	 * startDate and endDate, compiles and silently stores the wrong values. Note that statusText
	 * comes after openTime here, as in the field order.
	 */
	public Ex_contentBean(String id, String cityId, String name,
			String startDate, String endDate, String openTime,
			String statusText, String isElite, String isLongTerm,
			String titleImage, String coverImage, String address,
			String sponsor, String ticketInfo, String wifiInfo, String tel,
			String logoImage, String collectCount, String visitCount,
			String commentCount) {
		super();
		this.id = id;
		this.cityId = cityId;
		this.name = name;
		this.startDate = startDate;
		this.endDate = endDate;
		this.openTime = openTime;
		this.statusText = statusText;
		this.isElite = isElite;
		this.isLongTerm = isLongTerm;
		this.titleImage = titleImage;
		this.coverImage = coverImage;
		this.address = address;
		this.sponsor = sponsor;
		this.ticketInfo = ticketInfo;
		this.wifiInfo = wifiInfo;
		this.tel = tel;
		this.logoImage = logoImage;
		this.collectCount = collectCount;
		this.visitCount = visitCount;
		this.commentCount = commentCount;
	}
	
}
