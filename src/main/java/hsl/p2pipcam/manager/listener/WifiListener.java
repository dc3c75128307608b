/*
 * Wi-Fi callbacks: the parameter read, the write result and the scan reply, each keyed by userid.
 */
package hsl.p2pipcam.manager.listener;

public interface WifiListener {
	void WifiGetParamsResult(long userid, String param);

	void setWifiParamsResult(long userid, long type, int result);

	void WifiScanResult(long userid, String param);
}
