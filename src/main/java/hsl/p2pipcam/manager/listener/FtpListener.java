/*
 * FTP settings callbacks: the parameter string read, and the outcome of a write.
 */
package hsl.p2pipcam.manager.listener;

public interface FtpListener {
	void FtpGetParamsResult(long userid, String param);

	void setFtpParamsResult(long userid, long type, int result);
}
