/*
 * Plain holder for one stored camera row. DeviceDao fills it from the device table and writes it
 * back, with did as the primary key. Device reads type, user and pwd from it to open the camera,
 * and type 1 selects the WVR library.
 */
package hsl.p2pipcam.bean;

public class DeviceModel {
	private String devID;
	private String devName;
	private int deviceType;
	private String user;
	private String pwd;

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
