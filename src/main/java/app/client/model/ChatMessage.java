/*
 * A chat line as kept locally: MessageProcessor fills it from a polled server map, and
 * ChatRecordDao writes each field to the column of the same name.
 */
package app.client.model;

public class ChatMessage {

	/**
	 * Kept as a Long, so a missing value stays null; queryRecords reads this column back as a
	 * Long.
	 */
	private Long recId;
	private Integer compId;
	private Integer senderId;
	private String visitorId;
	private String senderName;
	private Integer recType;
	private String recContent;
	private String addTime;
	/**
	 * Primary key of the local table; saveRecords assigns a random UUID when it is null or empty,
	 * and saving the same value again replaces the row.
	 */
	private String localId;

	public Long getRecId() { return recId; }
	public void setRecId(Long recId) { this.recId = recId; }
	public Integer getCompId() { return compId; }
	public void setCompId(Integer compId) { this.compId = compId; }
	public Integer getSenderId() { return senderId; }
	public void setSenderId(Integer senderId) { this.senderId = senderId; }
	public String getVisitorId() { return visitorId; }
	public void setVisitorId(String visitorId) { this.visitorId = visitorId; }
	public String getSenderName() { return senderName; }
	public void setSenderName(String senderName) { this.senderName = senderName; }
	public Integer getRecType() { return recType; }
	public void setRecType(Integer recType) { this.recType = recType; }
	public String getRecContent() { return recContent; }
	public void setRecContent(String recContent) { this.recContent = recContent; }
	public String getAddTime() { return addTime; }
	public void setAddTime(String addTime) { this.addTime = addTime; }
	public String getLocalId() { return localId; }
	public void setLocalId(String localId) { this.localId = localId; }
}
