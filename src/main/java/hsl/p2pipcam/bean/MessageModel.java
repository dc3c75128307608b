/*
 * Plain holder for one alarm message as MessageDao.saveMessage writes it, with each field going to
 * the column of the same name. No row id is kept here: saveMessage returns the id instead, and
 * path can be filled in afterwards by MessageDao.setPicturePaht using that id.
 */
package hsl.p2pipcam.bean;

public class MessageModel {
	private String did;
	private int alarmType;
	private String message;
	private long time;
	private String path;
	private String deviceName;
	private int msgType;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
